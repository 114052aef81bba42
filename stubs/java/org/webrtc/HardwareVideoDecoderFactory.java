/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public class HardwareVideoDecoderFactory implements VideoDecoderFactory {
    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }
}
