package com.qiniu.droid.rtplayer;

public class QNRTPlayerUrl {
  private String url;

  public void setURL(String url) {
    this.url = url;
  }

  public String getURL() {
    return url;
  }

  // replay even when the same URL is playing: nothing in this app asks for it
  public boolean isForceReset() {
    return false;
  }

  @Override
  public String toString() {
    return url;
  }
}
