package com.calvofen.android.media;

/**
 * An ICE candidate that the native engine discovered, to be handed to the remote peer's
 * setPeerCandidate.
 */
public class SdpCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public SdpCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
