/*
 * Exposes the same uni-app player component as the simpler variant, but hosts an XmUIKitPlayer,
 * which wraps the EZUIKit player with a play/stop button and a full-screen toggle. The "config"
 * property validates the settings, initializes the kit with the app key and access token, and
 * attaches this object as the callback of the inner player before giving it the URL. Player
 * callbacks become page events. On auto-start and on finish the button icon is switched through
 * setPlayState so it shows whether video is playing. Activity stop halts the inner player and
 * destroy releases the wrapper.
 */
package com.pelrevex.plugin.ezuiplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.taobao.weex.ui.component.WXComponentProp;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class XmEZUIPlayerComponent extends UniComponent<XmUIKitPlayer> implements EZUIPlayer.EZUIPlayerCallBack {

    /**
     * Host view built in initComponentHostView; its inner EZUIPlayer, reached through
     * getEzuiPlayer, receives all playback calls. It is set to null on activity destroy.
     */
    private XmUIKitPlayer xmUIKitPlayer;
    private boolean autoPlay;

    public XmEZUIPlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected XmUIKitPlayer initComponentHostView(Context context) {
        xmUIKitPlayer = new XmUIKitPlayer(context);
        xmUIKitPlayer.setBackgroundColor(Color.BLACK);
        return xmUIKitPlayer;
    }

    /**
     * Each failed check fires onError with a detail string and returns before the kit is
     * initialized. autoPlay is assigned before the url check, so it changes even when a later
     * check fails.
     */
    @WXComponentProp(name = "config")
    public void initSDK(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            Map<String, Object> error = new HashMap<>();
            error.put("detail", "config错误");
            fireEvent("onError", error);
            return;
        }
        autoPlay = jsonObject.getBooleanValue("autoPlay");
        String url = jsonObject.getString("url");
        if (TextUtils.isEmpty(url)) {
            Map<String, Object> error = new HashMap<>();
            error.put("detail", "url错误");
            fireEvent("onError", error);
            return;
        }
        String appKey = jsonObject.getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            Map<String, Object> error = new HashMap<>();
            error.put("detail", "appKey不能为空");
            fireEvent("onError", error);
            return;
        }
        String accessToken = jsonObject.getString("accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            Map<String, Object> error = new HashMap<>();
            error.put("detail", "accessToken不能为空");
            fireEvent("onError", error);
            return;
        }


        EZUIKit.initWithAppKey((Application) mUniSDKInstance.getContext().getApplicationContext(), appKey);
        EZUIKit.setAccessToken(accessToken);
        xmUIKitPlayer.getEzuiPlayer().setCallBack(this);
        xmUIKitPlayer.getEzuiPlayer().setUrl(url);


    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();


    }

    @Override
    public void onActivityStop() {
        xmUIKitPlayer.getEzuiPlayer().stopPlay();
        super.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        // Releasing the wrapper rather than only the inner player also removes the wrapper's child
        // views and clears its inner reference.
        xmUIKitPlayer.releasePlayer();
        xmUIKitPlayer = null;
        super.onActivityDestroy();
    }

    @Override
    public void onPlaySuccess() {
        fireEvent("onPlaySuccess");
    }

    @Override
    public void onPlayFail(EZUIError ezuiError) {
        Map<String, Object> error = new HashMap<>();
        error.put("detail", ezuiError.getErrorString());
        fireEvent("onError", error);
    }

    @Override
    public void onPrepared() {
        if (autoPlay) {
            View lastView = xmUIKitPlayer.getEzuiPlayer().getChildAt(xmUIKitPlayer.getEzuiPlayer().getChildCount() - 1);
            if (lastView instanceof RelativeLayout) {
                lastView.setVisibility(View.GONE);
            }
            xmUIKitPlayer.getEzuiPlayer().startPlay();
            // Updating the icon here keeps the button in step with auto-started playback, which
            // does not go through the button's own click handler.
            xmUIKitPlayer.setPlayState(true);
        }
    }

    @Override
    public void onPlayFinish() {
        fireEvent("onPlayFinish");
        // Switches the button back to its play icon once playback ends.
        xmUIKitPlayer.setPlayState(false);
    }

    @Override
    public void onPlayTime(Calendar calendar) {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

}
