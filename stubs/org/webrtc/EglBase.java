// Stand-in for WebRTC's EglBase, a native EGL context.
package org.webrtc;

public interface EglBase {
}
