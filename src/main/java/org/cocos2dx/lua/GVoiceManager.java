/*
 * Connects Lua scripts to the GCloud voice engine and sends engine results back to Lua. Methods
 * called from Lua store a Lua function handle in a static slot, then post most engine calls to the
 * UI thread. The doSet...Callback methods take engine results, post them to the GL thread, and
 * hand them to the stored handle through Cocos2dxLuaJavaBridge. init must run first, because
 * nearly every method uses the stored activity. A slot value of -999 means no handler is stored;
 * join and quit handlers are cleared after one use, while upload, download and member-status
 * handlers stay until replaced.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GVoiceManager
{
    /**
     * Set by init. Every method that posts work dereferences it, so calling one before init throws
     * NullPointerException.
     */
    private static Cocos2dxActivity mContext =null;
    private static int luaCallbackFunction= -999;

    /**
     * doGVoiceApplyMessageKey and doGVoiceJoinRoom both write this one slot, and
     * doSetApplyMessageKeyCallback and doSetJoinRoomCallback both read and clear it. A second
     * request made before the first result arrives therefore replaces the first handle.
     */
    private static int luaFunctionGVJoinRoom= -999;
    private static int luaFunctionGVQuitRoom= -999;
    private static int luaFunctionGVMemberStatus= -999;
    /**
     * Released through the bridge after its single call in doGVoiceTestMic, so Lua must pass a
     * fresh handle on each test.
     */
    private static int luaFunctionGVTestMic= -999;
    private static int luaFunctionGVUploadFinish= -999;
    private static int luaFunctionGVDownloadFinish= -999;

    public static void init(Cocos2dxActivity activity)
    {
        mContext = activity;
    }

    /**
     * The engine is set up on the UI thread in four steps: init with the application context and
     * activity, app info, Init, then SetNotify. Later engine calls assume this has run.
     */
    public static void doGVoiceInit(final String openId)
    {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                GCloudVoiceEngine.getInstance().init(mContext.getApplicationContext(), mContext);
                // The caller's open id, with a fixed prefix, becomes the user id passed to the
                // engine.
                GCloudVoiceEngine.getInstance().SetAppInfo("YOUR_GVOICE_APP_ID", "YOUR_GVOICE_APP_KEY", "qsmj_" + openId);
                GCloudVoiceEngine.getInstance().Init();

                //注册变换接口
                TeamRoomNotify teamNotify = new TeamRoomNotify();
                // From here on, engine notifications go to this TeamRoomNotify instance.
                GCloudVoiceEngine.getInstance().SetNotify(teamNotify);

            }
        });

    }

    /**
     * "Messages" selects SetMode(1) and "RealTime" selects SetMode(0). Any other string calls
     * nothing, ret stays 0 and nothing is logged; a null mode throws inside the runnable.
     */
    public static void doGVoiceSetMode(final String mode)
    {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                int ret = 0;
                if (mode.equals("Messages"))
                {
                    //语音消息模式
                    ret = GCloudVoiceEngine.getInstance().SetMode(1);
                }
                else if (mode.equals("RealTime"))
                {
                    //实时语音模式
                    ret = GCloudVoiceEngine.getInstance().SetMode(0);
                }
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceSetMode: " + ret);
                }
            }
        });
    }

    /**
     * Only code 11 reaches Lua, and Lua receives fid rather than fileId. The handle is not
     * checked, so it still holds -999 if doGVoiceRegcallBack was never called.
     */
    public static void doSetUploadFinishCallback(int code, String fileId, final String fid)
    {
        if (code == 11)
        {
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVUploadFinish, fid);
                }
            });
        }
    }

    /**
     * Only code 13 is handled. Lua receives JSON {fileID, fileDuration}, where the duration is the
     * float read back into seconds, as a string. Playback is queued on the UI thread, separately
     * from the Lua call.
     */
    public static void doSetDownloadFinishCallback(int code, final String filePath, final String fid)
    {
        if (code == 13)
        {
            int[] bytes = new int[1];
            float[] seconds = new float[1];
            // GetFileParam fills the one-element arrays as out-parameters. It runs on the calling
            // thread, before anything is posted, so duration is fixed when the runnables capture
            // it.
            GCloudVoiceEngine.getInstance().GetFileParam(filePath, bytes, seconds);
            final float duration = seconds[0];
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("fileID",fid);
                        jsonObject.put("fileDuration", String.valueOf(duration));
                    }
                    catch (JSONException e1){};

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVDownloadFinish, jsonObject.toString());
                }
            });

            // The downloaded file plays automatically on the UI thread, whatever Lua does with the
            // notification.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    GCloudVoiceEngine.getInstance().PlayRecordedFile(filePath);
                }
            });
        }
    }

    /**
     * The result code goes to the shared join slot as a string, whatever its value; for example
     * code 7 delivers "7". The slot is then cleared, so a later join result finds no handle unless
     * doGVoiceJoinRoom stores a new one.
     */
    public static void doSetApplyMessageKeyCallback(final int code)
    {
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                if (luaFunctionGVJoinRoom != -999)
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVJoinRoom, String.valueOf(code));
                    luaFunctionGVJoinRoom = -999;
                }
            }
        });
    }

    public static void doSetJoinRoomCallback(final int code, final String roomName, final int memberID)
    {
        // Only code 1 delivers the room name to Lua. Any other code is logged, and the handle
        // stays set, still waiting for a later result.
        if (code == 1)
        {
            mContext.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                }
            });

            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run()
                {
                    if (luaFunctionGVJoinRoom != -999)
                    {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVJoinRoom, roomName);
                        luaFunctionGVJoinRoom = -999;
                    }
                }
            });
        }
        else
        {
            Log.i("GVoiceManager Error","doSetJoinRoomCallback: " + code + "," + roomName + "," + memberID);
        }
    }

    public static void doSetQuitRoomCallback(final int code, final String roomName)
    {
        // Only code 6 delivers the room name to Lua. Other codes are logged and the handle is
        // kept.
        if (code == 6)
        {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run()
                {
                    if (luaFunctionGVQuitRoom != -999)
                    {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVQuitRoom, roomName);
                        luaFunctionGVQuitRoom = -999;
                    }
                }
            });
        }
        else
        {
            Log.i("GVoiceManager Error","doSetQuitRoomCallback: " + code + "," + roomName);
        }
    }

    /**
     * memberInfo must hold at least 2*count ints. For example, count=2 and {101,1,102,0} give
     * memberList "101,102" and statusList "1,0". With count 0, both lists are empty strings and
     * Lua is still called.
     */
    public static void doSetMemberStatusCallback(final int[] memberInfo, final int count)
    {
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                String StringId = "";
                String StringStatus = "";
                // memberInfo holds (id, status) pairs; build comma-separated lists
                for (int i = 0; i < count; i++)
                {
                    // Only the last pair omits the trailing comma.
                    if (i < count - 1)
                    {
                        StringId = StringId + String.valueOf(memberInfo[i * 2]) + ",";
                        StringStatus = StringStatus + String.valueOf(memberInfo[i * 2 + 1]) + ",";
                    }
                    else
                    {
                        StringId = StringId + String.valueOf(memberInfo[i * 2]);
                        StringStatus = StringStatus + String.valueOf(memberInfo[i * 2 + 1]);
                    }
                }

                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("memberList",StringId);
                    jsonObject.put("statusList",StringStatus);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVMemberStatus, jsonObject.toString());
            }
        });
    }

    /**
     * Both handles are overwritten without releasing the previous ones, and they stay in use for
     * every later upload and download.
     */
    public static void doGVoiceRegcallBack(int luaFunctionUploadFinish, int luaFunctionDownloadFinish)
    {
        luaFunctionGVUploadFinish = luaFunctionUploadFinish;
        luaFunctionGVDownloadFinish = luaFunctionDownloadFinish;
    }

    /**
     * The member-status handler persists like the two above: every member-voice update reaches it.
     */
    public static void doGVoiceRegMemberStatusCallBack(int luaFunctionMemberStatus)
    {
        luaFunctionGVMemberStatus = luaFunctionMemberStatus;
    }

    /**
     * roomId is not used. The key request passes 10000 as its timeout argument, and its result
     * comes back through doSetApplyMessageKeyCallback.
     */
    public static void doGVoiceApplyMessageKey(final int luaFunctionId, String roomId)
    {
        luaFunctionGVJoinRoom = luaFunctionId;

        mContext.runOnUiThread(new Runnable() {
        @Override
        public void run()
        {
            GCloudVoiceEngine.getInstance().ApplyMessageKey(10000);
        }
        });
    }

    /**
     * title is ignored. Recording always writes the same file, so each recording replaces the
     * previous one.
     */
    public static void doGVoiceStartRecording(final String title) {

        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GCloudVoiceEngine.getInstance().StartRecording(mContext.getApplicationContext().getFilesDir() +  "/audio.dat");
            }
        });

    }

    public static void doGVoiceStopRecording(final String title) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // The same file is uploaded only when StopRecording returns 0. The upload result
                // arrives later through doSetUploadFinishCallback.
                int rst = GCloudVoiceEngine.getInstance().StopRecording();
                if (rst == 0)
                {
                    GCloudVoiceEngine.getInstance().UploadRecordedFile(mContext.getApplicationContext().getFilesDir() +  "/audio.dat", 60000);
                }
            }
        });

    }

    public static void doGVoiceUploadRecordedFile(final String file) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                GCloudVoiceEngine.getInstance().UploadRecordedFile(file, 60000);
            }
        });

    }

    public static void doGVoiceDownloadRecordedFile(final String fileId)
    {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Downloads always go to one fixed file, so a newer download replaces an older
                // one.
                GCloudVoiceEngine.getInstance().DownloadRecordedFile(fileId, mContext.getApplicationContext().getFilesDir() +  "/downlad.dat", 60000);
            }
        });
    }

    public static void doGVoicePlayRecordedFile(final String file)
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GCloudVoiceEngine.getInstance().PlayRecordedFile(file);
            }
        });
    }

    public static void doGVoiceTestMic(int luaFunctionTestMic, String title)
    {
        luaFunctionGVTestMic = luaFunctionTestMic;
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // TestMic runs on the UI thread. Its return value is then posted to the GL thread,
                // because Lua may only be called there.
                final int ret = GCloudVoiceEngine.getInstance().TestMic();
                mContext.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The static field is read when this runnable runs, so it uses whichever
                        // handle was stored most recently.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionGVTestMic, String.valueOf(ret));
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionGVTestMic);
                    }
                });
            }
        });
    }

    public static void doGVoiceInvokePoll(String title)
    {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Poll is posted to the UI thread like the other engine calls, so it runs in order
                // with them.
                GCloudVoiceEngine.getInstance().Poll();
            }
        });
    }

    public static void doGVoiceJoinRoom(int luaFunctionId, final String roomId)
    {
        luaFunctionGVJoinRoom = luaFunctionId;
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // 5000 is passed as the timeout argument. A nonzero return is only logged; the
                // stored handle then stays set.
                int ret = GCloudVoiceEngine.getInstance().JoinTeamRoom(roomId, 5000);
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceJoinRoom ret: " + ret);
                }
            }
        });
    }

    public static void doGVoiceQuitRoom(int luaFunctionQuitRoom, final String roomId)
    {
        luaFunctionGVQuitRoom = luaFunctionQuitRoom;
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A nonzero return from QuitRoom is only logged, and the quit handle stays set.
                int ret = GCloudVoiceEngine.getInstance().QuitRoom(roomId, 5000);
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceQuitRoom ret: " + ret);
                }
            }
        });
    }

    /**
     * This and the three methods after it share one pattern: a single engine call on the UI
     * thread, with a nonzero result logged and not reported to Lua.
     */
    public static void doGVoiceOpenMic()
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int ret = GCloudVoiceEngine.getInstance().OpenMic();
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceOpenMic ret: " + ret);
                }
            }
        });
    }

    public static void doGVoiceCloseMic()
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int ret = GCloudVoiceEngine.getInstance().CloseMic();
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceCloseMic ret: " + ret);
                }
            }
        });
    }

    public static void doGVoiceOpenSpeaker()
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int ret = GCloudVoiceEngine.getInstance().OpenSpeaker();
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceOpenSpeaker ret: " + ret);
                }
            }
        });
    }

    public static void doGVoiceCloseSpeaker()
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int ret = GCloudVoiceEngine.getInstance().CloseSpeaker();
                if (ret != 0)
                {
                    Log.i("GVoiceManager Error","doGVoiceCloseSpeaker ret: " + ret);
                }
            }
        });
    }

}
