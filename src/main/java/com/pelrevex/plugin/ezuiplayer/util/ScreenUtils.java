/*
 * Reads the display's current width and height in pixels from the Context's resources, fetching
 * the display metrics afresh on each call.
 */
package com.pelrevex.plugin.ezuiplayer.util;

import android.content.Context;

/**
 * Size of the display in pixels.
 */
public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
