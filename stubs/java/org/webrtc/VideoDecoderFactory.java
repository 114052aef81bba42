/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public interface VideoDecoderFactory {
}
