/*
 * Robolectric tests for the real-time player against a local stream server that the class rule
 * starts once for the whole class. Each test builds a player from the factory and records every
 * state and info code that its listener receives. It plays a webrtc URL for a path on that server,
 * calling UniHostExample.idle between a step and the checks on its asynchronous results. One test
 * walks a full session, one checks calls made before init or play, and one reads the debug log
 * file.
 */
package com.qiniu.droid.rtplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivenor.com.UniHostExample;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import streamserver.StreamServerRule;

@RunWith(RobolectricTestRunner.class)
public class QNRTPlayerTest {
    @ClassRule
    public static final StreamServerRule SERVER = new StreamServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh player and empty
     * records, while all of them share the server.
     */
    private final QNRTPlayer player = QNRTPlayerFactory.createQNRTPlayer(app);
    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> infos = new ArrayList<>();

    private void play(String path) throws InterruptedException {
        player.setEventListener(new QNRTPlayer.EventListener() {
            @Override
            public void onPlayerStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onPlayerInfo(int info, Object value) {
                infos.add(info);
            }

            // Errors are not recorded; the debug-file test finds its failed request in the log
            // file instead.
            @Override
            public void onPlayerError(QNError error) {
            }
        });
        UniHostExample.idle(50);
        QNRTPlayerUrl url = new QNRTPlayerUrl();
        url.setURL(SERVER.url("webrtc", path));
        player.playUrl(url);
    }

    private static QNConfiguration configuration(String key, Object value) {
        QNConfiguration configuration = new QNConfiguration();
        configuration.setConfigure(key, value);
        return configuration;
    }

    @Test
    public void playsMutesReportsStatsStopsAndReleases() throws Exception {
        QNSurfaceView view = new QNSurfaceView(app);
        player.setSurfaceRenderWindow(view);
        player.initPlayer(new QNRTPlayerSetting());
        play("/live/cam1");
        UniHostExample.idle(1500);
        assertEquals(3, player.getPlayerState());
        assertTrue(player.hasVideo() && player.hasAudio());
        assertTrue(infos.containsAll(List.of(0, 1, 2, 3, 4)));

        player.muteVideo(true);
        UniHostExample.idle(100);
        // Unmuted, the stub connection hands over a video frame on every second 20 ms tick, one
        // every 40 ms, which is about five in the next 200 ms. An unchanged count therefore shows
        // that none arrived, and the 100 ms wait after muting falls outside the count.
        int frames = view.getFrameCount();
        UniHostExample.idle(200);
        assertEquals(frames, view.getFrameCount());

        // A volume of 1.5 must leave the volume at 1.0, while 0.5 is kept exactly (delta 0).
        player.setVolume(1.5f);
        assertEquals(1.0f, player.getVolume(), 0);
        player.setVolume(0.5f);
        assertEquals(0.5f, player.getVolume(), 0);

        // An int boxes to Integer, which must be refused: no info 5 and nothing stored under the
        // key. Only the Long 100L turns info 5 on within 300 ms.
        player.configurePlayer(configuration("QNPlayConfStat", 100));
        UniHostExample.idle(300);
        assertFalse(infos.contains(5));
        assertNull(player.getConfigure().getConfigure("QNPlayConfStat"));
        player.configurePlayer(configuration("QNPlayConfStat", 100L));
        UniHostExample.idle(300);
        assertTrue(infos.contains(5));

        player.stopPlay();
        // Checked straight after stopPlay returns, before any idle; the state reads 4 only after
        // the idle.
        assertFalse(player.hasVideo() || player.hasAudio());
        UniHostExample.idle(100);
        assertEquals(4, player.getPlayerState());
        player.releasePlayer();
        UniHostExample.idle(100);
        assertEquals(0, player.getPlayerState());
        // a state is read when its report runs, so ready may already read as playing
        assertEquals(1, (int) states.get(0));
        assertTrue(states.contains(3));
        // The last two reports must be 4 then 0, from the stop and the release in that order.
        assertEquals(List.of(4, 0), states.subList(states.size() - 2, states.size()));
    }

    @Test
    public void callsBeforeInitOrReadyAreSkipped() throws Exception {
        play("/live/cam1");
        UniHostExample.idle(300);
        // Without initPlayer, playing must report no state at all.
        assertEquals(List.of(), states);
        player.initPlayer(new QNRTPlayerSetting());
        player.setVolume(0.5f);
        player.muteAudio(true);
        // After init but before any play, setVolume has no effect and the volume stays at 1.0.
        assertEquals(1.0f, player.getVolume(), 0);
    }

    @Test
    public void debugFileHoldsLogLinesWhileEnabled() throws Exception {
        File file = new File(app.getFilesDir(), "qnrtplayer_debug.log");
        player.initPlayer(new QNRTPlayerSetting());
        player.configurePlayer(configuration("QNPlayConfDebugFile", true));
        play("/live/none");
        UniHostExample.idle(300);
        // The file is turned off before the invalid setVolume(2f), so that call's line must be
        // absent from the file.
        player.configurePlayer(configuration("QNPlayConfDebugFile", false));
        player.setVolume(2f);
        String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The server answers 404 with this text for the unserved path, and the line must have been
        // written while the file was on.
        assertTrue(log.contains("ERROR sendHttpMessage: response code = 404, response = no stream at /live/none"));
        assertFalse(log.contains("setVolume invalid"));
    }
}
