/*
 * Robolectric tests of the launch screen, GuideActivity. On a first start it starts CoreService as
 * a foreground service and shows the privacy dialog. Agreeing stores consent and requests
 * permissions. A three-page guide is inflated off the main thread, and Enter opens IssueActivity
 * and stores the app version. Later starts with consent and the same version skip the guide and go
 * to IssueActivity, or to WaitActivity when an access token is set. A link-login action instead
 * returns result 11 and closes. `launch` keeps the controller in a field that `tearDown` later
 * destroys, and `waitForGuide` polls until the asynchronous layout arrives.
 */
package com.drabefen.fastmeetingcloud.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.service.CoreService;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ShareUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * App start and the guide (issue 3).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Shared Robolectric application; `ShareUtil` and the preference checks below all read and
     * write through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by `launch` on every start, so it always holds the most recently launched activity;
     * `tearDown` destroys only that one.
     */
    private ActivityController<GuideActivity> controller;

    @After
    public void tearDown() {
        // Releases GlobalData first, then drives the last activity through pause, stop and
        // destroy. Idling the main looper afterwards runs anything those callbacks posted before
        // the next test starts.
        GlobalData.releaseGlobalData();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void firstStart_consentThenGuideThenEnter_opensIssueActivity() throws Exception {
        GuideActivity activity = launch(new Intent(app, GuideActivity.class));
        // CoreService is started in the foreground, on its own channel, and asks to be restarted
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        // The service is built from the very intent the activity sent, so `onCreate` sees the same
        // extras it would in the app.
        ServiceController<CoreService> coreService = Robolectric.buildService(CoreService.class, service).create();
        Notification notification = shadowOf(coreService.get()).getLastForegroundNotification();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        // Flags 0 and startId 1 stand in for a normal first start; the service must answer
        // START_STICKY.
        assertEquals(Service.START_STICKY, coreService.get().onStartCommand(service, 0, 1));

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Agreeing must close the dialog and store `privacy_protocol` as true, which later starts
        // treat as consent given.
        privacy.findViewById(R.id.btn_privacy_agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(ShareUtil.getBoolean(app, "privacy_protocol", false));

        // three pages, one dot a page; the red point follows the page
        CustomViewPager pager = waitForGuide(activity);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = activity.findViewById(R.id.ll_group);
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        // One step of the red point is the distance between the left edges of the first two dots.
        // For example, dots 20 px apart put page 2 at a left margin of 40.
        int pointWidth = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(pointWidth > 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.red_point_view).getLayoutParams();
        assertEquals(2 * pointWidth, lp.leftMargin);
        // before Enter only the permission request has started
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Enter must open IssueActivity, finish the guide and record the current version name
        // under `show_guide_version` in the `Guide2Activity` preferences.
        pager.findViewById(R.id.btn_guide_enter).performClick();
        assertStarted(activity, IssueActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(AppUtils.getAppVersionName(),
                app.getSharedPreferences("Guide2Activity", Context.MODE_PRIVATE).getString("show_guide_version", null));
    }

    @Test
    public void laterStart_sameVersion_skipsGuide_toIssueOrWithTokenToWait() throws Exception {
        // Preset consent and the current version, so the activity takes the skip path with no
        // dialog.
        agreedAndGuideSeen();
        GuideActivity activity = launch(new Intent(app, GuideActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(activity, IssueActivity.class);
        assertTrue(activity.isFinishing());
        // The first activity is destroyed here because the next `launch` replaces the controller,
        // and `tearDown` would never reach this one.
        controller.pause().stop().destroy();

        // With a token in GlobalData the same start must lead to WaitActivity instead of
        // IssueActivity.
        IssueActivityTest.setAccessToken("token-1");
        activity = launch(new Intent(app, GuideActivity.class));
        assertStarted(activity, WaitActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagree_leavesScreenAsItIs_enterAsksAgain() throws Exception {
        GuideActivity activity = launch(new Intent(app, GuideActivity.class));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Disagreeing must not close the dialog, and nothing is stored.
        privacy.findViewById(R.id.btn_privacy_disagree).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(privacy.isShowing());
        // Dismissed by hand so the guide can be reached. Pressing Enter without consent must show
        // the same dialog again, store nothing, keep the activity open and start nothing, not even
        // a permission request.
        privacy.dismiss();
        CustomViewPager pager = waitForGuide(activity);
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        pager.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(privacy.isShowing());
        assertFalse(ShareUtil.getBoolean(app, "privacy_protocol", false));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linkStart_returnsResult11AndCloses() {
        agreedAndGuideSeen();
        // The action string is set on an intent that also names GuideActivity explicitly, so only
        // the action changes the path.
        GuideActivity activity = launch(new Intent("INTENT_ACTION_FIRST_START_LINK_LOGIN").setClass(app, GuideActivity.class));
        // With consent and version already stored, the link-login action must set result code 11
        // with an intent naming LoadingActivity, then finish.
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getResultIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agree_asksForPermissionsWithCode1_answerInitsOpenApi_thenLaunchIsReported() throws Exception {
        GuideActivity activity = launch(new Intent(app, GuideActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        // The request recorded by the shadow must use request code 1 and exactly these four
        // permissions, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT};
        assertArrayEquals(asked, request.requestedPermissions);
        // The open API must not be initialised before the permission answer arrives.
        assertFalse(CloudMeetingOpenApiImpl.isIsInitComplete());

        // Every grant result is 0, the value of PackageManager.PERMISSION_GRANTED, so all four are
        // granted.
        activity.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, 0});
        assertTrue(CloudMeetingOpenApiImpl.isIsInitComplete());
        // The launch report shows up as a log line under the UmsAgent tag only after some delay.
        // The loop polls up to 300 times at 10 ms, about 3 s, and the assertion below fails if
        // nothing was logged by then.
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("UmsAgent").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("onEvent: app_launch", ShadowLog.getLogsForTag("UmsAgent").get(0).msg);
    }

    private GuideActivity launch(Intent intent) {
        // `setup` takes the activity through create, start and resume. Idling then runs what those
        // steps posted, such as showing the dialog or navigating on.
        controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private void agreedAndGuideSeen() {
        // Writes the same two keys the first-start test checks, under the same preference names.
        ShareUtil.putBoolean(app, "privacy_protocol", true);
        app.getSharedPreferences("Guide2Activity", Context.MODE_PRIVATE).edit()
                .putString("show_guide_version", AppUtils.getAppVersionName()).commit();
    }

    private static void assertStarted(Activity activity, Class<?> target) {
        // Pops the next queued start and fails unless it exists and targets the expected class.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    /**
     * AsyncLayoutInflater inflates on its own thread and posts the result to the main looper.
     */
    private static CustomViewPager waitForGuide(Activity activity) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. It returns only once both the pager and its
        // adapter exist, since callers read the adapter's page count and click views inside the
        // pages.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            CustomViewPager pager = activity.findViewById(R.id.vp_guide);
            if (pager != null && pager.getAdapter() != null) {
                return pager;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("guide layout not inflated");
    }
}
