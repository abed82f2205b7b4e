/*
 * Runs one of two Weibo flows, picked by the "isLogin" intent extra, and then closes itself. With
 * 0 it starts client SSO authorization. onActivityResult forwards the result to the SsoHandler,
 * AuthListener saves the token and requests the user profile, and mListener passes the id, token,
 * expiry, screen name and gender to the static SinaBackCall registered earlier through
 * setSinaBackCall. With any other value it loads a cover image for the room and sends a share
 * request to the Weibo client, whose answer comes back through onNewIntent to onResponse.
 */
package com.lanletia.xiutv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shenglian.utils.toast.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.sina.AccessTokenKeeper;
import com.lanletia.xiutv.utils.sina.UsersAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sina extends Activity implements IWeiboHandler.Response {
    /**
     * Receives the login result; expires_in carries mAccessToken.getExpiresTime() turned into a
     * string, and any of uid, nickname or gender may be an empty string when the profile JSON
     * lacks that field.
     */
    public static interface SinaBackCall {
        public void backcall(String uid, String token, String expires_in, String nickname, String gender);
    }

    /**
     * 0 selects the SSO login flow and any other value selects sharing; it is read from the intent
     * in onCreate and checked again in onActivityResult to route the returned result.
     */
    public int isLogin = 0;

    public String REDIRECT_URL = "http://www.liveroom.example";
    public String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /* 微博授权信息 */
    private AuthInfo mAuthInfo;
    /** SSO 授权处理 */
    private SsoHandler mSsoHandler;

    //分享
    private int roomId;
    /**
     * anchorName and title are pasted into the share text by string concatenation, so a missing
     * extra appears there as the text null.
     */
    private String anchorName;
    private String title;

    /** 授权获得的 Token */
    private Oauth2AccessToken mAccessToken;
    /** 用于获取用户信息的接口  */
    private UsersAPI mUsersAPI;

    /** 微博分享的接口实例 */
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * 显示用户信息的接口回调
     */
    private RequestListener mListener = new RequestListener() {
        // Parses the users/show reply with optString, so missing fields become empty strings
        // instead of failing; every branch here, including a JSON parse error, ends with finish().
        @Override
        public void onComplete(String response) {
            Log.i("dd", "--onComplete:" + response);
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject info = new JSONObject(response);
                    String uid = info.optString("id", "");
                    String gender = info.optString("gender", "");
                    String screen_name = info.optString("screen_name", "");
                    // mAccessToken is always assigned in AuthListener.onComplete before
                    // mUsersAPI.show is called, so it is set by the time this reply arrives.
                    String token = mAccessToken.getToken();
                    String expires_in = mAccessToken.getExpiresTime() + "";
                    if (sinaBackCall != null)
                        sinaBackCall.backcall(uid, token, expires_in, screen_name, gender);

                    else {
                        ToastUtils.show(Activity_Sina.this, "微博获取信息错误：缺失SinaBackCall接口");
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                ToastUtils.show(Activity_Sina.this, "微博获取信息错误");
                finish();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.i("dd", "--onWeiboException:" + e.getMessage());
            ToastUtils.show(Activity_Sina.this, "微博获取信息错误：" + e.getMessage());
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIntExtra returns 0 when the extra is absent, so a caller that passes nothing gets the
        // login flow.
        isLogin = getIntent().getIntExtra("isLogin", 0);

        roomId = getIntent().getIntExtra("roomId", 0);
        anchorName = getIntent().getStringExtra("anchorName");
        title = getIntent().getStringExtra("title");

        if (isLogin == 0) {
            // 创建授权认证信息
            mAuthInfo = new AuthInfo(Activity_Sina.this, "YOUR_WEIBO_APP_KEY", REDIRECT_URL, "");
            mSsoHandler = new SsoHandler(this, mAuthInfo);
            //SSO 授权
            mSsoHandler.authorizeClientSso(new AuthListener());
        } else {
            // A missing roomId extra defaults to 0, so a share request without a positive room id
            // is rejected here; the return stops shareSina from running after finish() has been
            // requested.
            if (roomId <= 0) {
                ToastUtils.show(Activity_Sina.this, "房间号错误");
                finish();
                return;
            }
            shareSina(savedInstanceState);
        }
    }

    /**
     * Registers the app with the share API and, if the installed client supports it, loads the
     * room cover asynchronously and builds and sends the share request from the load callback, so
     * the activity stays open until the client answers through onNewIntent or onResponse.
     */
    public void shareSina(Bundle savedInstanceState) {
        //注册appId。
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // A non-null saved state means the activity is being recreated, so the launching intent is
        // checked for a share response that may have been delivered meanwhile.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {

            // Read once before the asynchronous load so the callback can pick the message format.
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            ImageLoader.getInstance().loadImage(APPUtils.createUserCover(roomId), new ImageSize(100, 100), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason acuException) {
                    ToastUtils.show(Activity_Sina.this, "图片分享失败，请重试...");
                    finish();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap acuBitmap) {
                    try {
                        // Stretches the loaded image to exactly 100x100, ignoring aspect ratio;
                        // the scaled copy serves as both the posted image and the webpage
                        // thumbnail.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(acuBitmap, 100, 100, true);
                        acuBitmap.recycle();

                        // Clients reporting a supported API at or above 10351 receive a
                        // multi-message with text, image and webpage card; older clients get a
                        // single message that carries only the webpage card.
                        if (supportApi >= 10351) {
                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                            TextObject textObject = new TextObject();
                            textObject.text = "你的好友《" + anchorName + "》正在晨星秀场开播[" + title + "]";
                            weiboMessage.textObject = textObject;

                            ImageObject acuImageObject = new ImageObject();
                            acuImageObject.setImageObject(scaledBitmap);
                            weiboMessage.imageObject = acuImageObject;


                            WebpageObject webpageObject = new WebpageObject();
                            webpageObject.identify = Utility.generateGUID();
                            webpageObject.title = "美死了我的姐";
                            webpageObject.description = "你的好友《" + anchorName + "》正在晨星秀场开播[" + title + "]";
                            webpageObject.actionUrl = "http://www.liveroom.example/room/" + roomId + "/m";
                            webpageObject.setThumbImage(scaledBitmap);
                            weiboMessage.mediaObject = webpageObject;

                            SendMultiMessageToWeiboRequest sendMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
                            // The current time in milliseconds, as a string, tags this request as
                            // its transaction.
                            sendMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                            sendMessageToWeiboRequest.multiMessage = weiboMessage;
                            mWeiboShareAPI.sendRequest(Activity_Sina.this, sendMessageToWeiboRequest);

                        } else {
                            WeiboMessage weiboMessage = new WeiboMessage();
                            WebpageObject webpageObject = new WebpageObject();
                            webpageObject.identify = Utility.generateGUID();
                            webpageObject.title = "美死了我的姐";
                            webpageObject.description = "你的好友《" + anchorName + "》正在晨星秀场开播[" + title + "]";
                            webpageObject.setThumbImage(scaledBitmap);
                            webpageObject.actionUrl = "http://www.liveroom.example/room/" + roomId + "/m";
                            weiboMessage.mediaObject = webpageObject;


                            SendMessageToWeiboRequest sendMessageToWeiboRequest = new SendMessageToWeiboRequest();
                            sendMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                            sendMessageToWeiboRequest.message = weiboMessage;
                            mWeiboShareAPI.sendRequest(Activity_Sina.this, sendMessageToWeiboRequest);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ToastUtils.show(Activity_Sina.this, "图片分享失败，请重试...");
                    finish();
                }
            });

        } else {
            ToastUtils.show(Activity_Sina.this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
            finish();
        }
    }

    /**
     * When the Weibo client returns after sharing, it delivers the result as a new intent to this
     * activity, and handleWeiboResponse parses it and calls onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微博客户端返回的分享结果，回调 onResponse
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Static so a caller can register it with setSinaBackCall before starting this activity; it
     * stays set until it is replaced.
     */
    private static SinaBackCall sinaBackCall;

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    ToastUtils.show(Activity_Sina.this, "分享成功");
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    ToastUtils.show(Activity_Sina.this, "分享取消");

                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    ToastUtils.show(Activity_Sina.this, "分享失败" + "Error Message: " + baseResp.errMsg);

                    break;
            }
        }
        finish();
    }

    static void setSinaBackCall(SinaBackCall callBack) {
        sinaBackCall = callBack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In login mode the result must reach the SsoHandler, because AuthListener is only called
        // from authorizeCallBack; in share mode any returned result simply closes the activity.
        if (isLogin == 0) {
            // SSO 授权回调
            if (mSsoHandler != null)
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    /**
     * 微博认证授权回调类。
     * SSO 授权时，需要在 {link #onActivityResult} 中调用 {link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     * 授权成功后保存 Token 并获取用户信息。
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * A valid token is saved through AccessTokenKeeper, then its uid string is parsed to a
         * long for the users/show request, whose reply goes to mListener; an invalid session shows
         * the code value from the bundle and closes the activity.
         */
        @Override
        public void onComplete(Bundle values) {
            Log.i("dd", "--qqq:onComplete");

            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(Activity_Sina.this, mAccessToken);
                mUsersAPI = new UsersAPI(Activity_Sina.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                Log.i("dd", "--qqq:" + mAccessToken.getUid());
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);
            } else {
                String code = values.getString("code");
                String message = ("Obtained the code:") + code;
                ToastUtils.show(Activity_Sina.this, "授权失败：" + message);
                finish();
            }
        }

        /**
         * The user backed out of authorization; the activity closes without calling SinaBackCall.
         */
        @Override
        public void onCancel() {
            ToastUtils.show(Activity_Sina.this, ("授权取消"));
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.show(Activity_Sina.this, "Auth exception : " + e.getMessage());
            finish();
        }
    }
}
