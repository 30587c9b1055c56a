// Stand-in for WebRTC's EglBase, an EGL context: its Context is a plain token, with no EGL behind it.
package org.webrtc;

public class EglBase {
    public static final int[] CONFIG_PIXEL_BUFFER = {};

    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase createEgl10(int[] configAttributes) {
        return new EglBase();
    }

    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
