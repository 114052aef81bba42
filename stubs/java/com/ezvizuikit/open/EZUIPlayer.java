/* Stand-in for the EZVIZ UI kit's player view (a camera cloud player, not served). It checks the
 * kit's key and token and the ezopen URL, and walks the player's states (0 idle, 2 prepared or
 * stopped, 3 playing) with their callbacks; it fetches and draws no media, so a recorded (.rec)
 * URL finishes as soon as it has started. */
package com.ezvizuikit.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;

public class EZUIPlayer extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack callBack;
    private String url;
    private int status;

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onPrepared();

        void onPlayFinish();

        void onPlayTime(Calendar calendar);

        void onVideoSizeChange(int width, int height);
    }

    public EZUIPlayer(Context context) {
        super(context);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUrl(String url) {
        if (EZUIKit.appKey == null || EZUIKit.accessToken == null) {
            callBack.onPlayFail(new EZUIError("UE001: kit not initialised with app key and access token"));
        } else if (!url.matches("ezopen://[^/]+/[^/]+/\\d+\\.(live|rec)")) {
            callBack.onPlayFail(new EZUIError("UE002: not an ezopen://HOST/SERIAL/CHANNEL.live or .rec url: " + url));
        } else {
            this.url = url;
            // the loading view, which the caller hides when it starts playing
            addView(new RelativeLayout(getContext()));
            status = 2;
            handler.post(() -> callBack.onPrepared());
        }
    }

    public void startPlay() {
        if (status != 2) {
            return;
        }
        status = 3;
        callBack.onPlaySuccess();
        if (url.endsWith(".rec")) {
            handler.post(() -> {
                status = 2;
                callBack.onPlayFinish();
            });
        }
    }

    public void stopPlay() {
        if (status == 3) {
            status = 2;
        }
    }

    public void releasePlayer() {
        status = 0;
        removeAllViews();
    }

    public int getStatus() {
        return status;
    }

    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
