/*
 * Stand-in for yasea's SrsNetworkHandler (part of a camera/RTMP publisher: not served). Hands the
 * publisher's network reports to the listener on the main thread; the stand-in publisher reports
 * a weak network when it cannot reach the push URL.
 */
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

public class SrsNetworkHandler extends Handler {

    public interface SrsNetworkListener {
        void onNetworkWeak();

        void onNetworkResume();
    }

    private final SrsNetworkListener listener;

    public SrsNetworkHandler(SrsNetworkListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyNetworkWeak() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNetworkWeak();
            }
        });
    }
}
