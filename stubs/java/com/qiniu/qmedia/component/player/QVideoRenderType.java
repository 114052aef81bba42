/* Stand-in for Qiniu QPlayer2's video render type (a player, not served). */
package com.qiniu.qmedia.component.player;

public enum QVideoRenderType { PLANE }
