/*
 * Constants shared by the share and login code: command codes that route requests and replies,
 * share-kind tags matched against a request's transaction, reply error codes, the request code
 * used for login, and the target package and activity names.
 */
package com.cybelia.hy.dlshare;

public interface Constant {
    /**
     * sendReq dispatches on the share and auth codes; handleIntent accepts these two and also the
     * invite code.
     */
    int COMMAND_SHARE = 10001;
    int COMMAND_AUTH = 10002;
    int COMMAND_INVITE = 10003;

    String SHARE_TITLE = "title";
    String SHARE_CONTENT = "content";
    String SHARE_LINK = "link";
    String SHARE_TYPE = "type"; //文本 图片 游戏 视频

    String T_TEXT = "t_text";
    String T_IMAGE = "t_image";
    String T_LINK = "t_link";
    String T_GAME = "t_game";
    String T_VIDEO = "t_video";

    /**
     * Values compared with a reply's errCode in the entry activities.
     */
    int ERR_OK = 0;
    int ERR_CANCEL = -2;
    int ERR_FAIL = -4;

    /**
     * Request code that sendLoginReq passes to startActivityForResult.
     */
    int THIRD_LOGIN = 15;
    String COMPONENT_PACKAGE_NAME = "com.cybelia.duoliao.app";
    String SHARE_COMPONENT_CLASS_NAME = ".mvp.ui.activity.RecentContactActivity";
    String SIGN_COMPONENT_CLASS_NAME = ".mvp.ui.activity.SignActivity";

    // Bundle keys of the requests handed to DuoLiao and of its replies
    String KEY_COMMAND_TYPE = "sgapi_command_type";
    String KEY_TRANSACTION = "sgapi_transaction";
    String KEY_ERR_CODE = "sgapi_err_code";
    String KEY_STATE = "sgapi_state";
    String KEY_CODE = "sgapi_code";
    String KEY_SCENE = "sgapi_scene";
    String KEY_MSG_TITLE = "sgapi_msg_title";
    String KEY_MSG_DESCRIPTION = "sgapi_msg_description";
    String KEY_MSG_TEXT = "sgapi_msg_text";
    String KEY_MSG_SHARE_URL = "sgapi_msg_share_url";
    String KEY_MSG_THUMB_DATA = "sgapi_msg_thumb_data";
    String KEY_MSG_IMAGE_DATA = "sgapi_msg_image_data";
}
