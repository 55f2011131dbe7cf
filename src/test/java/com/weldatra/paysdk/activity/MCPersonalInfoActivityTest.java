/*
 * Runs MCPersonalInfoActivity under Robolectric against a local PlatformServer loaded from
 * accounts.properties. It checks the profile shown, a fresh login from saved credentials when the
 * model has no user id, and closing with a toast on refusal. It also covers nickname edits, which
 * rows each account shows, the age status labels, the screens each row opens, exit and back, and
 * the refresh after a child screen returns.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.R;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.MCHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MCPersonalInfoActivityTest {
    private PlatformServer platform;
    /**
     * Collects each code the exit callback gets; List.of(-4) means exactly one call, with -4.
     */
    private final List<Integer> exits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; url() gives the one actually bound, so no fixed port is
        // needed.
        platform = new PlatformServer(0, "src/test/resources/accounts.properties");
        MCHttp.baseUrl = platform.url();
        // PersonalCenterModel is one shared instance, so its data is replaced to drop whatever an
        // earlier test left.
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        player("1", "a");
        MCApiFactory.getMCApi().setExitFromPersonInfo(result -> exits.add(result.mResultCode));
        // Exit should start this class, which the exit test checks by name.
        MCApiFactory.getMCApi().setLoginClass(Activity.class);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private static void player(String userId, String account) {
        PersonalCenterModel.getInstance().channelAndGame.setUserId(userId);
        PersonalCenterModel.getInstance().channelAndGame.setAccount(account);
    }

    /**
     * commit writes synchronously, so the next screen's relogin sees these values.
     */
    private static void saveLogin(String account, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UserReLogin.PREFS, 0).edit()
                .putString("account", account).putString("password", password).commit();
    }

    /**
     * Polls for about 5 s, sleeping 10 ms and running the main looper's posted work each round,
     * because results come back from MCHttp's thread through that looper. The last assert fails
     * the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static MCPersonalInfoActivity open() throws InterruptedException {
        MCPersonalInfoActivity screen = Robolectric.setupActivity(MCPersonalInfoActivity.class);
        // Either outcome ends the wait: the account line filled, or the screen closing after a
        // failed login or profile.
        await(() -> screen.txtAccount.length() > 0 || screen.isFinishing());
        return screen;
    }

    /** Visibility of the password, bind phone and visitor info rows: V or G each. */
    private static String rows(MCPersonalInfoActivity screen) {
        // Shown password and phone rows with a hidden visitor row give VVG.
        String shown = "";
        for (View row : new View[] {screen.rlUpdatePwd, screen.rlBindPhone, screen.rlUpdateVisitorinfo}) {
            shown += row.getVisibility() == View.VISIBLE ? "V" : "G";
        }
        return shown;
    }

    @Test
    public void opensWithTheProfile() throws Exception {
        MCPersonalInfoActivity screen = open();
        // Expects the account line as 账号：a, balances kept as sent (12.50 and 3.00), and rows VVG.
        assertEquals("账号：a", screen.txtAccount.getText().toString());
        assertEquals("A", screen.txtNike.getText().toString());
        assertEquals("12.50", screen.txtPtbMoney.getText().toString());
        assertEquals("3.00", screen.txtBindPtbMoney.getText().toString());
        assertEquals("已设置", screen.txtBindPhoneState.getText().toString());
        assertEquals("已认证", screen.textAuthentication.getText().toString());
        assertEquals("VVG", rows(screen));
    }

    @Test
    public void withoutUserIdLogsInAgainOrCloses() throws Exception {
        // With no user id and no saved login, the screen should close with the login toast.
        player(null, null);
        assertTrue(open().isFinishing());
        assertEquals("获取个人信息失败,请登录", ShadowToast.getTextOfLatestToast());
        // Once a login is saved, a new screen logs in again and the platform's id 1 lands in the
        // model.
        saveLogin("a", "p");
        assertEquals("账号：a", open().txtAccount.getText().toString());
        assertEquals("1", PersonalCenterModel.getInstance().getUserId());
    }

    @Test
    public void wrongSavedPasswordCloses() throws Exception {
        player(null, null);
        // A saved login the platform refuses gives the same toast and close as no login at all.
        saveLogin("a", "wrong");
        assertTrue(open().isFinishing());
        assertEquals("获取个人信息失败,请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedProfileShowsMessageAndCloses() throws Exception {
        // The platform does not know user 9, so its refusal text is expected as the toast.
        player("9", "z");
        assertTrue(open().isFinishing());
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesNickname() throws Exception {
        MCPersonalInfoActivity screen = open();
        // The pencil shows the edit row; submitting waits for the new name, then checks that the
        // platform stored it and the row hid.
        screen.findViewById(R.id.iv_mch_nike_name).performClick();
        assertEquals(View.VISIBLE, screen.rlUpdateNike.getVisibility());
        screen.etUpdateNike.setText("Bo");
        screen.findViewById(R.id.txt_mch_update_nike).performClick();
        await(() -> screen.txtNike.getText().toString().equals("Bo"));
        assertEquals("Bo", platform.users.get("1").get("nickname"));
        assertEquals(View.GONE, screen.rlUpdateNike.getVisibility());
    }

    @Test
    public void visitorRowsAndPlaceholderNickname() throws Exception {
        // The visitor account expects the 示例sdk nickname and only the visitor info row, GGV.
        player("2", "v");
        MCPersonalInfoActivity screen = open();
        assertEquals("示例sdk", screen.txtNike.getText().toString());
        assertEquals("GGV", rows(screen));
    }

    @Test
    public void emptyOrRefusedNicknameKeepsTheScreen() throws Exception {
        player("2", "v");
        MCPersonalInfoActivity screen = open();
        // An empty name is refused locally with a toast, and no nickTip is created.
        screen.findViewById(R.id.txt_mch_update_nike).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertNull(screen.nickTip);
        // A is another player's nickname, so the platform refuses; the old name stays and the
        // screen stays open.
        screen.etUpdateNike.setText("A");
        screen.findViewById(R.id.txt_mch_update_nike).performClick();
        await(() -> "nickname taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("示例sdk", screen.txtNike.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ageStatusToLabelAndCertificateType() throws Exception {
        // Statuses 0 to 4 map to these labels, and the certificate screen gets type 2 for statuses
        // 2 and 3, otherwise 0.
        String[] labels = {"未认证", "未通过", "已认证", "已认证", "审核中"};
        String[] types = {"0", "0", "2", "2", "0"};
        for (int status = 0; status < 5; status++) {
            // The stored status changes before each open, so every new screen's profile call
            // returns it.
            platform.users.get("1").put("age_status", "" + status);
            MCPersonalInfoActivity screen = open();
            assertEquals(labels[status], screen.textAuthentication.getText().toString());
            screen.rlAuthentication.performClick();
            assertEquals(types[status], shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
        }
        // Across all five opens, exactly one off_line call is expected, for user 1.
        await(() -> !platform.offLine.isEmpty());
        assertEquals(List.of("1"), platform.offLine);
    }

    @Test
    public void rowsOpenScreensBackAndExitClose() throws Exception {
        MCPersonalInfoActivity screen = open();
        ShadowActivity shadow = shadowOf(screen);
        int[] rows = {R.id.rl_mch_update_pwd, R.id.rl_mch_update_visitorinfo, R.id.rl_mch_bind_phone,
                R.id.rl_mch_real_name_authentication, R.id.rl_mch_money_record, R.id.rl_mch_add_ptb};
        Class<?>[] screens = {MCChangePasswordActivity.class, MCVisitorUpdateInfo.class, MCBindPhoneActivity.class,
                ToCertificateActivity.class, MCMoneyRecordActivity.class, MCAddPtbMoneyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes started intents in order, so each click is matched to
            // its own screen.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Exit should report -4, start the login class and close; back on a new screen only
        // closes.
        screen.btn_perifo_ext.performClick();
        assertEquals(List.of(-4), exits);
        assertEquals(Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        MCPersonalInfoActivity again = open();
        again.findViewById(R.id.iv_mch_header_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void comingBackRefreshesPhoneAndBalance() throws Exception {
        player("2", "v");
        MCPersonalInfoActivity screen = open();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals("未设置", screen.txtBindPhoneState.getText().toString());
        // The model changes while a child screen is out, and returning RESULT_OK should make the
        // screen reread phone state and balance.
        PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber("139");
        PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney("99");
        screen.rlBindPhone.performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("已设置", screen.txtBindPhoneState.getText().toString());
        screen.findViewById(R.id.rl_mch_add_ptb).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("99", screen.txtPtbMoney.getText().toString());
    }
}
