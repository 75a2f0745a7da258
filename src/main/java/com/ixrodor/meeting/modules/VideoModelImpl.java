/*
 * Forwards preview queries and start/close requests to the engine singleton, which holds the
 * preview state; the engine decides whether a start takes effect.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.IVideoModel;

class VideoModelImpl implements IVideoModel {

    @Override
    public boolean isEnabledPreview() {
        return ConfDataContainer.getInstance().isPreviewing();
    }

    @Override
    public void startPreviewLocalVideo() {
        ConfDataContainer.getInstance().startPreview();
    }

    @Override
    public void closePreviewLocalVideo() {
        ConfDataContainer.getInstance().closePreview();
    }
}
