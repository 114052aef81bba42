/*
 * Embeds an EZUIKit video player as a uni-app component and reports its state to the page as
 * events. The host view is created first. The "config" property then validates the settings,
 * initializes the kit with the app key and access token, registers this object as the player's
 * callback and passes in the URL. Once the player reports it is prepared, playback starts only if
 * autoPlay was set. Success, finish and errors come back as onPlaySuccess, onPlayFinish and
 * onError events, and onError always carries a "detail" string; activity stop halts playback and
 * destroy releases the player.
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

public class XmEZSimpleComponent extends UniComponent<EZUIPlayer> implements EZUIPlayer.EZUIPlayerCallBack {

    /**
     * Created in initComponentHostView and used by every later call; it is set to null on activity
     * destroy.
     */
    private EZUIPlayer ezuiPlayer;
    /**
     * Read from config and checked in onPrepared to decide whether playback starts by itself; it
     * stays false when the config omits it.
     */
    private boolean autoPlay;

    public XmEZSimpleComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected EZUIPlayer initComponentHostView(Context context) {
        ezuiPlayer = new EZUIPlayer(context);
        ezuiPlayer.setBackgroundColor(Color.BLACK);
        return ezuiPlayer;
    }

    /**
     * Bound to the component's config property, so it runs whenever the page sets that property,
     * and it relies on the host view already existing. The checks run in order, and the first
     * failure fires onError and returns before the kit is initialized. autoPlay is stored before
     * the url check, so it keeps its new value even when a later check fails.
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
        // Registering the callback is what makes onPrepared and the result callbacks reach this
        // component; without it autoPlay would never start playback.
        ezuiPlayer.setCallBack(this);
        ezuiPlayer.setUrl(url);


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
        ezuiPlayer.stopPlay();
        super.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        ezuiPlayer.releasePlayer();
        ezuiPlayer = null;
        super.onActivityDestroy();
    }

    @Override
    public void onPlaySuccess() {
        fireEvent("onPlaySuccess");
    }

    @Override
    public void onPlayFail(EZUIError ezuiError) {
        Map<String, Object> error = new HashMap<>();
        // Playback failures reuse the same onError event and "detail" key as config errors, so the
        // page handles both the same way.
        error.put("detail", ezuiError.getErrorString());
        fireEvent("onError", error);
    }

    @Override
    public void onPrepared() {
        if (autoPlay) {
            // Before auto-starting, the topmost child of the player is hidden, but only when it is
            // a RelativeLayout.
            View lastView = ezuiPlayer.getChildAt(ezuiPlayer.getChildCount() - 1);
            if (lastView instanceof RelativeLayout) {
                lastView.setVisibility(View.GONE);
            }
            ezuiPlayer.startPlay();
        }
    }

    @Override
    public void onPlayFinish() {
        fireEvent("onPlayFinish");
    }

    @Override
    public void onPlayTime(Calendar calendar) {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

}
