package com.qiniu.droid.rtplayer;

public class QNRTPlayerUrl {
  private String url;
  // replay even when the same URL is playing
  private boolean forceReset;

  public void setURL(String url) {
    this.url = url;
  }

  public String getURL() {
    return url;
  }

  public void setForceReset(boolean forceReset) {
    this.forceReset = forceReset;
  }

  public boolean isForceReset() {
    return forceReset;
  }

  @Override
  public String toString() {
    return url;
  }
}
