package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravodex.meetingui.UiEntrance;
import com.drabefen.appshell.BuildConfig;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

/**
 * 会议号入会：输入会议号，记入入会历史和引擎的登录方式（会议登录），然后打开会议界面。
 */
public class JoinMeetingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 会议界面从房间参数里按这个 key 取会议号
     */
    private static final String ROOM_ID = "ROOM_ID";

    private EditText etMeetingNumber;
    private Button btnJoinMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_meeting);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();
        etMeetingNumber = findViewById(R.id.et_meeting_number);
        btnJoinMeeting = findViewById(R.id.btn_join_meeting);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        btnJoinMeeting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join_meeting) {
            joinMeeting();
        }
    }

    private void joinMeeting() {
        String number = etMeetingNumber.getText().toString().trim();
        if (number.isEmpty()) {
            ToastUtils.shortToast(R.string.hst_input_meeting_number);
            return;
        }
        // 会议名称要进会后才知道，这里只记会议号
        AppCache.saveJoinMeetingHistory(new JoinMeetingRecord(number, null));
        // 会议登录：非正常退出会议后，入口界面按它回到这里
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        loginParam.userLoginType = 2;
        ConfConfig.getInstance().saveLoginParam(loginParam);
        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID, number);
        UiEntrance.getInstance().launchMobileUi(this, bundle, BuildConfig.NEUTRAL);
    }
}
