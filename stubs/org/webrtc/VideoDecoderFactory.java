// Stand-in for WebRTC's VideoDecoderFactory: the codecs are native and are not rebuilt.
package org.webrtc;

public interface VideoDecoderFactory {
}
