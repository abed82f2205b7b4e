/*
 * Sorts errors from the PLMediaPlayer for Activity_PhoneLook into two outcomes. Codes that may
 * clear up on their own, such as timeouts, 404, IO errors and dropped streams, call the activity's
 * sendReconnectMessage. The rest mark the room as not joined, show loading, and after one second
 * send a "Join" live message with the current user's id and sign. The listener reads and writes
 * the activity's isJoin, RoomId and thisContext fields.
 */
package com.lanletia.xiutv.activity;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.UserData;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PhoneLookErrorListener implements PLMediaPlayer.OnErrorListener {
    final Activity_PhoneLook activity;

    PhoneLookErrorListener(Activity_PhoneLook activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
        Log.e("pclook", "Error happened, errorCode = " + errorCode);
        // Any code not listed falls to default and reconnects, but the explicit -1 case does not.
        boolean isNeedReconnect;
        switch (errorCode) {
            case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                Log.e("phponeError", "Invalid URL !");
                isNeedReconnect = false;
                break;
            case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                Log.e("phponeError", "404");
                isNeedReconnect = true;
                break;
            case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                Log.e("phponeError", "Connection refused !");
                isNeedReconnect = false;
                break;
            case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                Log.e("phponeError", "timeout");
                isNeedReconnect = true;
                break;
            case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                Log.e("phponeError", "Empty playlist");
                isNeedReconnect = false;
                break;
            case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                Log.e("phponeError", "Stream disconnected !");
                isNeedReconnect = true;
                break;
            case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                Log.e("phponeError", "Network IO Error !");
                isNeedReconnect = true;
                break;
            case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                Log.e("phponeError", "Unauthorized Error !");
                isNeedReconnect = false;
                break;
            case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                Log.e("phponeError", "Prepare timeout !");
                isNeedReconnect = true;
                break;
            case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                Log.e("phponeError", "Read frame timeout !");
                isNeedReconnect = true;
                break;
            case -1:
                Log.e("phponeError", "unknown error");
                isNeedReconnect = false;
                break;
            default:
                isNeedReconnect = true;
                break;
        }
        if (isNeedReconnect) {
            activity.sendReconnectMessage();
        } else {
            Log.i("mOnErrorListener", "--live:!isNeedReconnect");
            // isJoin is cleared before the delayed Join message is sent, so for that second the
            // activity counts as not joined.
            activity.isJoin = false;
            activity.Loading_Open();
            // The single empty item only drives the timer. delay emits it after 1000 ms,
            // throttleFirst passes the first and only item through unchanged, and observeOn moves
            // the send onto the main thread. Any error along the way is shown as a toast with its
            // message.
            Observable
                    .just("")
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ignored) -> {
                        activity.sendLiveMessage("Join", activity.RoomId, UserData.Current.mid + "", 100, UserData.Current.sign);
                    }, (e) -> {
                        ToastUtils.show(activity.thisContext, e.getMessage());
                    });
        }
        // Returns true for every error code, whichever branch ran.
        return true;
    }
}
