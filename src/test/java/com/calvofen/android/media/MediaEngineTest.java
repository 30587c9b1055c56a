/*
 * Exercises MediaEngine through Example's App and Events under Robolectric, where
 * ShadowMediaEngine answers MediaEngine's native methods and each test reads the shadow's state
 * through nativeEngine. Assertions compare the ordered event strings that Events records, so the
 * exact text and order of callbacks are part of what is checked. Cameras come from
 * Example.addCamera. The call helper builds engines a and b and connects a as offerer, so most
 * tests start after a finished offer, answer and candidate exchange.
 */
package com.calvofen.android.media;

import static android.hardware.camera2.CameraMetadata.LENS_FACING_BACK;
import static android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT;
import static com.calvofen.android.media.Example.addCamera;
import static com.calvofen.android.media.Example.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;

import com.calvofen.android.media.Example.App;
import com.calvofen.android.media.crypto.AbstractNativeMediaCryptoCallback;
import com.calvofen.stats.LocalStats;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.webrtc.CameraCapturer;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSink;

@RunWith(RobolectricTestRunner.class)
public class MediaEngineTest {
    /**
     * Robolectric keeps one shadow per engine object, so the returned ShadowMediaEngine shows the
     * native state that this engine's calls have built up.
     */
    private static ShadowMediaEngine nativeEngine(MediaEngine engine) {
        return Shadow.extract(engine);
    }

    private App a;
    private App b;

    private void call() throws Exception {
        a = new App("a", false, null);
        b = new App("b", false, null);
        connect(a, b);
    }

    @Test
    public void startWithVideoSendsTheFrontCameraElseTheBackOneElseFails() throws Exception {
        // With no camera registered, the capturer is given a null name, so its error is the only
        // event; a back camera is then used when it is the only one, and once a front camera
        // exists a new engine opens that one, id 1.
        assertEquals(List.of("camera error No camera named null"), new App("a", true, null).events);
        addCamera("0", LENS_FACING_BACK);
        App back = new App("b", true, null);
        assertEquals(List.of("camera opening 0"), back.events);
        // A non-zero camera handle means that the video source reached the native StartVideo.
        assertNotEquals(0, nativeEngine(back).camera);
        addCamera("1", LENS_FACING_FRONT);
        assertEquals(List.of("camera opening 1"), new App("c", true, null).events);
    }

    @Test
    public void startVideoCapturesWithTheConstraintsSetAfterConstructionAndStopVideoCloses() throws Exception {
        App app = new App("a", false, null);
        // Called before any camera exists; the final event list shows that this call adds no
        // events.
        app.startVideo();
        addCamera("0", LENS_FACING_BACK);
        // The holder is reached through the class, so setting it after the engine exists still
        // shapes the next capturer: camera 0 at 320x240 and 15 fps.
        MediaEngine.CAPTURER_CONSTRAINTS_HOLDER.setWidth(320).setHeight(240).setFrameRate(15);
        app.startVideo();
        CameraCapturer capturer = getField(app, "videoCapturer");
        assertEquals(List.of("0", 320, 240, 15), List.of(capturer.cameraName, capturer.width, capturer.height, capturer.framerate));
        assertNotEquals(0, nativeEngine(app).camera);
        app.stopVideo();
        assertEquals(List.of("camera opening 0", "camera closed"), app.events);
        assertEquals(0, nativeEngine(app).camera);
    }

    @Test
    public void switchCameraReportsTheFacingOrThatThereIsNoOtherCamera() throws Exception {
        addCamera("0", LENS_FACING_BACK);
        App app = new App("a", true, null);
        // Only the back camera exists, so the first switch reports an error; after a front camera
        // is added, the switches go to front true and then front false.
        app.switchCamera(app.events);
        addCamera("1", LENS_FACING_FRONT);
        app.switchCamera(app.events);
        app.switchCamera(app.events);
        assertEquals(List.of("camera opening 0", "camera switch error No other camera", "camera switched, front true",
                "camera switched, front false"), app.events);
    }

    @Test
    public void screenCaptureStartsOnceAtTheGivenSizeAndStops() throws Exception {
        App app = new App("a", false, null);
        app.startScreenCapturer(new Intent(), 1280, 720);
        ScreenCapturerAndroid capturer = getField(app, "screenCapturer");
        // A second start while capturing is expected to keep the first capturer and its 1280x720
        // size rather than restart at 640x480.
        app.startScreenCapturer(new Intent(), 640, 480);
        assertSame(capturer, getField(app, "screenCapturer"));
        assertEquals(List.of(1280, 720, true), List.of(capturer.width, capturer.height, capturer.capturing));
        assertNotEquals(0, nativeEngine(app).screen);
        // The texture helper is fetched before stopping so that its disposal can be checked
        // afterwards.
        SurfaceTextureHelper helper = getField(app, "screenTextureHelper");
        app.stopScreenCapturer();
        assertFalse(capturer.capturing);
        assertTrue(helper.disposed);
        assertEquals(0, nativeEngine(app).screen);
    }

    @Test
    public void offerAnswerAndCandidatesGiveEachSideTheOthersStream() throws Exception {
        call();
        // Through ShadowMediaEngine, a's offer carries one audio section with msid a, so b reports
        // 'stream added a a' and answers, and a then reports b's stream from that answer; each
        // side's single candidate is accepted. b logs its stream before 'answer to a' because the
        // offer is applied before createAnswer runs.
        assertEquals(List.of("offer to b", "stream added b b", "1 of 1 candidates taken by b", "gathering complete for b"), a.events);
        assertEquals(List.of("stream added a a", "answer to a", "1 of 1 candidates taken by a", "gathering complete for a"), b.events);
    }

    @Test
    public void remoteStreamsAreAddedUpdatedAndRemoved() throws Exception {
        addCamera("1", LENS_FACING_FRONT);
        call();
        // Starting the camera makes ShadowMediaEngine renegotiate with an added video section,
        // which b sees as an update of stream a; the screen share adds a slides section for
        // a-screen, and stopping it removes only that section.
        a.startVideo();
        a.startScreenCapturer(new Intent(), 1280, 720);
        a.stopScreenCapturer();
        // Closing the peer is expected to end with 'stream removed a' for a's camera stream.
        b.removePeer("a");
        assertEquals(List.of("stream added a a", "stream updated a a", "screen added a a-screen", "screen removed a",
                "stream removed a"), b.events.stream().filter(e -> e.matches("(stream|screen) .*")).collect(Collectors.toList()));
    }

    @Test
    public void attachingKeepsOneRendererASinkAndStopFreesIt() throws Exception {
        call();
        VideoSink sink = new VideoSink() {
        };
        Map<Long, Set<String>> renderers = nativeEngine(b).renderers;
        // Attaching the same sink twice is expected to leave one renderer holding a single entry,
        // peer a's stream a, recorded as 'a/a'.
        assertTrue(b.attachMediaStream(sink, b.events.stream));
        assertTrue(b.attachMediaStream(sink, b.events.stream));
        assertEquals(List.of(Set.of("a/a")), List.copyOf(renderers.values()));
        b.unattachMediaStream(sink, b.events.stream);
        assertEquals(List.of(Set.of()), List.copyOf(renderers.values()));
        // stop frees the renderer, and the next attach after it is still expected to succeed.
        b.stop();
        assertTrue(renderers.isEmpty());
        assertTrue(b.attachMediaStream(sink, b.events.stream));
    }

    @Test
    public void muteSilencesTheLocalLevelUntilUnMute() throws Exception {
        call();
        // b's record of a has an audio section from a's offer, and ShadowMediaEngine reports
        // VU_LEVEL for such a peer; the delta of 0 asks for an exact match.
        assertEquals(ShadowMediaEngine.VU_LEVEL, b.getPeerVuMeter("a"), 0);
        a.mute();
        assertEquals(List.of(true, 0), List.of(a.isMuted(), a.getLocalVuMeter()));
        a.unMute();
        assertEquals(List.of(false, ShadowMediaEngine.VU_LEVEL), List.of(a.isMuted(), a.getLocalVuMeter()));
    }

    @Test
    public void peerPositionAndAudio3DReachTheNativeEngine() throws Exception {
        call();
        // The int arguments 90 and 2 arrive as doubles, hence 90.0 and 2.0; Integer values in the
        // expected list would not equal the boxed Doubles.
        a.changePeerPosition("b", 90, 2);
        ShadowMediaEngine.Peer peer = nativeEngine(a).peers.get("b");
        assertEquals(List.of(90.0, 2.0), List.of(peer.angle, peer.distance));
        assertTrue(a.setAudio3D(true));
        assertTrue(nativeEngine(a).audio3D);
    }

    @Test
    public void localStatsTellWhatIsSentToThePeer() throws Exception {
        // A front camera is needed for startVideo to have a camera to send.
        addCamera("1", LENS_FACING_FRONT);
        call();
        a.startVideo();
        a.mute();
        LocalStats stats = a.getLocalStats("b");
        assertEquals(List.of("b", true, true, false), List.of(stats.peerId, stats.audioMuted, stats.videoSent, stats.screenSent));
    }

    @Test
    public void theConstructorsCryptoDelegateIsReplacedBySetCryptoDelegate() throws Exception {
        AbstractNativeMediaCryptoCallback first = new AbstractNativeMediaCryptoCallback() {
        }, second = new AbstractNativeMediaCryptoCallback() {
        };
        App app = new App("a", false, first);
        // The callback passed at construction is expected to reach native Init unchanged;
        // setCryptoDelegate then replaces it.
        assertSame(first, nativeEngine(app).cryptoDelegate);
        app.setCryptoDelegate(second);
        assertSame(second, nativeEngine(app).cryptoDelegate);
    }

    @Test
    public void stopNotifiesFirstThenStopsTheCapturersAndReleasesThePeers() throws Exception {
        addCamera("1", LENS_FACING_FRONT);
        call();
        a.startVideo();
        a.startScreenCapturer(new Intent(), 1280, 720);
        ScreenCapturerAndroid screen = getField(a, "screenCapturer");
        // Earlier events are cleared, so index 0 holds the first event that stop raises.
        a.events.clear();
        a.stop();
        assertEquals("shutdown", a.events.get(0));
        assertTrue(a.events.contains("camera closed"));
        assertFalse(screen.capturing);
        assertEquals("stream removed b", a.events.get(a.events.size() - 1));
    }

    @Test
    public void uniquePeerRefusesASecondPeerAndTheSdpCarriesItsVersion() throws Exception {
        // The setting is set through the class, so finally resets it even if call fails, which
        // keeps it from reaching other tests.
        MediaEngine.setUniquePeer(true);
        try {
            call();
            assertFalse(a.createPeerConnection("c", false));
        } finally {
            MediaEngine.setUniquePeer(false);
        }
        // lastSdp is the offer that a wrote during call, and it must open with the version line,
        // for example 'v=0' followed by CRLF when getSDPVersion gives '0'.
        assertTrue(a.lastSdp.startsWith("v=" + MediaEngine.getSDPVersion() + "\r\n"));
    }

    @Test
    public void invalidCallsAreRefused() throws Exception {
        // An empty device name is expected to make the constructor throw.
        assertThrows(MediaEngineException.class, () -> new App("", false, null));
        a = new App("a", false, null);
        VideoSink sink = new VideoSink() {
        };
        assertFalse(a.attachMediaStream(sink, null));
        // A stream with pointer 0 is refused like null, and neither attach may create a renderer.
        assertFalse(a.attachMediaStream(sink, new MediaStream("b", 0)));
        assertTrue(nativeEngine(a).renderers.isEmpty());
        a.createPeerConnection("b", false);
        // Removing null or an unknown peer must leave peer b in place.
        a.removePeer(null);
        a.removePeer("c");
        assertEquals(Set.of("b"), nativeEngine(a).peers.keySet());
        // No offer has arrived from b, so there is nothing to answer, and 'pranswer' is refused as
        // a description type.
        assertFalse(a.createAnswer("b"));
        assertNull(a.setPeerDescription("b", 0, "pranswer", "v=0\r\n"));
    }
}
