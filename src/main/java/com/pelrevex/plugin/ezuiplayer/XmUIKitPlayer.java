/*
 * Wraps an EZUIPlayer in a FrameLayout whose inflated layout adds a play/stop button and a
 * full-screen button, both handled by onClick. The play button starts or stops the player
 * according to its status and swaps the button icon through setPlayState. Entering full screen
 * moves the layout's root container out of this view into the activity's decor view, forces
 * landscape, hides the system bars and sizes the player surface to the screen. Exiting reverses
 * each step and sizes the surface to a 16:9 strip of the screen width; the activity is found by
 * unwrapping the view's context.
 */
package com.pelrevex.plugin.ezuiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ezvizuikit.open.EZUIPlayer;
import com.videogo.widget.CheckTextButton;
import com.pelrevex.plugin.ezuiplayer.util.ScreenUtils;

public class XmUIKitPlayer extends FrameLayout implements View.OnClickListener {


    private CheckTextButton checkTextButton;
    private EZUIPlayer ezuiPlayer;
    private ImageButton imageButton;
    /**
     * True while the container sits in the decor view; it guards enterFullScreen and
     * exitFullScreen so repeated calls do nothing.
     */
    private boolean isFullScreen;
    /**
     * Root of the inflated layout and the view that is moved between this wrapper and the decor
     * view.
     */
    private FrameLayout mPlayerContainer;

    public XmUIKitPlayer(Context context) {
        this(context, null);
    }

    public XmUIKitPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmUIKitPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.xm_uikit_player, this);
        ezuiPlayer = view.findViewById(R.id.xm_player);
        imageButton = view.findViewById(R.id.realplay_play_btn);
        imageButton.setOnClickListener(this);
        view.findViewById(R.id.fullscreen_button).setOnClickListener(this);
        mPlayerContainer = view.findViewById(R.id.rootPlayer);
    }

    public EZUIPlayer getEzuiPlayer() {
        return ezuiPlayer;
    }


    @Override
    public void onClick(View v) {
        // Taps while the player is in any status other than the two handled ones are ignored.
        if (v.getId() == R.id.realplay_play_btn) {
            // 3: playing, 2: stopped
            if (ezuiPlayer.getStatus() == 3) {
                ezuiPlayer.stopPlay();
                setPlayState(false);
            } else if (ezuiPlayer.getStatus() == 2) {
                ezuiPlayer.startPlay();
                setPlayState(true);
            }
        } else if (v.getId() == R.id.fullscreen_button) {
            if (isFullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        }
    }

    public void setPlayState(boolean isPlaying) {
        if (isPlaying) {
            imageButton.setBackgroundResource(R.drawable.play_stop_selector);
        } else {
            imageButton.setBackgroundResource(R.drawable.play_play_selector);
        }
    }

    //销毁播放器
    public void releasePlayer() {
        // After this call getEzuiPlayer returns null and the wrapper has no children.
        ezuiPlayer.releasePlayer();
        removeAllViews();
        ezuiPlayer = null;
    }


    public void enterFullScreen() {
        if (!isFullScreen) {
            isFullScreen = true;
            //设置横屏
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup decorView = getDecorView();
            if (decorView != null) {
                hideSysBar();
                // The container must leave this view before it is added to the decor view, since
                // an Android view can have only one parent at a time.
                this.removeView(mPlayerContainer);
                decorView.addView(mPlayerContainer);
                int width = ScreenUtils.getWidth(getContext());
                int height = ScreenUtils.getHeight(getContext());
                ezuiPlayer.setSurfaceSize(width, height);
            }

        }
    }

    public void exitFullScreen() {
        if (isFullScreen) {
            isFullScreen = false;
            //设置竖屏
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup decorView = getDecorView();
            if (decorView != null) {
                showSysBar();
                decorView.removeView(mPlayerContainer);
                this.addView(mPlayerContainer);
                int width = ScreenUtils.getWidth(getContext());
                // The height is 9/16 of the width, truncated: a width of 1080 gives 607.5, which
                // is stored as 607.
                ezuiPlayer.setSurfaceSize(width, (int) (width * 9 / 16.0f));
            }

        }
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Returns null unless the context is a ContextWrapper; otherwise scanForActivity walks its
     * base contexts.
     */
    protected Activity getActivity() {
        Context context = getContext();
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        return scanForActivity(context);
    }

    /**
     * Recursively unwraps ContextWrapper base contexts until it finds an Activity. It returns null
     * for a null context or when the chain ends in a context that is not a wrapper.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void showSysBar() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void hideSysBar() {
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On devices matched by isStrangePhone only the window full-screen flag is set. The
        // immersive flags, which also hide the navigation bar, are skipped.
        if (!isStrangePhone()) {
            // 沉浸式全屏
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 判断是否是特殊机型
     *
     * @return true：是特殊机型，false：不是特殊机型
     */
    protected boolean isStrangePhone() {
        // Matches Build.DEVICE against a fixed list of codes, ignoring case; two of the entries
        // also require a matching Build.MANUFACTURER.
        return "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
    }
}
