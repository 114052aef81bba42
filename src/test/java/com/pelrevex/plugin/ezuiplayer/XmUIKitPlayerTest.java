/*
 * Checks the XmUIKitPlayer view's own controls. The play button changes the EZUIPlayer's status
 * and swaps its icon. The full-screen button moves the player container into the window's decor
 * view, in landscape and full screen, and a second click moves it back.
 */
package com.pelrevex.plugin.ezuiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XmUIKitPlayerTest {
    private Activity activity;
    private UniComponent<?> component;
    private XmUIKitPlayer host;
    private EZUIPlayer player;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        component = UniHostExample.mount(new UniSDKInstance(activity), "xm-ezui-player");
        host = (XmUIKitPlayer) component.getHostView();
        player = host.getEzuiPlayer();
    }

    private int icon() {
        return Shadows.shadowOf(host.findViewById(R.id.realplay_play_btn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void playButtonStopsAPlayingPlayerAndStartsAStoppedOne() throws Exception {
        View button = host.findViewById(R.id.realplay_play_btn);
        // Before any config, a click leaves the status at 0 and shows the play icon.
        button.performClick();
        assertEquals(0, player.getStatus());
        assertEquals(R.drawable.play_play_selector, icon());

        component.updateProperties(Collections.singletonMap("config", JSON.parseObject(
                "{\"url\":\"ezopen://open.ys7.com/C123/1.live\",\"appKey\":\"k\",\"accessToken\":\"t\"}")));
        UniHostExample.idle(100);
        // A config without autoPlay gives status 2. Each click then flips between status 3 with
        // the stop icon and status 2 with the play icon.
        assertEquals(2, player.getStatus());
        button.performClick();
        assertEquals(3, player.getStatus());
        assertEquals(R.drawable.play_stop_selector, icon());
        button.performClick();
        assertEquals(2, player.getStatus());
        assertEquals(R.drawable.play_play_selector, icon());
    }

    @Test
    public void fullScreenMovesTheContainerIntoTheDecorViewAndBack() {
        View container = host.findViewById(R.id.rootPlayer);
        View toggle = host.findViewById(R.id.fullscreen_button);
        // Width and height are read once, before toggling, and both the full-screen and portrait
        // sizes are checked against them.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;

        toggle.performClick();
        assertSame(activity.getWindow().getDecorView(), container.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Masking with FLAG_FULLSCREEN checks that flag alone, whatever other window flags are
        // set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(width, player.getLayoutParams().width);
        assertEquals(height, player.getLayoutParams().height);

        toggle.performClick();
        assertSame(host, container.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Back in portrait the player is 16:9 by width: a width of 1080 gives 1080*9/16 = 607.5,
        // which the int cast cuts to 607.
        assertEquals((int) (width * 9 / 16.0f), player.getLayoutParams().height);
    }
}
