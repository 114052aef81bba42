/*
 * Embeds a real-time stream player in a uni-app view. The host view is a frame holding one surface
 * view. The "config" property reads "rtmpUrl", builds and initializes a player, and binds that
 * surface to it. Playback then runs off player callbacks: state 1 starts playing the stored URL,
 * state 3 sets a stats interval, and errors are forwarded to the page as an event. destroy
 * releases the player.
 */
package com.example.uniplugin_qn_component;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.droid.rtplayer.QNConfiguration;
import com.qiniu.droid.rtplayer.QNDecodeMode;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNLogLevel;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerFactory;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.HashMap;
import java.util.Map;

public class TWQiNiuComponent extends UniComponent {

    /**
     * Created by initComponentHostView and handed to each player in setConfig, so setConfig
     * depends on the host view having been built first.
     */
    private QNSurfaceView surfaceView;
    /**
     * One URL object is kept for the component's life; setConfig overwrites its address, and the
     * listener passes this same object to playUrl.
     */
    private QNRTPlayerUrl mRTUrl = new QNRTPlayerUrl();
    private QNRTPlayer mRTPlayer;
    private QNRTPlayerSetting mRTPlayerSetting;
    private String url;

    public TWQiNiuComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout container = new FrameLayout(context);
        // The container gets a fixed size of 200 by 200 pixels.
        container.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        surfaceView = new QNSurfaceView(getContext());
        container.addView(surfaceView);
        return container;
    }

    @UniComponentProp(name = "config")
    public void setConfig(JSONObject options) {
        url = options.getString("rtmpUrl");
        Log.e("TypeModuleFactory","setConfig: rtmpUrl " + url);
        mRTUrl.setURL(url);
        // Every call creates and initializes a new player. Setting "config" again first releases
        // the earlier one, whose callbacks no longer reach this component.
        if (mRTPlayer != null) {
            mRTPlayer.setEventListener(null);
            mRTPlayer.releasePlayer();
        }
        // The order matters here: initPlayer moves the player to state 1 and posts that change,
        // and the listener attached right after it is the one that later reacts to state 1 by
        // calling playUrl.
        mRTPlayer = QNRTPlayerFactory.createQNRTPlayer(getContext());
        mRTPlayerSetting = new QNRTPlayerSetting();
        mRTPlayerSetting.setLogLevel(QNLogLevel.INFO);
        mRTPlayerSetting.setDecodeMode(QNDecodeMode.HARDWARE);
        mRTPlayer.initPlayer(mRTPlayerSetting);
        mRTPlayer.setEventListener(new RTPlayerListener());
        mRTPlayer.setSurfaceRenderWindow(surfaceView);
    }

    @Override
    public void destroy() {
        if (mRTPlayer != null) {
            // The listener goes first, so callbacks already posted find no player to call.
            mRTPlayer.setEventListener(null);
            mRTPlayer.releasePlayer();
        }
        // Cleared so that a second destroy call skips the release.
        mRTPlayer = null;
        super.destroy();
    }

    private class RTPlayerListener implements QNRTPlayer.EventListener{

        @Override
        public void onPlayerStateChanged(int stateType) {
            // 3: playing, 1: initialized
            if (stateType == 3) {
                QNConfiguration configuration = new QNConfiguration();
                configuration.setConfigure("QNPlayConfStat", 2000L);
                mRTPlayer.configurePlayer(configuration);
            } else if (stateType == 1) {
                mRTPlayer.playUrl(mRTUrl);
            }
        }

        @Override
        public void onPlayerInfo(int playerInfoType, Object value) {
            Log.i("TypeModuleFactory","info: " + playerInfoType+ ", " + value );
        }

        @Override
        public void onPlayerError(QNError error) {
            Map<String, Object> data = new HashMap<>();
            // The error text goes to the page under the key "message", in an event named
            // "onPlayerInfo"; other player info is only logged.
            data.put("message", error.mDescription);
            fireEvent("onPlayerInfo", data);
        }
    }
}
