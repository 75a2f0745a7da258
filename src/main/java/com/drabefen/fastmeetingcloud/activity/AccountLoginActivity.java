package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.nativeapi.interfaces.ConfConfig;

/**
 * 账号登录页。控件由 AccountLoginActivity_ViewBinding 绑定（BaseActivity.setContentView 里
 * ButterKnife.bind）；目前只有获取验证码可用。
 */
public class AccountLoginActivity extends BaseActivity {

    ImageView btnBack;
    EditText edtTxtUsername;
    EditText edtTxtPassword;
    Button btnLogin;
    Button btnForgetPwdAccount;
    ImageButton ibQQLogin;
    ImageButton ibWXLogin;
    Button btnApplyAccount;
    LinearLayout otherWayLoginContainer;
    ImageView ivSetting;
    ImageView ivLogo;
    RadioGroup radioGroup;
    LinearLayout linearAccount;
    LinearLayout linearPhone;
    EditText edtPhoneNumber;
    TextView tvGetVerifyCode;
    EditText edtVerifyCode;
    RadioButton rbAccountLogin;
    RadioButton rbVerifyCodeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
    }

    /**
     * 获取验证码：向登录服务请求这个手机号的验证码并显示出来
     */
    void onGetVerifyCodeClick(View view) {
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.shortToast(R.string.hst_input_phone_number);
            return;
        }
        String verifyCode = ConfConfig.getInstance().requestVerifyCode(phoneNumber);
        ToastUtils.shortToast(getString(R.string.hst_verify_code_is, verifyCode));
    }
}
