/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, ANSWER }

    public final String description;

    public SessionDescription(Type type, String description) {
        this.description = description;
    }
}
