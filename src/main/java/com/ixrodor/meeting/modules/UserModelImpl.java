/*
 * Wraps the engine's users as BaseUser objects and turns the engine's results for manager apply
 * and abandon into listener notifications. Each listener then filters by its own mask and delivers
 * on the main thread.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class UserModelImpl implements IUserModel {

    private static final String TAG = "UserModel";

    /**
     * Copy-on-write, so notification loops walk a snapshot even if a listener unregisters itself.
     */
    private final List<UserModelListenerImpl> listeners = new CopyOnWriteArrayList<>();

    @Override
    public BaseUser getLocalUser() {
        // Builds a new BaseUser on every call, so two calls never return the same object.
        return new BaseUser(UserManager.getInstance().getLocalUser());
    }

    @Override
    public List<BaseUser> getUsers() {
        List<BaseUser> users = new ArrayList<>();
        // Order follows the engine's room list.
        for (RoomUserInfo userInfo : ConfDataContainer.getInstance().getRoomUsers()) {
            users.add(new BaseUser(userInfo));
        }
        return users;
    }

    @Override
    public void addListener(UserModelListenerImpl listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(UserModelListenerImpl listener) {
        listeners.remove(listener);
    }

    @Override
    public void applyToBeManager(String password) {
        int result = ConfDataContainer.getInstance().applyManager(password);
        Log.i(TAG, "applyToBeManager: " + result);
        // A result of 0 reports the new manager state. A positive engine code, such as 8468, goes
        // to every listener as a failure. A negative result is only logged.
        if (result == 0) {
            notifyManagerChanged();
        } else if (result > 0) {
            // The long user id is narrowed to int for the failure callback.
            int userId = (int) getLocalUser().getUserId();
            for (UserModelListenerImpl listener : listeners) {
                listener.notifyApplyManagerDefeated(userId, result);
            }
        }
    }

    @Override
    public void abandonManager() {
        // Listeners hear nothing when the engine reports that abandoning failed.
        if (ConfDataContainer.getInstance().abandonManager()) {
            notifyManagerChanged();
        }
    }

    private void notifyManagerChanged() {
        // One snapshot of the local user is built and shared by all listeners in this pass.
        BaseUser localUser = getLocalUser();
        for (UserModelListenerImpl listener : listeners) {
            listener.notifyUserChanged(UserModelListenerImpl.MASK_MANAGER_CHANGED, localUser);
        }
    }
}
