// Stand-in for WebRTC's Camera2Capturer: see CameraCapturer.
package org.webrtc;

import android.content.Context;

import com.calvofen.android.media.video.Camera2Enumerator;

public class Camera2Capturer extends CameraCapturer {
    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        // Enumerates with the app's Camera2Enumerator, where WebRTC's Camera2Capturer uses
        // org.webrtc.Camera2Enumerator.
        super(cameraName, eventsHandler, new Camera2Enumerator(context));
    }
}
