/*
 * Turns play, stats, stop and release calls into tasks on one scheduled thread, so they run in
 * call order. That thread is the only code that reads or writes the connection fields. The first
 * play builds the EGL base and factory once. Each play after that closes the previous peer
 * connection and negotiates again by posting the offer and applying the HTTP answer. Stats
 * polling, stop and release act on whatever connection the last play left.
 */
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
  private final QNRTPlayerSetting setting;
  private final IxDJysLV5r listener;
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  private EglBase eglBase;
  private PeerConnectionFactory factory;
  private PeerConnection peerConnection;
  private ScheduledFuture<?> statsTask;

  public Qja3o2vx62(Context context, QNRTPlayerSetting setting, IxDJysLV5r listener) {
    this.setting = setting;
    this.listener = listener;
    // The logger level is static, so the most recently constructed player sets it for every
    // player.
    com.qiniu.droid.rtplayer.Qja3o2vx62.Wyd3OXAZgV.setLevel(setting.getLogLevel());
  }

  public void play(QNRTPlayerUrl url) {
    String address = url.getURL().replaceFirst("^webrtc://", "http://");
    executor.execute(() -> connect(address));
  }

  private void connect(String address) {
    // A null eglBase marks the first connect. Only then are the factory built and event 1 sent,
    // and the decode mode is read only then, so later changes to the setting never reach the
    // decoder.
    if (eglBase == null) {
      eglBase = EglBase.create();
      // The hardware decoder factory needs the shared EGL context. SOFTWARE skips it, and every
      // other mode gets hardware decoding.
      factory = PeerConnectionFactory.builder().setVideoDecoderFactory(setting.getDecodeMode() == QNDecodeMode.SOFTWARE
          ? new SoftwareVideoDecoderFactory() : new HardwareVideoDecoderFactory(eglBase.getEglBaseContext()))
          .createPeerConnectionFactory();
      listener.onEvent(new Wyd3OXAZgV(1, eglBase.getEglBaseContext()));
    }
    // Closing the previous connection before building the next keeps stats and stop acting on the
    // newest one.
    closePeerConnection();
    PeerConnection connection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()),
        new PeerConnection.Observer() {
          @Override
          public void onConnectionChange(PeerConnection.PeerConnectionState state) {
            if (state == PeerConnection.PeerConnectionState.CONNECTED) {
              listener.onEvent(new Wyd3OXAZgV(3, null));
            } else if (state == PeerConnection.PeerConnectionState.FAILED) {
              listener.onError(new QNError("connection failed: " + address));
            }
          }

          @Override
          public void onTrack(RtpTransceiver transceiver) {
            listener.onEvent(new Wyd3OXAZgV(2, transceiver.getReceiver().track()));
          }
        });
    peerConnection = connection;
    RtpTransceiver.RtpTransceiverInit recvOnly =
        new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
    // The two receive-only transceivers, audio then video, make the offer ask for both media while
    // sending none.
    connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, recvOnly);
    connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, recvOnly);
    connection.createOffer(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription offer) {
        // This one observer serves both description calls, so their success is silent and either
        // failure arrives through onSetFailure.
        connection.setLocalDescription(this, offer);
        com.qiniu.droid.rtplayer.Qja3o2vx62.Qja3o2vx62 request =
            new com.qiniu.droid.rtplayer.Qja3o2vx62.Qja3o2vx62("POST", address, offer.description);
        request.setContentType("application/sdp");
        // The offer SDP is the POST body, and the response body is taken as the answer. A null
        // result means the request failed, and its message becomes the error.
        String answer = request.send(false);
        if (answer == null) {
          listener.onError(new QNError(request.getErrorMessage()));
        } else {
          connection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, answer));
        }
      }

      @Override
      public void onSetSuccess() {
      }

      @Override
      public void onCreateFailure(String error) {
        listener.onError(new QNError(error));
      }

      @Override
      public void onSetFailure(String error) {
        listener.onError(new QNError(error));
      }
    }, new MediaConstraints());
  }

  // reports the stats every interval ms until stopped
  public void setStatsInterval(long interval) {
    executor.execute(() -> {
      cancelStats();
      // The first tick comes after one interval and then one per interval, so 1000 reports at 1 s,
      // 2 s and 3 s. An interval of zero or less makes scheduleAtFixedRate throw
      // IllegalArgumentException inside this queued task, not to the caller.
      statsTask = executor.scheduleAtFixedRate(() -> {
        // Ticks before play or after stop find no connection and send nothing, but the schedule
        // keeps running.
        if (peerConnection != null) {
          peerConnection.getStats(report -> listener.onEvent(new Wyd3OXAZgV(4, report)));
        }
      }, interval, interval, TimeUnit.MILLISECONDS);
    });
  }

  public void stop() {
    executor.execute(() -> {
      cancelStats();
      closePeerConnection();
      // Event 5 is sent even if nothing was playing, and the factory and EGL base stay for the
      // next play.
      listener.onEvent(new Wyd3OXAZgV(5, null));
    });
  }

  public void release() {
    executor.execute(() -> {
      if (factory != null) {
        factory.dispose();
        eglBase.release();
      }
    });
    // shutdown still runs tasks already queued, including the disposal above. A play, stop or
    // setStatsInterval after this is rejected with RejectedExecutionException.
    executor.shutdown();
  }

  private void cancelStats() {
    if (statsTask != null) {
      statsTask.cancel(false);
      statsTask = null;
    }
  }

  private void closePeerConnection() {
    if (peerConnection != null) {
      peerConnection.close();
      peerConnection = null;
    }
  }
}
