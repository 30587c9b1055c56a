// Stand-in for the maker's WebRTC EglBase factory: its Context is a plain token, with no EGL behind it.
package org.webrtc;

public class EglBaseMethods implements EglBase {
    public static final int[] CONFIG_PIXEL_BUFFER = {};

    public static class Context {
    }

    private final Context context = new Context();

    public static EglBaseMethods createEgl10(int[] configAttributes) {
        return new EglBaseMethods();
    }

    public static EglBaseMethods createEgl14(int[] configAttributes) {
        return new EglBaseMethods();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
