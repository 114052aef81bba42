/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

import java.nio.ByteBuffer;

public interface AudioSink {
    void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);
}
