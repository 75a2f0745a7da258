/*
 * Holds no state: both methods go straight to the engine singleton, so isDisableLocalMic reports a
 * mute set by any caller.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.IAudioModel;

class AudioModelImpl implements IAudioModel {

    @Override
    public boolean isDisableLocalMic() {
        return ConfDataContainer.getInstance().isLocalMicMuted();
    }

    @Override
    public void setMute(boolean mute) {
        ConfDataContainer.getInstance().setLocalMicMuted(mute);
    }
}
