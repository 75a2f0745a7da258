/*
 * Runs a feedback form with a title field and a content field. The send action is enabled only
 * while both fields hold non-blank text. Sending strips characters from the inputs and shows a
 * progress dialog. A pool thread then builds the feedback in a temp directory (XML plus zipped
 * logs) and hands UIHandler to the upload step. UIHandler runs on the thread that created it, here
 * the UI thread, and turns status codes into progress updates or a success or failure dialog. The
 * success dialog's OK leaves the screen, and the failure dialog offers cancel or a retry through
 * the same send path.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.model.Feedback;
import com.drabefen.log.Logger;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.io.File;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ReportActivity";
    private EditText etInfo;
    private Button btnBack;
    private EditText etTitle;
    private TextView tvInfoNum;
    private TextView tvRight;
    private TextView tvTitle;
    private UIHandler handler;
    private Dialog feedbackSuccessDialog;
    private Dialog feedbackFailDialog;
    private Button btnFeedbackOK;
    private Button btnTryoutFeedback;
    private Button btnCancel;
    private ProgressDialog progressDialog;
    private Feedback feedBack;
    /**
     * Starts at 0, so the first send always passes the 500 ms guard in startSendFeedback.
     */
    private long lastClickSendTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_report);
        // initViews must run before initValues, which sets text and listeners on the views it
        // looks up.
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();
        etInfo = findViewById(R.id.et_info);
        etTitle = findViewById(R.id.et_title);
        tvInfoNum = findViewById(R.id.tv_info_num);
        tvRight = findViewById(R.id.tv_right);
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initValues() {
        super.initValues();
        tvTitle.setText(R.string.meetingui_report);
        btnBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        feedBack = new Feedback(this);
        handler = new UIHandler();
        feedbackSuccessDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        feedbackSuccessDialog.setContentView(R.layout.dialog_feedback_success);
        feedbackFailDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        feedbackFailDialog.setContentView(R.layout.dialog_feedback_fail);
        btnFeedbackOK = feedbackSuccessDialog.findViewById(R.id.btn_ok);
        btnFeedbackOK.setOnClickListener(this);
        btnTryoutFeedback = feedbackFailDialog.findViewById(R.id.btn_tryout);
        btnCancel = feedbackFailDialog.findViewById(R.id.btn_cancel);
        btnTryoutFeedback.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null format hides the numeric "x/y" text, so only the bar and message show.
        progressDialog.setProgressNumberFormat(null);
        // Not cancelable, so the back key cannot dismiss the dialog while a send is still running
        // on the pool thread.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.hst_sending));
        progressDialog.setProgress(0);
        initTextChanged();
    }

    public void initTextChanged() {
        tvInfoNum.setText("0/400");
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, so "  ab " displays "2/400".
                tvInfoNum.setText(etInfo.getText().toString().trim().length() + "/400");
                checkText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the click listener made send clickable; both fields start empty.
        checkText();
    }

    /**
     * Send is enabled only when both title and content have non-blank text. This runs once at
     * start and on every edit of either field.
     */
    public void checkText() {
        if (etInfo.getText().toString().trim().length() > 0
                && etTitle.getText().toString().trim().length() > 0) {
            tvRight.setTextColor(getResources().getColor(R.color.textColorBlack));
            tvRight.setClickable(true);
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.textcolor_dfdfdf));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_right) {
            startSendFeedback();
        } else if (id == R.id.btn_ok) {
            // Dismissing is skipped once the activity is no longer active, but onBackPressed still
            // runs.
            if (isActivityActive()) {
                feedbackSuccessDialog.dismiss();
            }
            onBackPressed();
        } else if (id == R.id.btn_cancel) {
            if (isActivityActive()) {
                feedbackFailDialog.dismiss();
            }
        } else if (id == R.id.btn_tryout) {
            if (isActivityActive()) {
                feedbackFailDialog.dismiss();
            }
            startSendFeedback();
        }
    }

    /**
     * Reads both fields on the UI thread, then does the file and upload work on a
     * ThreadPoolManager thread. Results reach the UI only as messages to handler.
     */
    private void startSendFeedback() {
        // Ignore repeated taps within 500 ms
        long currentTimeMillis = System.currentTimeMillis();
        // The retry button goes through here too, so a retry tapped within 500 ms of the previous
        // send attempt is dropped.
        if (currentTimeMillis - lastClickSendTimeMillis <= 500) {
            return;
        }
        lastClickSendTimeMillis = currentTimeMillis;
        InputUtils.hideSoftInput(this, tvRight);
        progressDialog.setProgress(0);
        progressDialog.show();
        // deEmoji returns null for empty input, and an input made only of removed characters gives
        // an empty string. For example, content "😀" is non-blank, so send is enabled, but it
        // becomes "" and the worker reports failure (102).
        final String content = deEmoji(etInfo.getText().toString());
        final String title = etTitle.getText().toString();
        // An empty title stays "" rather than the null deEmoji would give for empty input.
        final String realTitle = title.isEmpty() ? "" : deEmoji(title);
        ThreadPoolManager.getInstance().execute(() -> {
            if (TextUtils.isEmpty(content)) {
                Utils.logD("111111111111111111->14");
                handler.sendEmptyMessage(102);
                return;
            }
            try {
                // A null directory means no place to build the feedback, so it is reported as
                // failure without going further.
                File fbZonePath = feedBack.resetTempDir();
                if (fbZonePath == null) {
                    handler.sendEmptyMessage(102);
                    return;
                }
                feedBack.createFeedbackXML(fbZonePath, content, realTitle,
                    "User Feedback", UserManager.getInstance().getLocalUser());
                feedBack.zipLogFile(fbZonePath);
                // The handler is handed over so upload status can reach the UI thread as the codes
                // UIHandler handles.
                feedBack.uploadFTP(handler);
            } catch (Throwable e) {
                // Catching Throwable means any exception or error in building or uploading ends in
                // the failure dialog instead of leaving the progress dialog up.
                Logger.error(TAG, e);
                Utils.logD("111111111111111111->16");
                handler.sendEmptyMessage(102);
            }
        });
    }

    private boolean isActivityActive() {
        Activity activity = UiHelper.scanForActivity(this);
        return UiHelper.isActivityActive(activity);
    }

    /**
     * Filters one UTF-16 char at a time and keeps only those isNoEmoji accepts. Since surrogate
     * halves are dropped, any character outside the Basic Multilingual Plane is removed whole. For
     * example, "a😀b" becomes "ab".
     */
    private String deEmoji(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            int len = content.length();

            for (int i = 0; i < len; ++i) {
                char codePoint = content.charAt(i);
                if (this.isNoEmoji(codePoint)) {
                    buffer.append(codePoint);
                }
            }
            return buffer.toString();
        }
    }

    /**
     * Accepts 0, tab, LF, CR, the range 0x20 to 0xD7FF and the range 0xE000 to 0xFFFD. Chars from
     * 0xD800 to 0xDFFF (surrogates) and other control chars below 0x20 fall outside every clause
     * and return false.
     */
    private boolean isNoEmoji(char codePoint) {
        return codePoint == 0
                || codePoint == 9
                || codePoint == 10
                || codePoint == 13
                || codePoint >= 32
                && codePoint <= '\ud7ff'
                || codePoint >= '\ue000'
                && codePoint <= '\ufffd'
                || codePoint >= Character.MIN_SUPPLEMENTARY_CODE_POINT
                && codePoint <= Character.MAX_CODE_POINT;
    }

    // 101: upload started, 102: failed, 103: succeeded, 104: progress update
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity stops being active are ignored, so no dialog
            // is shown on a finished screen.
            if (!ReportActivity.this.isActivityActive()) {
                return;
            }
            if (msg.what == 102) {
                Utils.logD("111111111111111111->17");
                progressDialog.setProgress(0);
                // Drops queued progress updates so none are applied after the dialog has been
                // reset and dismissed.
                removeMessages(104);
                progressDialog.dismiss();
                feedbackFailDialog.show();
            } else if (msg.what == 104) {
                if (progressDialog.isShowing()) {
                    // Progress updates are applied only while the dialog is visible, and arg1
                    // carries the new value.
                    progressDialog.setProgress(msg.arg1);
                }
            } else if (msg.what == 103) {
                progressDialog.setProgress(0);
                removeMessages(104);
                progressDialog.dismiss();
                feedbackSuccessDialog.show();
            } else if (msg.what == 101) {
                progressDialog.setMessage(getString(R.string.hst_startUpload));
            }
        }
    }
}
