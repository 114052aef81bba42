/*
 * Implements QNRTPlayer on WebRTC tracks: initPlayer builds a connection whose events reach the
 * inner aISPj7KHQ7 listener, and playUrl asks that connection to play. When the connection
 * delivers a track, a video sink Wyd3OXAZgV or an audio sink Qja3o2vx62 is attached. These sinks
 * push frames to the render views, report first data and frame size, and move the player into the
 * playing state. Every call to the external listener is posted to a main-looper handler, so the
 * listener runs on the main thread. The lock guards connection, track, sink and volume updates,
 * while state changes from sinks and errors synchronize on the player object.
 */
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
 * Player state goes 0 to 1 on initPlayer, 2 on ready event 3, 3 on the first audio or video
 * data, 4 on stop event 5, and 5 on error. releasePlayer returns it to 0. Each change is reported
 * through notifyStateChanged().
 */
public class kl7N8DF4OVS implements QNRTPlayer {
  // player state: 0 idle, 1 init, 2 ready, 3 playing, 4 stop, 5 error
  private int state = 0;
  /**
   * This lock guards the connection, the tracks and sinks, and the volume.
   */
  private final Object lock = new Object();
  /**
   * Passed to the debug file and to each connection, and set to null by releasePlayer.
   */
  private Context context;
  private QNRTPlayerSetting settings;
  // connection that delivers track events
  private com.qiniu.droid.rtplayer.player.Qja3o2vx62 connection;
  /**
   * Bound to the main looper; the player, its inner listener and both sinks route every listener
   * callback and view initialization through it.
   */
  private Handler handler;

  /**
   * Written when event 1 arrives and read later on the main thread by initRenderViews, which uses
   * whatever value it holds when that task runs.
   */
  private EglBase.Context eglContext;
  private QNSurfaceView surfaceView;
  private QNTextureView textureView;
  private VideoTrack videoTrack;
  /**
   * Replaced for each new video track; the old sink is disabled first, so it stops drawing even
   * though the old track may still feed it.
   */
  private Wyd3OXAZgV videoSink;
  private AudioTrack audioTrack;
  private Qja3o2vx62 audioSink;
  private QNRTPlayerUrl currentUrl;
  private EventListener listener;
  // debug file output
  private com.qiniu.droid.rtplayer.Qja3o2vx62.aISPj7KHQ7 debugFile;
  /**
   * Stays 1.0 until a valid setVolume call; it is recorded even when no audio track exists yet,
   * and getVolume returns it without touching a track.
   */
  private float volume = 1.0f;
  /**
   * Holds only the configuration values that configurePlayer accepted, not everything passed in.
   */
  private QNConfiguration configuration;

  public kl7N8DF4OVS(Context context) {
    this.context = context;
    this.debugFile = new com.qiniu.droid.rtplayer.Qja3o2vx62.aISPj7KHQ7();
    this.debugFile.setContext(this.context);
    this.configuration = new QNConfiguration();
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void initPlayer(QNRTPlayerSetting settings) {
    this.settings = settings;
    // The inner aISPj7KHQ7 instance receives this connection's events and errors.
    this.connection = new com.qiniu.droid.rtplayer.player.Qja3o2vx62(this.context, this.settings, new aISPj7KHQ7());
    this.state = 1;
    notifyStateChanged();
  }

  @Override
  public void setEventListener(EventListener listener) {
    this.listener = listener;
  }

  @Override
  public void setSurfaceRenderWindow(QNSurfaceView view) {
    if (this.surfaceView != null) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("release " + this.surfaceView);
      this.surfaceView.release();
    }
    this.surfaceView = view;
  }

  @Override
  public void setTextureRenderWindow(QNTextureView view) {
    if (textureView != null) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("release " + this.textureView);
      this.textureView.release();
    }
    this.textureView = view;
  }

  @Override
  public void playUrl(QNRTPlayerUrl url) {
    // Playing needs any state other than idle and a URL object with a non-null address; for
    // example, before initPlayer the state is 0 and the call only logs a warning.
    if (this.state != 0 && url != null && url.getURL() != null) {
      // A repeat of the current address is ignored only while playing: the same address in state 3
      // without forceReset is skipped, but in state 2, or with forceReset set, it is sent to the
      // connection again.
      if (this.currentUrl != null && this.state == 3 && url.getURL().equals(this.currentUrl.getURL())
          && !url.isForceReset()) {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip url " + url.getURL() +  " play operation");
        return;
      }
      this.currentUrl = url;
      synchronized (this.lock) {
        this.connection.play(url);
      }
    } else {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state) + " with " + url);
    }
  }

  @Override
  public boolean isPlaying() {
    return this.state == 3;
  }

  @Override
  public boolean hasVideo() {
    return this.videoTrack != null;
  }

  @Override
  public boolean hasAudio() {
    return this.audioTrack != null;
  }

  @Override
  public int getPlayerState() {
    return this.state;
  }

  @Override
  public void muteVideo(boolean mute) {
    // Muting needs state 2 or later; even then it does nothing until the matching track has
    // arrived.
    if (this.state == 0 || this.state == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state));
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("muteVideo " + mute);
    synchronized (this.lock) {
      if (this.videoTrack != null) {
        this.videoTrack.setEnabled(!mute);
      }
    }
  }

  @Override
  public void muteAudio(boolean mute) {
    if (this.state == 0 || this.state == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state));
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("muteAudio " + mute);

    synchronized (this.lock) {
      if (this.audioTrack != null) {
        this.audioTrack.setEnabled(!mute);
      }
    }
  }

  @Override
  public void setVolume(float volume) {
    if (this.state == 0 || this.state == 1) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state));
      return;
    }
    // Accepts 0 to 1 inclusive; 1.5 is rejected and the stored volume stays as it was.
    if (volume < 0 || volume > 1.0f) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("setVolume invalid " + volume);
      return;
    }
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("setVolume " + volume);
    synchronized (this.lock) {
      if (this.audioTrack != null) {
        this.audioTrack.setVolume(volume);
      }
      this.volume = volume;
    }
  }

  @Override
  public float getVolume() {
    return this.volume;
  }

  @Override
  public void configurePlayer(QNConfiguration config) {
    if (this.state == 0) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state));
      return;
    }
    // The stats interval must be a Long: 2000L is applied to the connection, while an Integer 2000
    // is rejected with a warning and not recorded.
    Object val = config.getConfigure("QNPlayConfStat");
    if (val != null) {
      synchronized (this.lock) {
        if (val instanceof Long && this.connection != null) {
          this.connection.setStatsInterval((Long) val);
          this.configuration.setConfigure("QNPlayConfStat", val);
        } else {
          com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected condition, value: " + val + "; connection: " +  this.connection);
        }
      }
    }
    // Handled separately from the stats key and without the lock, so it is applied even if the
    // stats value was rejected.
    val = config.getConfigure("QNPlayConfDebugFile");
    if (val != null) {
      if (val instanceof Boolean) {
        this.debugFile.setEnabled((Boolean) val);
        this.configuration.setConfigure("QNPlayConfDebugFile", val);
      } else {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected condition, value: " + val);
      }
    }
  }

  @Override
  public QNConfiguration getConfigure() {
    return this.configuration;
  }

  @Override
  public void stopPlay() {
    // Allowed in the ready, playing and error states; the state itself is not changed here, and
    // state 4 comes only from connection event 5.
    if (this.state == 0 || this.state == 1 || this.state == 4) {
      com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("skip in " + stateName(this.state));
      return;
    }
    synchronized (this.lock) {
      if (this.connection != null) {
        this.connection.stop();
      } else {
        com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.warning("unexpected null connection");
      }
      // Track and sink references are dropped so that hasVideo and hasAudio report false after a
      // stop.
      this.videoTrack = null;
      this.videoSink = null;
      this.audioTrack = null;
      this.audioSink = null;
    }
  }

  @Override
  public void releasePlayer() {
    // Stops first, then releases both views and the connection before setting state 0 and posting
    // the change.
    stopPlay();
    if (this.surfaceView != null) {
      this.surfaceView.release();
    }
    if (this.textureView != null) {
      this.textureView.release();
    }
    synchronized (this.lock) {
      if (this.connection != null) {
        this.connection.release();
        this.connection = null;
      }
    }
    this.state = 0;
    notifyStateChanged();
    // The debug file is closed and the context dropped after the idle notification is posted.
    this.debugFile.close();
    this.context = null;
  }

  // logs the current state and notifies the listener on the main thread
  private void notifyStateChanged() {
    // The log shows each change at once, while the listener sees the state only when the posted
    // task runs.
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.info("state change " + stateName(this.state));
    // deliverState() reads the state when it runs, not when it is posted. Two quick changes can
    // therefore report the later state twice.
    this.handler.post(() -> deliverState());
  }

  private void deliverState() {
    // Reads the listener at run time, so a listener set after the change was posted still receives
    // it, and a null listener drops it.
    if (this.listener != null) {
      this.listener.onPlayerStateChanged(this.state);
    }
  }

  /**
   * Values outside 0 to 5 map to UNKNOWN.
   */
  String stateName(int state) {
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

  /**
   * Turns connection event codes into player state, sinks and listener info: 1 carries the EGL
   * context, 2 a new track, 3 readiness, 4 stats and 5 a stop; other codes are ignored.
   */
  private class aISPj7KHQ7 implements IxDJysLV5r {

    @Override
    public void onEvent(com.qiniu.droid.rtplayer.player.Wyd3OXAZgV event) {
      switch (event.getCode()) {
      case 1:
        eglContext = (EglBase.Context) event.getPayload().value;
        break;
      case 2:
        MediaStreamTrack media = (MediaStreamTrack) event.getPayload().value;
        boolean isVideo = media.kind().equals("video");
        boolean isAudio = media.kind().equals("audio");
        // The views are initialized on the main thread with the EGL context from an earlier
        // event 1.
        if (isVideo && (surfaceView != null || textureView != null)) {
          // Only a video track with at least one view set triggers view initialization.
          handler.post(() -> initRenderViews());
        }
        // Track and sink swaps happen under the same lock that mute, volume and stop take.
        synchronized(lock) {
          if (isVideo) {
            videoTrack = (VideoTrack) media;
            if (videoSink != null) {
              videoSink.setEnabled(false);
            }
            videoSink = new Wyd3OXAZgV();
            videoTrack.addSink(videoSink);
          } else if (isAudio) {
            audioTrack = (AudioTrack) media;
            audioSink = new Qja3o2vx62();
            audioTrack.addSink(audioSink);
          }
        }
        // Posted for every track event: info 4 for video, otherwise 3.
        handler.post(() -> reportTrack(isVideo));
        break;
      case 3:
        state = 2;
        kl7N8DF4OVS.this.notifyStateChanged();
        break;
      case 5:
        state = 4;
        kl7N8DF4OVS.this.notifyStateChanged();
        break;
      case 4:
        // The stats payload is passed to the listener unchanged as info 5.
        handler.post(() -> reportStats(event));
        break;
      default:
        break;
      }
    }

    // attaches the render views to the shared EGL context
    private void initRenderViews() {
      if (surfaceView != null) {
        surfaceView.init(eglContext, null);
      }
      if (textureView != null) {
        textureView.init(eglContext, null);
      }
    }

    private void reportTrack(boolean isVideo) {
      if (listener != null) {
        listener.onPlayerInfo(isVideo ? 4 : 3, null);
      }
    }

    private void reportStats(com.qiniu.droid.rtplayer.player.Wyd3OXAZgV event) {
      if (listener != null) {
        listener.onPlayerInfo(5, event.getPayload().value);
      }
    }

    @Override
    public void onError(QNError error) {
      // Only the first error while the state is not 5 changes the state and reaches the listener;
      // later errors are dropped until the state leaves 5.
      synchronized (kl7N8DF4OVS.this) {
        if (state != 5) {
          state = 5;
          kl7N8DF4OVS.this.notifyStateChanged();
          handler.post(() -> reportError(error));
        }
      }
    }

    private void reportError(QNError error) {
      if (listener != null) {
        listener.onPlayerError(error);
      }
    }
  }

  private class Wyd3OXAZgV implements VideoSink {
    // first frame not yet reported
    private boolean firstFrame = true;
    // frames are forwarded to the render views
    private boolean enabled = true;
    // time of the last frame
    private long lastFrameTime;
    // size of the last frame
    private QNSize size;

    @Override
    public void onFrame(VideoFrame videoFrame) {
      // The first frame of this sink posts info 0 once; a new video track gets a new sink and so
      // reports it again.
      if (firstFrame) {
        firstFrame = false;
        handler.post(() -> reportFirstFrame());
      }
      // A disabled sink still tracks size and state but no longer draws.
      if (this.enabled) {
        if (surfaceView != null) {
          surfaceView.onFrame(videoFrame);
        }
        if (textureView != null) {
          textureView.onFrame(videoFrame);
        }
      }
      // Size info is posted on the first frame and whenever the rotated size changes, such as
      // 1280x720 turning into 720x1280; reportSize reads the field when it runs, so it may report
      // a newer size.
      if (size == null
          || size.width != videoFrame.getRotatedWidth()
          || size.height != videoFrame.getRotatedHeight()) {
        size = new QNSize(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
        handler.post(() -> reportSize());
      }
      lastFrameTime = System.currentTimeMillis();
      synchronized (kl7N8DF4OVS.this) {
        // Any frame moves the player to state 3 unless it is already playing or in error, so later
        // frames do not overwrite an error.
        if (kl7N8DF4OVS.this.state != 3 && kl7N8DF4OVS.this.state != 5) {
          kl7N8DF4OVS.this.state = 3;
          kl7N8DF4OVS.this.notifyStateChanged();
        }
      }
    }

    private void reportFirstFrame() {
      if (kl7N8DF4OVS.this.listener != null) {
        kl7N8DF4OVS.this.listener.onPlayerInfo(0, null);
      }
    }

    private void reportSize() {
      if (kl7N8DF4OVS.this.listener != null) {
        kl7N8DF4OVS.this.listener.onPlayerInfo(2, size);
      }
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }
  }

  private class Qja3o2vx62 implements AudioSink {
    // first audio data not yet reported
    private boolean firstData = true;
    // time of the last audio data
    private long lastDataTime;

    @Override
    public void onData(ByteBuffer byteBuffer, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
      // The first audio data of this sink posts info 1 once.
      if (firstData) {
        firstData = false;
        handler.post(() -> reportFirstData());
      }
      lastDataTime = System.currentTimeMillis();
      synchronized (kl7N8DF4OVS.this) {
        // Same rule as for video frames: audio moves the state to 3 except from 3 or 5.
        if (state != 3 && state != 5) {
          state = 3;
          kl7N8DF4OVS.this.notifyStateChanged();
        }
      }
    }

    private void reportFirstData() {
      if (listener != null) {
        listener.onPlayerInfo(1, null);
      }
    }
  }

}
