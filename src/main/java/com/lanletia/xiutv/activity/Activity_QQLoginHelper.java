/*
 * Runs one QQ action through the Tencent SDK, picked by the "isLogin" extra: 0 logs in, 1 shares a
 * live room to a QQ friend, and any other value shares it to Qzone. The activity is itself the
 * IUiListener for all three SDK calls, and onActivityResult hands the SDK's result back so that
 * onComplete, onError or onCancel runs. After a login it reads the tokens, fetches the user's
 * nickname and gender through QQService, passes them to the static callback and finishes. The
 * caller must register that callback with setQQLoginHelperBackCall before starting the activity,
 * because onDestroy clears it.
 */
package com.lanletia.xiutv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.shenglian.utils.toast.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanletia.xiutv.api.QQService;
import com.lanletia.xiutv.utils.APPUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Activity_QQLoginHelper extends Activity implements IUiListener {
    private Tencent tencent;

    public String access_token = "";
    public String expires_in;
    public String openid = "";
    public String refresh_token = "";
    public int isLogin = 0;//0 == login,1 == 分享给好友,2 == 分享至空间
    /**
     * Static, so it is shared by every instance and outlives any one of them. If it is null when
     * the user info arrives, the subscriber throws, and the error handler shows a toast and
     * finishes without reporting a login.
     */
    private static QQLoginHelperBackCall qqLoginHelperBackCall;

    private int roomId;
    private String anchorName;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when missing, so a bare intent starts a login.
        isLogin = getIntent().getIntExtra("isLogin", 0);
        roomId = getIntent().getIntExtra("roomId", 0);
        anchorName = getIntent().getStringExtra("anchorName");
        title = getIntent().getStringExtra("title");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (isLogin == 0) {
            // A login starts only when the SDK reports no valid session; an existing session ends
            // the activity with a toast and nothing is sent to the callback.
            if (!tencent.isSessionValid()) {
                tencent.login(this, "all", this);
            } else {
                ToastUtils.show(Activity_QQLoginHelper.this, "QQ登录APPID等失效，注册失败");
                finish();
            }
        } else {
            // Sharing needs a positive room id; a missing "roomId" extra defaults to 0 and ends
            // here.
            if (roomId <= 0) {
                ToastUtils.show(Activity_QQLoginHelper.this, "房间号错误");
                finish();
                return;
            }

            if (isLogin == 1) {
                ShareToQQ(anchorName, roomId, title);
            } else {
                shareToQzone(anchorName, roomId, title);
            }
        }
    }

    public void ShareToQQ(String anchorname, int roomid, String title) {
        final Bundle params = new Bundle();
        // The room id becomes a path segment followed by "/m", so room 42 links to
        // ".../room/42/m".
        params.putString("targetUrl", "http://www.live-stream.example/room/" + roomid + "/m");
        params.putString("title", "美死了我的姐");
        params.putString("imageUrl", APPUtils.createUserCover(roomid));
        params.putString("summary", "你的好友《" + anchorname + "》正在示例直播[" + title + "]");
        params.putString("appName", "返回示例直播");
        tencent.shareToQQ(this, params, this);
    }

    private void shareToQzone(String anchorname, int roomid, String title) {
        final Bundle params = new Bundle();
        // Qzone takes a list of image URLs, here holding only the room cover.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(APPUtils.createUserCover(roomid));
        params.putInt("req_type", 1);
        params.putString("title", "美死了我的姐");
        params.putString("summary", "你的好友《" + anchorname + "》正在示例直播[" + title + "]");
        params.putString("targetUrl", "http://www.live-stream.example/room/" + roomid + "/m");
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, this);
    }

    static void setQQLoginHelperBackCall(QQLoginHelperBackCall callBack) {
        qqLoginHelperBackCall = callBack;

    }

    public interface QQLoginHelperBackCall {
        void backcall(String openid, String access_token, String expires_in, String refresh_token, String nikename, String sex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the SDK never calls the listener methods for login or share
        // results.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object o) {
        // Share results are only logged; only a login goes on to the network request.
        if (isLogin == 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(o.toString());
                // optString returns an empty string for any missing key, so absent tokens are
                // passed on as empty strings.
                access_token = json.optString("access_token");
                openid = json.optString("openid");
                expires_in = json.optString("expires_in");
                refresh_token = json.optString("refresh_token");
                // The request runs on a new thread and its result is observed on the main thread,
                // so the toast, the callback and finish() all run on the UI thread.
                QQService.Factory.create().get_simple_userinfo(openid, access_token, "YOUR_QQ_APP_ID", "json")
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                        .subscribe(userInfo -> {
                            try {
                                JSONObject info = new JSONObject(userInfo.string());
                                String nikename = info.optString("nickname");
                                String sex = info.optString("gender");
                                String province = info.optString("province");
                                String city = info.optString("city");
                                String figureurl_1 = info.optString("figureurl_1");
                                String figureurl_2 = info.optString("figureurl_2");
                                String figureurl_qq_1 = info.optString("figureurl_qq_1");
                                String figureurl_qq_2 = info.optString("figureurl_qq_2");
                                if (qqLoginHelperBackCall == null) {
                                    throw new RuntimeException("网络请求失败，请重试..");
                                }
                                qqLoginHelperBackCall.backcall(openid, access_token, expires_in, refresh_token, nikename, sex);
                                finish();
                            } catch (JSONException e) {
                                // Parse or read failures end in the error handler too, so the
                                // activity finishes.
                                e.printStackTrace();
                                // Any exception thrown here is routed to the error handler below,
                                // which shows its message after "qq登录失败:".
                                throw new RuntimeException("网络请求失败，请重试..");
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw new RuntimeException("网络请求失败，请重试..");
                            }
                        }, error -> {
                            ToastUtils.show(Activity_QQLoginHelper.this, "qq登录失败:" + error.getMessage());
                            finish();
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("dd", "--qqhelper:" + o.toString());
            finish();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The same isLogin value picks the login or the share wording for the message.
        if (isLogin == 0) {
            ToastUtils.show(this, "登录失败：" + uiError.errorMessage + ":" + uiError.errorDetail);
        } else {
            ToastUtils.show(this, "分享失败：" + uiError.errorMessage + ":" + uiError.errorDetail);
        }
        finish();
    }

    @Override
    public void onCancel() {
        if (isLogin == 0) {
            ToastUtils.show(this, "登录取消");
        } else {
            ToastUtils.show(this, "分享取消");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next launch needs a fresh call to setQQLoginHelperBackCall, or the login will end in
        // the error handler.
        qqLoginHelperBackCall = null;
    }
}
