/*
 * Keeps meeting audio on a Bluetooth headset when one is connected and on the speaker otherwise,
 * mutes the mic while an incoming call rings, and pauses or resumes capture as audio focus
 * changes. onCreate registers a phone-state receiver and a Bluetooth/SCO receiver, then requests
 * focus; a grant posts startBluetoothScoRunnable after 1.5 s, and a headset connection posts the
 * same runnable after 5 s. SCO state broadcasts are cached in blueScoState, which the start and
 * stop guards read, and a connected report moves routing to the headset. onDestroy unregisters
 * both receivers and the pending runnable, stops SCO, then abandons focus, so it must follow
 * onCreate.
 */
package com.bravodex.meetingui.meeting.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bravodex.meetingui.meeting.AbstractModel;
import com.bravodex.meetingui.meeting.MeetingRoom;
import com.bravodex.meetingui.meeting.MeetingView;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

public class HeadsetModel extends AbstractModel {

    private Handler mainHandler;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    /**
     * Last SCO state reported by broadcast, disconnected until the first update arrives; only
     * onScoAudioStateUpdated writes it.
     */
    private int blueScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
    /**
     * One shared instance so removeCallbacks in unregister cancels every pending delayed start,
     * whichever path posted it.
     */
    private Runnable startBluetoothScoRunnable = () -> startBluetoothSco();
    /**
     * Ignores the intent's extras and re-reads the call state from TelephonyManager on each
     * broadcast. An outgoing-call broadcast seen while the state still reads idle goes to
     * onPhoneCallFinished, which does nothing unless ringing muted the mic.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        // False only from a ringing that muted the mic until that call ends, so only then is the
        // mic turned back on; a mic already disabled at ringing time stays muted.
        private boolean micMuted = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            int phoneState = getPhoneState();
            Log.i(tag, "on receive phone state(0:idle; 1:ringing; 2: of hook):" + phoneState);
            switch (phoneState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    onPhoneCallFinished();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    onPhoneRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(tag, "phone call state off hook");
                    break;
                default:
                    break;
            }
        }

        private int getPhoneState() {
            TelephonyManager telephonyManager = (TelephonyManager) meetingRoom.getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service is treated as idle, which only unmutes if an earlier
            // ringing muted the mic.
            return null != telephonyManager ? telephonyManager.getCallState() : TelephonyManager.CALL_STATE_IDLE;
        }

        // 有来电时静音
        private void onPhoneRinging() {
            // Recording the disabled state before muting lets onPhoneCallFinished tell a mic it
            // muted from one the user had off: an enabled mic yields false here, is muted, and is
            // unmuted at idle.
            micMuted = meetingRoom.getAudioModel().isDisableLocalMic();
            if (!micMuted) {
                meetingRoom.getAudioModel().setMute(true);
                Log.d(tag, "set mute true");
            }
        }

        // 挂断电话后恢复麦克风
        private void onPhoneCallFinished() {
            // Only unmutes when ringing muted the mic. An idle broadcast with no ringing before it,
            // such as the end of an outgoing call (never muted here), leaves the mic as it is.
            if (!micMuted) {
                meetingRoom.getAudioModel().setMute(false);
                Log.d(tag, "set mute false");
            }
            // Resetting makes a repeated idle broadcast a no-op, so the mic is unmuted at most
            // once per ringing.
            micMuted = true;
        }

        // 重启SDK录制
        private void restartAudioPlay() {
            ConfDataContainer.getInstance().setAudioPlayState(true);
            ConfDataContainer.getInstance().startAudioCapture();
        }

    };
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.i(tag, "on receive bluetooth state:" + action);
            switch (action) {
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                    onBluetoothConnectionStateChanged(intent);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    onBluetoothActionStateChanged(intent);
                    break;
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    onScoAudioStateUpdated(intent);
                    break;
                default:
                    break;
            }
        }

        private void onScoAudioStateUpdated(Intent intent) {
            // A missing extra reads as SCO_AUDIO_STATE_ERROR; it is still cached, and since the
            // guards compare only against CONNECTED it does not block a later start.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            Log.i(tag, "sco audio state(0 disconnected; 1 connected; 2 connecting)： " + state);
            // Cached before the branch so the guards also see disconnected and connecting reports.
            blueScoState = state;
            // 已连接
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                // 设置蓝牙耳机模式
                setBluetoothAudio();

                // 获取音量（6 为蓝牙SCO音频流）
                int streamType = 6;
                int maxVolume = audioManager.getStreamMaxVolume(streamType);
                int currentVolume = audioManager.getStreamVolume(streamType);
                Log.i(tag, String.format("stream=%d, max=%d, current=%d", streamType, maxVolume, currentVolume));
                // Each SCO connection raises the stream to its maximum; flags 0 shows no volume
                // UI.
                audioManager.setStreamVolume(streamType, maxVolume, 0);
            }
        }

        private void onBluetoothConnectionStateChanged(Intent intent) {
            // A missing extra gives -1, which matches no case and is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
            Log.i(tag, "Bluetooth Connect State： " + state);
            switch (state) {
                case BluetoothAdapter.STATE_CONNECTED:
                    // 连接后延迟5秒开启SCO
                    mainHandler.postDelayed(startBluetoothScoRunnable, 5 * 1000);
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED:
                // Disconnecting is handled like disconnected, so routing moves to the speaker
                // before the link drops.
                case BluetoothAdapter.STATE_DISCONNECTING:
                    setPhoneAudio();
                    break;
                default:
                    break;
            }
        }

        private void onBluetoothActionStateChanged(Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            Log.i(tag, "Bluetooth Turn State： " + state);
            switch (state) {
                // Only turning off is handled; turning on starts nothing here, as SCO waits for
                // the headset connection broadcast.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    setPhoneAudio();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Gain restarts playback and capture and tries SCO at once, without the delayed post; both
     * loss kinds stop capture and mark playback off; other values, such as a loss that allows
     * ducking, are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        Log.i(tag, "audio focus changed(1 gain; -2 transient loss; -1 loss):" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                ConfDataContainer.getInstance().setAudioPlayState(true);
                ConfDataContainer.getInstance().startAudioCapture();
                startBluetoothSco();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                AudioDevice.getInstance().stopCapture();
                ConfDataContainer.getInstance().setAudioPlayState(false);
                break;
            default:
                break;
        }
    };

    public HeadsetModel(MeetingRoom meetingRoom, MeetingView meetingView) {
        super(meetingRoom, meetingView);
        audioManager = (AudioManager) meetingRoom.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // A main-looper handler, so the delayed SCO start runs on the main thread like the
        // receiver callbacks.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Receivers are registered before focus is requested so the SCO state update that follows
        // the delayed start is not missed.
        register();

        requestAudioFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering first removes a pending delayed start, so it cannot reopen SCO after the
        // stop below.
        unregister();

        stopBluetoothSco();

        releaseAudioFocus();
    }

    private void register() {
        // 注册电话状态监听广播
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Both actions go to the same receiver, which acts on the current call state rather than
        // on the action.
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        meetingRoom.getActivity().registerReceiver(phoneStateReceiver, phoneFilter);

        // 蓝牙监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        meetingRoom.getActivity().registerReceiver(bluetoothReceiver, filter);
    }

    private void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this needs a prior onCreate.
        meetingRoom.getActivity().unregisterReceiver(phoneStateReceiver);

        meetingRoom.getActivity().unregisterReceiver(bluetoothReceiver);

        mainHandler.removeCallbacks(startBluetoothScoRunnable);
    }

    /**
     * 设置蓝牙耳机模式
     */
    @SuppressLint("MissingPermission")
    private void setBluetoothAudio() {
        Log.i(tag, "setBluetoothAudio");
        try {
            // The speaker is turned off before SCO routing is enabled; failures are only logged.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    /**
     * 设置手机模式
     */
    @SuppressLint("MissingPermission")
    private void setPhoneAudio() {
        Log.i(tag, "setPhoneAudio");
        try {
            // Calls AudioManager.stopBluetoothSco directly, without the guards of the private
            // stopBluetoothSco, then returns the mode to normal and enables the speaker.
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            Log.e(tag, "stopBluetoothSco:" + e.getMessage());
        }
    }

    /**
     * 连接蓝牙耳机的SCO
     */
    @SuppressLint("MissingPermission")
    private void startBluetoothSco() {
        try {
            // Each guard returns silently: no adapter, adapter off, no headset connected, SCO
            // already routed, or the last report already connected. A connecting state passes, so
            // a second call while connecting starts SCO again.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == btAdapter) {
                return;
            }
            if (!btAdapter.isEnabled()) {
                return;
            }
            if (BluetoothAdapter.STATE_CONNECTED != btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                return;
            }
            if (audioManager.isBluetoothScoOn()) {
                return;
            }
            if (blueScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                return;
            }

            Log.i(tag, "startBluetoothSco");
            audioManager.startBluetoothSco();
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private void stopBluetoothSco() {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == btAdapter) {
                return;
            }
            if (!btAdapter.isEnabled()) {
                return;
            }
            if (BluetoothAdapter.STATE_CONNECTED != btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                return;
            }
            // Skips the stop when no connected report has arrived, even if a headset is attached.
            if (blueScoState != AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                return;
            }

            Log.i(tag, "stopBluetoothSco");
            audioManager.stopBluetoothSco();
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    @SuppressLint("WrongConstant")
    private void requestAudioFocus() {
        int result;
        // On O and later one AudioFocusRequest is built and kept, so releaseAudioFocus abandons
        // the same object it requested with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            if (audioFocusRequest == null) {
                // With setWillPauseWhenDucked(true) the system does not duck the stream itself and
                // reports AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK to the listener, whose default branch
                // ignores it.
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setWillPauseWhenDucked(true)
                        .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();
            }

            result = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            result = audioManager.requestAudioFocus(audioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        Log.i(tag, "request audio focus result(1 GRANTED):" + result);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            // SCO is only attempted after focus is granted, with a 1.5 s delay. The shared runnable
            // lets unregister() remove it when the model is destroyed first.
            mainHandler.postDelayed(startBluetoothScoRunnable, 1500);
        }
    }

    private void releaseAudioFocus() {
        Log.i(tag, "release audio focus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Abandoning needs the same request or listener used when requesting, which these
            // fields hold.
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }
}
