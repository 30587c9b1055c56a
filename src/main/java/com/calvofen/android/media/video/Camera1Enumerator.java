/*
 * Finds cameras through the legacy android.hardware.Camera API and names each one by its index as
 * a string. It builds WebRTC Camera1Capturer instances for those names. A facing lookup scans
 * indices from zero and returns the first match, or null when none matches.
 */
package com.calvofen.android.media.video;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.webrtc.Camera1Capturer;
import org.webrtc.CameraVideoCapturer;

/**
 * The cameras that android.hardware.Camera lists, for devices before API 21. A camera's name is
 * its index.
 */
@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumeratorInterface {
    /**
     * The context is not kept, because the legacy API needs none.
     */
    public Camera1Enumerator(@NonNull Context context) {
    }

    @Override
    public String getNameOfFrontFacingDevice() {
        return getNameOfDevice(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public String getNameOfBackFacingDevice() {
        return getNameOfDevice(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    public CameraVideoCapturer createCapturer(String name, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // The third argument asks Camera1Capturer to capture to a texture.
        return new Camera1Capturer(name, eventsHandler, true);
    }

    @Nullable
    private String getNameOfDevice(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int index = 0; index < Camera.getNumberOfCameras(); index++) {
            Camera.getCameraInfo(index, info);
            if (info.facing == facing)
                return String.valueOf(index);
        }
        return null;
    }
}
