/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.view.QBRTCVideoTrack): the video
 * of one call participant (a device: no frames flow here), with the renderers attached to it.
 */
package com.quickblox.videochat.webrtc.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.VideoRenderer;

public class QBRTCVideoTrack {

    private final Integer userId;
    private final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    /** Stand-in internal: the video of one user in a call. */
    public QBRTCVideoTrack(Integer userId) {
        this.userId = userId;
    }

    public void addRenderer(VideoRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    /** Stand-in internal: the video view shows nothing while the track is off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
