package com.drabefen.fastmeetingcloud.activity;

import static android.os.Looper.getMainLooper;
import static com.drabefen.fastmeetingcloud.activity.IssueActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.configcenter.ConfigCenterServer;
import com.drabefen.fastmeetingcloud.AppStart;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.AppUtils;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

/**
 * About screen and feedback upload (issue 6).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutReportActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigCenterServer configCenter;
    private FtpServer ftpServer;

    @Before
    public void setUp() {
        GlobalData.releaseGlobalData();
    }

    @After
    public void tearDown() {
        System.clearProperty("engine.customServerUrl");
        if (configCenter != null) {
            configCenter.stop();
        }
        if (ftpServer != null) {
            ftpServer.stop();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void about_withExtras_showsTitleAndUpdateItem_backClosesWithTheAnimation() {
        Intent intent = new Intent(app, AboutActivity.class).putExtra("isUpdateVisible", true);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("About", ((TextView) activity.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        assertEquals(AppUtils.getAppName(), ((TextView) activity.findViewById(R.id.tv_about_app_name)).getText().toString());
        assertEquals("Version 3.38.4.36", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_about_update).getVisibility());
        activity.findViewById(R.id.tv_tool_bar_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_translate8, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_translate7, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // an extra without isUpdateVisible hides the item; the back key closes the same way
        intent = new Intent(app, AboutActivity.class).putExtra("other", 1);
        activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_about_update).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_translate8, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void about_withoutExtras_closes() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedback_arrivesOnTheFtpServer_withTheXmlAndTheLogs() throws Exception {
        File home = temp.newFolder("ftp-home");
        ftpServer = AppStart.startFtp(home, 0);
        configureFtp("ftp://feedback:feedback@127.0.0.1:" + ((DefaultFtpServer) ftpServer).getListener("default").getPort());
        Logger.info("AboutReportActivityTest", "a line of the app's log");

        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        TextView send = activity.findViewById(R.id.tv_right);
        // emoji are stripped from both fields before the XML is written
        ((EditText) activity.findViewById(R.id.et_title)).setText("Audio <lost>\uD83D\uDE00");
        assertFalse(send.isClickable());
        ((EditText) activity.findViewById(R.id.et_info)).setText(" No sound\uD83D\uDE00 & echo ");
        assertEquals("17/400", ((TextView) activity.findViewById(R.id.tv_info_num)).getText().toString());
        assertTrue(send.isClickable());
        assertEquals(app.getColor(R.color.textColorBlack), send.getCurrentTextColor());

        send.performClick();
        Dialog success = waitForDialog(R.id.btn_ok);
        File[] zips = home.listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            String xml = read(zip, "feedback.xml");
            assertTrue(xml, xml.contains("<type>User Feedback</type>"));
            assertTrue(xml, xml.contains("<title>Audio &lt;lost&gt;</title>"));
            assertTrue(xml, xml.contains("<content> No sound &amp; echo </content>"));
            assertTrue(xml, xml.contains("<userId>10001</userId>"));
            assertTrue(xml, xml.contains("<userName>Android User</userName>"));
            assertTrue(read(zip, "log/app.log").contains("a line of the app's log"));
        }
        success.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rule_contentEmptyAfterStripping_fails() throws Exception {
        ReportActivity activity = send("Title", "\uD83D\uDE00\uD83D\uDC4D");
        waitForDialog(R.id.btn_tryout);
        assertFalse(new File(app.getCacheDir(), "feedback").exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rule_unreachableFtpServer_showsTheFailureDialog() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        configureFtp("ftp://feedback:feedback@127.0.0.1:" + closedPort);
        send("Title", "Content");
        Dialog fail = waitForDialog(R.id.btn_tryout);
        fail.findViewById(R.id.btn_cancel).performClick();
        assertFalse(fail.isShowing());
    }

    private ReportActivity send(String title, String content) {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_info)).setText(content);
        activity.findViewById(R.id.tv_right).performClick();
        return activity;
    }

    /** Waits until the latest dialog shown is the one holding viewId. */
    private Dialog waitForDialog(int viewId) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The FTP address reaches GlobalData the way the app gets it: the config center's ERR_HOMEPAGE. */
    private void configureFtp(String ftpUrl) throws Exception {
        File data = temp.newFile("server-address.json");
        Files.write(data.toPath(), ("{\"result\":[{\"type\":\"ERR_HOMEPAGE\",\"addresses\":[{\"url\":\""
                + ftpUrl + "\"}]}]}").getBytes(StandardCharsets.UTF_8));
        configCenter = ConfigCenterServer.start(0, data);
        System.setProperty("engine.customServerUrl", configCenter.getUrl());
        Robolectric.buildActivity(IssueActivity.class).setup();
        waitFor(() -> GlobalData.getFtpHost() != null);
    }

    private static String read(ZipFile zip, String name) throws Exception {
        assertNotNull(name, zip.getEntry(name));
        try (Scanner scanner = new Scanner(zip.getInputStream(zip.getEntry(name)), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
