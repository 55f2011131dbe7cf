/*
 * Sends the model's user id, read when post runs, with type and account, and answers the caller's
 * Handler from MCHttp's thread. It never touches the model: whoever handles 37 gets a new
 * ChannelAndGameinfo.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.MCHttp;

import java.util.HashMap;
import java.util.Map;

/** Asks the platform for the model's player: 37 with the profile, or 38 with the platform's message. */
public class UserInfoProcess {
    private String type, account;

    public void setType(String type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void post(final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", PersonalCenterModel.getInstance().getUserId());
        params.put("type", type);
        params.put("account", account);
        MCHttp.post("user_info", params, reply -> {
            // Also taken for a null reply, which brings 网络异常 as the message.
            if (!MCHttp.ok(reply)) {
                handler.obtainMessage(38, MCHttp.message(reply)).sendToTarget();
                return;
            }
            // Only profile fields are filled, so userId and account stay null. A missing key gives
            // an empty string, so a reply without phone sets phone to empty, and a missing
            // register_type gives 0.
            ChannelAndGameinfo info = new ChannelAndGameinfo();
            info.setNikeName(reply.optString("nickname"));
            info.setPlatformMoney(reply.optString("platform_money"));
            info.setBindPtbMoney(reply.optString("bind_money"));
            info.setPhoneNumber(reply.optString("phone"));
            info.setAge_status(reply.optString("age_status"));
            info.setIdcard(reply.optString("idcard"));
            info.setReal_name(reply.optString("real_name"));
            info.setUserRegisteType(reply.optInt("register_type"));
            handler.obtainMessage(37, info).sendToTarget();
        });
    }
}
