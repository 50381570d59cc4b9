/* Stand-in for the XianLiao SDK, which no registry serves: a room invitation opened from the XianLiao app
 * (command 10003). */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseResp;

public class InvitationResp extends BaseResp {
    public String roomId;

    @Override
    public int getType() {
        return 10003;
    }
}
