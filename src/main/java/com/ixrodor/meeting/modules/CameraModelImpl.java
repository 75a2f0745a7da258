/*
 * Holds no state: both camera methods go straight to the engine singleton, which keeps the enabled
 * flag, so every instance reports the same camera.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.ICameraModel;

class CameraModelImpl implements ICameraModel {

    @Override
    public boolean isEnableLocalCamera() {
        return ConfDataContainer.getInstance().isLocalCameraEnabled();
    }

    @Override
    public void enableCamera(boolean enable) {
        ConfDataContainer.getInstance().enableLocalCamera(enable);
    }
}
