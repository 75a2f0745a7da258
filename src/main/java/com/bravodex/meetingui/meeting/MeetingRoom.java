/*
 * Bundles the activity with the meeting module singleton and the seven sub-model interfaces
 * resolved from it. Each interface is looked up once by its string key at construction and cast to
 * its type, then kept in a final field that its getter returns unchanged.
 */
package com.bravodex.meetingui.meeting;

import android.app.Activity;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;

public class MeetingRoom {
	/**
	 * Returned by getActivity; HeadsetModel uses it to reach system services and to register its
	 * receivers.
	 */
	private final Activity activity;
	private final MeetingModule meetingModule;
	private final ILayoutModel layoutModel;
	private final ICameraModel cameraModel;
	private final IUserModel userModel;
	private final IMeetingModel meetingModel;
	private final IAudioModel audioModel;
	private final IVideoModel videoModel;
	private final IShareModel shareModel;

	public MeetingRoom(Activity activity) {
		this.activity = activity;

		meetingModule = MeetingModule.getInstance();
		// A result of the wrong type fails the cast here with ClassCastException; a null result
		// casts without error and the matching getter then returns null.
		layoutModel = (ILayoutModel) meetingModule.queryInterface("LAYOUT_MODEL");
		cameraModel = (ICameraModel) meetingModule.queryInterface("CAMERA_MODEL");
		userModel = (IUserModel) meetingModule.queryInterface("USER_MODEL");
		meetingModel = (IMeetingModel) meetingModule.queryInterface("MEETING_MODEL");
		audioModel = (IAudioModel) meetingModule.queryInterface("AUDIO_MODEL");
		videoModel = (IVideoModel) meetingModule.queryInterface("VIDEO_MODEL");
		shareModel = (IShareModel) meetingModule.queryInterface("SHARE_MODEL");

	}

	public Activity getActivity() {
		return activity;
	}

	public MeetingModule getMeetingModule() {
		return meetingModule;
	}

	public ILayoutModel getLayoutModel() {
		return layoutModel;
	}

	public ICameraModel getCameraModel() {
		return cameraModel;
	}

	public IUserModel getUserModel() {
		return userModel;
	}

	public IMeetingModel getMeetingModel() {
		return meetingModel;
	}

	public IAudioModel getAudioModel() {
		return audioModel;
	}

	public IVideoModel getVideoModel() {
		return videoModel;
	}

	public IShareModel getShareModel(){
		return shareModel;
	}
}
