/*
 * Stand-in for yasea's SrsRecordHandler (local MP4 recording of a camera publisher: not served).
 * The app never starts a recording, so the stand-in publisher has nothing to report to it.
 */
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

public class SrsRecordHandler extends Handler {

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }

    public SrsRecordHandler(SrsRecordListener listener) {
        super(Looper.getMainLooper());
    }
}
