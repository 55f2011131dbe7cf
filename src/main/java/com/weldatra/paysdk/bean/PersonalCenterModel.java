/*
 * Shares one eagerly built instance holding the player's ChannelAndGameinfo. The getters read
 * through the public channelAndGame field at call time, so replacing or editing that object, as
 * login and the tests do, changes what every caller sees.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;

/** The SDK's one shared view of the logged-in player. */
public class PersonalCenterModel {
    private static final PersonalCenterModel instance = new PersonalCenterModel();
    public ChannelAndGameinfo channelAndGame = new ChannelAndGameinfo();
    private boolean updatePwd;

    public static PersonalCenterModel getInstance() {
        return instance;
    }

    public String getUserId() {
        return channelAndGame.getUserId();
    }

    public String getPhone() {
        return channelAndGame.getPhoneNumber();
    }

    public String getUserPtb() {
        return channelAndGame.getPlatformMoney();
    }

    public void setUpdatePwd(boolean updatePwd) {
        this.updatePwd = updatePwd;
    }
}
