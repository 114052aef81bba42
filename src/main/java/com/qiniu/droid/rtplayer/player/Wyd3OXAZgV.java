package com.qiniu.droid.rtplayer.player;

/**
 * A connection event: code b() (1 the EGL context, 2 a track, 3 ready, 4 stats, 5 stopped) and
 * its payload a().a.
 */
public class Wyd3OXAZgV {
  private final int a;
  private final Vq2Lm8TzR4 b;

  public Wyd3OXAZgV(int code, Object payload) {
    this.a = code;
    this.b = new Vq2Lm8TzR4(payload);
  }

  public int b() {
    return a;
  }

  public Vq2Lm8TzR4 a() {
    return b;
  }

  public static class Vq2Lm8TzR4 {
    public final Object a;

    Vq2Lm8TzR4(Object payload) {
      this.a = payload;
    }
  }
}
