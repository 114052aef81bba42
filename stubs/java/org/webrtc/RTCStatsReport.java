/* Stand-in for the WebRTC engine, which can't run here (see PeerConnection). */
package org.webrtc;

import java.util.Map;

public class RTCStatsReport {
    private final Map<String, Object> members;

    RTCStatsReport(Map<String, Object> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return members.toString();
    }
}
