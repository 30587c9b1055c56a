// Stand-in for WebRTC's ScreenCapturerAndroid: it starts no MediaProjection and keeps its size and
// whether it runs.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    public int width;
    public int height;
    public boolean capturing;

    /**
     * Both arguments are ignored; WebRTC keeps them to start the projection.
     */
    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int ignoredFramerate) {
        this.width = width;
        this.height = height;
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
    }
}
