/*
 * Plays streams from a local server through the tw-qiniu component while real time passes. It then
 * checks the frames drawn into its QNSurfaceView, the state lines logged under QNRTPlayer, the
 * info lines logged under TypeModuleFactory and the events fired to the page. One server serves
 * the whole class, while each test gets its own activity and instance.
 */
package com.example.uniplugin_qn_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mivenor.com.UniHostExample;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import streamserver.StreamServerRule;

@RunWith(RobolectricTestRunner.class)
public class TWQiNiuComponentTest {
    @ClassRule
    public static final StreamServerRule SERVER = new StreamServerRule();
    private final UniSDKInstance instance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

    /**
     * Waits millis of real time after the config, so the connection's own thread can get an answer
     * and its callbacks reach the main looper.
     */
    private UniComponent<?> play(String path, long millis) throws Exception {
        UniComponent<?> component = UniHostExample.mount(instance, "tw-qiniu");
        config(component, path);
        UniHostExample.idle(millis);
        return component;
    }

    private static void config(UniComponent<?> component, String path) {
        component.updateProperties(Collections.singletonMap("config", JSON.parseObject(
                "{'rtmpUrl':'" + SERVER.url("webrtc", path) + "'}")));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void playsTheStreamIntoItsSurfaceViewAndReportsStats() throws Exception {
        UniComponent<?> component = play("/live/cam1", 3500);
        QNSurfaceView view = (QNSurfaceView) ((ViewGroup) component.getHostView()).getChildAt(0);
        assertTrue(view.getFrameCount() > 0);
        assertTrue(logs("QNRTPlayer").contains("state change STATE_PLAYING"));
        List<String> info = logs("TypeModuleFactory");
        // Info 2 carries the video size, printed by QNSize as width x height. Info 5 carries the
        // stats, and hardware decoding is the setting's default.
        assertTrue(info.contains("info: 2, 320x240"));
        assertTrue(info.stream().anyMatch(m -> m.startsWith("info: 5, {decoderImplementation=HardwareVideoDecoderFactory")));
        component.destroy();
        // The stop state is logged only after the main looper runs again.
        UniHostExample.idle(100);
        assertTrue(logs("QNRTPlayer").contains("state change STATE_STOP"));
    }

    @Test
    public void unknownStreamFiresOnPlayerInfoWithTheServersMessage() throws Exception {
        play("/live/none", 1500);
        // An unknown path fires exactly one page event, with the server's message as its payload,
        // and the player ends in the error state.
        assertEquals(1, instance.events.size());
        assertEquals("onPlayerInfo", instance.events.get(0).getKey());
        assertEquals(Map.of("message", "no stream at /live/none"), instance.events.get(0).getValue());
        assertTrue(logs("QNRTPlayer").contains("state change STATE_ERROR"));
    }

    @Test
    public void configAgainReleasesTheFirstPlayer() throws Exception {
        UniComponent<?> component = play("/live/cam1", 500);
        config(component, "/live/cam1");
        UniHostExample.idle(500);
        // A second config on a running component leaves an idle state line in the log.
        assertTrue(logs("QNRTPlayer").contains("state change STATE_IDLE"));
    }

    @Test
    public void destroyBeforeTheStateCallbacksRunReleasesThePlayer() throws Exception {
        UniComponent<?> component = UniHostExample.mount(instance, "tw-qiniu");
        config(component, "/live/cam1");
        // destroy comes straight after config, before any looper time, so the idle state is
        // checked only after 500 ms have let the queued callbacks run.
        component.destroy();
        UniHostExample.idle(500);
        assertTrue(logs("QNRTPlayer").contains("state change STATE_IDLE"));
    }
}
