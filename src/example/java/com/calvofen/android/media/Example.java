/*
 * Runs two MediaEngine subclasses in one Robolectric process and wires each App's session and
 * candidate callbacks straight into the other's setPeerDescription and setPeerCandidate, so an
 * offer, answer and candidate exchange happens with no signalling channel. Events records and
 * prints every listener and camera callback as a string, and MediaEngineTest compares those lists.
 * The run test registers two shadow cameras and connects alice to bob. It then drives camera,
 * screen share, rendering, mute and stats before stopping both engines.
 */
package com.calvofen.android.media;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import com.calvofen.android.media.crypto.AbstractNativeMediaCryptoCallback;
import com.calvofen.stats.LocalStats;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.VideoSink;

/** README's example: two apps' engines, each passing its SDP and candidates to the other. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** What an app's listener and camera handlers receive, printed as it comes. */
    static class Events extends ArrayList<String> implements MediaEngine.StreamListener,
            CameraVideoCapturer.CameraEventsHandler, CameraVideoCapturer.CameraSwitchHandler {
        final String name;
        /**
         * The last stream given to onStreamAdded, kept so a caller can attach it to a sink; it
         * stays null until one is reported, and onStreamUpdated does not change it.
         */
        MediaStream stream;

        Events(String name) {
            this.name = name;
        }

        /**
         * Every event passes through here, so each one is printed with the app's name and also
         * kept in arrival order for assertions.
         */
        @Override
        public boolean add(String event) {
            System.out.println(name + ": " + event);
            return super.add(event);
        }

        public void onStreamAdded(String peer, MediaStream stream) {
            this.stream = stream;
            add("stream added " + peer + " " + stream.label());
        }

        public void onStreamUpdated(String peer, MediaStream stream) {
            add("stream updated " + peer + " " + stream.label());
        }

        public void onStreamRemoved(String peer) {
            add("stream removed " + peer);
        }

        public void onScreenStreamAdded(String peer, MediaStream stream) {
            add("screen added " + peer + " " + stream.label());
        }

        public void onScreenStreamRemoved(String peer) {
            add("screen removed " + peer);
        }

        public void onShutdown() {
            add("shutdown");
        }

        /**
         * Records nothing, because App forwards candidates to the other engine in its own
         * onIceCandidateDiscovered.
         */
        public void onIceCandidateDiscovered(String peerId, SdpCandidate[] candidate) {
        }

        public void onCameraError(String errorDescription) {
            add("camera error " + errorDescription);
        }

        public void onCameraOpening(String cameraName) {
            add("camera opening " + cameraName);
        }

        public void onCameraClosed() {
            add("camera closed");
        }

        public void onCameraSwitchDone(boolean isFrontCamera) {
            add("camera switched, front " + isFrontCamera);
        }

        public void onCameraSwitchError(String errorDescription) {
            add("camera switch error " + errorDescription);
        }
    }

    /** An app's engine: it hands its SDP and candidates to the other app, which answers each offer. */
    static class App extends MediaEngine {
        final String name;
        final Events events;
        App other;
        /**
         * The last description this engine produced; a test checks its first line.
         */
        String lastSdp;

        App(String name, boolean startWithVideo, AbstractNativeMediaCryptoCallback crypto) throws MediaEngineException {
            this(name, new Events(name), startWithVideo, crypto);
        }

        /**
         * Takes the Events that the public constructor builds, so one object reaches super as both
         * stream listener and camera events handler and is also kept in the events field; an
         * argument expression is the only place it can be built before super runs.
         */
        private App(String name, Events events, boolean startWithVideo, AbstractNativeMediaCryptoCallback crypto) throws MediaEngineException {
            super(RuntimeEnvironment.getApplication(), name, events, events, startWithVideo, true, crypto);
            this.name = name;
            this.events = events;
        }

        @Override
        protected void onEglBaseRecreated(EglBase eglBase) {
        }

        @Override
        public void onSessionCreated(String id, String stream_id, String sdp) {
            lastSdp = sdp;
            // The type comes from the DTLS role: an offer advertises setup:actpass, so any other
            // description, such as one with setup:active, counts as an answer.
            String type = sdp.contains("a=setup:actpass") ? "offer" : "answer";
            events.add(type + " to " + id);
            // Needs other to be set, which connect does first; on an offer the other side answers
            // at once, and that answer comes back through its own onSessionCreated into this
            // engine's setPeerDescription.
            other.setPeerDescription(name, 0, type, sdp);
            if (type.equals("offer"))
                other.createAnswer(name);
        }

        @Override
        public void onIceCandidateDiscovered(String id, SdpCandidate[] candidates) {
            // Counts the candidates the other engine accepts, so a side that sends one accepted
            // candidate logs '1 of 1 candidates taken by b'.
            int taken = 0;
            for (SdpCandidate candidate : candidates)
                if (other.setPeerCandidate(name, candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp))
                    taken++;
            events.add(taken + " of " + candidates.length + " candidates taken by " + id);
        }

        @Override
        public void onIceGatheringComplete(String id) {
            events.add("gathering complete for " + id);
        }
    }

    /**
     * Registers a camera with Robolectric's shadow CameraManager under the given id, setting only
     * LENS_FACING, which is the key a facing lookup reads.
     */
    static void addCamera(String name, int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.LENS_FACING, lensFacing);
        ((ShadowCameraManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)))
                .addCamera(name, characteristics);
    }

    static void connect(App offerer, App answerer) throws MediaEngineException {
        offerer.other = answerer;
        answerer.other = offerer;
        // The answerer's connection is created first, so an offer produced while the offerer's
        // connection is set up finds a connection on the other side to apply it to.
        answerer.createPeerConnection(offerer.name, false);
        offerer.createPeerConnection(answerer.name, true);
    }

    @Test
    public void run() throws MediaEngineException {
        addCamera("0", CameraMetadata.LENS_FACING_BACK);
        addCamera("1", CameraMetadata.LENS_FACING_FRONT);
        // Both start without video and with no crypto callback.
        App alice = new App("alice", false, null), bob = new App("bob", false, null);
        System.out.println("== alice calls bob");
        connect(alice, bob);
        System.out.println("== alice starts her camera, then shares her screen");
        alice.startVideo();
        alice.startScreenCapturer(new Intent(), 1280, 720);
        // bob.events.stream is the stream that bob's listener got when alice's offer arrived
        // during connect.
        System.out.println("== bob shows alice: " + bob.attachMediaStream(new VideoSink() {
        }, bob.events.stream) + "; he hears her at " + bob.getPeerVuMeter("alice"));
        alice.mute();
        System.out.println("== alice mutes: " + alice.isMuted() + ", her level " + alice.getLocalVuMeter());
        alice.unMute();
        LocalStats stats = alice.getLocalStats("bob");
        System.out.println("== alice unmutes; to bob: muted " + stats.audioMuted + ", video " + stats.videoSent + ", screen " + stats.screenSent);
        alice.stop();
        bob.stop();
    }
}
