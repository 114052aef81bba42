/*
 * Drives the xm-ez-simple and xm-ezui-player components through config, autoplay and the host's
 * stop and destroy. It checks the page events they fire, the EZUIPlayer's status and, for the UI
 * kit, the play button's icon. Events accumulate on the instance, so each assert sees everything
 * fired since the test began.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EZPlayerComponentsTest {
    /**
     * LIVE is left unclosed. Callers add autoPlay or close it with }, and the bad-config cases cut
     * keys out of it.
     */
    private static final String LIVE = "{'url':'ezopen://open.ys7.com/C123/1.live','appKey':'k','accessToken':'t'";
    private final UniSDKInstance instance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

    private UniComponent<?> start(String tag, String config) throws Exception {
        UniComponent<?> component = UniHostExample.mount(instance, tag);
        component.updateProperties(Collections.singletonMap("config", JSON.parseObject(config)));
        // The 100 ms of idle lets posted play callbacks arrive before the asserts run.
        UniHostExample.idle(100);
        return component;
    }

    private String events() {
        return instance.events.toString();
    }

    private static int icon(XmUIKitPlayer host) {
        // Reads which drawable resource the play button's background was created from, telling the
        // play icon from the stop icon.
        return Shadows.shadowOf(host.findViewById(R.id.realplay_play_btn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void simplePlayerPlaysStopsAndReleases() throws Exception {
        UniComponent<?> component = start("xm-ez-simple", LIVE + ",'autoPlay':true}");
        EZUIPlayer player = (EZUIPlayer) component.getHostView();
        assertEquals("[onPlaySuccess=null]", events());
        assertEquals(3, player.getStatus());
        // With autoplay the player's first child is hidden, while without autoplay it stays
        // visible.
        assertEquals(View.GONE, player.getChildAt(0).getVisibility());
        component.onActivityStop();
        assertEquals(2, player.getStatus());
        component.onActivityDestroy();
        assertEquals(0, player.getStatus());
    }

    @Test
    public void badConfigFiresItsOwnErrorAndLeavesThePlayerAlone() throws Exception {
        // Each case pairs a config with the detail its onError must carry: no keys, no url, no
        // appKey, no accessToken.
        String[][] cases = {
                {"{}", "config错误"},
                {"{'appKey':'k','accessToken':'t'}", "url错误"},
                {LIVE.replace("'appKey':'k',", "") + "}", "appKey不能为空"},
                {LIVE.replace(",'accessToken':'t'", "") + "}", "accessToken不能为空"},
        };
        for (String[] c : cases) {
            // Clearing the events per case means each assert sees only that case's event.
            instance.events.clear();
            EZUIPlayer player = (EZUIPlayer) start("xm-ez-simple", c[0]).getHostView();
            assertEquals("[onError={detail=" + c[1] + "}]", events());
            // A rejected config adds no child views to the player.
            assertEquals(0, player.getChildCount());
        }
    }

    @Test
    public void withoutAutoPlayThePlayerStaysPrepared() throws Exception {
        EZUIPlayer player = (EZUIPlayer) start("xm-ez-simple", LIVE + "}").getHostView();
        assertEquals("[]", events());
        assertEquals(2, player.getStatus());
        assertEquals(View.VISIBLE, player.getChildAt(0).getVisibility());
    }

    @Test
    public void playerRefusesAUrlThatIsNotEzopen() throws Exception {
        // Swapping in an rtmp url gives an error that names the expected ezopen form and repeats
        // the url given.
        start("xm-ez-simple", LIVE.replace("ezopen://open.ys7.com/C123/1.live", "rtmp://h/1") + ",'autoPlay':true}");
        assertEquals("[onError={detail=UE002: not an ezopen://HOST/SERIAL/CHANNEL.live or .rec url: rtmp://h/1}]",
                events());
    }

    @Test
    public void uiKitPlayerPlaysWithTheStopIconAndReleases() throws Exception {
        UniComponent<?> component = start("xm-ezui-player", LIVE + ",'autoPlay':true}");
        XmUIKitPlayer host = (XmUIKitPlayer) component.getHostView();
        EZUIPlayer player = host.getEzuiPlayer();
        assertEquals("[onPlaySuccess=null]", events());
        assertEquals(3, player.getStatus());
        assertEquals(R.drawable.play_stop_selector, icon(host));
        component.onActivityStop();
        assertEquals(2, player.getStatus());
        component.onActivityDestroy();
        assertEquals(0, player.getStatus());
        // After activity destroy, the host no longer hands out its player.
        assertNull(host.getEzuiPlayer());
    }

    @Test
    public void recordedPlayFinishesAndTheIconReturnsToPlay() throws Exception {
        XmUIKitPlayer host = (XmUIKitPlayer) start("xm-ezui-player", LIVE.replace(".live", ".rec") + ",'autoPlay':true}")
                .getHostView();
        // A .rec url plays to its end within the idle time, firing success and then finish. The
        // icon returns to play and the status to 2.
        assertEquals("[onPlaySuccess=null, onPlayFinish=null]", events());
        assertEquals(R.drawable.play_play_selector, icon(host));
        assertEquals(2, host.getEzuiPlayer().getStatus());
    }
}
