/*
 * Stand-in for the WebRTC library bundled with the QuickBlox SDK (org.webrtc.VideoCapturerAndroid): the
 * device camera of a video call. There is no camera here; this one only knows which side (front or
 * back) it would capture from, and reports errors through its CameraErrorHandler.
 */
package org.webrtc;

public class VideoCapturerAndroid {

    public interface CameraErrorHandler {
        void onCameraError(String errorDescription);
    }

    private final CameraErrorHandler errorHandler;
    private boolean frontFacing = true;

    /** Stand-in internal: a camera for one call. */
    public VideoCapturerAndroid(CameraErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Stand-in internal: turns to the other camera; the runnable runs once it has switched. */
    public void switchCamera(Runnable switchDone) {
        frontFacing = !frontFacing;
        if (switchDone != null) {
            switchDone.run();
        }
    }

    /** Stand-in internal: a camera failure, told to the error handler. */
    public void fail(String errorDescription) {
        if (errorHandler != null) {
            errorHandler.onCameraError(errorDescription);
        }
    }
}
