/*
 * Sends the model's user id, read when post runs, with the code and value set beforehand; an unset
 * one goes as empty. The Handler gets the result from MCHttp's thread and handles it on its own
 * looper.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.http.MCHttp;

import java.util.HashMap;
import java.util.Map;

/** Asks the platform to set the model's player's field named by code: 39 on success, 40 with its message. */
public class UpdateNikeNameProcess {
    private String nikeName, code;

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void post(final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", PersonalCenterModel.getInstance().getUserId());
        params.put("code", code);
        params.put("value", nikeName);
        // No reply gives 40 with 网络异常; success sends the reply's msg too, which is empty if
        // absent.
        MCHttp.post("update_user", params, reply -> handler.obtainMessage(MCHttp.ok(reply) ? 39 : 40,
                MCHttp.message(reply)).sendToTarget());
    }
}
