/*
 * Builds a new kl7N8DF4OVS on the given Context and hands it out as a QNRTPlayer.
 */
package com.qiniu.droid.rtplayer;

import android.content.Context;

import com.qiniu.droid.rtplayer.aISPj7KHQ7.kl7N8DF4OVS;

public class QNRTPlayerFactory {
  public static QNRTPlayer createQNRTPlayer(Context context) {
    return new kl7N8DF4OVS(context);
  }
}
