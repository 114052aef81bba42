package com.qiniu.droid.rtplayer.player;

/**
 * A connection event: getCode() (1 the EGL context, 2 a track, 3 ready, 4 stats, 5 stopped) and
 * its payload getPayload().value.
 */
public class Wyd3OXAZgV {
  private final int code;
  private final Vq2Lm8TzR4 payload;

  public Wyd3OXAZgV(int code, Object payload) {
    this.code = code;
    this.payload = new Vq2Lm8TzR4(payload);
  }

  public int getCode() {
    return code;
  }

  public Vq2Lm8TzR4 getPayload() {
    return payload;
  }

  public static class Vq2Lm8TzR4 {
    public final Object value;

    Vq2Lm8TzR4(Object payload) {
      this.value = payload;
    }
  }
}
