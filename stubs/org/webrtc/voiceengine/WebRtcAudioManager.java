// Stand-in for WebRTC's WebRtcAudioManager, which sets up the device's audio: it keeps its settings.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    public static boolean stereoOutput;
    public static boolean blacklistDeviceForOpenSLESUsage;

    public static void setStereoOutput(boolean enable) {
        stereoOutput = enable;
    }

    public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
