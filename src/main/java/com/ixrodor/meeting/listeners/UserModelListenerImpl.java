/*
 * Base listener that user models notify. Each notify call tests the bits given at construction,
 * then runs the matching callback on the main thread: directly when already there, otherwise
 * posted to it. Subclasses override only the callbacks they need.
 */
package com.ixrodor.meeting.listeners;

import android.os.Handler;
import android.os.Looper;

import com.ixrodor.meeting.entities.BaseUser;

/**
 * 用户变化监听器：只收到 mask 匹配的变化，在主线程收到。
 */
public class UserModelListenerImpl {

    /**
     * 管理员身份变化
     */
    public static final int MASK_MANAGER_CHANGED = 131072;
    /**
     * 申请管理员的结果（onApplyManagerDefeated）
     */
    public static final int MASK_APPLY_MANAGER = 262144;

    public enum ThreadMode {
        /**
         * 在主线程回调：在主线程通知时直接调用，否则 post 到主线程
         */
        MAIN
    }

    /**
     * Bit set of the changes this listener accepts, for example MASK_MANAGER_CHANGED |
     * MASK_APPLY_MANAGER.
     */
    private final int mask;

    public UserModelListenerImpl(int mask, ThreadMode threadMode) {
        this.mask = mask;
    }

    public void onUserChanged(int mask, BaseUser user) {
    }

    public void onApplyManagerDefeated(int userId, int resultCode) {
    }

    /**
     * 由用户模型调用：mask 匹配时回调 onUserChanged。
     */
    public final void notifyUserChanged(int mask, BaseUser user) {
        // Any shared bit is enough: a listener mask of 393216 accepts a notification carrying
        // 131072.
        if ((this.mask & mask) != 0) {
            deliver(() -> onUserChanged(mask, user));
        }
    }

    public final void notifyApplyManagerDefeated(int userId, int resultCode) {
        // This checks the listener's own apply bit, because failure calls carry no mask.
        if ((mask & MASK_APPLY_MANAGER) != 0) {
            deliver(() -> onApplyManagerDefeated(userId, resultCode));
        }
    }

    private void deliver(Runnable runnable) {
        // On the main thread the callback finishes before notify returns; from other threads it
        // runs later, in main-queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
