/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioTrack extends MediaStreamTrack {
    private final List<AudioSink> sinks = new CopyOnWriteArrayList<>();

    @Override
    public String kind() {
        return "audio";
    }

    public void addSink(AudioSink sink) {
        sinks.add(sink);
    }

    public void setVolume(double volume) {
        // there is no audio output here
    }

    void deliver(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int frames) {
        for (AudioSink sink : sinks) {
            sink.onData(data, bitsPerSample, sampleRate, channels, frames);
        }
    }
}
