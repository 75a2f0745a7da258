/*
 * Base for meeting models: stores the MeetingRoom and MeetingView passed to the constructor and
 * logs each lifecycle callback under the concrete subclass's simple name; subclasses override
 * these and call super.
 */
package com.bravodex.meetingui.meeting;

import com.bravodex.meetingui.Log;

public abstract class AbstractModel{

	protected final String tag = this.getClass().getSimpleName();
	protected MeetingRoom meetingRoom;
	protected MeetingView meetingView;

	public AbstractModel(MeetingRoom meetingRoom, MeetingView meetingView){
		this.meetingRoom = meetingRoom;
		this.meetingView = meetingView;
	}
	
	public void onCreate() {
		Log.d(tag, "onCreate()");
	}
	
	public void onResume() {
		Log.d(tag, "onResume()");
	}
	
	public void onPause() {
		Log.d(tag, "onPause()");
	}
	
	public void onDestroy() {
		Log.d(tag, "onDestroy()");
	}
	
}
