package com.qiniu.droid.rtplayer;

public class QNRTPlayerSetting {
  private QNLogLevel a = QNLogLevel.INFO;
  private QNDecodeMode b = QNDecodeMode.HARDWARE;

  public void setLogLevel(QNLogLevel level) {
    this.a = level;
  }

  public QNLogLevel getLogLevel() {
    return a;
  }

  public void setDecodeMode(QNDecodeMode mode) {
    this.b = mode;
  }

  public QNDecodeMode getDecodeMode() {
    return b;
  }
}
