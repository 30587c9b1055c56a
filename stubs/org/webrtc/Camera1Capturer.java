// Stand-in for WebRTC's Camera1Capturer: see CameraCapturer.
package org.webrtc;

import com.calvofen.android.media.video.Camera1Enumerator;

public class Camera1Capturer extends CameraCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        // The captureToTexture argument is ignored here.
        super(cameraName, eventsHandler, new Camera1Enumerator(null));
    }
}
