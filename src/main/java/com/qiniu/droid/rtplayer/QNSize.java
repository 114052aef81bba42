/*
 * Immutable video size in pixels, printed as width x height, so 320 by 240 prints 320x240.
 */
package com.qiniu.droid.rtplayer;

public class QNSize {
  public final int width;
  public final int height;

  public QNSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
