/* Stand-in for the WebRTC engine (its served Android build lacks AudioSink and its native library
 * cannot load on the JVM). A receive-only peer connection: it offers the transceivers added to it;
 * an answer makes a remote track for each media section that it sends, reports the tracks and the
 * connected state, then, until closed, delivers about 25 video frames (of the size that the
 * answer's a=imageattr gives) and 50 audio buffers a second from a thread of its own. It decodes
 * no media; its stats are the counts delivered. */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum PeerConnectionState { CONNECTED, FAILED }

    public interface Observer {
        void onConnectionChange(PeerConnectionState newState);

        void onTrack(RtpTransceiver transceiver);
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    private static final Pattern IMAGE_SIZE = Pattern.compile("a=imageattr:\\S+ send \\[x=(\\d+),y=(\\d+)]");
    private final VideoDecoderFactory videoDecoderFactory;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private volatile boolean closed;
    private volatile int framesDecoded;
    private volatile int audioBuffersReceived;

    PeerConnection(VideoDecoderFactory videoDecoderFactory, Observer observer) {
        this.videoDecoderFactory = videoDecoderFactory;
        this.observer = observer;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init.direction);
        transceivers.add(transceiver);
        return transceiver;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (int i = 0; i < transceivers.size(); i++) {
            RtpTransceiver transceiver = transceivers.get(i);
            sdp.append(transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
                    ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 H264/90000\r\n"
                    : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n");
            sdp.append("a=mid:").append(i).append("\r\na=")
                    .append(transceiver.direction.name().replace("_", "").toLowerCase()).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    /**
     * Succeeds at once and ignores the description, whereas WebRTC applies it to the connection
     * and reports on its signaling thread.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        sdpObserver.onSetSuccess();
    }

    /**
     * Reports success, the tracks and the connected state synchronously on the caller's thread,
     * whereas WebRTC reports them asynchronously and reaches the connected state only after its
     * transports are set up.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        String[] sections = sdp.description.split("\r?\nm=");
        List<RtpTransceiver> sending = new ArrayList<>();
        int width = 640;
        int height = 480;
        for (int i = 1; i < sections.length && i <= transceivers.size(); i++) {
            Matcher size = IMAGE_SIZE.matcher(sections[i]);
            if (size.find()) {
                width = Integer.parseInt(size.group(1));
                height = Integer.parseInt(size.group(2));
            }
            if (sections[i].contains("a=sendonly") || sections[i].contains("a=sendrecv")) {
                sending.add(transceivers.get(i - 1));
            }
        }
        if (sending.isEmpty()) {
            sdpObserver.onSetFailure("the answer sends no media");
            return;
        }
        sdpObserver.onSetSuccess();
        for (RtpTransceiver transceiver : sending) {
            observer.onTrack(transceiver);
        }
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        deliver(sending, width, height);
    }

    private void deliver(List<RtpTransceiver> sending, int width, int height) {
        new Thread(() -> {
            ByteBuffer audio = ByteBuffer.allocate(960 * 2 * 2);
            for (int tick = 1; ; tick++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                if (closed) {
                    return;
                }
                for (RtpTransceiver transceiver : sending) {
                    MediaStreamTrack track = transceiver.getReceiver().track();
                    if (!track.enabled()) {
                        continue;
                    }
                    if (track instanceof AudioTrack) {
                        ((AudioTrack) track).deliver(audio, 16, 48000, 2, 960);
                        audioBuffersReceived++;
                    } else if (tick % 2 == 0) {
                        ((VideoTrack) track).deliver(new VideoFrame(width, height, 0));
                        framesDecoded++;
                    }
                }
            }
        }, "webrtc-media").start();
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        Map<String, Object> members = new LinkedHashMap<>();
        members.put("decoderImplementation", videoDecoderFactory.getClass().getSimpleName());
        members.put("framesDecoded", framesDecoded);
        members.put("audioBuffersReceived", audioBuffersReceived);
        callback.onStatsDelivered(new RTCStatsReport(members));
    }

    /**
     * Only stops the delivery thread, whereas WebRTC's close also tears down the transports and
     * moves the connection to its closed state.
     */
    public void close() {
        closed = true;
    }
}
