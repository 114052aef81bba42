package com.qiniu.droid.rtplayer.Qja3o2vx62;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The debug log file (QNPlayConfDebugFile): a(Context) remembers where to write, a(true) opens
 * qnrtplayer_debug.log in the app's files folder for the logger, a(false) and a() close it.
 */
public class aISPj7KHQ7 {
  private Context a;
  private Writer b;

  public void a(Context context) {
    this.a = context;
  }

  public void a(boolean enabled) {
    if (!enabled) {
      a();
    } else if (b == null) {
      try {
        b = new FileWriter(new File(a.getFilesDir(), "qnrtplayer_debug.log"), true);
      } catch (IOException e) {
        Wyd3OXAZgV.error("debug file: " + e.getMessage());
        return;
      }
      synchronized (Wyd3OXAZgV.class) {
        Wyd3OXAZgV.debugFile = b;
      }
    }
  }

  public void a() {
    if (b == null) {
      return;
    }
    synchronized (Wyd3OXAZgV.class) {
      if (Wyd3OXAZgV.debugFile == b) {
        Wyd3OXAZgV.debugFile = null;
      }
    }
    try {
      b.close();
    } catch (IOException e) {
      Wyd3OXAZgV.error("debug file: " + e.getMessage());
    }
    b = null;
  }
}
