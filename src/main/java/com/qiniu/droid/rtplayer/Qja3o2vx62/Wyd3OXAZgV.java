package com.qiniu.droid.rtplayer.Qja3o2vx62;

import android.util.Log;

import com.qiniu.droid.rtplayer.QNLogLevel;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger: a, c and d log at info, warning and error to Logcat, from the level that the
 * player's setting gives, and to the debug file while one is open.
 */
public class Wyd3OXAZgV {
  private static final String a = "QNRTPlayer";
  private static volatile QNLogLevel b = QNLogLevel.INFO;
  // the open debug file, or null
  static Writer e;

  public static void a(QNLogLevel level) {
    b = level;
  }

  public static void a(String message) {
    a(QNLogLevel.INFO, Log.INFO, message);
  }

  public static void c(String message) {
    a(QNLogLevel.WARNING, Log.WARN, message);
  }

  public static void d(String message) {
    a(QNLogLevel.ERROR, Log.ERROR, message);
  }

  private static synchronized void a(QNLogLevel level, int priority, String message) {
    if (level.ordinal() < b.ordinal()) {
      return;
    }
    Log.println(priority, a, message);
    if (e != null) {
      try {
        e.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + " " + message + "\n");
        e.flush();
      } catch (IOException ex) {
        Log.e(a, "debug file: " + ex.getMessage());
      }
    }
  }
}
