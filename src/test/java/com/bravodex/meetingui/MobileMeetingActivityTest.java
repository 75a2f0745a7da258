/*
 * Robolectric tests launch the meeting screen through UiEntrance as a join screen would. They
 * check room entry, listener callbacks, audio focus over the lifecycle, a rotation that keeps the
 * activity, mic muting around phone calls, Bluetooth SCO routing, and the UiEntrance notify
 * methods with and without a listener. Engine state is reset around each test, and UiEntrance's
 * static listener and logger are cleared afterwards.
 */
package com.bravodex.meetingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.utils.ImageCache;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IAudioModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议界面入口与音频路由 (issue 8)
 */
@RunWith(RobolectricTestRunner.class)
public class MobileMeetingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Records start, the room id of web-view requests and end; it returns no web view and asks for
     * the web view to be shown.
     */
    private final MeetingListener listener = new MeetingListener() {
        @Override
        public void onMeetingStart() {
            events.add("start");
        }

        @Override
        public View onGetMeetingInfoWebView(Context context, long roomId) {
            events.add("webView " + roomId);
            return null;
        }

        @Override
        public boolean onIsShowMeetingInfoWebView() {
            return true;
        }

        @Override
        public void onMeetingEnd() {
            events.add("end");
        }
    };

    @Before
    public void setUp() {
        // Engine state from earlier tests must not reach this one.
        ConfDataContainer.getInstance().reset();
    }

    @After
    public void tearDown() {
        // These are static on UiEntrance, so they must be cleared or they would reach later tests.
        UiEntrance.getInstance().setMeetingListener(null);
        UiEntrance.getInstance().setLogger(null);
        ConfDataContainer.getInstance().reset();
    }

    /** Starts the meeting screen the way JoinMeetingActivity does: from an activity through UiEntrance. */
    private ActivityController<MobileMeetingActivity> launch(String roomId) {
        Activity joinActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", roomId);
        // true here arrives as the NEUTRAL extra, as the first test checks.
        UiEntrance.getInstance().launchMobileUi(joinActivity, bundle, true);
        // UiEntrance only starts the activity; the intent is taken from the launching activity's
        // shadow and built by hand.
        Intent intent = shadowOf(joinActivity).getNextStartedActivity();
        return Robolectric.buildActivity(MobileMeetingActivity.class, intent).setup();
    }

    private AudioManager audioManager() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private IAudioModel audioModel() {
        // Reads mute through the meeting module, which asks the engine.
        return (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling delivers the broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(int state) {
        // The shadow state is set before the broadcast, so receivers that query the call state see
        // the new value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void launchEntersTheRoomAndTheLifecycleReachesHeadsetModel() {
        UiEntrance.getInstance().setMeetingListener(listener);
        ActivityController<MobileMeetingActivity> controller = launch("1001");
        MobileMeetingActivity activity = controller.get();

        assertTrue(activity.getIntent().getBooleanExtra("NEUTRAL", false));
        assertEquals("Weekly Meeting", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());
        // Room 1001 is named "Weekly Meeting", and the meeting info keeps the id given at launch.
        assertEquals("1001", MeetingModule.getInstance().getMeetingInfo().getRoomId());
        assertTrue(UiEntrance.getInstance().isMeetingShow());
        assertEquals("[start]", events.toString());

        // HeadsetModel.onCreate 申请音频焦点，onDestroy 释放同一个请求
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audioManager()).getLastAudioFocusRequest();
        assertNotNull(request);
        // The focus request made at create is for AUDIOFOCUS_GAIN, and nothing is abandoned before
        // destroy.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        assertNull(shadowOf(audioManager()).getLastAbandonedAudioFocusRequest());
        controller.destroy();
        AudioFocusRequest abandoned = shadowOf(audioManager()).getLastAbandonedAudioFocusRequest();
        // Destroy abandons the very request object made at create, and the meeting no longer
        // counts as shown.
        assertSame(request.audioFocusRequest, abandoned);
        assertFalse(UiEntrance.getInstance().isMeetingShow());
    }

    @Test
    public void turnKeepsTheRoomAndReachesTheMenu_backLeavesTheRoomOnce() {
        UiEntrance.getInstance().setMeetingListener(listener);
        ActivityController<MobileMeetingActivity> controller = launch("1001");
        MobileMeetingActivity activity = controller.get();
        audioModel().setMute(true);
        // Opens the more menu and then the chat panel, whose view is kept to check its width after
        // the turn.
        activity.findViewById(R.id.tv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.hst_chat).performClick();
        View chat = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_chat);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // The same activity instance after the configuration change shows it was not recreated.
        assertSame(activity, controller.get());
        // In landscape the chat panel takes half the screen width, while the mute and the single
        // start event survive.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2, chat.getLayoutParams().width);
        assertTrue(audioModel().isDisableLocalMic());
        assertEquals("[start]", events.toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        // Back plus teardown leaves the room, and the listener hears end only once.
        assertNull(ConfDataContainer.getInstance().getCurrentRoomInfo());
        assertEquals("[start, end]", events.toString());
    }

    @Test
    public void ringingMutesAnOpenMicAndIdleOpensItAgain() {
        launch("1001");
        assertFalse(audioModel().isDisableLocalMic());
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing mutes a mic that was open, and the return to idle opens it again.
        assertTrue(audioModel().isDisableLocalMic());
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(audioModel().isDisableLocalMic());
    }

    @Test
    public void aMutedMicStaysMutedAfterRingingOrAnOutgoingCall() {
        launch("1001");
        audioModel().setMute(true);
        // A mic muted before the call stays muted after ringing and idle.
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(audioModel().isDisableLocalMic());
        // 拨出的电话没有响铃
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        // An outgoing call goes straight to OFFHOOK without ringing and leaves the mute unchanged.
        assertTrue(audioModel().isDisableLocalMic());
    }

    @Test
    public void leavingWithinTheFocusDelayStartsNoScoWithAHeadsetConnected() {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        // A connected headset profile is the case where SCO would otherwise be started.
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothAdapter.STATE_CONNECTED);
        launch("1001").destroy();
        // Destroying at once and then advancing two seconds must produce no "startBluetoothSco"
        // log from HeadsetModel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HeadsetModel")) {
            assertNotEquals("startBluetoothSco", item.msg);
        }
    }

    @Test
    public void scoStateSwitchesToTheHeadsetAndDisconnectBackToTheSpeaker() {
        launch("1001");
        AudioManager audioManager = audioManager();
        // The speakerphone starts on, so the switch away from it is visible.
        audioManager.setSpeakerphoneOn(true);
        broadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        assertTrue(audioManager.isBluetoothScoOn());
        assertFalse(audioManager.isSpeakerphoneOn());
        // A connected SCO state turns SCO on and the speaker off, and sets stream 6 to its maximum
        // volume.
        assertEquals(audioManager.getStreamMaxVolume(6), audioManager.getStreamVolume(6));

        broadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        assertFalse(audioManager.isBluetoothScoOn());
        assertTrue(audioManager.isSpeakerphoneOn());
        // A disconnect turns SCO off, the speaker back on and the mode back to normal.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void notifyCallsReachTheListener() {
        UiEntrance entrance = UiEntrance.getInstance();
        entrance.setMeetingListener(listener);
        List<String> logs = new ArrayList<>();
        entrance.setLogger(new Log.ILog() {
            @Override
            public void d(String tag, String msg) {
                logs.add(tag + ":" + msg);
            }

            @Override
            public void i(String tag, String msg) {
                logs.add(tag + ":" + msg);
            }
        });
        // The cached bitmap lets the test see that ending the meeting clears the cache.
        ImageCache.put("avatar", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        entrance.notifyMeetingStart();
        assertNull(entrance.notifyGetMeetingInfoWebView(app, 1001));
        assertTrue(entrance.notifyIsShowMeetingInfoWebView());
        entrance.notifyMeetingEnd();
        // Each notify call reaches the listener in order, with the room id passed through.
        assertEquals("[start, webView 1001, end]", events.toString());
        assertNull(ImageCache.get("avatar"));
        Log.d("T", "to logger");
        // Log.d goes through the installed logger as "tag:msg".
        assertEquals("[T:to logger]", logs.toString());
    }

    @Test
    public void notifyCallsFallBackWithoutAListener() {
        UiEntrance entrance = UiEntrance.getInstance();
        ImageCache.put("avatar", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        entrance.notifyMeetingStart();
        // Without a listener the web-view request returns a non-null fallback and the show flag is
        // false.
        assertNotNull(entrance.notifyGetMeetingInfoWebView(app, 1001));
        assertFalse(entrance.notifyIsShowMeetingInfoWebView());
        entrance.notifyMeetingEnd();
        // Ending still clears the image cache when no listener is set.
        assertNull(ImageCache.get("avatar"));

        entrance.launchMobileUi(null, new Bundle(), true);
        // Launching with a null activity starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
