/*
 * Keeps what the game registers with the SDK, which is the exit callback and the class to start
 * for login, and sends the platform the off-line call. MCApiFactory shares one instance, so the
 * SDK's screens read back what the game set.
 */
package com.weldatra.open;

import android.content.Context;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.http.MCHttp;
import com.weldatra.paysdk.utils.MCLog;

import java.util.Collections;

/** The SDK's API: what the game hands in, and calls on the platform. */
public class MCApi {
    private GPExitObserver exitFromPersonInfo;
    private Class<?> loginClass;

    public GPExitObserver getExitFromPersonInfo() {
        return exitFromPersonInfo;
    }

    public void setExitFromPersonInfo(GPExitObserver exitFromPersonInfo) {
        this.exitFromPersonInfo = exitFromPersonInfo;
    }

    public Class<?> getLoginClass() {
        return loginClass;
    }

    public void setLoginClass(Class<?> loginClass) {
        this.loginClass = loginClass;
    }

    /** Tells the platform, in the background, that the model's player is off line. */
    public void offLineAnnounce(Context context) {
        // Only the log sees the outcome, as true or false; a null user id goes as an empty value.
        MCHttp.post("off_line", Collections.singletonMap("user_id", PersonalCenterModel.getInstance().getUserId()),
                reply -> MCLog.w("MCApi", "offLineAnnounce: " + MCHttp.ok(reply)));
    }
}
