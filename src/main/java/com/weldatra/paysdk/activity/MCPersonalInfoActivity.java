/*
 * Shows and edits the signed-in user's personal center. On every resume it makes sure a user id
 * exists, logging in again through UserReLogin when it doesn't, and then posts a user-info request
 * whose reply comes back through mHandler. The handler closes any waiting dialog, copies the reply
 * into the shared PersonalCenterModel singleton and fills the account, nickname, balance, phone
 * and real-name rows; the register type decides which rows are visible. Nickname edits switch
 * between two layouts and post an update request that replies through the same handler. Row clicks
 * open child screens, and the phone-binding and top-up results refresh their rows in
 * onActivityResult.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.open.GPExitResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.process.UpdateNikeNameProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.utils.MCLog;

public class MCPersonalInfoActivity extends MCBaseActivity {
    private static final String TAG = "MCPersonalInfoActivity";

    RelativeLayout rlCurrentNike;
    RelativeLayout rlUpdateNike;
    TextView txtNike;
    EditText etUpdateNike;
    private Button id_test;
    InputMethodManager imm;
    RelativeLayout rlUpdatePwd;
    RelativeLayout rlUpdateVisitorinfo;
    RelativeLayout rlBindPhone;
    RelativeLayout rlAuthentication;
    /**
     * age_status is set by handlerUserInfo and must be filled before isCertificate reads it.
     */
    private String real_name, idcard, age_status;
    TextView textAuthentication, txtBindPtbMoney;
    TextView txtAccount;
    View lineUpdatePwd;
    View lineBindphone;
    View lineSetVisitorInfo;
    TextView txtBindPhoneState;
    TextView txtPtbMoney;
    Button btn_perifo_ext;
    private String account;
    String nickName;
    /**
     * Starts at 1 until a user-info reply arrives, so a click on the certification row before that
     * opens the screen with extra "0".
     */
    private int type = 1; // 0：未认证，1：未通过，2：已认证，3：已认证，4：审核中

    /**
     * Loading dialogs for the user-info and nickname requests; mHandler dismisses and nulls
     * whichever is open on any reply.
     */
    private MCTipDialog infoTip;
    MCTipDialog nickTip;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int requestBindPhone = 10;
    private final int updatePassword = 11;
    private final int adduserptb = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on open, even though the layout holds the nickname EditText.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayout("activity_mch_personal_info"));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only in onCreate, so the info reloads after the user
        // returns from child screens such as certification or password change.
        initData();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and replies run there. Codes used: 37 carries a ChannelAndGameinfo, 38 an error
     * string that closes the screen, 39 a finished nickname update and 40 a nickname error.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Both dialogs are dismissed before the switch, whichever request answered; dismiss
            // errors are only printed so the switch still runs.
            if (null != infoTip) {
                try {
                    infoTip.dismiss();
                    infoTip = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (nickTip != null) {
                    nickTip.dismiss();
                    nickTip = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 37:
                    ChannelAndGameinfo channelAndGameinfo = (ChannelAndGameinfo) msg.obj;
                    // A success code with no data object is treated as a lost session: a toast
                    // asks the user to log in again and the screen closes.
                    if (channelAndGameinfo != null) {
                        handlerUserInfo(channelAndGameinfo);
                    } else {
                        Toast.makeText(getApplicationContext(), "请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }

                    break;
                case 38:
                    String errMsg = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
                case 39:
                    handlerNikeName();

                    break;
                case 40:
                    String errorNickMsg = (String) msg.obj;
                    // An empty error from the nickname request falls back to a network-error text.
                    if (TextUtils.isEmpty(errorNickMsg)) {
                        errorNickMsg = "网络异常";
                    }
                    Toast.makeText(getApplicationContext(), errorNickMsg, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows the nickName field stored when the update was clicked, not a value from the reply,
     * then swaps back to the display layout.
     */
    protected void handlerNikeName() {
        // 修改昵称
        if (!TextUtils.isEmpty(nickName)) {
            txtNike.setText(nickName);
            etUpdateNike.setText("");
            rlCurrentNike.setVisibility(View.VISIBLE);
            rlUpdateNike.setVisibility(View.GONE);
        }
    }

    /**
     * Writes seven reply fields into PersonalCenterModel's channelAndGame, where other screens can
     * read them, and keeps age_status locally for isCertificate.
     */
    protected void handlerUserInfo(ChannelAndGameinfo channelAndGameinfo) {
        PersonalCenterModel.getInstance().channelAndGame
                .setNikeName(channelAndGameinfo.getNikeName());
        PersonalCenterModel.getInstance().channelAndGame
                .setPlatformMoney(channelAndGameinfo.getPlatformMoney());
        PersonalCenterModel.getInstance().channelAndGame
                .setPhoneNumber(channelAndGameinfo.getPhoneNumber());
        PersonalCenterModel.getInstance().channelAndGame
                .setBindPtbMoney(channelAndGameinfo.getBindPtbMoney());
        PersonalCenterModel.getInstance().channelAndGame
                .setAge_status(channelAndGameinfo.getAge_status());
        PersonalCenterModel.getInstance().channelAndGame
                .setIdcard(channelAndGameinfo.getIdcard());
        PersonalCenterModel.getInstance().channelAndGame
                .setReal_name(channelAndGameinfo.getReal_name());
        age_status = channelAndGameinfo.getAge_status();

        // account was read from the model in queryUserInfo before the request was posted.
        txtAccount.setText("账号：" + account);
        String nick = channelAndGameinfo.getNikeName();
        if (TextUtils.isEmpty(nick)) {
            // An empty nickname shows this placeholder instead.
            nick = "示例sdk";
        }
        txtNike.setText(nick);
        // Balances arrive as strings, are parsed to float and shown with two decimals, e.g. "12.5"
        // becomes "12.50".
        txtPtbMoney.setText(String.format("%.2f",
                Float.valueOf(channelAndGameinfo.getPlatformMoney())));
        txtBindPtbMoney.setText(String.format("%.2f",
                Float.valueOf(channelAndGameinfo.getBindPtbMoney())));

        // Row visibility is reset before the certification and phone labels are filled.
        checkUserRegisterType(channelAndGameinfo.getUserRegisteType());

        isCertificate();
        isBindPhone();
    }


    /**
     * Reads the phone from the model rather than the reply, so onActivityResult can reuse it after
     * the binding screen.
     */
    private void isBindPhone() {
        if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone())) {
            txtBindPhoneState.setText("未设置");
        } else {
            txtBindPhoneState.setText("已设置");
        }
    }

    /**
     * Maps the status string to type and to a label. Statuses "2" and "3" both read as certified,
     * but only "2" calls offLineAnnounce; any other string leaves type and the label unchanged.
     */
    private void isCertificate() {
        if (age_status.equals("2")) {
            type = 2;
            textAuthentication.setText("已认证");
            MCApiFactory.getMCApi().offLineAnnounce(this);
        } else if (age_status.equals("0")) {
            type = 0;
            textAuthentication.setText("未认证");
        } else if (age_status.equals("1")) {
            type = 1;
            textAuthentication.setText("未通过");
        } else if (age_status.equals("3")) {
            type = 3;
            textAuthentication.setText("已认证");
        } else if (age_status.equals("4")) {
            type = 4;
            textAuthentication.setText("审核中");
        }
    }

    /**
     * With no user id, a re-login runs first; success goes on to queryUserInfo, failure shows a
     * toast and closes the screen.
     */
    private void initData() {
        // turn to login
        if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
            UserReLogin uReLogin = new UserReLogin(this);
            uReLogin.userToLogin(new UserReLogin.ReLoginCallback() {

                @Override
                public void reLoginResult(boolean isSuccess) {
                    if(isSuccess){
                        queryUserInfo();
                    }else {
                        Toast.makeText(MCPersonalInfoActivity.this, "获取个人信息失败,请登录", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        } else {
            queryUserInfo();
        }
    }

    /**
     * The dialog is shown before posting so that mHandler's dismiss on the reply closes it.
     */
    private void queryUserInfo() {
        // query user info
        account = PersonalCenterModel.getInstance().channelAndGame.getAccount();
        infoTip = new MCTipDialog.Builder().setMessage("").show(MCPersonalInfoActivity.this,
                getFragmentManager());
        UserInfoProcess userInfoProcess = new UserInfoProcess();
        userInfoProcess.setType("0");
        userInfoProcess.setAccount("");
        userInfoProcess.post(mHandler);
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Views are found by resource name through getId, so each name must exist in
        // activity_mch_personal_info.
        TextView txtTitle = findViewById(getId("tv_mch_header_title"));
        txtTitle.setText("个人中心");

        ImageView ivBack = findViewById(getId("iv_mch_header_back"));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(backClick);

        ImageView ivClose = findViewById(getId("iv_mch_header_close"));
        ivClose.setVisibility(View.GONE);

        txtBindPhoneState = findViewById(getId("txt_bind_phone_state"));

        rlCurrentNike = findViewById(getId("rl_mch_current_nike"));
        // Starts in display mode: the current nickname row is visible and the edit row is hidden
        // just below.
        rlCurrentNike.setVisibility(View.VISIBLE);

        etUpdateNike = findViewById(getId("et_mch_update_nike"));

        txtNike = findViewById(getId("txt_mch_nike_name"));
        txtAccount = findViewById(getId("txt_mch_float_account"));

        txtPtbMoney = findViewById(getId("txt_ptb_money"));
        txtBindPtbMoney = findViewById(getId("txt_bind_ptb_money"));
        btn_perifo_ext = findViewById(getId("btn_perifo_ext"));
        btn_perifo_ext.setOnClickListener(exitClick);

        ImageView ivNike = findViewById(getId("iv_mch_nike_name"));
        // The listener uses rlUpdateNike, which is assigned a few lines further down; this works
        // because clicks only arrive after initView has returned.
        ivNike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCLog.w(TAG, "#txtNike onClick");
                etUpdateNike.setText("");
                etUpdateNike.requestFocus();
                rlCurrentNike.setVisibility(View.GONE);
                rlUpdateNike.setVisibility(View.VISIBLE);
            }
        });

        rlUpdateNike = findViewById(getId("rl_mch_update_nike"));
        rlUpdateNike.setVisibility(View.GONE);

        TextView txtUpdateNike = findViewById(getId("txt_mch_update_nike"));
        txtUpdateNike.setOnClickListener(updateNikeClick);

        rlUpdatePwd = findViewById(getId("rl_mch_update_pwd"));
        lineUpdatePwd = findViewById(getId("line_mch_updatepwd"));
        rlUpdatePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the model's update-password flag before each launch of the
                // change-password screen.
                PersonalCenterModel.getInstance().setUpdatePwd(false);
                Intent updatePwd = new Intent(MCPersonalInfoActivity.this,
                        MCChangePasswordActivity.class);
                startActivity(updatePwd);

            }
        });

        rlUpdateVisitorinfo = findViewById(getId("rl_mch_update_visitorinfo"));
        lineSetVisitorInfo = findViewById(getId("line_mch_setusername"));
        rlUpdateVisitorinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent updatevisitorinfo = new Intent(MCPersonalInfoActivity.this,
                        MCVisitorUpdateInfo.class);
                startActivity(updatevisitorinfo);
            }
        });

        rlBindPhone = findViewById(getId("rl_mch_bind_phone"));
        lineBindphone = findViewById(getId("line_mch_bindphone"));
        rlBindPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent bindphone = new Intent(MCPersonalInfoActivity.this,
                        MCBindPhoneActivity.class);
                // Started for a result so onActivityResult can refresh the phone-binding label.
                startActivityForResult(bindphone, requestBindPhone);
            }
        });

        rlAuthentication = findViewById(getId("rl_mch_real_name_authentication"));
        textAuthentication = findViewById(getId("txt_mch_real_name_authentication"));
        rlAuthentication.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent authentication = new Intent(MCPersonalInfoActivity.this,
                        ToCertificateActivity.class);
                // Types 2 and 3 pass extra "2"; types 0, 1 and 4 pass "0". Any other type opens
                // nothing.
                if (type == 2) {
                    authentication.putExtra("type", "2");
                    startActivity(authentication);
                } else if (type == 0) {
                    authentication.putExtra("type", "0");
                    startActivity(authentication);
                } else if (type == 1) {
                    authentication.putExtra("type", "0");
                    startActivity(authentication);
                } else if (type == 3) {
                    authentication.putExtra("type", "2");
                    startActivity(authentication);
                } else if (type == 4) {
                    authentication.putExtra("type", "0");
                    startActivity(authentication);
                }

            }
        });
        RelativeLayout rlMoneyRecord = findViewById(getId("rl_mch_money_record"));
        rlMoneyRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent record = new Intent(MCPersonalInfoActivity.this,
                        MCMoneyRecordActivity.class);
                startActivity(record);
            }
        });
        RelativeLayout rlAddPtb = findViewById(getId("rl_mch_add_ptb"));
        rlAddPtb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent record = new Intent(MCPersonalInfoActivity.this,
                        MCAddPtbMoneyActivity.class);
                // Started for a result so the balance row is refreshed on return.
                startActivityForResult(record, adduserptb);

            }
        });
    }

    /**
     * Hides all six password, phone and visitor rows and dividers first, then shows them again by
     * type, so a reload with a different type leaves no stale row. Type 0 shows the visitor-info
     * row and its divider plus the phone divider, but not the phone row. Types 1 and 2 show the
     * password and phone rows. Any other value leaves them all hidden.
     */
    private void checkUserRegisterType(int registeType) {
        MCLog.w(TAG, "registeType:" + registeType);
        rlUpdatePwd.setVisibility(View.GONE);
        lineUpdatePwd.setVisibility(View.GONE);
        rlBindPhone.setVisibility(View.GONE);
        lineBindphone.setVisibility(View.GONE);
        rlUpdateVisitorinfo.setVisibility(View.GONE);
        lineSetVisitorInfo.setVisibility(View.GONE);
        switch (registeType) {
            case 0: // 游客
                lineBindphone.setVisibility(View.VISIBLE);
                rlUpdateVisitorinfo.setVisibility(View.VISIBLE);
                lineSetVisitorInfo.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                rlUpdatePwd.setVisibility(View.VISIBLE);
                lineUpdatePwd.setVisibility(View.VISIBLE);
                rlBindPhone.setVisibility(View.VISIBLE);
                lineBindphone.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Hides the keyboard and trims the input. Empty input shows a toast and returns to display
     * mode without a request. Otherwise it stores nickName, shows a progress dialog and posts the
     * update; codes 39 and 40 in mHandler then finish the flow.
     */
    View.OnClickListener updateNikeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            imm.hideSoftInputFromWindow(etUpdateNike.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 修改昵称
            nickName = etUpdateNike.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                Toast.makeText(getApplicationContext(), "请输入昵称", Toast.LENGTH_SHORT)
                        .show();
                rlCurrentNike.setVisibility(View.VISIBLE);
                rlUpdateNike.setVisibility(View.GONE);
            } else {
                nickTip = new MCTipDialog.Builder().setMessage("正在修改昵称").show(
                        MCPersonalInfoActivity.this, getFragmentManager());
                UpdateNikeNameProcess updateNickProcess = new UpdateNikeNameProcess();
                updateNickProcess.setNikeName(nickName);
                updateNickProcess.setCode("nickname");
                updateNickProcess.post(mHandler);
            }
        }
    };

    View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener exitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The exit callback is only told when one is registered, with result code -4.
            if (MCApiFactory.getMCApi().getExitFromPersonInfo() != null) {
                GPExitResult exitResult = new GPExitResult();
                exitResult.mResultCode = -4;
                MCApiFactory.getMCApi().getExitFromPersonInfo().onExitFinish(exitResult);
            }
            // A registered login class is started before this screen finishes; without one the
            // screen just closes.
            if (MCApiFactory.getMCApi().getLoginClass() != null) {
                Class<?> toClass = MCApiFactory.getMCApi().getLoginClass();
                Intent exitIntent = new Intent(MCPersonalInfoActivity.this, toClass);
                startActivity(exitIntent);
            }
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After binding, the label refreshes only when the model now holds a phone; otherwise the
        // earlier label stays.
        if (requestBindPhone == requestCode
                && !TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone()))
            isBindPhone();
        if (adduserptb == requestCode) {
            // Shows the model's getUserPtb value as it is, without the two-decimal format that
            // handlerUserInfo uses.
            txtPtbMoney.setText(PersonalCenterModel.getInstance().getUserPtb());
        }
    }

}
