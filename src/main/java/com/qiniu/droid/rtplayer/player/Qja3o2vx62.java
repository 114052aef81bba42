package com.qiniu.droid.rtplayer.player;

import android.content.Context;

import com.qiniu.droid.rtplayer.QNDecodeMode;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.aISPj7KHQ7.IxDJysLV5r;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;

/**
 * The real-time connection. Off the main thread, on its own thread and in call order, it posts a
 * receive-only SDP offer to the stream URL (a webrtc:// URL read as http://), applies the answer
 * and reports to the listener: 1 the EGL context, 2 each track, 3 ready, 4 stats, 5 stopped, and
 * failures as a QNError.
 */
public class Qja3o2vx62 {
  private final QNRTPlayerSetting a;
  private final IxDJysLV5r b;
  private final ScheduledExecutorService c = Executors.newSingleThreadScheduledExecutor();
  private EglBase d;
  private PeerConnectionFactory e;
  private PeerConnection f;
  // stats task
  private ScheduledFuture<?> g;

  public Qja3o2vx62(Context context, QNRTPlayerSetting setting, IxDJysLV5r listener) {
    this.a = setting;
    this.b = listener;
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.setLevel(setting.getLogLevel());
  }

  public void a(QNRTPlayerUrl url) {
    String address = url.getURL().replaceFirst("^webrtc://", "http://");
    c.execute(() -> a(address));
  }

  private void a(String address) {
    if (d == null) {
      d = EglBase.create();
      e = PeerConnectionFactory.builder().setVideoDecoderFactory(a.getDecodeMode() == QNDecodeMode.SOFTWARE
          ? new SoftwareVideoDecoderFactory() : new HardwareVideoDecoderFactory(d.getEglBaseContext()))
          .createPeerConnectionFactory();
      b.a(new Wyd3OXAZgV(1, d.getEglBaseContext()));
    }
    d();
    PeerConnection connection = e.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()),
        new PeerConnection.Observer() {
          @Override
          public void onConnectionChange(PeerConnection.PeerConnectionState state) {
            if (state == PeerConnection.PeerConnectionState.CONNECTED) {
              b.a(new Wyd3OXAZgV(3, null));
            } else if (state == PeerConnection.PeerConnectionState.FAILED) {
              b.a(new QNError("connection failed: " + address));
            }
          }

          @Override
          public void onTrack(RtpTransceiver transceiver) {
            b.a(new Wyd3OXAZgV(2, transceiver.getReceiver().track()));
          }
        });
    f = connection;
    RtpTransceiver.RtpTransceiverInit recvOnly =
        new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
    connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, recvOnly);
    connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, recvOnly);
    connection.createOffer(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription offer) {
        connection.setLocalDescription(this, offer);
        com.qiniu.droid.rtplayer.Qja3o2vx62.Qja3o2vx62 request =
            new com.qiniu.droid.rtplayer.Qja3o2vx62.Qja3o2vx62("POST", address, offer.description);
        request.setContentType("application/sdp");
        String answer = request.send(false);
        if (answer == null) {
          b.a(new QNError(request.getErrorMessage()));
        } else {
          connection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, answer));
        }
      }

      @Override
      public void onSetSuccess() {
      }

      @Override
      public void onCreateFailure(String error) {
        b.a(new QNError(error));
      }

      @Override
      public void onSetFailure(String error) {
        b.a(new QNError(error));
      }
    }, new MediaConstraints());
  }

  // reports the stats every interval ms until stopped
  public void a(long interval) {
    c.execute(() -> {
      c();
      g = c.scheduleAtFixedRate(() -> {
        if (f != null) {
          f.getStats(report -> b.a(new Wyd3OXAZgV(4, report)));
        }
      }, interval, interval, TimeUnit.MILLISECONDS);
    });
  }

  public void a() {
    c.execute(() -> {
      c();
      d();
      b.a(new Wyd3OXAZgV(5, null));
    });
  }

  public void b() {
    c.execute(() -> {
      if (e != null) {
        e.dispose();
        d.release();
      }
    });
    c.shutdown();
  }

  // stops the stats
  private void c() {
    if (g != null) {
      g.cancel(false);
      g = null;
    }
  }

  // closes the peer connection
  private void d() {
    if (f != null) {
      f.close();
      f = null;
    }
  }
}
