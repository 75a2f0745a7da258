/*
 * Observes an activity's lifecycle: the constructor builds one MeetingRoom and MeetingView from
 * the activity and shares them with each model it creates, and each annotated method forwards its
 * event to every model in the set. Only ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY are
 * forwarded.
 */
package com.bravodex.meetingui.meeting;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravodex.meetingui.meeting.model.HeadsetModel;

import java.util.HashSet;
import java.util.Set;

public class MeetingLifecycle implements LifecycleObserver {

	/**
	 * A HashSet gives no fixed order, so models must not depend on being called before one
	 * another.
	 */
	private Set<AbstractModel> meetingModels = new HashSet<>();
	private MeetingRoom meetingRoom;
	private MeetingView meetingView;

	public MeetingLifecycle(Activity activity) {
		meetingRoom = new MeetingRoom(activity);
		meetingView = new MeetingView(activity);
		// 本版本唯一的模型：音频路由
		meetingModels.add(new HeadsetModel(meetingRoom, meetingView));
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCreate() {
		for (AbstractModel model : meetingModels) {
			model.onCreate();
		}
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void onResume() {
		for (AbstractModel model : meetingModels) {
			model.onResume();
		}
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void onPause() {
		for (AbstractModel model : meetingModels) {
			model.onPause();
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		for (AbstractModel model : meetingModels) {
			model.onDestroy();
		}
	}
	
}
