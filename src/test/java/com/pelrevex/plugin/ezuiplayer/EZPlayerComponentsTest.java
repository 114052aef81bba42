package com.pelrevex.plugin.ezuiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ezvizuikit.open.EZUIPlayer;
import com.mivenor.com.UniHostExample;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EZPlayerComponentsTest {
    private static final String LIVE = "\"url\":\"ezopen://open.ys7.com/C123/1.live\"";
    private static final String REC = "\"url\":\"ezopen://open.ys7.com/C123/1.rec\"";
    private static final String KEYS = "\"appKey\":\"k\",\"accessToken\":\"t\"";

    private UniSDKInstance instance;

    @Before
    public void setUp() {
        instance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private UniComponent<?> start(String tag, String config) throws Exception {
        UniComponent<?> component = UniHostExample.mount(instance, tag);
        component.updateProperties(Collections.singletonMap("config", JSON.parseObject(config)));
        UniHostExample.idle(100);
        return component;
    }

    private List<String> events() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : instance.events) {
            list.add(event.getKey() + (event.getValue() == null ? "" : " " + event.getValue().get("detail")));
        }
        return list;
    }

    @Test
    public void simplePlayerPlaysStopsAndReleases() throws Exception {
        UniComponent<?> component = start("xm-ez-simple", "{" + LIVE + "," + KEYS + ",\"autoPlay\":true}");
        EZUIPlayer player = (EZUIPlayer) component.getHostView();
        assertEquals(List.of("onPlaySuccess"), events());
        assertEquals(3, player.getStatus());
        assertEquals(View.GONE, player.getChildAt(0).getVisibility());
        component.onActivityStop();
        assertEquals(2, player.getStatus());
        component.onActivityDestroy();
        assertEquals(0, player.getStatus());
    }

    @Test
    public void badConfigFiresItsOwnErrorAndLeavesThePlayerAlone() throws Exception {
        String[][] cases = {
                {"{}", "onError config错误"},
                {"{" + KEYS + "}", "onError url错误"},
                {"{" + LIVE + ",\"accessToken\":\"t\"}", "onError appKey不能为空"},
                {"{" + LIVE + ",\"appKey\":\"k\"}", "onError accessToken不能为空"},
        };
        for (String[] c : cases) {
            instance.events.clear();
            EZUIPlayer player = (EZUIPlayer) start("xm-ez-simple", c[0]).getHostView();
            assertEquals(List.of(c[1]), events());
            assertEquals(0, player.getChildCount());
        }
    }

    @Test
    public void withoutAutoPlayThePlayerStaysPrepared() throws Exception {
        EZUIPlayer player = (EZUIPlayer) start("xm-ez-simple", "{" + LIVE + "," + KEYS + "}").getHostView();
        assertEquals(List.of(), events());
        assertEquals(2, player.getStatus());
        assertEquals(View.VISIBLE, player.getChildAt(0).getVisibility());
    }

    @Test
    public void playerRefusesAUrlThatIsNotEzopen() throws Exception {
        start("xm-ez-simple", "{\"url\":\"rtmp://h/live/1\"," + KEYS + ",\"autoPlay\":true}");
        assertEquals(List.of("onError UE002: not an ezopen://HOST/SERIAL/CHANNEL.live or .rec url: rtmp://h/live/1"),
                events());
    }

    private static int icon(XmUIKitPlayer host) {
        return Shadows.shadowOf(host.findViewById(R.id.realplay_play_btn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void uiKitPlayerPlaysWithTheStopIconAndReleases() throws Exception {
        UniComponent<?> component = start("xm-ezui-player", "{" + LIVE + "," + KEYS + ",\"autoPlay\":true}");
        XmUIKitPlayer host = (XmUIKitPlayer) component.getHostView();
        EZUIPlayer player = host.getEzuiPlayer();
        assertEquals(List.of("onPlaySuccess"), events());
        assertEquals(3, player.getStatus());
        assertEquals(R.drawable.play_stop_selector, icon(host));
        component.onActivityStop();
        assertEquals(2, player.getStatus());
        component.onActivityDestroy();
        assertEquals(0, player.getStatus());
        assertNull(host.getEzuiPlayer());
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void recordedPlayFinishesAndTheIconReturnsToPlay() throws Exception {
        start("xm-ez-simple", "{" + REC + "," + KEYS + ",\"autoPlay\":true}");
        assertEquals(List.of("onPlaySuccess", "onPlayFinish"), events());
        instance.events.clear();
        XmUIKitPlayer host = (XmUIKitPlayer) start("xm-ezui-player", "{" + REC + "," + KEYS + ",\"autoPlay\":true}")
                .getHostView();
        assertEquals(List.of("onPlaySuccess", "onPlayFinish"), events());
        assertEquals(R.drawable.play_play_selector, icon(host));
        assertEquals(2, host.getEzuiPlayer().getStatus());
    }
}
