package com.qiniu.droid.rtplayer.aISPj7KHQ7;

import com.qiniu.droid.rtplayer.QNError;

/**
 * Listener of the connection: its events and errors, called on the connection's thread.
 */
public interface IxDJysLV5r {
  void onEvent(com.qiniu.droid.rtplayer.player.Wyd3OXAZgV event);

  void onError(QNError error);
}
