/*
 * Embeds a Qiniu surface player in a uni-app native component and plays the stream named by the
 * "config" property. initComponentHostView wraps a new player view in a FrameLayout and sets
 * decoding, seek, start action and speed once. Each config call builds a one-stream media model
 * from the map, may set the render ratio from fillMode, and then starts playback. destroy releases
 * the player. The player field is assigned only in initComponentHostView, so config and destroy
 * depend on the host view having been built first.
 */
package com.example.qplayer_component;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.qiniu.qmedia.component.player.QMediaModel;
import com.qiniu.qmedia.component.player.QMediaModelBuilder;
import com.qiniu.qmedia.component.player.QPlayerSetting;
import com.qiniu.qmedia.component.player.QURLType;
import com.qiniu.qmedia.component.player.QVideoRenderType;
import com.qiniu.qmedia.ui.QSurfacePlayerView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.Map;

public class QiNuiSurfacePlayerView extends UniComponent {

    /**
     * Shared by all three lifecycle methods; it stays null until the host view is created.
     */
    private QSurfacePlayerView mQSurfacePlayerView;

    public QiNuiSurfacePlayerView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override protected FrameLayout initComponentHostView(Context context) {
        Log.e("1", "I m  comm   " + context);
        FrameLayout layout = new FrameLayout(context);
        mQSurfacePlayerView = new QSurfacePlayerView(context);
        // The control handler is initialised with the context before any setting is applied to it.
        mQSurfacePlayerView.getPlayerControlHandler().init(context);

        //设置解码器
        mQSurfacePlayerView.getPlayerControlHandler().setDecodeType(QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO);

        //设置seek模式
        mQSurfacePlayerView.getPlayerControlHandler().setSeekMode(QPlayerSetting.QPlayerSeek.QPLAYER_SEEK_SETTING_NORMAL);

        //设置起播模式
        mQSurfacePlayerView.getPlayerControlHandler().setStartAction(QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING);

        // A factor of 1.0 plays at normal speed.
        mQSurfacePlayerView.getPlayerControlHandler().setSpeed(1.0f);

        // The player fills a plain FrameLayout, and that layout is what the framework receives as
        // the host view.
        layout.addView(mQSurfacePlayerView);
        return layout;
    }

    /**
     * Each call builds a fresh media model and restarts playback, so setting config again replaces
     * the stream.
     */
    @UniComponentProp(name = "config") public void config(Map map) {
        Log.e("1", "I m  comm  " + getLayoutHeight() + " height " + getLayoutWidth());
        // A missing rtmpUrl key yields null, and that null is passed straight to the builder.
        String rtmpUrl = (String) map.get("rtmpUrl");
        QMediaModelBuilder qMediaModelBuilder = new QMediaModelBuilder();
        // Only one element is added, carrying both audio and video from the same URL.
        qMediaModelBuilder.addStreamElement("", QURLType.QAUDIO_AND_VIDEO, 0, rtmpUrl, true,
            "", "", QVideoRenderType.PLANE, "", "");
        QMediaModel playMediaModel = qMediaModelBuilder.build(true);

        String fillMode =(String) map.get("fillMode");
        // fillMode, when present, must be a String. A missing one, or any value other than "0" to
        // "4", leaves the render ratio unchanged.
        if ("0".equals(fillMode)){
            mQSurfacePlayerView.getPlayerRenderHandler().setRenderRatio(QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_AUTO);
        }else if ("1".equals(fillMode)){
            mQSurfacePlayerView.getPlayerRenderHandler().setRenderRatio(QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_STRETCH);
        }else if ("2".equals(fillMode)){
            mQSurfacePlayerView.getPlayerRenderHandler().setRenderRatio(QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_FULL_SCREEN);
        }else if ("3".equals(fillMode)){
            mQSurfacePlayerView.getPlayerRenderHandler().setRenderRatio(QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_16_9);
        }else if ("4".equals(fillMode)){
            mQSurfacePlayerView.getPlayerRenderHandler().setRenderRatio(QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_4_3);
        }
        // The render ratio is applied before playback begins, and playback starts at position 0.
        mQSurfacePlayerView.getPlayerControlHandler().playMediaModel(playMediaModel, 0L);

    }

    @Override public void destroy() {
        super.destroy();
        // The player is released only after the superclass has finished its own teardown.
        mQSurfacePlayerView.getPlayerControlHandler().release();
    }
}
