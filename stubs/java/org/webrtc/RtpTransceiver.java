/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public class RtpTransceiver {
    /**
     * Only RECV_ONLY here; WebRTC also defines SEND_RECV, SEND_ONLY, INACTIVE and STOPPED.
     */
    public enum RtpTransceiverDirection { RECV_ONLY }

    public static class RtpTransceiverInit {
        final RtpTransceiverDirection direction;

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }
    }

    final MediaStreamTrack.MediaType mediaType;
    final RtpTransceiverDirection direction;
    private final RtpReceiver receiver;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.direction = direction;
        receiver = new RtpReceiver(mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? new VideoTrack() : new AudioTrack());
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
