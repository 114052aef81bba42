package com.qiniu.droid.rtplayer.aISPj7KHQ7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtplayer.QNConfiguration;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.QNSize;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;
import com.qiniu.droid.rtplayer.render.QNTextureView;

import java.nio.ByteBuffer;

import org.webrtc.AudioSink;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Player state e goes 0 to 1 on initPlayer, 2 on ready event 3, 3 on the first audio or video
 * data, 4 on stop event 5, and 5 on error. releasePlayer returns it to 0. Each change is reported
 * through a().
 */
public class kl7N8DF4OVS implements QNRTPlayer {
  // player state: 0 idle, 1 init, 2 ready, 3 playing, 4 stop, 5 error
  private int e = 0;
  /**
   * This lock guards the connection j, the tracks and sinks k, l, m, n, and the volume.
   */
  private final Object i = new Object();
  private Context a;
  private QNRTPlayerSetting b;
  // connection that delivers track events
  private com.qiniu.droid.rtplayer.player.Qja3o2vx62 j;
  private Handler q;

  private EglBase.Context f;
  private QNSurfaceView g;
  private QNTextureView h;
  private VideoTrack k;
  private Wyd3OXAZgV l;
  private AudioTrack m;
  private Qja3o2vx62 n;
  private QNRTPlayerUrl c;
  private EventListener d;
  // debug file output
  private com.qiniu.droid.rtplayer.Qja3o2vx62.aISPj7KHQ7 r;
  private float o = 1.0f;
  private QNConfiguration p;

  public kl7N8DF4OVS(Context context) {
    this.a = context;
    this.r = new com.qiniu.droid.rtplayer.Qja3o2vx62.aISPj7KHQ7();
    this.r.setContext(this.a);
    this.p = new QNConfiguration();
    // All listener callbacks are posted here, so they always run on the main thread.
    this.q = new Handler(Looper.getMainLooper());
  }

  @Override
  public void initPlayer(QNRTPlayerSetting settings) {
    this.b = settings;
    this.j = new com.qiniu.droid.rtplayer.player.Qja3o2vx62(this.a, this.b, new aISPj7KHQ7());
    this.e = 1;
    a();
  }

  @Override
  public void setEventListener(EventListener listener) {
    this.d = listener;
  }

  @Override
  public void setSurfaceRenderWindow(QNSurfaceView view) {
    if (this.g != null) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("release " + this.g);
      this.g.release();
    }
    this.g = view;
  }

  @Override
  public void setTextureRenderWindow(QNTextureView view) {
    if (h != null) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("release " + this.h);
      this.h.release();
    }
    this.h = view;
  }

  @Override
  public void playUrl(QNRTPlayerUrl url) {
    // Ignored while idle (before initPlayer or after releasePlayer), and for a null URL.
    if (this.e != 0 && url != null && url.getURL() != null) {
      // The same URL while playing is skipped unless isForceReset() is set.
      if (this.c != null && this.e == 3 && url.getURL().equals(this.c.getURL())
          && !url.isForceReset()) {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip url " + url.getURL() +  " play operation");
        return;
      }
      this.c = url;
      synchronized (this.i) {
        this.j.play(url);
      }
    } else {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e) + " with " + url);
    }
  }

  @Override
  public boolean isPlaying() {
    return this.e == 3;
  }

  @Override
  public boolean hasVideo() {
    return this.k != null;
  }

  @Override
  public boolean hasAudio() {
    return this.m != null;
  }

  @Override
  public int getPlayerState() {
    return this.e;
  }

  @Override
  public void muteVideo(boolean mute) {
    // There can be no tracks before ready, so calls in idle or init do nothing.
    if (this.e == 0 || this.e == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e));
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("muteVideo " + mute);
    synchronized (this.i) {
      if (this.k != null) {
        this.k.setEnabled(!mute);
      }
    }
  }

  @Override
  public void muteAudio(boolean mute) {
    if (this.e == 0 || this.e == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e));
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("muteAudio " + mute);

    synchronized (this.i) {
      if (this.m != null) {
        this.m.setEnabled(!mute);
      }
    }
  }

  @Override
  public void setVolume(float volume) {
    if (this.e == 0 || this.e == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e));
      return;
    }
    // The range is 0 to 1 inclusive. For example, 1.5 is dropped and the stored volume stays
    // unchanged.
    if (volume < 0 || volume > 1.0f) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("setVolume invalid " + volume);
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("setVolume " + volume);
    synchronized (this.i) {
      if (this.m != null) {
        this.m.setVolume(volume);
      }
      // getVolume reports this value even when there is no audio track.
      this.o = volume;
    }
  }

  @Override
  public float getVolume() {
    return this.o;
  }

  @Override
  public void configurePlayer(QNConfiguration config) {
    if (this.e == 0) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e));
      return;
    }
    Object val = config.getConfigure("QNPlayConfStat");
    if (val != null) {
      synchronized (this.i) {
        // The interval must be a Long. An Integer 2000 falls through to the warning and is not
        // applied.
        if (val instanceof Long && this.j != null) {
          long interval = ((Long) val).longValue();
          this.j.setStatsInterval(interval);
          this.p.setConfigure("QNPlayConfStat", val);
        } else {
          com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected condition, value: " + val + "; connection: " +  this.j);
        }
      }
    }
    val = config.getConfigure("QNPlayConfDebugFile");
    if (val != null) {
      if (val instanceof Boolean) {
        this.r.setEnabled((Boolean) val);
        this.p.setConfigure("QNPlayConfDebugFile", val);
      } else {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected condition, value: " + val);
      }
    }
  }

  @Override
  public QNConfiguration getConfigure() {
    return this.p;
  }

  @Override
  public void stopPlay() {
    // Stop proceeds from ready, playing and error states.
    if (this.e == 0 || this.e == 1 || this.e == 4) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + a(this.e));
      return;
    }
    synchronized (this.i) {
      if (this.j != null) {
        this.j.stop();
      } else {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected null connection");
      }
      // Clearing the tracks makes hasVideo and hasAudio return false after a stop.
      this.k = null;
      this.l = null;
      this.m = null;
      this.n = null;
    }
  }

  @Override
  public void releasePlayer() {
    // Stop first, while the connection still exists. Only then release the views and the
    // connection.
    stopPlay();
    if (this.g != null) {
      this.g.release();
    }
    if (this.h != null) {
      this.h.release();
    }
    synchronized (this.i) {
      if (this.j != null) {
        this.j.release();
        this.j = null;
      }
    }
    this.e = 0;
    a();
    this.r.close();
    this.a = null;
  }

  // logs the current state and notifies the listener on the main thread
  private void a() {
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("state change " + a(this.e));
    // b() reads e when it runs, not when it is posted. Two quick changes can therefore report the
    // later state twice.
    this.q.post(() -> b());
  }

  private void b() {
    if (this.d != null) {
      this.d.onPlayerStateChanged(this.e);
    }
  }

  String a(int state) {
    switch (state) {
    case 0:
      return "STATE_IDLE";
    case 1:
      return "STATE_INIT";
    case 2:
      return "STATE_READY";
    case 3:
      return "STATE_PLAYING";
    case 4:
      return "STATE_STOP";
    case 5:
      return "STATE_ERROR";
    default:
      break;
    }
    return  "UNKNOWN";
  }

  private class aISPj7KHQ7 implements IxDJysLV5r {

    @Override
    public void onEvent(com.qiniu.droid.rtplayer.player.Wyd3OXAZgV event) {
      // Event codes: 1 is the EGL context, 2 is a track added, 3 is ready, 4 is info forwarded as
      // info 5, and 5 is stopped.
      switch (event.getCode()) {
      case 1:
        f = (EglBase.Context) event.getPayload().value;
        break;
      case 2:
        MediaStreamTrack media = (MediaStreamTrack) event.getPayload().value;
        boolean isVideo = media.kind().equals("video");
        boolean isAudio = media.kind().equals("audio");
        // The views are initialized on the main thread with the EGL context f from an earlier
        // event 1.
        if (isVideo && (g != null || h != null)) {
          q.post(() -> a());
        }
        synchronized(i) {
          if (isVideo) {
            k = (VideoTrack) media;
            // The previous video sink is disabled, so frames from a replaced track stop reaching
            // the views.
            if (l != null) {
              l.a(false);
            }
            l = new Wyd3OXAZgV();
            k.addSink(l);
          } else if (isAudio) {
            m = (AudioTrack) media;
            n = new Qja3o2vx62();
            m.addSink(n);
          }
        }
        q.post(() -> a(isVideo));
        break;
      case 3:
        e = 2;
        kl7N8DF4OVS.this.a();
        break;
      case 5:
        e = 4;
        kl7N8DF4OVS.this.a();
        break;
      case 4:
        q.post(() -> b(event));
        break;
      default:
        break;
      }
    }

    // attaches the render views to the shared EGL context
    private void a() {
      if (g != null) {
        g.init(f, null);
      }
      if (h != null) {
        h.init(f, null);
      }
    }

    private void a(boolean isVideo) {
      if (d != null) {
        // Info code 4 means a video track arrived, and 3 means an audio track arrived.
        d.onPlayerInfo(isVideo ? 4 : 3, null);
      }
    }

    private void b(com.qiniu.droid.rtplayer.player.Wyd3OXAZgV event) {
      if (d != null) {
        d.onPlayerInfo(5, event.getPayload().value);
      }
    }

    @Override
    public void onError(QNError error) {
      // Only the first error is reported until the state leaves 5.
      synchronized (kl7N8DF4OVS.this) {
        if (e != 5) {
          e = 5;
          kl7N8DF4OVS.this.a();
          q.post(() -> b(error));
        }
      }
    }

    private void b(QNError error) {
      if (d != null) {
        d.onPlayerError(error);
      }
    }
  }

  private class Wyd3OXAZgV implements VideoSink {
    // first frame not yet reported
    private boolean b = true;
    // frames are forwarded to the render views
    private boolean c = true;
    // time of the last frame
    private long d;
    // size of the last frame
    private QNSize e;

    @Override
    public void onFrame(VideoFrame videoFrame) {
      // Info 0 is posted once, on the first video frame.
      if (b) {
        b = false;
        q.post(() -> b());
      }
      if (this.c) {
        if (g != null) {
          g.onFrame(videoFrame);
        }
        if (h != null) {
          h.onFrame(videoFrame);
        }
      }
      // Info 2 carries the rotated size. For example, a 1280x720 frame rotated 90 degrees reports
      // 720x1280.
      if (e == null
          || e.width != videoFrame.getRotatedWidth()
          || e.height != videoFrame.getRotatedHeight()) {
        e = new QNSize(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
        q.post(() -> a());
      }
      d = System.currentTimeMillis();
      // Any frame moves the state to playing from any state except error.
      synchronized (kl7N8DF4OVS.this) {
        if (kl7N8DF4OVS.this.e != 3 && kl7N8DF4OVS.this.e != 5) {
          kl7N8DF4OVS.this.e = 3;
          kl7N8DF4OVS.this.a();
        }
      }
    }

    private void b() {
      if (kl7N8DF4OVS.this.d != null) {
        kl7N8DF4OVS.this.d.onPlayerInfo(0, null);
      }
    }

    private void a() {
      if (kl7N8DF4OVS.this.d != null) {
        kl7N8DF4OVS.this.d.onPlayerInfo(2, e);
      }
    }

    public void a(boolean enabled) {
      this.c = enabled;
    }
  }

  private class Qja3o2vx62 implements AudioSink {
    // first audio data not yet reported
    private boolean b = true;
    // time of the last audio data
    private long c;

    @Override
    public void onData(ByteBuffer byteBuffer, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
      if (b) {
        b = false;
        // Info 1 is posted once, on the first audio data.
        q.post(() -> a());
      }
      c = System.currentTimeMillis();
      synchronized (kl7N8DF4OVS.this) {
        if (e != 3 && e != 5) {
          e = 3;
          kl7N8DF4OVS.this.a();
        }
      }
    }

    private void a() {
      if (d != null) {
        d.onPlayerInfo(1, null);
      }
    }
  }

}
