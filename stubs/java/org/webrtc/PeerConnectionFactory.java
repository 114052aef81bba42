/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public class PeerConnectionFactory {
    private final VideoDecoderFactory videoDecoderFactory;

    private PeerConnectionFactory(VideoDecoderFactory videoDecoderFactory) {
        this.videoDecoderFactory = videoDecoderFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private VideoDecoderFactory videoDecoderFactory = new SoftwareVideoDecoderFactory();

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            videoDecoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(videoDecoderFactory);
        }
    }

    /**
     * Ignores rtcConfig, which WebRTC applies to the connection.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(videoDecoderFactory, observer);
    }

    /**
     * Empty here; WebRTC frees the native factory.
     */
    public void dispose() {
    }
}
