package com.lanletia.xiutv.activity;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.UserData;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sorts player errors into two paths. Codes marked for reconnect ask the activity to reconnect the
 * stream. All other codes clear isJoin, show loading and send a Join message for the room.
 */
class PhoneLookErrorListener implements PLMediaPlayer.OnErrorListener {
    final Activity_PhoneLook activity;

    PhoneLookErrorListener(Activity_PhoneLook activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
        Log.e("pclook", "Error happened, errorCode = " + errorCode);
        boolean isNeedReconnect;
        switch (errorCode) {
            case -2:
                Log.e("phponeError", "Invalid URL !");
                isNeedReconnect = false;
                break;
            case -875574520:
                Log.e("phponeError", "404");
                isNeedReconnect = true;
                break;
            case -111:
                Log.e("phponeError", "Connection refused !");
                isNeedReconnect = false;
                break;
            case -110:
                Log.e("phponeError", "timeout");
                isNeedReconnect = true;
                break;
            case -541478725:
                Log.e("phponeError", "Empty playlist");
                isNeedReconnect = false;
                break;
            case -11:
                Log.e("phponeError", "Stream disconnected !");
                isNeedReconnect = true;
                break;
            case -5:
                Log.e("phponeError", "Network IO Error !");
                isNeedReconnect = true;
                break;
            case -825242872:
                Log.e("phponeError", "Unauthorized Error !");
                isNeedReconnect = false;
                break;
            case -2001:
                Log.e("phponeError", "Prepare timeout !");
                isNeedReconnect = true;
                break;
            case -2002:
                Log.e("phponeError", "Read frame timeout !");
                isNeedReconnect = true;
                break;
            case -1:
                Log.e("phponeError", "unknown error");
                isNeedReconnect = false;
                break;
            // A code missing from this switch takes the reconnect path.
            default:
                isNeedReconnect = true;
                break;
        }
        if (isNeedReconnect) {
            activity.sendReconnectMessage();
        } else {
            Log.i("mOnErrorListener", "--live:!isNeedReconnect");
            activity.isJoin = false;
            activity.Loading_Open();
            // The Join message goes out about one second later, on the main thread. just emits a
            // single item, so throttleFirst never drops anything here. On failure the error
            // message is shown as a toast.
            Observable
                    .just("")
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ignored) -> {
                        // The mid and sign values are read when the delay ends, not when the error
                        // occurred.
                        activity.sendLiveMessage("Join", activity.RoomId, UserData.Current.mid + "", 100, UserData.Current.sign);
                    }, (e) -> {
                        ToastUtils.show(activity.thisContext, e.getMessage());
                    });
        }
        return true;
    }
}
