/*
 * Process-wide singleton that connects the meeting UI to its host app. init configures skin view
 * inflaters on the Application and loads a skin. launchMobileUi starts MobileMeetingActivity and
 * passes the room bundle under "ROOM_ARG". The setters store optional host callbacks: an external
 * holder, a meeting listener and a menu helper. The notify methods forward to those callbacks only
 * when one is set, and otherwise fall back to a default.
 */
package com.bravodex.meetingui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrodor.meeting.entities.SessionState;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.utils.ImageCache;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

public class UiEntrance {

    public static final String VIDEO_INIT_STATE = "VIDEO_INIT_STATE";
    public static final String AUDIO_INIT_STATE = "AUDIO_INIT_STATE";

    public static final String ACTION_MEDIA_SESSION_STATE = "com.bravodex.meetingui.ACTION_MEDIA_SESSION_STATE";

    /**
     * Volatile so that a thread reading a non-null value in getInstance also sees a fully
     * constructed object, which double-checked locking depends on.
     */
    private volatile static UiEntrance instance;

    private IExternalHolder externalHolder;

    private boolean isMeetingShow = false;
    private IMenuHelper menuHelper;

    private final DefaultExternalHolder defaultExternalHolder = new DefaultExternalHolder();
    private MeetingListener meetingListener;

    private UiEntrance() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static UiEntrance getInstance() {
        if (instance == null) {
            synchronized (UiEntrance.class) {
                if (instance == null) {
                    instance = new UiEntrance();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        SkinCompatManager.withoutActivity(application)
                .addInflater(new SkinAppCompatViewInflater())
                .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
    }

    /**
     * A null context returns silently. Unlike the three-argument overload, this one lets any
     * exception from startActivity reach the caller.
     */
    public void launchMobileUi(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MobileMeetingActivity.class);
        intent.putExtra("ROOM_ARG", bundle);
        context.startActivity(intent);
    }

    /**
     * Also puts the "NEUTRAL" flag into the intent. Exceptions from startActivity are caught and
     * only printed, so the caller gets no sign that the launch failed.
     */
    public void launchMobileUi(Context context, Bundle bundle, boolean neutral) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MobileMeetingActivity.class);
        intent.putExtra("ROOM_ARG", bundle);
        intent.putExtra("NEUTRAL", neutral);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExternalHolder(IExternalHolder externalHolder) {
        this.externalHolder = externalHolder;
    }

    /**
     * Never returns null: when no holder has been set, it returns the shared default holder.
     * Callers that must tell the two apart use hasExternalHolder.
     */
    public IExternalHolder getExternalHolder() {
        return externalHolder == null ? defaultExternalHolder : externalHolder;
    }

    public boolean hasExternalHolder() {
        return externalHolder != null;
    }

    public MeetingListener getMeetingListener() {
        return meetingListener;
    }

    public void setMeetingListener(MeetingListener meetingListener) {
        this.meetingListener = meetingListener;
    }

    public void notifyMeetingStart() {
        if (meetingListener != null) {
            meetingListener.onMeetingStart();
        }
    }

    /**
     * With no listener it returns a new empty View rather than null, so the caller can add the
     * result to a layout without checking.
     */
    public View notifyGetMeetingInfoWebView(Context context, long roomId) {
        if (meetingListener != null) {
            return meetingListener.onGetMeetingInfoWebView(context, roomId);
        }
        return new View(context);
    }

    public boolean notifyIsShowMeetingInfoWebView() {
        if (meetingListener != null) {
            return meetingListener.onIsShowMeetingInfoWebView();
        }
        return false;
    }

    /**
     * The image cache is cleared on every call, after the listener callback, even when no listener
     * is registered.
     */
    public void notifyMeetingEnd() {
        if (meetingListener != null) {
            meetingListener.onMeetingEnd();
        }

        ImageCache.clear();
    }

    public void setLogger(Log.ILog logger) {
        Log.setLogger(logger);
    }

    public void setMenuHelper(IMenuHelper menuHelper) {
        this.menuHelper = menuHelper;
    }

    /**
     * Does nothing until setMenuHelper has been given a non-null helper.
     */
    public void notify2MenuHelper() {
        if (menuHelper != null) {
            menuHelper.showOrHideTopBottomMenu();
        }
    }

    public boolean isMeetingShow() {
        return isMeetingShow;
    }

    public void setMeetingShow(boolean show) {
        isMeetingShow = show;
    }

    /**
     * Empty body; both arguments are ignored.
     */
    public void updateMediaSessionConnectState(SessionState sessionState, long activeSessionType) {

    }

}
