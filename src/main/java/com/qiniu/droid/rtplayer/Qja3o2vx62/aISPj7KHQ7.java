package com.qiniu.droid.rtplayer.Qja3o2vx62;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The debug log file (QNPlayConfDebugFile): setContext remembers where to write, setEnabled(true)
 * opens qnrtplayer_debug.log in the app's files folder for the logger, setEnabled(false) and close()
 * close it.
 */
public class aISPj7KHQ7 {
  private Context context;
  private Writer writer;

  public void setContext(Context context) {
    this.context = context;
  }

  public void setEnabled(boolean enabled) {
    if (!enabled) {
      close();
    } else if (writer == null) {
      try {
        writer = new FileWriter(new File(context.getFilesDir(), "qnrtplayer_debug.log"), true);
      } catch (IOException e) {
        Wyd3OXAZgV.error("debug file: " + e.getMessage());
        return;
      }
      synchronized (Wyd3OXAZgV.class) {
        Wyd3OXAZgV.debugFile = writer;
      }
    }
  }

  public void close() {
    if (writer == null) {
      return;
    }
    synchronized (Wyd3OXAZgV.class) {
      if (Wyd3OXAZgV.debugFile == writer) {
        Wyd3OXAZgV.debugFile = null;
      }
    }
    try {
      writer.close();
    } catch (IOException e) {
      Wyd3OXAZgV.error("debug file: " + e.getMessage());
    }
    writer = null;
  }
}
