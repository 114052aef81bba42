package com.qiniu.droid.rtplayer;

public class QNRTPlayerUrl {
  private String a;
  // replay even when the same URL is playing
  private boolean b;

  public void setURL(String url) {
    this.a = url;
  }

  public String getURL() {
    return a;
  }

  public void setForceReset(boolean forceReset) {
    this.b = forceReset;
  }

  public boolean isForceReset() {
    return b;
  }

  @Override
  public String toString() {
    return a;
  }
}
