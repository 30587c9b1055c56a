// Stand-in for WebRTC's VideoEncoderFactory: the codecs are native and are not rebuilt.
package org.webrtc;

public interface VideoEncoderFactory {
}
