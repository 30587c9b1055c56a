// Stand-in for WebRTC's CapturerObserver, which takes frames. None are sent here.
package org.webrtc;

public interface CapturerObserver {
}
