/*
 * Wraps a JNI media library so an app can capture camera and screen video, render remote streams
 * and drive peer connections. The constructor sets process-wide audio options and picks a camera
 * enumerator. It then posts the native Init to a shared "SDK" HandlerThread and blocks for up to 5
 * seconds. Camera and screen capture each get a SurfaceTextureHelper and a native video source,
 * start capturing, then tell the native side to send. Native stream callbacks are wrapped in
 * MediaStream objects and forwarded to the StreamListener. Video sinks map to native renderer
 * pointers, which are freed in stop() after Release.
 */
package com.calvofen.android.media;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.calvofen.android.media.crypto.AbstractNativeMediaCryptoCallback;
import com.calvofen.android.media.video.Camera1Enumerator;
import com.calvofen.android.media.video.Camera2Enumerator;
import com.calvofen.android.media.video.CameraEnumeratorInterface;
import com.calvofen.android.media.video.VideoCapturerConstraintsHolder;
import com.calvofen.stats.LocalStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.audio.WebRtcOverrideRecordThread;
import org.webrtc.voiceengine.WebRtcAudioManager;

/**
 * Abstract: a subclass must handle EGL recreation and the session, ICE candidate and ICE-gathering
 * callbacks.
 */
@SuppressWarnings("JniMissingFunction")
public abstract class MediaEngine {
    /**
     * Static, so it is shared by every instance; each constructor resets it to 640x480 at 25 fps.
     * Width and height size the camera, while the frame rate applies to both camera and screen
     * capture.
     */
    public static final VideoCapturerConstraintsHolder CAPTURER_CONSTRAINTS_HOLDER;
    private static final String VIDEO_CAPTURER_THREAD_NAME = "VideoCapturerThread";
    /**
     * Static and overwritten by each public constructor, so the most recently constructed engine's
     * context is the one initVideoCapturer passes to capturers.
     */
    public static Context Context;
    private static AtomicBoolean Registered;
    /**
     * Created and started by the first constructor only, then reused by every later instance; Init
     * and Release are posted to its looper.
     */
    private static HandlerThread ThreadHandler;
    public static final String TAG;
    @NonNull
    private EglBase eglBase = EglBase.createEgl10(EglBase.CONFIG_PIXEL_BUFFER);
    @NonNull
    protected StreamListener mStreamListener;
    private Handler mHandler;
    private CameraEnumeratorInterface cameraEnumerator;
    private CameraVideoCapturer videoCapturer = null;
    /**
     * Native handle of the camera source; 0 means no camera source, and startVideo only calls
     * StartVideo when it is non-zero.
     */
    private long capturerNativeSource = 0;
    private ScreenCapturerAndroid screenCapturer = null;
    private long screenNativeSource = 0;
    private SurfaceTextureHelper capturerTextureHelper;
    private SurfaceTextureHelper screenTextureHelper;
    /**
     * Written on the SDK thread inside the posted Init task and read by the constructor after the
     * latch, because an exception cannot cross back from that thread.
     */
    private MediaEngineException initError;
    private CameraVideoCapturer.CameraEventsHandler mCameraListener;

    public interface StreamListener {
        void onStreamAdded(@NonNull String peer, @NonNull MediaStream stream);

        void onStreamUpdated(@NonNull String peer, @NonNull MediaStream stream);

        void onStreamRemoved(@NonNull String peer);

        void onScreenStreamAdded(@NonNull String peer, @NonNull MediaStream stream);

        void onScreenStreamRemoved(@NonNull String peer);

        void onShutdown();

        void onIceCandidateDiscovered(String peerId, SdpCandidate[] candidate);
    }

    /**
     * One native renderer per sink: attachMediaStream reuses an existing entry, and
     * cleanVideoSinks frees every pointer in stop().
     */
    private HashMap<VideoSink, Long> videoSinks = new HashMap<>();

    private List<String> mScreenShareIdList = new ArrayList<>();

    /**
     * Mirrors the last value passed to SetMute; it is not read back from the native side.
     */
    private boolean isMuted = false;

    static {
        MediaEngine.Registered = new AtomicBoolean(false);
        TAG = MediaEngine.class.getSimpleName();
        CAPTURER_CONSTRAINTS_HOLDER = new VideoCapturerConstraintsHolder();
        // c++_shared is loaded before MediaEngineJni so the JNI library can resolve the shared C++
        // runtime.
        loadLibrary("c++_shared");
        loadLibrary("MediaEngineJni");
    }

    /**
     * Load failures are only logged, so class initialization still succeeds. Any later native
     * method call would then throw UnsatisfiedLinkError. UnsatisfiedLinkError is an Error, not an
     * Exception, which is why it needs its own catch.
     */
    private static void loadLibrary(@NonNull String path) {
        try {
            System.loadLibrary(path);
        } catch (Exception e) {
            Log.e(MediaEngine.TAG, e.getMessage());
        } catch (UnsatisfiedLinkError e) {
            Log.d(MediaEngine.TAG, "unsupported device architecture");
            Log.e(MediaEngine.TAG, e.getMessage());
        }
    }

    /**
     * Reached only through this() from the public constructor; it rebuilds EGL, which also calls
     * onEglBaseRecreated, and resets the shared capture constraints.
     */
    private MediaEngine() {
        super();
        resetEglContext();

        CAPTURER_CONSTRAINTS_HOLDER
                .setWidth(640)
                .setHeight(480)
                .setFrameRate(25);
    }

    /**
     * Inner, non-static class: pairs a Java sink with its native renderer pointer and needs an
     * enclosing MediaEngine instance to be created.
     */
    public class VideoSinkWrapper {
        public long nativeVideoSinkWrapper = 0;
        public VideoSink videoSink = null;

        public VideoSinkWrapper(VideoSink videoSink, long nativeVideoSinkWrapper) {
            super();

            this.videoSink = videoSink;
            this.nativeVideoSinkWrapper = nativeVideoSinkWrapper;
        }
    }

    /**
     * Throws MediaEngineException when native Init reports false. With startWithVideo, camera
     * capture starts only after Init has succeeded.
     */
    public MediaEngine(@NonNull Context application, @NonNull String deviceId, @NonNull StreamListener listener, @NonNull CameraVideoCapturer.CameraEventsHandler cameraListener, final boolean startWithVideo, boolean activateMicrophone, @Nullable AbstractNativeMediaCryptoCallback crypto_delegate) throws MediaEngineException {
        this();

        Context = application;

        // These are static WebRTC audio settings applied before native Init runs, so they affect
        // the whole process, not just this engine.
        WebRtcAudioManager.setStereoOutput(true);
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        WebRtcOverrideRecordThread.activateMicrophone(activateMicrophone);

        Context = application;
        mStreamListener =  listener;

        mCameraListener = cameraListener;
        // Camera2 is used from API 21 (Lollipop); older devices fall back to Camera1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraEnumerator = new Camera2Enumerator(application);
        } else {
            cameraEnumerator = new Camera1Enumerator(application);
        }

        if (null == ThreadHandler) {
            ThreadHandler = new HandlerThread("SDK");
            ThreadHandler.start();
        }
        // Each instance gets its own Handler, but all of them share the one SDK looper.
        mHandler = new Handler(ThreadHandler.getLooper());


        // we block until the initialization completes
        final CountDownLatch latch = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // videoCapturer is still null here because no camera has been started yet; the
                // encoder and decoder factories share the current EGL context.
                boolean init = Init(application, deviceId,
                        eglBase.getEglBaseContext(),
                        videoCapturer,
                        new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true),
                        new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()),
                        crypto_delegate);
                // A failed Init is printed, then thrown by the constructor.
                if (!init) {
                    try {
                        // The exception is thrown and caught immediately only to record it in
                        // initError for the waiting constructor.
                        throw new MediaEngineException("An error occurred during init");
                    } catch (MediaEngineException e) {
                        initError = e;
                        e.printStackTrace();
                    }
                }
                // Counted down on both success and failure, so the constructor does not wait out
                // the full timeout when Init fails.
                latch.countDown();
            }
        });
        // The wait is bounded at 5 seconds; if Init is still running when it returns, initError is
        // still null and construction continues.
        waitFor(latch);
        if (null != initError)
            throw initError;

        // Front camera first, back camera as fallback; startVideo(String) tells the native side
        // to send it.
        if (startWithVideo) {
            String target = cameraEnumerator.getNameOfFrontFacingDevice();
            if (null ==  target) {
                target = cameraEnumerator.getNameOfBackFacingDevice();
            }

            startVideo(target);
        }
    }

    /**
     * Uses EGL14 from API 18 (Jelly Bean MR2), else EGL10. The previous context is released only
     * after the new one is created. If creation throws, eglBase stays as it was and is not
     * released. The subclass is notified in every case with whatever eglBase now holds.
     */
    private void resetEglContext() {
        EglBase previous = eglBase;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                eglBase = EglBase.createEgl14(EglBase.CONFIG_PIXEL_BUFFER);
            } else {
                eglBase = EglBase.createEgl10(EglBase.CONFIG_PIXEL_BUFFER);
            }
            previous.release();
        } catch (Exception e) {
            Log.d(TAG, "MediaEngine: error while initializing EGL14. Should not happen, please report");
            e.printStackTrace();
        }

        onEglBaseRecreated(eglBase);
    }

    protected abstract void onEglBaseRecreated(@NonNull EglBase eglBase);

    /**
     * Order matters here. The listener hears onShutdown first, then both capturers are stopped on
     * the caller's thread, then native Release runs on the SDK thread. Sink renderers are freed
     * only after Release, and the EGL context is released last, once every texture helper is
     * disposed.
     */
    public void stop() {
        final CountDownLatch latch = new CountDownLatch(1);
        mStreamListener.onShutdown();

        //Try to stop the screen capturer
        stopScreenCapturer();

        //Try to stop the video capturer
        stopVideo();

        // we block until the release completes
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaEngine.this.Release();
                latch.countDown();
            }
        });
        waitFor(latch);

        // we clean the video renderer list
        cleanVideoSinks();
        eglBase.release();
    }

    /**
     * The native pointers are freed and the entries dropped.
     */
    private void cleanVideoSinks() {
        // we can clean the list of video renderer safely
        Set<HashMap.Entry<VideoSink, Long>> set = videoSinks.entrySet();
        for (HashMap.Entry<VideoSink, Long> entry : set) {
            Long nativePtr = entry.getValue();

            if (null != nativePtr)
                FreeVideoSinkRenderer(nativePtr);
        }
        videoSinks.clear();
    }

    /**
     * Prefers the front camera, then the back one. Unlike startVideo(String), it does nothing when
     * neither exists.
     */
    public void startVideo() {
        String target = cameraEnumerator.getNameOfFrontFacingDevice();
        if (null ==  target) {
            target = cameraEnumerator.getNameOfBackFacingDevice();
        }

        if(null != target) {
            startVideo(target);
        }
    }

    /**
     * MediaProjection needs API 21, so this is a no-op below Lollipop. It is also a no-op while a
     * screen share is running. The given width and height are used as-is, not the shared
     * constraints.
     */
    public void startScreenCapturer(Intent mediaProjectionPermissionResultData, int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

        if (null != screenCapturer)
            return;

        screenCapturer = new ScreenCapturerAndroid(
                mediaProjectionPermissionResultData, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();

                /*If the projection is stopped ( can be done by android itself, or calling stopCapture/dispose on the ScreenCapturerAndroid) we try stopping the sharing*/
                stopScreenCapturer();
            }
        });
        // Sets screenNativeSource and screenTextureHelper, which the following StartScreenShare
        // call and stopScreenCapturer depend on.
        initVideoCapturer(screenCapturer, true, width, height);

        //Z Tell the native part we have a video ready to send.
        StartScreenShare(screenNativeSource);
    }

    public void stopScreenCapturer() {
        if (null == screenCapturer)
            return;

        try {
            // Failures are printed, not rethrown, so the native StopScreenShare and disposal below
            // still run.
            screenCapturer.stopCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Notify the native webrtc that we stop the screen share
        StopScreenShare();

        // The capturer is disposed before its texture helper. Resetting the fields afterwards lets
        // startScreenCapturer create a new share.
        screenCapturer.dispose();
        screenTextureHelper.dispose();
        screenCapturer = null;
        screenNativeSource = 0;
    }

    /**
     * If the current EGL context cannot back a SurfaceTextureHelper, EGL is recreated and creation
     * is retried once. The flag chooses whether the native handle and helper go into the camera
     * fields or the screen fields. Capture starts at the given size and the shared frame rate.
     */
    private void initVideoCapturer(@NonNull VideoCapturer videoCapturer, boolean bIsScreenCapturer, int width, int height) {
        EglBase.Context rootEGLContext = eglBase.getEglBaseContext();

        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create(VIDEO_CAPTURER_THREAD_NAME, rootEGLContext);

        //Can be null in case where the egl context wasn't usable
        if (null == surfaceTextureHelper) {
            resetEglContext();

            surfaceTextureHelper = SurfaceTextureHelper.create(VIDEO_CAPTURER_THREAD_NAME, eglBase.getEglBaseContext());
        }

        CapturerObserver observer;
        if (!bIsScreenCapturer) {
            capturerNativeSource = CreateVideoSource(surfaceTextureHelper, bIsScreenCapturer);
            capturerTextureHelper = surfaceTextureHelper;
            // The VideoSource wraps the native handle only to obtain its CapturerObserver, which
            // feeds captured frames into that native source.
            VideoSource videoSource = new VideoSource(capturerNativeSource);

            observer = videoSource.getCapturerObserver();
        } else {
            screenNativeSource = CreateVideoSource(surfaceTextureHelper, bIsScreenCapturer);
            screenTextureHelper = surfaceTextureHelper;
            VideoSource videoSource = new VideoSource(screenNativeSource);

            observer = videoSource.getCapturerObserver();
        }

        videoCapturer.initialize(surfaceTextureHelper, Context, observer);
        videoCapturer.startCapture(width, height, CAPTURER_CONSTRAINTS_HOLDER.getFrameRate());
    }

    /**
     * The returned capturer is already initialized and capturing at the shared width and height,
     * with cameraListener receiving camera events.
     */
    private CameraVideoCapturer createVideoCapturer(@NonNull String cameraName, CameraVideoCapturer.CameraEventsHandler cameraListener) {
        CameraVideoCapturer videoCapturer = cameraEnumerator.createCapturer(cameraName, cameraListener);

        initVideoCapturer(videoCapturer, false, CAPTURER_CONSTRAINTS_HOLDER.getWidth(), CAPTURER_CONSTRAINTS_HOLDER.getHeight());

        return videoCapturer;
    }

    /**
     * No-op while a camera is running, so changing camera by name needs stopVideo first;
     * switchCamera works in place. A null name falls back to the front camera, then the back one.
     */
    public void startVideo(@Nullable String cameraName) {
        if (videoCapturer != null)
            return;

        if(null == cameraName) {
            cameraName = cameraEnumerator.getNameOfFrontFacingDevice();
            if (null ==  cameraName) {
                cameraName = cameraEnumerator.getNameOfBackFacingDevice();
            }
        }

        // Assigned only after initVideoCapturer has set capturerNativeSource, which is why that
        // handle can be checked next.
        videoCapturer = createVideoCapturer(cameraName, mCameraListener);

        //Z Tell the native part we have a video ready to send.
        if (capturerNativeSource != 0)
            StartVideo(capturerNativeSource);
    }

    /**
     * Mirrors stopScreenCapturer: an interrupted stopCapture is logged and teardown continues.
     * Native StopVideo is called before the capturer and its texture helper are disposed.
     */
    public void stopVideo() {
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage());
            }

            //Notify webrtc we stop the capture
            StopVideo();

            videoCapturer.dispose();
            capturerTextureHelper.dispose();
            videoCapturer = null;
            capturerNativeSource = 0;
        }
    }

    /**
     * Does nothing when no camera is running; otherwise WebRTC reports the outcome to handler.
     */
    public void switchCamera(@Nullable final CameraVideoCapturer.CameraSwitchHandler handler) {
        if (null != videoCapturer) {
            videoCapturer.switchCamera(handler);
        }
    }



    /*MediaEngine*/
    public static native void setUniquePeer(boolean active);

    @NonNull
    public static native String getSDPVersion();

    /**
     * Runs on the SDK thread; a false result becomes the constructor's MediaEngineException.
     */
    private native boolean Init(@NonNull Context context,
                                @NonNull String id,
                                @NonNull EglBase.Context eglbase,
                                @NonNull VideoCapturer video_capturer,
                                @NonNull VideoEncoderFactory encoder,
                                @NonNull VideoDecoderFactory decoder,
                                @Nullable AbstractNativeMediaCryptoCallback mediacrypto);

    private native boolean Release();

    private native void StartVideo(long videoSource);

    private native void StopVideo();

    private native void StartScreenShare(long videoSource);

    private native void StopScreenShare();

    private native boolean SetCryptoDelegate(@NonNull AbstractNativeMediaCryptoCallback delegate);

    /*VideoStream*/
    private native long CreateVideoSinkRenderer(@NonNull VideoSink videoSink);

    /**
     * Returns the native source handle stored in capturerNativeSource or screenNativeSource, where
     * 0 means no source.
     */
    private native long CreateVideoSource(@NonNull SurfaceTextureHelper surfaceTextureHelper, boolean isScreenCapturer);

    private native void AttachMediaStream(@NonNull String id, @NonNull String stream_id, long pointer);

    private native void UnAttachMediaStream(@NonNull String id, @NonNull String stream_id, long pointer);

    private native void FreeVideoSinkRenderer(long videoSink);


    /*PeerConnection*/
    private native boolean CreatePeerConnection(@NonNull String id, boolean offer);

    private native boolean ClosePeerConnection(@NonNull String id);

    private native boolean CreateAnswer(@NonNull String id);

    /**
     * May return null; setPeerDescription passes the value straight through.
     */
    @Nullable
    private native String SetPeerDescription(@NonNull String id, long ssr, @NonNull String type, @NonNull String sdp);

    private native boolean SetPeerCandidate(@NonNull String id, @NonNull String mid, int mLineIndex, @NonNull String sdp);

    private native boolean SetPeerPosition(@NonNull String id, double angle, double distance);

    private native void SetMute(boolean mute);

    private native int GetLocalVuMeter();

    private native double GetPeerVuMeter(@NonNull String id);

    private native boolean SetAudio3D(boolean enabled);

    @NonNull
    private native LocalStats GetLocalStats(@NonNull String id);

    /**
     * Implemented by subclasses, which receive session and ICE events for a peer id.
     */
    public abstract void onSessionCreated(String id, String stream_id, String sdp);

    public abstract void onIceCandidateDiscovered(String id, SdpCandidate[] candidate);

    public abstract void onIceGatheringComplete(String id);

    /**
     * Each event wraps the native pointer in a new MediaStream, so the listener gets a fresh
     * object even for the same stream.
     */
    public void onStreamAdded(String peerId, long pointer) {
        Log.d(TAG, "Java stream added");
        MediaStream mediaStream = new MediaStream(peerId, pointer);
        mStreamListener.onStreamAdded(peerId, mediaStream);
    }

    public void onStreamUpdated(String peerId, long pointer) {
        Log.d(TAG, "Java stream updated");
        MediaStream mediaStream = new MediaStream(peerId, pointer);
        mStreamListener.onStreamUpdated(peerId, mediaStream);
    }

    /**
     * The native pointer is ignored; only the peer id reaches the listener.
     */
    public void onStreamRemoved(String peerId, long pointer) {
        Log.d(TAG, "Java stream removed");
        mStreamListener.onStreamRemoved(peerId);
    }
    
    public void onScreenStreamAdded(String peerId, long pointer) {
        Log.d(TAG, "Java stream added corresponding to screen");
        // Same as onStreamAdded, except that the stream is tagged as ScreenShare so listeners can
        // tell it apart from camera video.
        MediaStream mediaStream = new MediaStream(peerId, pointer, MediaStreamType.ScreenShare);
        mStreamListener.onScreenStreamAdded(peerId, mediaStream);
    }
    
    public void onScreenStreamRemoved(String peerId, long pointer) {
        Log.d(TAG, "Java stream removed corresponding to screen");
        mStreamListener.onScreenStreamRemoved(peerId);
    }

    @NonNull
    public EglBase getEglBase() {
        return eglBase;
    }

    /**
     * Waits at most 5 seconds, and whether the latch reached zero is not checked. An interruption
     * is printed and swallowed, and catching it clears the thread's interrupt flag, so the caller
     * continues in every case.
     */
    private void waitFor(@NonNull CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false for a null stream or an empty label or peer id. Otherwise the sink's renderer
     * is reused or created, so one sink attached to several streams shares one native renderer.
     */
    public boolean attachMediaStream(@NonNull VideoSink videoSink, MediaStream stream) {
        if (null == stream || TextUtils.isEmpty(stream.label()) || TextUtils.isEmpty(stream.peerId())) {
            Log.d(TAG, "attachMediaStream: invalid attach := " + stream);
            return false;
        }

        long pointer = getOrCreateVideoSinkRenderer(videoSink);
        Log.d(TAG, "attachMediaStream: calling for " + pointer);
        AttachMediaStream(stream.peerId(), stream.label(), pointer);
        return true;
    }

    public void unattachMediaStream(@NonNull VideoSink videoSink, MediaStream stream) {
        // The map entry is kept after detaching, so the renderer survives until cleanVideoSinks
        // runs in stop().
        Long pointer = videoSinks.get(videoSink);
        Log.d(TAG, "unattachMediaStream: calling for " + pointer);
        // Null means no native renderer exists for this sink, so there is nothing to detach.
        if (null == pointer || null == stream)
            return;

        UnAttachMediaStream(stream.peerId(), stream.label(), pointer);

    }

    /**
     * A null id is ignored, and a failed close is only logged. The log line includes the current
     * and main loopers to show which thread made the call.
     */
    public void removePeer(@Nullable String peerId) {
        Log.d(TAG, "removePeer: trying to remove peer " + peerId + Looper.myLooper() + " " + Looper.getMainLooper());
        if(null != peerId && !ClosePeerConnection(peerId)) {
            Log.w(TAG, String.format("Unable to close peer connection for peer: %s", peerId));
        }
    }

    public void changePeerPosition(String peerId, double angle, double distance, float volume){
    }
    
    public void changePeerPosition(String peerId, double angle, double distance) {
        // A false native result is logged as a warning and not reported to the caller.
        if(!SetPeerPosition(peerId, angle, distance)) {
            Log.w(TAG, String.format("Unable to change position for peer: %s", peerId));
        }
    }
    
    public void changePeerGain(String peerId, float volume) {
    }
    
    public void mute() {
        // The field is updated before the native call, so isMuted reflects the request even if
        // SetMute has no effect.
        isMuted = true;
        SetMute(true);
    }
    
    public void unMute() {
        isMuted = false;
        SetMute(false);
    }
    
    public boolean isMuted() {
        return isMuted;
    }
    
    public int getLocalVuMeter() {
        return GetLocalVuMeter();
    }
    
    public double getPeerVuMeter(@NonNull String peerId) {
        return GetPeerVuMeter(peerId);
    }
    
    @NonNull
    public LocalStats getLocalStats(@NonNull String peerId) {
        return GetLocalStats(peerId);
    }



    /*Sync method*/
    public boolean createPeerConnection(String id, boolean isOffer) throws MediaEngineException {
        // Runs synchronously on the caller's thread, unlike Init and Release, which are posted to
        // the SDK thread.
        return CreatePeerConnection(id, isOffer);
    }

    public boolean createAnswer(@NonNull String id) {
        return CreateAnswer(id);
    }

    @Nullable
    public String setPeerDescription(@NonNull String id, long ssr, @NonNull String type, @NonNull String sdp) {
        return SetPeerDescription(id, ssr, type, sdp);
    }

    public boolean setPeerCandidate(@NonNull String id, @NonNull String sdpMid, int sdpMLineIndex, @NonNull String sdp) {
        return SetPeerCandidate(id, sdpMid, sdpMLineIndex, sdp);
    }

    //Z Set the new 3D audio state
    public boolean setAudio3D(boolean enable) {
        return SetAudio3D(enable);
    }


    //Z Get a previously created video renderer? Otherwise create it. And update internal data
    private long getOrCreateVideoSinkRenderer(@NonNull VideoSink videoSink) {
        // An existing entry is reused; a null value maps to 0 instead of creating a second
        // renderer.
        if (videoSinks.containsKey(videoSink)) {
            Long value = videoSinks.get(videoSink);
            if (value == null)
                return 0;

            return value.longValue();
        }

        long pointer = CreateVideoSinkRenderer(videoSink);
        // Storing the pointer lets later attach calls reuse it and lets stop() free it.
        videoSinks.put(videoSink, pointer);

        return pointer;
    }

    //Z Set the crypto delegate
    public void setCryptoDelegate(@NonNull AbstractNativeMediaCryptoCallback lDelegate) {
        // The boolean result from the native setter is discarded.
        SetCryptoDelegate(lDelegate);
    }


}
