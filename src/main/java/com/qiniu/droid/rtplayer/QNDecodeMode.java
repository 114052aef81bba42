/*
 * Selects video decoding for the player connection: HARDWARE by default, or SOFTWARE.
 */
package com.qiniu.droid.rtplayer;

public enum QNDecodeMode {
  HARDWARE, SOFTWARE
}
