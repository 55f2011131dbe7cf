/*
 * Opens the personal centre once under Robolectric against the address in the platform property,
 * with a login saved from the account and password properties. It prints the latest toast, every
 * visible text, and whether the exit button closed the screen.
 */
package com.weldatra.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.R;
import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.http.MCHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: the game's part, then what the personal centre shows (README). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterExample {
    @Test
    public void run() throws Exception {
        MCHttp.baseUrl = System.getProperty("platform", "http://127.0.0.1:8765/");
        MCApiFactory.getMCApi().setExitFromPersonInfo(result -> System.out.println("exit: " + result.mResultCode));
        // commit writes at once, before the screen starts and reads the saved login.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserReLogin.PREFS, 0).edit()
                .putString("account", System.getProperty("account", "alice"))
                .putString("password", System.getProperty("password", "alice123")).commit();
        MCPersonalInfoActivity screen = Robolectric.setupActivity(MCPersonalInfoActivity.class);
        TextView account = screen.findViewById(R.id.txt_mch_float_account);
        // MCHttp answers on its own thread and results are posted to the main looper. The loop
        // therefore sleeps and idles the looper, up to 500 times 10 ms, until the account text
        // fills or the screen finishes.
        for (int i = 0; i < 500 && account.length() == 0 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        print(screen.getWindow().getDecorView());
        screen.findViewById(R.id.btn_perifo_ext).performClick();
        System.out.println("closed: " + screen.isFinishing());
    }

    private static void print(View view) {
        // A hidden group is skipped with all its children; buttons are TextViews too, so their
        // labels print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("| " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
