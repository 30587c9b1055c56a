package com.calvofen.android.media.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.webrtc.CameraVideoCapturer;

/**
 * The device's cameras. A name is null where the device has no camera facing that way.
 */
public interface CameraEnumeratorInterface {
    @Nullable
    String getNameOfFrontFacingDevice();

    @Nullable
    String getNameOfBackFacingDevice();

    @NonNull
    CameraVideoCapturer createCapturer(@Nullable String name, @NonNull CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
