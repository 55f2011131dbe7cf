/*
 * Reads the account and password saved in the private PREFS file and posts them to the platform's
 * login call. On success it stores the returned user id and the saved account in
 * PersonalCenterModel before answering. Every answer goes through a main-looper Handler.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldatra.paysdk.http.MCHttp;

import java.util.HashMap;
import java.util.Map;

/** Logs in again with the account and password that the SDK's login saved on the device. */
public class UserReLogin {
    /** The SharedPreferences file that holds keys account and password. */
    public static final String PREFS = "mc_user";
    private final Context context;

    public interface ReLoginCallback {
        void reLoginResult(boolean isSuccess);
    }

    public UserReLogin(Context context) {
        this.context = context;
    }

    /** Answers on the main thread: true once the model holds the new user id and the account. */
    public void userToLogin(final ReLoginCallback callback) {
        SharedPreferences saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String account = saved.getString("account", "");
        final Handler main = new Handler(Looper.getMainLooper());
        // With no saved account it answers false without a network call; the answer is still
        // posted, so the callback never runs inside userToLogin.
        if (TextUtils.isEmpty(account)) {
            main.post(() -> callback.reLoginResult(false));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", saved.getString("password", ""));
        MCHttp.post("login", params, reply -> main.post(() -> {
            boolean ok = MCHttp.ok(reply);
            // A null reply counts as failure; the model is written before the callback, so the
            // callback can read the new id.
            if (ok) {
                PersonalCenterModel.getInstance().channelAndGame.setUserId(reply.optString("user_id"));
                PersonalCenterModel.getInstance().channelAndGame.setAccount(account);
            }
            callback.reLoginResult(ok);
        }));
    }
}
