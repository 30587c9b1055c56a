// Stand-in for WebRTC's DefaultVideoDecoderFactory: the codecs are native and are not rebuilt.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
