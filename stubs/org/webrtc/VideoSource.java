// Stand-in for WebRTC's VideoSource, which wraps a native video source.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public VideoSource(long nativeSource) {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
