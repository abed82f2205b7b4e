/*
 * Fetches one Weibo user's profile from users/show on a new background thread and reports the
 * outcome to a RequestListener on the main thread. The URL is built from the app key, the uid and
 * the token passed to the constructor.
 */
package com.lanletia.xiutv.utils.sina;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanletia.xiutv.utils.Constants;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微博用户接口：users/show，结果在主线程回调
 */
public class UsersAPI {

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        // This Handler is bound to the main looper, so every listener call below runs on the main
        // thread, whichever thread called show.
        Handler handler = new Handler(Looper.getMainLooper());
        String url = Constants.WEIBO_URL + "users/show.json?source=" + appKey + "&uid=" + uid
                + "&access_token=" + accessToken.getToken();
        new Thread(() -> {
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                String body = response.body().string();
                // A non-2xx reply still has its body read, and that raw body becomes the
                // WeiboException message.
                if (response.isSuccessful())
                    handler.post(() -> listener.onComplete(body));
                else
                    handler.post(() -> listener.onWeiboException(new WeiboException(body)));
            } catch (Exception e) {
                handler.post(() -> listener.onWeiboException(new WeiboException(e.getMessage())));
            }
        }).start();
    }
}
