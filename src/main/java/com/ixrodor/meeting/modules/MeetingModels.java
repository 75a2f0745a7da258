/*
 * Builds one fresh instance of each model and returns them in a map keyed by the names callers
 * pass to queryInterface, such as "USER_MODEL" or "AUDIO_MODEL".
 */
package com.ixrodor.meeting.modules;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the seven models under the keys that MeetingModule.queryInterface answers.
 */
public final class MeetingModels {

    private MeetingModels() {
    }

    public static Map<String, Object> create() {
        Map<String, Object> models = new HashMap<>();
        models.put("LAYOUT_MODEL", new LayoutModelImpl());
        models.put("CAMERA_MODEL", new CameraModelImpl());
        models.put("USER_MODEL", new UserModelImpl());
        models.put("MEETING_MODEL", new MeetingModelImpl());
        models.put("AUDIO_MODEL", new AudioModelImpl());
        models.put("VIDEO_MODEL", new VideoModelImpl());
        // Constructing the share model registers its whiteboard notifier with the engine, so each
        // create call has that side effect.
        models.put("SHARE_MODEL", new ShareModelImpl());
        return models;
    }
}
