/*
 * An immutable snapshot for one peer id: whether local audio is muted, and whether camera video
 * and screen share are being sent.
 */
package com.calvofen.stats;

/**
 * What the local engine sends to one peer.
 */
public class LocalStats {
    public final String peerId;
    public final boolean audioMuted;
    public final boolean videoSent;
    public final boolean screenSent;

    public LocalStats(String peerId, boolean audioMuted, boolean videoSent, boolean screenSent) {
        this.peerId = peerId;
        this.audioMuted = audioMuted;
        this.videoSent = videoSent;
        this.screenSent = screenSent;
    }
}
