/* Stand-in for Qiniu QPlayer2's media model builder (a player, not served). Only the url and its
 * type reach the model; the player stand-in has no use for the rest. */
package com.qiniu.qmedia.component.player;

import java.util.ArrayList;
import java.util.List;

public class QMediaModelBuilder {
    private final List<QMediaModel.StreamElement> streamElements = new ArrayList<>();

    public void addStreamElement(String userType, QURLType urlType, int quality, String url, boolean isSelected,
                                 String referer, String backupUrl, QVideoRenderType renderType, String videoKey,
                                 String audioKey) {
        streamElements.add(new QMediaModel.StreamElement(urlType, url));
    }

    public QMediaModel build(boolean isLive) {
        return new QMediaModel(streamElements, isLive);
    }
}
