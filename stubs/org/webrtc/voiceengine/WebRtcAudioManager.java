// Stand-in for WebRTC's WebRtcAudioManager, which sets up the device's audio: there is no device here.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    public static void setStereoOutput(boolean enable) {
    }

    public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
    }
}
