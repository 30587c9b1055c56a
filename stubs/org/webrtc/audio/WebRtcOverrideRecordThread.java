// Stand-in for the maker's WebRTC microphone thread: it keeps whether the microphone is on.
package org.webrtc.audio;

public class WebRtcOverrideRecordThread {
    public static boolean microphoneActive;

    public static void activateMicrophone(boolean activate) {
        microphoneActive = activate;
    }
}
