/*
 * Holds no state: the constructor accepts the activity and keeps none of it.
 */
package com.bravodex.meetingui.meeting;

import android.app.Activity;

public class MeetingView {

	public MeetingView(Activity activity) {

	}

}
