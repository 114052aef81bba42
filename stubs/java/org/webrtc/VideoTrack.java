/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    @Override
    public String kind() {
        return "video";
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    void deliver(VideoFrame frame) {
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}
