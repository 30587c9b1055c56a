// Stand-in for WebRTC's SurfaceTextureHelper, which holds camera frames as GL textures.
package org.webrtc;

public class SurfaceTextureHelper {
    public boolean disposed;

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
        disposed = true;
    }
}
