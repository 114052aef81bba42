/* Stand-in for Qiniu QPlayer2's surface player view (a player, not served). It decodes nothing:
 * its handlers keep what they are told, and a play logs the url(s), start position, render ratio
 * and settings in force under the tag QPlayer; after release a play plays nothing. */
package com.qiniu.qmedia.ui;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.qiniu.qmedia.component.player.QMediaModel;
import com.qiniu.qmedia.component.player.QPlayerSetting;

/**
 * Unlike QPlayer2, which decodes and renders, playMediaModel here only logs one QPlayer line per
 * stream element, reading the ratio stored in the render handler. Before init is called, or after
 * release, it logs a warning and plays nothing.
 */
public class QSurfacePlayerView extends FrameLayout {
    private static final String TAG = "QPlayer";
    private final RenderHandler renderHandler = new RenderHandler();
    private final ControlHandler controlHandler = new ControlHandler();

    public QSurfacePlayerView(Context context) {
        super(context);
    }

    public ControlHandler getPlayerControlHandler() {
        return controlHandler;
    }

    public RenderHandler getPlayerRenderHandler() {
        return renderHandler;
    }

    public class ControlHandler {
        private boolean initialised;
        private QPlayerSetting.QPlayerDecoder decoder;
        private QPlayerSetting.QPlayerSeek seekMode;
        private QPlayerSetting.QPlayerStart startAction;
        private float speed = 1.0f;

        public void init(Context context) {
            initialised = true;
        }

        public void setDecodeType(QPlayerSetting.QPlayerDecoder decoder) {
            this.decoder = decoder;
        }

        public void setSeekMode(QPlayerSetting.QPlayerSeek seekMode) {
            this.seekMode = seekMode;
        }

        public void setStartAction(QPlayerSetting.QPlayerStart startAction) {
            this.startAction = startAction;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void playMediaModel(QMediaModel model, long startPosition) {
            if (!initialised) {
                Log.w(TAG, "not initialised: nothing played");
                return;
            }
            for (QMediaModel.StreamElement element : model.getStreamElements()) {
                Log.i(TAG, "play " + element.url + " (" + element.urlType + (model.isLive() ? ", live" : "")
                        + ") from " + startPosition + " ratio " + renderHandler.ratio + " decoder " + decoder
                        + " seek " + seekMode + " start " + startAction + " speed " + speed);
            }
        }

        public void release() {
            initialised = false;
            Log.i(TAG, "player released");
        }
    }

    public class RenderHandler {
        private QPlayerSetting.QPlayerRenderRatio ratio = QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_AUTO;

        public void setRenderRatio(QPlayerSetting.QPlayerRenderRatio ratio) {
            this.ratio = ratio;
        }
    }
}
