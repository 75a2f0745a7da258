/*
 * Binds the login screen's views into AccountLoginActivity fields and releases them again,
 * following the ButterKnife Unbinder contract. The constructor looks up each view by id under the
 * given root and casts it to the field's type; a missing view or a wrong type fails at once with
 * the quoted field name in the message. Only the verify-code text gets a click handler, a
 * debouncing listener that forwards to onGetVerifyCodeClick. unbind sets every bound field to null
 * and detaches that listener, and can run only once for each binding.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {

    /**
     * Set to null in unbind; a null value means the binding has already been released.
     */
    private AccountLoginActivity target;
    /**
     * Kept separately so unbind can still remove the click listener after the activity's own field
     * is cleared.
     */
    private View tvGetVerifyCodeView;

    public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public AccountLoginActivity_ViewBinding(AccountLoginActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given class, so the
        // layout must contain every id listed here.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.edtTxtUsername = Utils.findRequiredViewAsType(source, R.id.edtTxt_account, "field 'edtTxtUsername'", EditText.class);
        target.edtTxtPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_password, "field 'edtTxtPassword'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.btnForgetPwdAccount = Utils.findRequiredViewAsType(source,R.id.btn_forget_password_account, "field 'btnForgetPwdAccount'", Button.class);
        target.ibQQLogin = Utils.findRequiredViewAsType(source, R.id.ib_qq_login, "field 'ibQQLogin'", ImageButton.class);
        target.ibWXLogin = Utils.findRequiredViewAsType(source, R.id.ib_wx_login, "field 'ibWXLogin'", ImageButton.class);
        target.btnApplyAccount = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnApplyAccount'", Button.class);
        target.otherWayLoginContainer = Utils.findRequiredViewAsType(source, R.id.other_login_container, "field 'otherWayLoginContainer'", LinearLayout.class);
        target.ivSetting = Utils.findRequiredViewAsType(source,R.id.iv_title_setting, "field 'ivSetting'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLogo'", ImageView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.linearAccount = Utils.findRequiredViewAsType(source, R.id.linearAccount, "field 'linearAccount'", LinearLayout.class);
        target.linearPhone = Utils.findRequiredViewAsType(source, R.id.linearPhone, "field 'linearPhone'", LinearLayout.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
        View view;
        // Looked up untyped first so the same view can be cast into the field and also receive the
        // click listener; the message names both uses for the failure case.
        view = Utils.findRequiredView(source, R.id.tvGetVerifyCode,
                "field 'tvGetVerifyCode' and method 'onGetVerifyCodeClick'");
        target.tvGetVerifyCode = Utils.castView(view, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode'", TextView.class);
        tvGetVerifyCodeView = view;
        // The debouncing listener ignores a click that follows the previous one too closely, so a
        // quick double tap calls onGetVerifyCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGetVerifyCodeClick(clickedView);
            }
        });
        target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edtVerifyCode, "field 'edtVerifyCode'", EditText.class);
        target.rbAccountLogin = Utils.findRequiredViewAsType(source, R.id.rbAccountLogin, "field 'rbAccountLogin'", RadioButton.class);
        target.rbVerifyCodeLogin = Utils.findRequiredViewAsType(source, R.id.rbVerifyCodeLogin, "field 'rbVerifyCodeLogin'", RadioButton.class);
    }

    @Override
    public void unbind() {
        AccountLoginActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first so this binding no longer holds the activity.
        this.target = null;
        // Nulling the fields lets the views be collected even while the activity instance is still
        // reachable.
        target.btnBack = null;
        target.edtTxtUsername = null;
        target.edtTxtPassword = null;
        target.btnLogin = null;
        target.btnForgetPwdAccount = null;
        target.ibQQLogin = null;
        target.ibWXLogin = null;
        target.btnApplyAccount = null;
        target.otherWayLoginContainer = null;
        target.ivSetting = null;
        target.ivLogo = null;
        target.radioGroup = null;
        target.linearAccount = null;
        target.linearPhone = null;
        target.edtPhoneNumber = null;
        target.tvGetVerifyCode = null;
        target.edtVerifyCode = null;
        target.rbAccountLogin = null;
        target.rbVerifyCodeLogin = null;
        // The anonymous listener holds the activity, so removing it from the view releases that
        // reference too.
        tvGetVerifyCodeView.setOnClickListener(null);
        tvGetVerifyCodeView = null;
    }
}
