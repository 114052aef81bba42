/*
 * Checks what the qiniu-surface-player component logs under tag QPlayer when it is given a config.
 * Each config with an rtmpUrl logs one play line, made of PLAY, a ratio name and SETTINGS. After
 * destroy, nothing is played.
 */
package com.example.qplayer_component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.mivenor.com.UniHostExample;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QiNuiSurfacePlayerViewTest {
    /**
     * PLAY ends just before the ratio name, so each expected line is PLAY, then the ratio, then
     * SETTINGS.
     */
    private static final String PLAY = "play rtmp://127.0.0.1/live/a (QAUDIO_AND_VIDEO, live) from 0 ratio QPLAYER_RATIO_SETTING_";
    private static final String SETTINGS = " decoder QPLAYER_DECODER_SETTING_AUTO seek QPLAYER_SEEK_SETTING_NORMAL"
            + " start QPLAYER_START_SETTING_PLAYING speed 1.0";
    private UniComponent<?> component;

    @Before
    public void setUp() throws Exception {
        component = UniHostExample.mount(
                new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get()), "qiniu-surface-player");
    }

    private void config(String fillMode) {
        // The config is fed as a fastjson object, with fillMode as a string.
        component.updateProperties(Collections.singletonMap("config",
                JSON.parseObject("{'rtmpUrl':'rtmp://127.0.0.1/live/a','fillMode':'" + fillMode + "'}")));
    }

    private static String logged() {
        return ShadowLog.getLogsForTag("QPlayer").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void playsTheStreamFromZeroWithTheStretchRatio() {
        config("1");
        // fillMode 1 gives the STRETCH ratio.
        assertEquals(PLAY + "STRETCH" + SETTINGS, logged());
    }

    @Test
    public void fillModeOutsideZeroToFourOrMissingKeepsTheRatio() {
        config("3");
        config("7");
        component.updateProperties(Collections.singletonMap("config", JSON.parseObject("{'rtmpUrl':'rtmp://127.0.0.1/live/a'}")));
        // Three configs give three lines joined by newlines, each with 16_9: fillMode 3, fillMode
        // 7 and no fillMode at all.
        assertEquals(PLAY + "16_9" + SETTINGS + "\n" + PLAY + "16_9" + SETTINGS + "\n" + PLAY + "16_9" + SETTINGS, logged());
    }

    @Test
    public void destroyReleasesThePlayer() {
        component.destroy();
        config("1");
        // After destroy, the log holds the release and the refused play, but no play line.
        assertEquals("player released\nnot initialised: nothing played", logged());
    }
}
