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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QiNuiSurfacePlayerViewTest {
    private static final String URL = "rtmp://127.0.0.1/live/a";
    private static final String SETTINGS = " decoder QPLAYER_DECODER_SETTING_AUTO seek QPLAYER_SEEK_SETTING_NORMAL"
            + " start QPLAYER_START_SETTING_PLAYING speed 1.0";
    private UniComponent<?> component;

    @Before
    public void setUp() throws Exception {
        component = UniHostExample.mount(
                new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get()), "qiniu-surface-player");
    }

    private void config(String fillMode) {
        component.updateProperties(Collections.singletonMap("config",
                JSON.parseObject("{\"rtmpUrl\":\"" + URL + "\",\"fillMode\":\"" + fillMode + "\"}")));
    }

    private static List<String> played() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void playsTheStreamFromZeroWithTheStretchRatio() {
        config("1");
        assertEquals(List.of("play " + URL + " (QAUDIO_AND_VIDEO, live) from 0 ratio QPLAYER_RATIO_SETTING_STRETCH"
                + SETTINGS), played());
    }

    @Test
    public void fillModeOutsideZeroToFourKeepsTheRatio() {
        config("3");
        config("7");
        assertEquals(List.of(
                "play " + URL + " (QAUDIO_AND_VIDEO, live) from 0 ratio QPLAYER_RATIO_SETTING_16_9" + SETTINGS,
                "play " + URL + " (QAUDIO_AND_VIDEO, live) from 0 ratio QPLAYER_RATIO_SETTING_16_9" + SETTINGS),
                played());
    }

    @Test
    public void destroyReleasesThePlayer() {
        component.destroy();
        config("1");
        assertEquals(List.of("player released", "not initialised: nothing played"), played());
    }
}
