/* Stand-in for the real-time player's texture renderer (a renderer, not rebuilt): it takes the EGL
 * context and the frames it is handed, and draws none. */
package com.qiniu.droid.rtplayer.render;

import android.content.Context;
import android.view.TextureView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

public class QNTextureView extends TextureView {
    public QNTextureView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void onFrame(VideoFrame frame) {
    }

    public void release() {
    }
}
