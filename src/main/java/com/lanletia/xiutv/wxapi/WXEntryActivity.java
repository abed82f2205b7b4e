/*
 * Runs WeChat login and room sharing through the WeChat open SDK, and is the activity that the SDK
 * starts with WeChat's answers. startWXlogin stores a static callback and sends an auth request.
 * The answer starts this activity, and onCreate hands the intent to the SDK. onResp then either
 * exchanges a successful auth code for a token and a profile, or shows a toast for share results
 * and errors. The callback is read only after both requests finish, so startWXlogin has to set it
 * before the auth answer arrives.
 */
package com.lanletia.xiutv.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.shenglian.utils.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanletia.xiutv.api.WeiXinService;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信回调页面：登录授权与分享结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /**
     * Static because it is set by startWXlogin from another screen and read later by the new
     * WXEntryActivity instance that WeChat's answer starts. A later login call replaces it.
     */
    private static WXEntryBackCall wxEntryBackCall;

    private IWXAPI api;

    /**
     * 回调值的顺序与 login-weixin 的字段一致
     */
    public interface WXEntryBackCall {
        /**
         * Every value arrives as a string taken with optString, so a field missing from the token
         * or profile reply comes as optString's default and not as null.
         */
        void backcall(String openid, String unionid, String access_token, String expires_in,
                      String refresh_token, String nickname, String sex);
    }

    /**
     * 微信登录：请求授权，结果由微信回到本页面
     */
    public static void startWXlogin(Context context, WXEntryBackCall backCall) {
        wxEntryBackCall = backCall;
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * 微信分享直播间
     *
     * @param scene 0 好友，1 朋友圈
     */
    public static void APPShare(Activity activity, String title, int roomId, String nickName, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        api.registerApp(APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.live-stream.example/room/" + roomId + "/m";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "美死了我的姐";
        msg.description = "你的好友《" + nickName + "》正在示例直播[" + title + "]";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so requests sent in
        // different milliseconds get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than 0 goes to the timeline. For example, scene 2 shares the same way as
        // scene 1.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // The SDK reads the intent that WeChat sent and calls onReq or onResp on this activity.
        // Both of those end in finish, directly or after the token exchange.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled here; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth answer goes to the token exchange. A failed or cancelled auth
        // answer falls through to the toasts below, like a share answer.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getUserInfo(((SendAuth.Resp) resp).code);
            return;
        }
        // ERR_OK here can only be a successful non-auth answer, which in this class means a share
        // sent by APPShare.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show(this, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(this, "已取消");
                break;
            default:
                ToastUtils.show(this, "微信返回错误：" + resp.errCode);
                break;
        }
        finish();
    }

    /**
     * 用授权码换取 access_token，再取用户资料
     */
    private void getUserInfo(String code) {
        WeiXinService service = WeiXinService.Factory.create();
        // A one-element array lets the flatMap lambda keep the token reply for the final
        // subscriber, which needs openid, access_token, expires_in and refresh_token alongside the
        // profile.
        final JSONObject[] token = new JSONObject[1];
        // The exchange and parsing run on the IO scheduler. The callback, the toasts and finish
        // run on the main thread.
        service.access_token(APP_ID, APP_SECRET, code, "authorization_code")
                .flatMap(body -> {
                    try {
                        token[0] = new JSONObject(body.string());
                    } catch (Exception e) {
                        // Parse failures are rethrown as RuntimeExceptions so they reach the error
                        // handler at the end, and that handler puts this message in its toast.
                        throw new RuntimeException("微信授权解析出错");
                    }
                    // The profile request is keyed by the access_token and openid from the token
                    // reply.
                    return service.userinfo(token[0].optString("access_token"), token[0].optString("openid"));
                })
                .map(body -> {
                    try {
                        return new JSONObject(body.string());
                    } catch (Exception e) {
                        throw new RuntimeException("微信资料解析出错");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // With no callback set, the profile is dropped but the activity still
                    // finishes.
                    if (wxEntryBackCall != null)
                        wxEntryBackCall.backcall(token[0].optString("openid"), user.optString("unionid"),
                                token[0].optString("access_token"), token[0].optString("expires_in"),
                                token[0].optString("refresh_token"), user.optString("nickname"), user.optString("sex"));
                    finish();
                }, e -> {
                    ToastUtils.show(this, "微信登录失败：" + e.getMessage());
                    finish();
                });
    }
}
