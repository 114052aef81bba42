/* Stand-in for the real-time player's surface renderer (a renderer, not rebuilt): it takes the EGL
 * context and counts the frames it is handed, drawing none. */
package com.qiniu.droid.rtplayer.render;

import android.content.Context;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

public class QNSurfaceView extends SurfaceView {
    private volatile int frameCount;

    public QNSurfaceView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void onFrame(VideoFrame frame) {
        frameCount++;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void release() {
    }
}
