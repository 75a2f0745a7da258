/*
 * Runs the first-launch flow. onCreate starts CoreService and closes a repeated launch. nextStep
 * then inflates the guide layout in the background while judgeShowPrivacyDialog either shows the
 * privacy dialog or goes straight to initData. initData requests the meeting permissions and
 * queues a wait for SDK initialisation. It then compares the stored guide version with the app
 * version, and either leaves for WaitActivity or IssueActivity or keeps the three-page pager on
 * screen. The pager listener slides the red point by pointWidth per page, and pointWidth and
 * pagePosition are saved across recreation so the point returns to the same place.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.GuideViewPagerAdapter;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.PermissionTipsDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivacyDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiManager;
import com.drabefen.fastmeetingcloud.service.CoreService;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.drabefen.fastmeetingcloud.util.SignatureUtils;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ShareUtil;
import com.wbtech.ums.CommonUtil;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导文件
 */
public class GuideActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, DoubleButtonDialog.IOnClickListener, PrivacyDialog.Event {

    /**
     * Also used as the SharedPreferences file name in initData, so changing it loses the stored
     * guide version.
     */
    private static final String TAG = "Guide2Activity";
    /**
     * Key under which enterOnClick stores the app version name; initData reads it with default "0"
     * to decide whether the guide was already completed for this version.
     */
    private static final String SHOW_GUIDE_VERSION = "show_guide_version";

    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.red_point_view)
    View redPointView;
    /**
     * Built on the first showPermissionDialog call and reused, so the permission list passed on
     * later calls is not added again.
     */
    private PermissionTipsDialog singleButtonDialog;

    private Activity activity;
    @BindView(R.id.vp_guide)
    CustomViewPager vpGuide;

    //是否已经启动过了
    private static boolean isStarted;

    //控制红点移动的像素距离
    private int pointWidth;
    //页面的下标，用于横屏转换竖屏
    private int pagePosition;
    /**
     * Built lazily by askForPermission and dismissed in onStop so the dialog does not stay
     * attached once the activity is hidden.
     */
    DoubleButtonDialog permissDialog;

    //放引导视图的列表
    private ArrayList<View> guideViews = new ArrayList<>();

    /**
     * Stays null until initData runs, which only happens after privacy consent; enterOnClick
     * relies on this.
     */
    private SharedPreferences sharedPreferences;

    /**
     * True when launched with action INTENT_ACTION_FIRST_START_LINK_LOGIN; such launches skip the
     * duplicate-launch check and end with result code 11.
     */
    private boolean isStartFromLink = false;
    /**
     * Created only when no consent is stored yet; enterOnClick shows it again if the user taps
     * enter without agreeing.
     */
    private PrivacyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassicsHeaderFooterCompat.init();
        Log.i(TAG, "onCreate()");
        activity = this;
        Intent intent = getIntent();
        isStartFromLink = "INTENT_ACTION_FIRST_START_LINK_LOGIN".equals(intent.getAction());

        // On API 26 and later a started service must go through startForegroundService, and the
        // service then has to call startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, CoreService.class));
        } else {
            startService(new Intent(this, CoreService.class));
        }

        // isStarted is static, so it survives into a second launch in the same process; if another
        // activity is still active, a plain relaunch just closes this instance, while link
        // launches carry on.
        if (isStarted && ActivityManager.getInstance().hasActiveActivity() && !isStartFromLink) {
            Log.i(TAG, "app have started, finish and return now");
            finish();
            return;
        }

        isStarted = true;
        GlobalData.setNormalStartEnd(true);

        // Restores the page and dot spacing so initView can put the red point back, e.g. position
        // 2 with pointWidth 48 gives a left margin of 96.
        if (savedInstanceState != null) {
            pointWidth = savedInstanceState.getInt("pointWidth");
            pagePosition = savedInstanceState.getInt("position");
        }
        nextStep();
    }

    private void nextStep() {
        if (isFinishing()) {
            return;
        }
        // Window features must be requested before content is set; setContentView only happens
        // later in the inflate callback, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(this);
        // The callback runs after background inflation, and only then do the bound views and pager
        // exist, so nothing earlier may touch llGroup, vpGuide or redPointView.
        inflater.inflate(R.layout.activity_guide, null, (view, resid, parent) -> {
            view.setBackgroundColor(Color.WHITE);
            setContentView(view);
            ButterKnife.bind(this);
            initView();
            initPoint();
        });
        // Runs without waiting for inflation, so the dialog or the navigation in initData can
        // happen before the guide pages appear.
        judgeShowPrivacyDialog();
    }

    private void judgeShowPrivacyDialog() {
        // Consent already stored under "privacy_protocol" skips the dialog; a false result from
        // initData means another screen was opened, so the guide closes.
        if (ShareUtil.getBoolean(this, "privacy_protocol", false)) {
            if (!initData()) {
                finish();
            }
            return;
        }

        privacyDialog = new PrivacyDialog(this);
        privacyDialog.setEvent(this);
        // Outside taps do not close it; only the agree and disagree callbacks react.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    private void showPermissionDialog(List<String> list) {
        // A null or empty list shows nothing.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (singleButtonDialog == null) {
            singleButtonDialog = new PermissionTipsDialog(this, PermissionTipsDialog.DialogType.NEED_PMS_TIP);
            singleButtonDialog.addTextViewByList(list);
        }

        singleButtonDialog.show();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // The signature check runs on every resume, and a mismatch only shows a toast; the flow
        // continues.
        if (!SignatureUtils.validApplicationSha1(getApplicationContext())) {
            String text = getResources().getString(R.string.hst_app_signature_mismatch);
            Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
        }

        // Link launches hand result code 11 back to the caller and close on the first resume, so
        // they never show the guide.
        if (isStartFromLink) {
            setResult(11, new Intent(this, LoadingActivity.class));
            finish();
            return;
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        if (permissDialog != null && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
        // Request code 1 matches the request in initData. SDK init is queued on the launcher pool
        // and also called directly here, and link launches return result 11 and finish.
        if (requestCode == 1) {
            LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> CloudMeetingOpenApiManager.getOpenApi().init());
            if (isStartFromLink) {
                setResult(11, new Intent(this, LoadingActivity.class));
                finish();
            }
            CloudMeetingOpenApiManager.getOpenApi().init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        askForPermission();
        return super.shouldShowRequestPermissionRationale(permission);
    }

    private void askForPermission() {
        if (permissDialog == null) {
            permissDialog = new DoubleButtonDialog(this, R.string.hst_login_tip, R.string.hst_permission_fail,
                    R.string.hst_cancel, R.string.hst_to_android_setting);
            permissDialog.setOnClickListener(this);
        }
        permissDialog.show();
    }

    @Override
    public void leftButtonClick(Dialog dialog) {
        // Cancel closes the guide.
        finish();
    }

    @Override
    public void rightButtonClick(Dialog dialog) {
        // Opens the system permission settings page so the user can grant what was refused.
        PermissionsPageUtils permission = new PermissionsPageUtils(this);
        permission.jumpPermissionPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("pointWidth", pointWidth);
        outState.putInt("position", pagePosition);
    }

    /**
     * Returns true when the guide should stay on screen and false when it has already opened
     * WaitActivity or IssueActivity, in which case callers finish this activity.
     */
    private boolean initData() {
        // 同意隐私政策后申请会议要用的运行时权限，结果在 onRequestPermissionsResult（请求码 1）
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT}, 1);
        // Polls every 10 ms until the SDK reports init complete, then sends the app_launch event
        // once; the pool thread stays busy until the flag turns true.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            while (true) {
                Log.i(TAG, "app launch waiting...");
                if (CloudMeetingOpenApiImpl.isIsInitComplete()) {
                    Log.i(TAG, "app launch running...");
                    UmsAgent.onEvent("app_launch");
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sharedPreferences = getSharedPreferences(TAG, MODE_PRIVATE);
        String version = sharedPreferences.getString(SHOW_GUIDE_VERSION, "0");
        // A stored value equal to the current version name, ignoring case, means the guide was
        // finished for this version; on first install the default "0" never matches, so the guide
        // is shown.
        if (version.equalsIgnoreCase(AppUtils.getAppVersionName())) {
            try {
                String accessToken = GlobalData.getAccessToken();
                // A stored access token means the user can skip login, so WaitActivity opens with
                // a fade; otherwise startIssueActivity opens IssueActivity and finishes.
                if (accessToken != null) {
                    //免登陆
                    Intent intent = new Intent(this, WaitActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_aplha_in, R.anim.activity_aplha_out);
                } else {
                    startIssueActivity();
                }
            } catch (IllegalArgumentException ignorable) {
                // An IllegalArgumentException from the token lookup or navigation is only logged,
                // and false is still returned.
                Logger.error(TAG, "startIssueActivity fail");
            }
            return false;
        } else {
            // Server config preferences are loaded only when the guide will be shown.
            LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> ServerConfig.initSharePreference(this));
        }
        return true;
    }

    /**
     * 得到引导界面要展示的View,并绑定到Viewpager
     */
    private void initView() {
        // 将要展示的界面放入list中
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_1, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_2, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_3, null));
        // 得到布局参数设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
        // The margin is page index times dot spacing; on a first creation both are 0, so the point
        // sits on the first dot.
        layoutParams.leftMargin = pagePosition * pointWidth;
        redPointView.setLayoutParams(layoutParams);

        //设置adapter对象
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(guideViews);
        vpGuide.setScanScroll(true);
        vpGuide.setAdapter(guideViewPagerAdapter);
        //监听界面改变事件
        vpGuide.addOnPageChangeListener(new GuideViewPagerChangeListener());
    }

    /**
     * 动态添加初始化小圆点视图
     */
    private void initPoint() {
        // 动态添加初始化小圆点视图
        for (int i = 0; i < guideViews.size(); i++) {
            //int: dp-->px
            View view = new View(this);
            // 使用selector去定义相应小圆点的颜色
            view.setBackgroundResource(R.drawable.hst_launcher_point);
            // Each dot is 8 dp square with an 8 dp gap, e.g. density 3 gives 24 px dots and 24 px
            // margins, so pointWidth later measures 48.
            float density = getResources().getDisplayMetrics().density;
            int dp8 = (int) (density * 8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp8, dp8);
            if (i > 0) {
                //左外边距
                layoutParams.leftMargin = dp8;
            }
            view.setLayoutParams(layoutParams);
            llGroup.addView(view);
        }

        // 测量第一个和第二个圆点的左边距离
        llGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 视图树移除该监听
                llGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Measured once after layout as the distance between the left edges of the first
                // two dots; this needs at least two pages in guideViews.
                pointWidth = llGroup.getChildAt(1).getLeft() - llGroup.getChildAt(0).getLeft();
            }
        });

    }

    private void startIssueActivity() {
        startActivity(new Intent(this, IssueActivity.class));
        // Finishing here keeps the back key from returning to the guide.
        finish();
    }

    public void enterOnClick(View v) {
        // sharedPreferences is set in initData, which only runs after consent: until then the
        // privacy dialog comes back instead.
        if (sharedPreferences == null) {
            privacyDialog.show();
            return;
        }
        // Recording the current version skips the guide on later launches.
        sharedPreferences.edit().putString(SHOW_GUIDE_VERSION, AppUtils.getAppVersionName()).apply();
        startIssueActivity();
    }

    /**
     * viewpager的监听事件
     */
    private class GuideViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * @param position             代表哪个页面的索引
         * @param positionOffset       表示在前一个页面滑动到后一个页面的偏移比(0~1)
         * @param positionOffsetPixels 在前一个页面滑动到后一个页面的偏移像素
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //计算移动的距离
            float len = pointWidth * position + positionOffset * pointWidth;
            //给小红点设置左边距
            RelativeLayout.LayoutParams pointLp = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            // Distance is pointWidth times position plus offset, e.g. pointWidth 48, position 0,
            // offset 0.5 gives 24 px, halfway to the second dot.
            pointLp.leftMargin = (int) len;

            redPointView.setLayoutParams(pointLp);
            // Saved in onSaveInstanceState so a rotation restores the point on this page.
            pagePosition = position;
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onAgree() {
        CommonUtil.printLog(TAG, "agree click");
        // Takes the same path as consent already stored: a false result means another screen was
        // opened.
        if (!initData()) {
            finish();
        }
    }

    @Override
    public void onDisagree() {
        // Only logs; the guide stays, and enterOnClick shows the dialog again.
        CommonUtil.printLog(TAG, "disagree click");
    }
}
