/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public abstract class MediaStreamTrack {
    public enum MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

    private volatile boolean enabled = true;

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
