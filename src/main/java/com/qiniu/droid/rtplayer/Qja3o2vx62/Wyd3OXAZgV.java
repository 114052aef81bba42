package com.qiniu.droid.rtplayer.Qja3o2vx62;

import android.util.Log;

import com.qiniu.droid.rtplayer.QNLogLevel;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger: info, warning and error log at those levels to Logcat, from the level that the
 * player's setting gives, and to the debug file while one is open.
 */
public class Wyd3OXAZgV {
  private static final String TAG = "QNRTPlayer";
  private static volatile QNLogLevel level = QNLogLevel.INFO;
  // the open debug file, or null
  static Writer debugFile;

  public static void setLevel(QNLogLevel level) {
    Wyd3OXAZgV.level = level;
  }

  public static void info(String message) {
    log(QNLogLevel.INFO, Log.INFO, message);
  }

  public static void warning(String message) {
    log(QNLogLevel.WARNING, Log.WARN, message);
  }

  public static void error(String message) {
    log(QNLogLevel.ERROR, Log.ERROR, message);
  }

  private static synchronized void log(QNLogLevel messageLevel, int priority, String message) {
    if (messageLevel.ordinal() < level.ordinal()) {
      return;
    }
    Log.println(priority, TAG, message);
    if (debugFile != null) {
      try {
        debugFile.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + messageLevel + " " + message + "\n");
        debugFile.flush();
      } catch (IOException ex) {
        Log.e(TAG, "debug file: " + ex.getMessage());
      }
    }
  }
}
