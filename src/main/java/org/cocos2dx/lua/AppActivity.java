/*
 * Main Cocos2d-x activity of the game. On creation it gives each SDK bridge this activity. It
 * passes later launch intents to the web-launch parameters and sends every activity result to the
 * bridges that start activities. On destruction it releases those bridges and unregisters the
 * battery receiver.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.mostone.open.sdk.MAuthApi;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: brings up every Lua bridge on creation and hands them the intents and results that
 * reach the activity.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AlipayManager.init(this);
        AmapManager.init(this);
        BatteryHelper.init(this);
        BuglyManager.init(this);
        ChannelQihoo.init(this);
        ChuiNiuManager.init(this);
        DuoLiaoManager.init(this);
        GVoiceManager.init(this);
        GameUtilsManager.init(this);
        HyphenateManager.init(this);
        ImagePicker.init(this);
        MostoneManager.init(this);
        TencentManager.init(this);
        UMengManager.init(this);
        WeChatManager.init(this);
        XGPushAgent.init(this);
        XianLiaoManager.init(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent on the newest intent; AppActivityTest expects a room link that
        // arrives later to reach Lua through doSetWebLaunchParam.
        setIntent(intent);
        GameUtilsManager.doSetWebLaunchParam(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to all five receivers, so each one has to ignore request codes it did
        // not issue, as ImagePicker does with REQUEST_PICK_PHOTO.
        DuoLiaoManager.onActivityResult(requestCode, resultCode, data);
        ImagePicker.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, TencentManager.loginListener);
        ChuiNiuManager.sdkDirector.onActivityResult(requestCode, resultCode, data);
        MAuthApi.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        ChuiNiuManager.release();
        DuoLiaoManager.release();
        HyphenateManager.release();
        MostoneManager.release();
        XianLiaoManager.release();
        AmapManager.destroyLocation();
        // Ties the battery receiver's registration to this activity; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(BatteryHelper.mBatInfoReceiver);
        super.onDestroy();
    }
}
