package com.qiniu.droid.rtplayer;

import com.qiniu.droid.rtplayer.render.QNSurfaceView;
import com.qiniu.droid.rtplayer.render.QNTextureView;

/**
 * The real-time player. States: 0 idle, 1 init, 2 ready, 3 playing, 4 stop, 5 error.
 */
public interface QNRTPlayer {

  void initPlayer(QNRTPlayerSetting settings);

  void setEventListener(EventListener listener);

  void setSurfaceRenderWindow(QNSurfaceView view);

  void setTextureRenderWindow(QNTextureView view);

  void playUrl(QNRTPlayerUrl url);

  boolean isPlaying();

  boolean hasVideo();

  boolean hasAudio();

  int getPlayerState();

  void muteVideo(boolean mute);

  void muteAudio(boolean mute);

  void setVolume(float volume);

  float getVolume();

  void configurePlayer(QNConfiguration config);

  QNConfiguration getConfigure();

  void stopPlay();

  void releasePlayer();

  /**
   * Called on the main thread. Info: 0 first video frame, 1 first audio data, 2 video size (QNSize),
   * 3 audio track, 4 video track, 5 stats.
   */
  interface EventListener {
    void onPlayerStateChanged(int state);

    void onPlayerInfo(int info, Object value);

    void onPlayerError(QNError error);
  }
}
