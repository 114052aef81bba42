/*
 * Holds the log level and decode mode a player is set up with. Unless set, they stay INFO and
 * HARDWARE. A null argument is stored as given.
 */
package com.qiniu.droid.rtplayer;

public class QNRTPlayerSetting {
  private QNLogLevel logLevel = QNLogLevel.INFO;
  private QNDecodeMode decodeMode = QNDecodeMode.HARDWARE;

  public void setLogLevel(QNLogLevel level) {
    this.logLevel = level;
  }

  public QNLogLevel getLogLevel() {
    return logLevel;
  }

  public void setDecodeMode(QNDecodeMode mode) {
    this.decodeMode = mode;
  }

  public QNDecodeMode getDecodeMode() {
    return decodeMode;
  }
}
