// Stand-in for WebRTC's VideoSink, which takes frames. None are sent here.
package org.webrtc;

public interface VideoSink {
}
