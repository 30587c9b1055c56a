// Stand-in for WebRTC's CameraCapturer: it sends no frames, opens the named one of the device's front
// and back cameras, tells the events handler, and keeps the name, size and rate that it runs with.
package org.webrtc;

import android.content.Context;

import com.calvofen.android.media.video.CameraEnumeratorInterface;

import java.util.Objects;

public abstract class CameraCapturer implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private final CameraEnumeratorInterface cameras;
    public String cameraName;
    public int width;
    public int height;
    public int framerate;

    CameraCapturer(String cameraName, CameraEventsHandler eventsHandler, CameraEnumeratorInterface cameras) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.cameras = cameras;
    }

    /**
     * Ignores its arguments, which WebRTC keeps for later frames.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        // Accepts only the enumerator's front and back names, so other cameras report an error.
        if (null != cameraName && (cameraName.equals(cameras.getNameOfFrontFacingDevice()) || cameraName.equals(cameras.getNameOfBackFacingDevice())))
            eventsHandler.onCameraOpening(cameraName);
        else
            eventsHandler.onCameraError("No camera named " + cameraName);
    }

    @Override
    public void stopCapture() {
        eventsHandler.onCameraClosed();
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String front = cameras.getNameOfFrontFacingDevice();
        // Toggles front and back only; WebRTC cycles every device name.
        String next = Objects.equals(cameraName, front) ? cameras.getNameOfBackFacingDevice() : front;
        if (null != next)
            cameraName = next;
        if (null == switchEventsHandler)
            return;
        if (null == next)
            switchEventsHandler.onCameraSwitchError("No other camera");
        else
            switchEventsHandler.onCameraSwitchDone(next.equals(front));
    }

    @Override
    public void dispose() {
    }
}
