/*
 * Stand-in for the WebRTC library bundled with the QuickBlox SDK (org.webrtc.VideoRenderer): a sink for
 * the frames of a video track. No frames are produced here (there is no camera or network video), so a
 * renderer only records where it would draw.
 */
package org.webrtc;

public class VideoRenderer {

    /** What draws the frames (a video view's callbacks). */
    public interface Callbacks {
    }

    private final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
