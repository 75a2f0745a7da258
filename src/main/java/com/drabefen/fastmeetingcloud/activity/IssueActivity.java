/*
 * Shows the start screen with a join-meeting button, then on a launcher pool task reopens an
 * interrupted login and fetches server addresses. requestH5Url asks EntranceConfigModel for the
 * entrance config and takes the first ';'-separated part of the returned server URL as the
 * config-center address. The callback field turns that reply into a map from address type to URL
 * and passes it to ServerConfig.updateAddress. initValues picks the background by orientation and,
 * for the RE_LOGIN action, closes other activities and clears global data.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.model.EntranceConfigModel;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class IssueActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "IssueActivity";
    /**
     * When the intent carries this action, initValues shows the log-in-again toast, finishes every
     * other activity and releases GlobalData.
     */
    public static final String RE_LOGIN = "com.drabefen.action.RE_LOGIN";

    Button btnIssueJoinMeeting;
    Button btnIssueLogin;
    ImageView ivLogo;
    LinearLayout llBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_issue);
        btnIssueJoinMeeting = findViewById(R.id.btn_issue_join_meeting);
        ivLogo = findViewById(R.id.iv_logo);
        llBg = findViewById(R.id.ll_bg);
        // Must come after the findViewById calls, because initValues dereferences llBg,
        // btnIssueJoinMeeting and ivLogo.
        initValues();

        // On the pool thread the crash-login check runs before the address request.
        Runnable runnable = () -> {
            dealCrashLogin();

            requestH5Url();
        };

        // Runs on the main thread before the background task is queued.
        AppCache.init();
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(runnable);

    }

    private void requestH5Url() {
        // 初始化请求对象
        EntranceConfigModel entranceConfigModel = EntranceConfigModel.getInstance();
        entranceConfigModel.requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int errCode) {
                // 请求失败之后，会走到这里
                Log.d(TAG, "onEntranceConfigFailed: " + errCode);
            }

            @Override
            public void onEntranceConfigRep(String homeConfig, String homeTitle, String customServerUrl) {
                Log.d(TAG, "onEntranceConfigRep: " + customServerUrl);
                // 将获取到数据解析
                String configCenterUrl = customServerUrl.split(";")[0];
                new AnalysisRequest().getServerAddress(callback, new ServerAddressRequestDto(), configCenterUrl);
            }
        });
    }

    private HttpCallback callback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) throws Exception {
            Log.d(TAG, "success: " + response);
            // The body can be read only once, so it is kept in a string for both logging and
            // parsing.
            String responseBody = response.body().string();
            Log.i("ConfigCenter", responseBody);
            ServerAddressResultDto responseData = new Gson().fromJson(responseBody, ServerAddressResultDto.class);

            // A reply that fails to parse or has no result list leaves the stored addresses
            // untouched.
            if (responseData != null && responseData.getResult() != null) {
                //将响应数据转为map
                Map<String, String> serverAddressMap = new HashMap<>();

                for (ServerAddressResultDto.Result result : responseData.getResult()) {
                    List<ServerAddressResultDto.Result.Address> addresses = result.getAddresses();
                    //存在该前缀的，但是没有值,则跳过
                    if (addresses == null || addresses.isEmpty()) {
                        continue;
                    }
                    // Error homepage addresses go as a whole list to GlobalData.parseFtpServer and
                    // are not put in the map.
                    if ("ERR_HOMEPAGE".equals(result.getType())) {
                        GlobalData.parseFtpServer(addresses);
                    } else if ("MEETING_H5_PAGE".equals(result.getType())) {
                        for (ServerAddressResultDto.Result.Address item : addresses) {
                            Map<String, Object> attrs = item.getAttrs();
                            if (attrs != null && "MOBILE".equals(attrs.get("terminal"))) {
                                Object page = attrs.get("page");
                                if ("register".equals(page)) {
                                    serverAddressMap.put("MEETING_H5_REGISTER_PAGE", item.getUrl());
                                } else if ("meetingDetail".equals(page)) {
                                    serverAddressMap.put("MEETING_H5_MEETING_DETAIL_PAGE", item.getUrl());
                                } else if ("createMeeting".equals(page)) {
                                    serverAddressMap.put("MEETING_H5_CREATE_MEETING_PAGE", item.getUrl());
                                } else if ("fileShare".equals(page)) {
                                    serverAddressMap.put("MEETING_H5_FILE_SHARE_PAGE", item.getUrl());
                                } else if ("roomInfo".equals(page)) {
                                    serverAddressMap.put("MEETING_H5_USER_INFO_PAGE", item.getUrl());
                                }
                            }
                        }
                    } else {
                        // Any other type keeps only its first address, e.g. a type with two
                        // addresses stores the first URL; a repeated type overwrites the earlier
                        // entry.
                        serverAddressMap.put(result.getType(), addresses.get(0).getUrl());
                    }
                }
                ServerConfig.updateAddress(IssueActivity.this, serverAddressMap, true);
            }
        }

        @Override
        public void fail(Call call, int localCode) {

        }
    };

    @Override
    public void initValues() {
        super.initValues();
        int ori = getResources().getConfiguration().orientation;
        // Landscape and portrait use separate start backgrounds.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            llBg.setBackgroundResource(R.drawable.hst_start_in_bg_hp);
        } else {
            llBg.setBackgroundResource(R.drawable.hst_start_in_bg1);
        }
        if (RE_LOGIN.equals(getIntent().getAction())) {
            ToastUtils.shortToast(R.string.hst_login_again);
            ActivityManager.getInstance().finishOtherAllActivity(this);
            GlobalData.releaseGlobalData();
        }
        btnIssueJoinMeeting.setOnClickListener(this);
        ivLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hst_neutral_start_in_logo));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_issue_join_meeting) {
            issueActivty(false);
        }
    }

    private void dealCrashLogin() {
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        // After a normal exit from the meeting room nothing is reopened; otherwise login type 1
        // goes to account login, type 2 to join meeting, and any other value does nothing.
        if (loginParam.isExitNormalOnMeetingRoom) {
            return;
        }
        if (loginParam.userLoginType == 1) {
            //进入账号登录
            issueActivty(true);
        } else if (loginParam.userLoginType == 2) {
            //进入会议登录
            issueActivty(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down finishes the screen, and the event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True opens AccountLoginActivity and false opens JoinMeetingActivity; this screen stays open
     * beneath it.
     */
    private void issueActivty(boolean isWebConf) {
        Intent intent = isWebConf ? new Intent(this, AccountLoginActivity.class) : new Intent(this, JoinMeetingActivity.class);
        startActivity(intent);

    }

}
