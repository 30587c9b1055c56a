// Stand-in for the native engine libMediaEngineJni (C++ over native WebRTC), which is not in the project
// and cannot be built here. These Robolectric shadows answer MediaEngine's and MediaStream's native
// methods from the state that the calls give them. They carry no media: the SDP that they write names
// the streams being sent, and two engines in one process talk through it.
package com.calvofen.android.media;

import android.content.Context;

import com.calvofen.android.media.crypto.AbstractNativeMediaCryptoCallback;
import com.calvofen.stats.LocalStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.audio.WebRtcOverrideRecordThread;

/**
 * Answers MediaEngine's native calls from Java state kept per engine: a map of peers, the camera
 * and screen source handles and the streams attached to each renderer. CreatePeerConnection with
 * offer set, CreateAnswer, and every start or stop of the camera or screen share for each
 * described peer run describe, which writes an SDP and calls back onSessionCreated and the ICE
 * callbacks. SetPeerDescription reads the msid lines of a remote SDP and calls the stream
 * callbacks with pointers from pointer(), whose list ShadowMediaStream.GetLabel reads back. That
 * list, the handle counter and uniquePeer are static, so they outlive each engine.
 */
@Implements(MediaEngine.class)
public class ShadowMediaEngine {
    static final String SDP_VERSION = "0";
    static final int VU_LEVEL = 50;
    /** Stream ids by pointer; pointer 0 has no stream. */
    private static final List<String> STREAMS = new ArrayList<>(List.of(""));
    private static long handles;
    private static boolean uniquePeer;

    static class Peer {
        boolean remoteOffer;
        boolean described;
        String camera;
        String cameraSections = "";
        String screen;
        double angle;
        double distance;
    }

    @RealObject
    private MediaEngine engine;
    private String deviceId;
    AbstractNativeMediaCryptoCallback cryptoDelegate;
    final Map<String, Peer> peers = new HashMap<>();
    long camera;
    long screen;
    private boolean muted;
    boolean audio3D;
    /** The streams that each renderer shows, by renderer. */
    final Map<Long, Set<String>> renderers = new HashMap<>();

    @Implementation
    protected static void setUniquePeer(boolean active) {
        uniquePeer = active;
    }

    @Implementation
    protected static String getSDPVersion() {
        return SDP_VERSION;
    }

    @Implementation
    protected boolean Init(Context context, String id, EglBase.Context eglbase, VideoCapturer video_capturer, VideoEncoderFactory encoder, VideoDecoderFactory decoder, AbstractNativeMediaCryptoCallback mediacrypto) {
        deviceId = id;
        cryptoDelegate = mediacrypto;
        return !id.isEmpty();
    }

    @Implementation
    protected boolean Release() {
        for (String id : new ArrayList<>(peers.keySet()))
            ClosePeerConnection(id);
        return true;
    }

    @Implementation
    protected long CreateVideoSource(SurfaceTextureHelper surfaceTextureHelper, boolean isScreenCapturer) {
        return ++handles;
    }

    @Implementation
    protected void StartVideo(long videoSource) {
        camera = videoSource;
        renegotiate();
    }

    @Implementation
    protected void StopVideo() {
        camera = 0;
        renegotiate();
    }

    @Implementation
    protected void StartScreenShare(long videoSource) {
        screen = videoSource;
        renegotiate();
    }

    @Implementation
    protected void StopScreenShare() {
        screen = 0;
        renegotiate();
    }

    @Implementation
    protected boolean SetCryptoDelegate(AbstractNativeMediaCryptoCallback delegate) {
        cryptoDelegate = delegate;
        return true;
    }

    @Implementation
    protected long CreateVideoSinkRenderer(VideoSink videoSink) {
        renderers.put(++handles, new HashSet<>());
        return handles;
    }

    @Implementation
    protected void FreeVideoSinkRenderer(long videoSink) {
        renderers.remove(videoSink);
    }

    @Implementation
    protected void AttachMediaStream(String id, String stream_id, long pointer) {
        renderers.get(pointer).add(id + "/" + stream_id);
    }

    @Implementation
    protected void UnAttachMediaStream(String id, String stream_id, long pointer) {
        renderers.get(pointer).remove(id + "/" + stream_id);
    }

    @Implementation
    protected boolean CreatePeerConnection(String id, boolean offer) {
        if (peers.containsKey(id) || uniquePeer && !peers.isEmpty())
            return false;
        peers.put(id, new Peer());
        if (offer)
            describe(id, true);
        return true;
    }

    @Implementation
    protected boolean ClosePeerConnection(String id) {
        Peer peer = peers.remove(id);
        if (null == peer)
            return false;
        if (null != peer.camera)
            engine.onStreamRemoved(id, pointer(peer.camera));
        if (null != peer.screen)
            engine.onScreenStreamRemoved(id, pointer(peer.screen));
        return true;
    }

    @Implementation
    protected boolean CreateAnswer(String id) {
        Peer peer = peers.get(id);
        if (null == peer || !peer.remoteOffer)
            return false;
        peer.remoteOffer = false;
        describe(id, false);
        return true;
    }

    /**
     * Calls back onStreamAdded, onStreamUpdated or onStreamRemoved, and onScreenStreamAdded or
     * onScreenStreamRemoved, for what the SDP's msid lines change from the peer's last description.
     */
    @Implementation
    protected String SetPeerDescription(String id, long ssr, String type, String sdp) {
        Peer peer = peers.get(id);
        boolean offer = "offer".equals(type);
        if (null == peer || !offer && !"answer".equals(type))
            return null;
        String camera = null, cameraSections = "", screen = null;
        String[] sections = sdp.split("\r\nm=");
        for (int i = 1; i < sections.length; i++) {
            int msid = sections[i].indexOf("a=msid:") + 7;
            String stream = sections[i].substring(msid, sections[i].indexOf(' ', msid));
            if (sections[i].contains("a=content:slides")) {
                screen = stream;
            } else {
                camera = stream;
                cameraSections += sections[i].substring(0, sections[i].indexOf(' ')) + " ";
            }
        }
        String lastCamera = peer.camera, lastSections = peer.cameraSections, lastScreen = peer.screen;
        peer.remoteOffer = offer;
        peer.described = true;
        peer.camera = camera;
        peer.cameraSections = cameraSections;
        peer.screen = screen;
        if (null == lastCamera && null != camera)
            engine.onStreamAdded(id, pointer(camera));
        else if (null != lastCamera && null == camera)
            engine.onStreamRemoved(id, pointer(lastCamera));
        else if (null != camera && !cameraSections.equals(lastSections))
            engine.onStreamUpdated(id, pointer(camera));
        if (null == lastScreen && null != screen)
            engine.onScreenStreamAdded(id, pointer(screen));
        else if (null != lastScreen && null == screen)
            engine.onScreenStreamRemoved(id, pointer(lastScreen));
        return null == camera ? "" : camera;
    }

    @Implementation
    protected boolean SetPeerCandidate(String id, String mid, int mLineIndex, String sdp) {
        return peers.containsKey(id) && sdp.matches("(a=)?candidate:.*");
    }

    @Implementation
    protected boolean SetPeerPosition(String id, double angle, double distance) {
        Peer peer = peers.get(id);
        if (null == peer)
            return false;
        peer.angle = angle;
        peer.distance = distance;
        return true;
    }

    @Implementation
    protected void SetMute(boolean mute) {
        muted = mute;
    }

    @Implementation
    protected int GetLocalVuMeter() {
        return muted || !WebRtcOverrideRecordThread.microphoneActive ? 0 : VU_LEVEL;
    }

    @Implementation
    protected double GetPeerVuMeter(String id) {
        Peer peer = peers.get(id);
        return null != peer && peer.cameraSections.contains("audio") ? VU_LEVEL : 0;
    }

    @Implementation
    protected boolean SetAudio3D(boolean enabled) {
        audio3D = enabled;
        return true;
    }

    @Implementation
    protected LocalStats GetLocalStats(String id) {
        boolean connected = peers.containsKey(id);
        return new LocalStats(id, muted, connected && 0 != camera, connected && 0 != screen);
    }

    /** As WebRTC does when what is sent changes, each peer that holds a remote description gets a new offer. */
    private void renegotiate() {
        for (Map.Entry<String, Peer> peer : peers.entrySet())
            if (peer.getValue().described)
                describe(peer.getKey(), true);
    }

    /**
     * Writes an offer or an answer of what is being sent (the offerer's DTLS role is actpass), with a
     * loopback host candidate a section, and calls back onSessionCreated, onIceCandidateDiscovered
     * and onIceGatheringComplete.
     */
    private void describe(String id, boolean offer) {
        // Unlike SDP written by WebRTC, this offer or answer carries no ice-ufrag, ice-pwd or DTLS
        // fingerprint lines.
        StringBuilder sdp = new StringBuilder("v=" + SDP_VERSION + "\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=setup:" + (offer ? "actpass" : "active") + "\r\n");
        List<SdpCandidate> candidates = new ArrayList<>();
        section(sdp, candidates, "audio", deviceId);
        if (0 != camera)
            section(sdp, candidates, "video", deviceId);
        if (0 != screen)
            section(sdp, candidates, "video", deviceId + "-screen").append("a=content:slides\r\n");
        engine.onSessionCreated(id, deviceId, sdp.toString());
        engine.onIceCandidateDiscovered(id, candidates.toArray(new SdpCandidate[0]));
        engine.onIceGatheringComplete(id);
    }

    private static StringBuilder section(StringBuilder sdp, List<SdpCandidate> candidates, String kind, String stream) {
        int mid = candidates.size();
        candidates.add(new SdpCandidate(String.valueOf(mid), mid, "candidate:1 1 UDP 2122260223 127.0.0.1 " + (50000 + mid) + " typ host"));
        return sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:").append(mid)
                .append("\r\na=msid:").append(stream).append(' ').append(kind).append("\r\n");
    }

    private static long pointer(String stream) {
        if (!STREAMS.contains(stream))
            STREAMS.add(stream);
        return STREAMS.indexOf(stream);
    }

    @Implements(MediaStream.class)
    public static class ShadowMediaStream {
        @Implementation
        protected static String GetLabel(long pointer) {
            return STREAMS.get((int) pointer);
        }
    }
}
