package com.qiniu.droid.rtplayer;

/** Lowest level that the SDK logs, in rising order. */
public enum QNLogLevel {
  INFO, WARNING, ERROR
}
