/* Stand-in for Qiniu QPlayer2's player settings (a player, not served): the values the app sets. */
package com.qiniu.qmedia.component.player;

public class QPlayerSetting {
    public enum QPlayerDecoder { QPLAYER_DECODER_SETTING_AUTO }

    public enum QPlayerSeek { QPLAYER_SEEK_SETTING_NORMAL }

    public enum QPlayerStart { QPLAYER_START_SETTING_PLAYING }

    public enum QPlayerRenderRatio {
        QPLAYER_RATIO_SETTING_AUTO,
        QPLAYER_RATIO_SETTING_STRETCH,
        QPLAYER_RATIO_SETTING_FULL_SCREEN,
        QPLAYER_RATIO_SETTING_16_9,
        QPLAYER_RATIO_SETTING_4_3
    }
}
