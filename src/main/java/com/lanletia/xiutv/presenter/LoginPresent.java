/*
 * Drives the login screen. Each of the four login methods chains three AnchorService calls: a
 * credential or social login, then an open call with device details from UserData.Current, then a
 * user-info fetch. The results are copied into the static UserData.Current and UserData.Base
 * holders before the view is told to jump to the main screen. The view attached through attachView
 * supplies the context and the loading and navigation callbacks. Every request is held in one
 * CompositeSubscription so detachView can drop it, and network work starts on the application's
 * default subscribe scheduler while results are handled on the Android main thread.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.tools.ToastUtils;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.LoginView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresent implements Presenter<LoginView> {

    /**
     * Also read inside the asynchronous callbacks, which run later on the main thread, not only in
     * the methods that start a request.
     */
    private LoginView loginView;
    /**
     * Final and emptied with clear rather than unsubscribed, so it stays usable for requests
     * started after a later attachView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(LoginView view) {
        this.loginView = view;
    }

    @Override
    public void detachView() {
        // The login methods below dereference loginView with no null check, so they must only be
        // called between attachView and detachView. A request still in flight is dropped here.
        subscriptions.clear();
        this.loginView = null;
    }

    public void login(final String account, final String pwd) {
        // A null account or pwd throws here instead of showing the toast; only empty strings reach
        // the message saying both fields are required.
        if (account.isEmpty() || pwd.isEmpty()) {
            ToastUtils.showToast(loginView.getContext(), "账号，密码不能为空");
            return;
        }
        // The loading indicator opens only after validation passes, so the early return leaves
        // nothing to close.
        loginView.Loading_Open();
        ApplicationBase base = ApplicationBase.get(loginView.getContext());
        final AnchorService service = base.getAnchorService();
        // The login response itself is ignored, since flatMap uses it only as the signal to go on
        // to open. The open arguments are read from UserData.Current when that lambda runs, after
        // the login reply arrives. The password is passed through ToastUtils.encrypt before it is
        // sent.
        subscriptions.add(service.login(UserData.Current.mid, UserData.Current.sign, 100, account, ToastUtils.encrypt(pwd))
                .flatMap(o -> service.open(UserData.Current.mid, 100, UserData.Current.sign, UserData.Current.Equipment_Name, UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version, UserData.Current.APP_Version, UserData.Current.APP_VersionCode, 116.307629, 40.058359)).flatMap(o -> {
            // If the open reply has no data object, optJSONObject returns null and this line
            // throws. RxJava turns that into an error, so the error toast shows and JumpMain is
            // never called. Missing keys inside data give empty strings.
            UserData.Current.USERCOVER_URL = o.optJSONObject("data").optString("ImgUserCover");
            UserData.Current.USERAVATAR_URL = o.optJSONObject("data").optString("ImgUserAvatar");
            // Returning this observable makes the user-info reply the only value the subscriber
            // receives.
            return service.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100);
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> loginView.Loading_Close()).
                subscribe(o -> {
                    // Runs on the main thread because of observeOn. finallyDo sits after
                    // observeOn, so Loading_Close also runs there, once the chain completes or
                    // fails.
                    JSONObject object = o.optJSONObject("data");
                    UserData.Base.NickName = object.optString("NickName");
                    // optInt yields 0 for an absent or non-numeric field, so a reply without
                    // User_ID leaves User_ID at 0 rather than failing.
                    UserData.Base.User_ID = object.optInt("User_ID");
                    UserData.Base.Coin = object.optInt("Coin");
                    UserData.Base.Beans = object.optInt("Beans");
                    UserData.Base.Sex = object.optInt("Sex");
                    UserData.Base.Attention = object.optInt("Attention");
                    UserData.Base.Pomelo = object.optInt("Pomelo");
                    UserData.Base.Status = object.optInt("Status");
                    UserData.Base.Level = object.optInt("Level");
                    UserData.Base.Fans = object.optInt("Fans");
                    UserData.Base.Signature = object.optString("Signature");
                    // Only the exact value 1 counts as true: IsAnchor 2 or a missing key both give
                    // false.
                    UserData.Base.isAnchor = object.optInt("IsAnchor") == 1;
                    UserData.Base.IsAdmin = object.optInt("IsAdmin") == 1;
                    // The toast and navigation come after every UserData.Base field is written, so
                    // all of them are set before JumpMain.
                    ToastUtils.showToast(loginView.getContext(), "登录成功");
                    loginView.JumpMain();
                }, e -> ToastUtils.showToast(loginView.getContext(), e.getMessage())));

    }

    /**
     * Unlike login, no argument is checked for empty. The tokens go straight to loginqq along with
     * the channel meta value read through APPUtils.getMetaString, and the rest of the chain
     * matches login.
     */
    public void loginQQ(String openid, String access_token, String expires_in, String refresh_token, String nickname, String sex) {
        ApplicationBase base = ApplicationBase.get(loginView.getContext());
        final AnchorService service = base.getAnchorService();
        loginView.Loading_Open();
        subscriptions.add(service.loginqq(UserData.Current.mid, UserData.Current.sign, 100, openid, access_token, expires_in, refresh_token, nickname, sex, APPUtils.getMetaString(loginView.getContext(), "UMENG_CHANNEL"))
                .flatMap(o -> service.open(UserData.Current.mid, 100, UserData.Current.sign, UserData.Current.Equipment_Name, UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version, UserData.Current.APP_Version, UserData.Current.APP_VersionCode, 116.307629, 40.058359)).flatMap(o -> {
            // Same as in login: a reply without data throws here, fails the chain and shows the
            // error toast.
            UserData.Current.USERCOVER_URL = o.optJSONObject("data").optString("ImgUserCover");
            UserData.Current.USERAVATAR_URL = o.optJSONObject("data").optString("ImgUserAvatar");
            return service.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100);
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> loginView.Loading_Close()).
                subscribe(o -> {
                    JSONObject object = o.optJSONObject("data");
                    UserData.Base.NickName = object.optString("NickName");
                    UserData.Base.User_ID = object.optInt("User_ID");
                    UserData.Base.Coin = object.optInt("Coin");
                    UserData.Base.Beans = object.optInt("Beans");
                    UserData.Base.Sex = object.optInt("Sex");
                    UserData.Base.Attention = object.optInt("Attention");
                    UserData.Base.Pomelo = object.optInt("Pomelo");
                    UserData.Base.Status = object.optInt("Status");
                    UserData.Base.Level = object.optInt("Level");
                    UserData.Base.Fans = object.optInt("Fans");
                    UserData.Base.Signature = object.optString("Signature");
                    UserData.Base.isAnchor = object.optInt("IsAnchor") == 1;
                    UserData.Base.IsAdmin = object.optInt("IsAdmin") == 1;
                    ToastUtils.showToast(loginView.getContext(), "登录成功");
                    loginView.JumpMain();
                }, e -> ToastUtils.showToast(loginView.getContext(), e.getMessage())));

    }

    /**
     * Takes a unionid in addition to the QQ parameters. After loginweixin, the open and user-info
     * steps and the UserData writes repeat login line for line, so a change to one copy has to be
     * made in all four methods.
     */
    public void loginWeixin(String openid, String unionid, String access_token, String expires_in, String refresh_token, String nickname, String sex) {
        ApplicationBase base = ApplicationBase.get(loginView.getContext());
        final AnchorService service = base.getAnchorService();
        loginView.Loading_Open();
        subscriptions.add(service.loginweixin(UserData.Current.mid, UserData.Current.sign, 100, openid, unionid, access_token, expires_in, refresh_token, nickname, sex, APPUtils.getMetaString(loginView.getContext(), "UMENG_CHANNEL")).flatMap(o -> service.open(UserData.Current.mid, 100, UserData.Current.sign, UserData.Current.Equipment_Name, UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version, UserData.Current.APP_Version, UserData.Current.APP_VersionCode, 116.307629, 40.058359)).flatMap(o -> {
            UserData.Current.USERCOVER_URL = o.optJSONObject("data").optString("ImgUserCover");
            UserData.Current.USERAVATAR_URL = o.optJSONObject("data").optString("ImgUserAvatar");
            return service.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100);
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> loginView.Loading_Close()).
                subscribe(o -> {
                    // optJSONObject returns null when data is absent, and the next line would then
                    // throw.
                    JSONObject object = o.optJSONObject("data");
                    UserData.Base.NickName = object.optString("NickName");
                    UserData.Base.User_ID = object.optInt("User_ID");
                    UserData.Base.Coin = object.optInt("Coin");
                    UserData.Base.Beans = object.optInt("Beans");
                    UserData.Base.Sex = object.optInt("Sex");
                    UserData.Base.Attention = object.optInt("Attention");
                    UserData.Base.Pomelo = object.optInt("Pomelo");
                    UserData.Base.Status = object.optInt("Status");
                    UserData.Base.Level = object.optInt("Level");
                    UserData.Base.Fans = object.optInt("Fans");
                    UserData.Base.Signature = object.optString("Signature");
                    UserData.Base.isAnchor = object.optInt("IsAnchor") == 1;
                    UserData.Base.IsAdmin = object.optInt("IsAdmin") == 1;
                    ToastUtils.showToast(loginView.getContext(), "登录成功");
                    loginView.JumpMain();
                }, e -> ToastUtils.showToast(loginView.getContext(), e.getMessage())));

    }

    /**
     * Same flow as loginQQ, but it takes a userid and no refresh token.
     */
    public void loginSina(String userid, String access_token, String expires_in, String nickname, String gender) {
        ApplicationBase base = ApplicationBase.get(loginView.getContext());
        final AnchorService service = base.getAnchorService();
        loginView.Loading_Open();
        // gender is sent in the position where the other social logins send sex, and it is passed
        // through unchanged.
        subscriptions.add(service.loginsina(UserData.Current.mid, UserData.Current.sign, 100, userid, access_token, expires_in, nickname, gender, APPUtils.getMetaString(loginView.getContext(), "UMENG_CHANNEL")).flatMap(o -> service.open(UserData.Current.mid, 100, UserData.Current.sign, UserData.Current.Equipment_Name, UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version, UserData.Current.APP_Version, UserData.Current.APP_VersionCode, 116.307629, 40.058359)).flatMap(o -> {
            UserData.Current.USERCOVER_URL = o.optJSONObject("data").optString("ImgUserCover");
            UserData.Current.USERAVATAR_URL = o.optJSONObject("data").optString("ImgUserAvatar");
            return service.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100);
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> loginView.Loading_Close()).
                subscribe(o -> {
                    JSONObject object = o.optJSONObject("data");
                    UserData.Base.NickName = object.optString("NickName");
                    UserData.Base.User_ID = object.optInt("User_ID");
                    UserData.Base.Coin = object.optInt("Coin");
                    UserData.Base.Beans = object.optInt("Beans");
                    UserData.Base.Sex = object.optInt("Sex");
                    UserData.Base.Attention = object.optInt("Attention");
                    UserData.Base.Pomelo = object.optInt("Pomelo");
                    UserData.Base.Status = object.optInt("Status");
                    UserData.Base.Level = object.optInt("Level");
                    UserData.Base.Fans = object.optInt("Fans");
                    UserData.Base.Signature = object.optString("Signature");
                    UserData.Base.isAnchor = object.optInt("IsAnchor") == 1;
                    UserData.Base.IsAdmin = object.optInt("IsAdmin") == 1;
                    ToastUtils.showToast(loginView.getContext(), "登录成功");
                    // JumpMain is the only navigation in these chains; on error the user stays on
                    // the login view and sees the exception message as a toast.
                    loginView.JumpMain();
                }, e -> ToastUtils.showToast(loginView.getContext(), e.getMessage())));

    }
}
