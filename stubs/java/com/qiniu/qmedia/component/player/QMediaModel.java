/* Stand-in for Qiniu QPlayer2's media model (a player, not served): the stream elements to play. */
package com.qiniu.qmedia.component.player;

import java.util.List;

public class QMediaModel {
    private final List<StreamElement> streamElements;
    private final boolean live;

    QMediaModel(List<StreamElement> streamElements, boolean live) {
        this.streamElements = streamElements;
        this.live = live;
    }

    public List<StreamElement> getStreamElements() {
        return streamElements;
    }

    public boolean isLive() {
        return live;
    }

    public static class StreamElement {
        public final QURLType urlType;
        public final String url;

        StreamElement(QURLType urlType, String url) {
            this.urlType = urlType;
            this.url = url;
        }
    }
}
