/*
 * Stand-in for yasea's RtmpHandler (part of a camera/RTMP publisher: not served). Hands the
 * publisher's connection reports to the listener on the main thread.
 */
package net.ossrs.yasea.rtmp;

import android.os.Handler;
import android.os.Looper;

/**
 * This stub posts only connected and disconnected reports; yasea's RtmpHandler also has notify
 * methods for connecting, streaming, stopped and rates.
 */
public class RtmpHandler extends Handler {

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);
    }

    private final RtmpListener listener;

    public RtmpHandler(RtmpListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyRtmpConnected(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRtmpConnected(msg);
            }
        });
    }

    public void notifyRtmpDisconnected() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRtmpDisconnected();
            }
        });
    }
}
