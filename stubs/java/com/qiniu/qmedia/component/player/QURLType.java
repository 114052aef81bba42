/* Stand-in for Qiniu QPlayer2's stream url type (a player, not served). */
package com.qiniu.qmedia.component.player;

public enum QURLType { QAUDIO_AND_VIDEO }
