/*
 * Finds cameras through camera2's CameraManager and builds WebRTC Camera2Capturer instances for
 * the ids it lists. A facing lookup walks getCameraIdList in order and returns the first id whose
 * LENS_FACING matches. It returns null when no id matches or the camera service cannot be reached.
 */
package com.calvofen.android.media.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import org.webrtc.Camera2Capturer;
import org.webrtc.CameraVideoCapturer;

/**
 * The cameras that camera2's CameraManager lists, from API 21.
 */
public class Camera2Enumerator implements CameraEnumeratorInterface {
    private final Context context;
    private final CameraManager cameraManager;

    /**
     * The CameraManager is fetched once here and reused by every lookup.
     */
    public Camera2Enumerator(@NonNull Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public String getNameOfFrontFacingDevice() {
        return getNameOfDevice(CameraMetadata.LENS_FACING_FRONT);
    }

    @Override
    public String getNameOfBackFacingDevice() {
        return getNameOfDevice(CameraMetadata.LENS_FACING_BACK);
    }

    @Override
    public CameraVideoCapturer createCapturer(String name, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera2Capturer(context, name, eventsHandler);
    }

    @Nullable
    private String getNameOfDevice(int facing) {
        try {
            for (String name : cameraManager.getCameraIdList()) {
                // LENS_FACING can be absent, so the Integer is null-checked before unboxing;
                // comparing without that check would throw NullPointerException.
                Integer lensFacing = cameraManager.getCameraCharacteristics(name).get(CameraCharacteristics.LENS_FACING);
                if (null != lensFacing && lensFacing == facing)
                    return name;
            }
        } catch (CameraAccessException e) {
            // An access failure is logged and ends the scan with null, so callers see it the same
            // way as having no such camera.
            Log.e("Camera2Enumerator", e.getMessage());
        }
        return null;
    }
}
