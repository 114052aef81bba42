/*
 * Carries a failure's text to the player's listener, unchanged, in mDescription.
 */
package com.qiniu.droid.rtplayer;

public class QNError {
  public final String mDescription;

  public QNError(String description) {
    this.mDescription = description;
  }
}
