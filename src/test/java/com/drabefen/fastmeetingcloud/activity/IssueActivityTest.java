/*
 * Robolectric tests of the entry screen IssueActivity, of JoinMeetingActivity and of
 * AccountLoginActivity, run against a local ConfigCenterServer. Each test gets a fresh server
 * reading a temp data file. The system property `engine.customServerUrl` points the screen's
 * background address request at that server, and the parsed addresses end up in the
 * `server_config` preferences. Tests write the data file, start the screen and poll those
 * preferences with `waitFor`. `fetch` instead reads the screen's private callback by reflection
 * and feeds it one synchronous AnalysisRequest, to check the parsing rules alone. `setAccessToken`
 * and `waitFor` are package-visible and also used by GuideActivityTest.
 */
package com.drabefen.fastmeetingcloud.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.configcenter.ConfigCenterServer;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Entry screen, server addresses, joining a meeting and the account login screen (issue 4).
 */
@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File dataFile;
    private ConfigCenterServer configCenter;

    @Before
    public void setUp() throws Exception {
        // Clears global state and sets the engine's saved login param to null, so crash recovery
        // finds nothing saved from an earlier test.
        GlobalData.releaseGlobalData();
        ConfConfig.getInstance().saveLoginParam(null);
        // A new temp file per test; the server reads its answer from this file, so tests change
        // responses just by rewriting it.
        dataFile = File.createTempFile("server-address", ".json");
        configCenter = ConfigCenterServer.start(0, dataFile);
        // The value lists two URLs separated by a semicolon: the local config center first, then a
        // second local address.
        System.setProperty("engine.customServerUrl", configCenter.getUrl() + ";http://127.0.0.1:18092/other");
    }

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared before the server stops. Otherwise later
        // tests would still be sent to a dead URL.
        System.clearProperty("engine.customServerUrl");
        ConfConfig.getInstance().saveLoginParam(null);
        configCenter.stop();
        dataFile.delete();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void joinButton_opensJoinMeetingActivity() {
        IssueActivity activity = Robolectric.buildActivity(IssueActivity.class).setup().get();
        activity.findViewById(R.id.btn_issue_join_meeting).performClick();
        assertEquals(JoinMeetingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reLogin_toastsFinishesOthersAndClearsGlobalData() throws Exception {
        // Another activity is opened first, so the test can check that the re-login action
        // finishes activities other than the entry screen.
        JoinMeetingActivity other = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        setAccessToken("token");
        Intent intent = new Intent(app, IssueActivity.class).setAction(IssueActivity.RE_LOGIN);
        // With the RE_LOGIN action the entry screen must show the login-again toast, finish the
        // other screen, stay open itself and clear the token set just above.
        IssueActivity activity = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.hst_login_again), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertFalse(activity.isFinishing());
        assertNull(GlobalData.getAccessToken());
    }

    @Test
    public void crashRecovery_opensTheLoginOfTheSavedType() throws Exception {
        // A saved login param of type 1 must make the entry screen open AccountLoginActivity.
        assertEquals(AccountLoginActivity.class.getName(), recover(1, 1));
        // joined by number and not left (a crash): the join screen opens; after leaving normally, nothing
        JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.et_meeting_number)).setText("1001");
        join.findViewById(R.id.btn_join_meeting).performClick();
        ActivityController<MobileMeetingActivity> meeting =
                Robolectric.buildActivity(MobileMeetingActivity.class, shadowOf(join).getNextStartedActivity()).setup();
        // the engine keeps it in its file, for the next process
        assertTrue(new String(Files.readAllBytes(new File(System.getProperty("engine.loginParamFile")).toPath()),
                StandardCharsets.ISO_8859_1).contains("userLoginType=2"));
        // `recover(null, …)` keeps the type-2 param the join saved, so the entry screen reopens
        // the join screen.
        assertEquals(JoinMeetingActivity.class.getName(), recover(null, 2));
        meeting.get().finish();
        meeting.pause().stop().destroy();
        // Finishing and destroying the meeting screen counts as leaving normally, and after that
        // the entry screen opens nothing.
        assertNull(recover(null, 3));
        // for another type, nothing opens
        assertNull(recover(3, 4));
    }

    /** Saves a login param of this type after a crash (null: keeps the saved one), starts the entry screen and waits until its background task is done. */
    private String recover(Integer loginType, int run) throws Exception {
        // A null type writes no new param, so whatever the engine already holds stays in effect.
        if (loginType != null) {
            LoginParam param = new LoginParam();
            param.userLoginType = loginType;
            ConfConfig.getInstance().saveLoginParam(param);
        }
        // crash recovery runs before the address request, so a fresh address marks its end
        String server = "127.0.0.1:" + run;
        write("{\"result\":[{\"type\":\"MEETING_SERVER\",\"addresses\":[{\"url\":\"" + server + "\"}]}]}");
        IssueActivity activity = Robolectric.buildActivity(IssueActivity.class).setup().get();
        waitFor(() -> server.equals(addresses().getString("MEETING_SERVER", null)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Null means the entry screen opened nothing during recovery.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void serverAddresses_fromTheLocalConfigCenter_areStored() throws Exception {
        // the data file the start uses
        Files.copy(new File(ConfigCenterServer.DEFAULT_DATA_FILE).toPath(), dataFile.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Only the background request runs here; the wait below ends once any meeting server
        // address is stored.
        Robolectric.buildActivity(IssueActivity.class).setup();
        waitFor(() -> addresses().getString("MEETING_SERVER", null) != null);
        Map<String, String> expected = new HashMap<>();
        String h5 = "http://127.0.0.1:18091/h5/";
        expected.put("MEETING_H5_REGISTER_PAGE", h5 + "register");
        expected.put("MEETING_H5_MEETING_DETAIL_PAGE", h5 + "meetingDetail");
        expected.put("MEETING_H5_CREATE_MEETING_PAGE", h5 + "createMeeting");
        expected.put("MEETING_H5_FILE_SHARE_PAGE", h5 + "fileShare");
        expected.put("MEETING_H5_USER_INFO_PAGE", h5 + "roomInfo");
        expected.put("MEETING_SERVER", "127.0.0.1:1089");
        // ERR_HOMEPAGE goes to GlobalData only: the feedback upload's FTP server
        assertEquals(expected, addresses().getAll());
        // The FTP host, port, user and password must be read from the same data file into
        // GlobalData.
        assertEquals("127.0.0.1", GlobalData.getFtpHost());
        assertEquals(2121, GlobalData.getFtpPort());
        assertEquals("feedback", GlobalData.getFtpUser());
        assertEquals("feedback", GlobalData.getFtpPassword());
    }

    @Test
    public void joinMeeting_withNumber_savesTheRecordAndOpensTheMeetingUi() {
        JoinMeetingActivity activity = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        // With the number field empty, the click must only show a toast and start nothing.
        activity.findViewById(R.id.btn_join_meeting).performClick();
        assertEquals(app.getString(R.string.hst_input_meeting_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_meeting_number)).setText(" 1001 ");
        // Leading and trailing spaces are trimmed, so " 1001 " reaches the room extras and the
        // join history as "1001".
        activity.findViewById(R.id.btn_join_meeting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileMeetingActivity.class.getName(), started.getComponent().getClassName());
        Bundle room = started.getBundleExtra("ROOM_ARG");
        assertEquals("1001", room.getString("ROOM_ID"));
        assertTrue(started.getBooleanExtra("NEUTRAL", false));
        assertEquals("1001", AppCache.getJoinMeetingHistory().getFirst().joinValue);
    }

    @Test
    public void accountLogin_getVerifyCode_showsTheSignInAnswer() {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Without a phone number the click must only toast the input hint.
        activity.tvGetVerifyCode.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.hst_input_phone_number), ShadowToast.getTextOfLatestToast());

        activity.edtPhoneNumber.setText("13800000000");
        activity.tvGetVerifyCode.performClick();
        shadowOf(getMainLooper()).idle();
        // With a number entered, the toast must show the sign-in answer: a six-digit code.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Verification code: \\d{6}"));
    }

    // ---- the parsing rules of the entry screen's callback, fed by AnalysisRequest ----

    @Test
    public void rule_nonMobileEntriesSkipped_unknownPagesDropped_laterPageWins() throws Exception {
        // Five mobile-page entries in one answer. The PC entry and the entry with no attrs are
        // skipped, and the `help` page is not kept. Of the two `register` entries the later one
        // (`m2`) overwrites the earlier.
        fetch("{\"result\":[{\"type\":\"MEETING_H5_PAGE\",\"addresses\":["
                + "{\"url\":\"pc\",\"attrs\":{\"terminal\":\"PC\",\"page\":\"fileShare\"}},"
                + "{\"url\":\"none\"},"
                + "{\"url\":\"help\",\"attrs\":{\"terminal\":\"MOBILE\",\"page\":\"help\"}},"
                + "{\"url\":\"m1\",\"attrs\":{\"terminal\":\"MOBILE\",\"page\":\"register\"}},"
                + "{\"url\":\"m2\",\"attrs\":{\"terminal\":\"MOBILE\",\"page\":\"register\"}}]}]}");
        assertEquals(Collections.singletonMap("MEETING_H5_REGISTER_PAGE", "m2"), addresses().getAll());
    }

    @Test
    public void rule_firstAddressOfAnOtherType_emptyTypesSkipped() throws Exception {
        // For a plain type only the first URL is kept (`a1`, not `a2`). A type whose address list
        // is empty or missing writes no key.
        fetch("{\"result\":[{\"type\":\"MEETING_SERVER\",\"addresses\":[{\"url\":\"a1\"},{\"url\":\"a2\"}]},"
                + "{\"type\":\"UPDATE_SERVER\",\"addresses\":[]},{\"type\":\"ERR_HOMEPAGE\"}]}");
        assertEquals(Collections.singletonMap("MEETING_SERVER", "a1"), addresses().getAll());
    }

    @Test
    public void rule_emptyBody_keepsTheStoredAddresses() throws Exception {
        // Seeds a stored address to show that an empty response body neither counts as a failure
        // nor clears what is stored.
        ServerConfig.updateAddress(app, Collections.singletonMap("MEETING_SERVER", "old"), true);
        AtomicInteger fails = fetch("");
        assertEquals(0, fails.get());
        assertEquals("old", addresses().getString("MEETING_SERVER", null));
    }

    @Test
    public void rule_failedRequest_callsFail() throws Exception {
        int closedPort;
        // Binds port 0 to get a port from the system, then closes the socket at once, so the
        // request below targets a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Slot 0 records whether success ran and slot 1 holds the last fail code. Both are checked
        // right after each call, which relies on `getServerAddress` finishing before it returns.
        int[] codes = new int[2];
        HttpCallback recorder = new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                codes[0] = 200;
            }

            @Override
            public void fail(Call call, int localCode) {
                codes[1] = localCode;
            }
        };
        new AnalysisRequest().getServerAddress(recorder, new ServerAddressRequestDto(),
                "http://127.0.0.1:" + closedPort + ConfigCenterServer.PATH);
        assertEquals(0, codes[0]);
        assertEquals(AnalysisRequest.LOCAL_CODE_NETWORK, codes[1]);
        // the config center answers 500 when its data file is missing
        dataFile.delete();
        new AnalysisRequest().getServerAddress(recorder, new ServerAddressRequestDto(), configCenter.getUrl());
        assertEquals(0, codes[0]);
        assertEquals(500, codes[1]);
    }

    /** Runs the request synchronously with the entry screen's own callback; returns its fail count. */
    private AtomicInteger fetch(String body) throws Exception {
        // the screen's own background request goes nowhere, so only this one stores addresses
        System.setProperty("engine.customServerUrl", "http://127.0.0.1:1/none");
        // The callback is private, so it is read by reflection. Success is forwarded to the
        // screen's callback, whose storing is what the rule tests check, while failures are only
        // counted.
        IssueActivity activity = Robolectric.buildActivity(IssueActivity.class).setup().get();
        Field field = IssueActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        HttpCallback callback = (HttpCallback) field.get(activity);
        AtomicInteger fails = new AtomicInteger();
        // The body is written after the activity starts, so it is the only data this direct
        // request reads.
        write(body);
        new AnalysisRequest().getServerAddress(new HttpCallback() {
            @Override
            public void success(Call call, Response response) throws Exception {
                callback.success(call, response);
            }

            @Override
            public void fail(Call call, int localCode) {
                fails.incrementAndGet();
            }
        }, new ServerAddressRequestDto(), configCenter.getUrl());
        return fails;
    }

    /** ServerConfig.updateAddress keeps the addresses in these preferences. */
    private SharedPreferences addresses() {
        // Opened fresh on each call, so a test sees what the screen's callback has committed so
        // far.
        return app.getSharedPreferences("server_config", Context.MODE_PRIVATE);
    }

    /** Nothing of this version signs in, so a token is put into GlobalData directly. */
    static void setAccessToken(String token) throws Exception {
        // `field.set(null, …)` works only because `accessToken` is a static field of GlobalData.
        Field field = GlobalData.class.getDeclaredField("accessToken");
        field.setAccessible(true);
        field.set(null, token);
    }

    private void write(String body) throws Exception {
        // Overwrites the whole data file, so each write replaces the previous answer completely.
        Files.write(dataFile.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 500 times with 20 ms pauses, about 10 s, idling the main looper each round
        // so posted callbacks can run. The final assertion re-checks the condition and fails with
        // "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
