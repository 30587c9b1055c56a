package com.calvofen.android.media;

import android.support.annotation.NonNull;

/**
 * A remote peer's stream, as the native engine reports it through MediaEngine's on* methods.
 */
public class MediaStream {
    private final String peerId;
    private final long pointer;
    private final MediaStreamType type;

    public MediaStream(@NonNull String peerId, long pointer) {
        this(peerId, pointer, MediaStreamType.Camera);
    }

    public MediaStream(@NonNull String peerId, long pointer, @NonNull MediaStreamType type) {
        this.peerId = peerId;
        this.pointer = pointer;
        this.type = type;
    }

    @NonNull
    public String peerId() {
        return peerId;
    }

    @NonNull
    public MediaStreamType type() {
        return type;
    }

    /**
     * The id of the native stream.
     */
    @NonNull
    public String label() {
        return GetLabel(pointer);
    }

    @NonNull
    private static native String GetLabel(long pointer);
}
