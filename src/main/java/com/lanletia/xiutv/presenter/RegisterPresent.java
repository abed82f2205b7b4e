/*
 * Drives phone registration for a RegisterView: getCode asks the server for a verification code,
 * and register signs the user up and then loads their profile. Both open the view's loading
 * indicator, run the network call off the main thread, deliver results on the main thread and
 * close the indicator when the call ends either way. register chains three requests and writes the
 * answers into the static UserData.Current and UserData.Base before telling the view to jump to
 * the main screen. Every request goes into one shared subscription set, so detachView cancels any
 * that are still pending.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import com.shenglian.utils.common.ToastUtils;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.RegisterView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresent implements Presenter<RegisterView> {
    /**
     * Null until attachView and again after detachView; getCode and register dereference it at
     * once, so they may only be called while a view is attached.
     */
    private RegisterView registerView;
    /**
     * clear() in detachView unsubscribes the pending requests but leaves the set usable, so the
     * same presenter can be attached again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(RegisterView view) {
        this.registerView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.registerView = null;
    }

    public void getCode(String phone){
        // Closed by the finallyDo below, which runs after success and after error, so the
        // indicator never stays open.
        registerView.Loading_Open();
        int UIId =  100;
        ApplicationBase base = ApplicationBase.get(registerView.getContext());
       // The server's flag and msg go straight to the view, which decides what they mean; a
       // failure is shown as a toast and also logged.
       subscriptions.add(base.getAnchorService()
                .getCode(UserData.Current.mid, UserData.Current.sign, UIId,phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(base.defaultSubscribeScheduler())
                .finallyDo(()->registerView.Loading_Close())
                .subscribe(   object ->  {String msg=object.optString("msg");registerView.getPhoneCode(object.optInt("flag"),msg);},
                        e -> {ToastUtils.showToast(registerView.getContext(), e.getMessage());Log.e("shibai",String.valueOf(e.getMessage()));}));
    }
    /**
     * Runs register, then open, then the user-info request, one after another; an error at any
     * step skips the remaining steps and goes to the toast handler.
     */
    public void register(String phone,int tag,String oldpwd){
        registerView.Loading_Open();
        int UIId =  100;
        ApplicationBase base = ApplicationBase.get(registerView.getContext());
        AnchorService anchorService = base.getAnchorService();
        // The password is passed through ToastUtils.encode before it is sent, and the channel
        // comes from the app's UMENG_CHANNEL meta-data; the open call does not read the register
        // response and only waits for it to finish.
        subscriptions.add(anchorService
                .register(UserData.Current.mid, UserData.Current.sign, UIId,phone,tag, ToastUtils.encode(oldpwd),"SignUp", APPUtils.getMetaString(registerView.getContext(),"UMENG_CHANNEL"))
                // fixed coordinates are sent with the open call
                .flatMap(object -> anchorService.open(UserData.Current.mid, UIId, UserData.Current.sign, UserData.Current.Equipment_Name, UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version, UserData.Current.APP_Version, UserData.Current.APP_VersionCode,116.307629, 40.058359))
                .flatMap(object -> {
                             // Avatar and cover URLs come from the open response and are stored
                             // before the user-info request starts.
                             UserData.Current.USERCOVER_URL = object.optJSONObject("data").optString("ImgUserCover");
                             UserData.Current.USERAVATAR_URL = object.optJSONObject("data").optString("ImgUserAvatar");
                             return anchorService.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, UIId);
                         })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(base.defaultSubscribeScheduler())
                .finallyDo(()->registerView.Loading_Close())
                .subscribe(object -> {
                               // Copies the profile into the global UserData.Base, where other
                               // screens read it.
                               JSONObject jsonObject = object.optJSONObject("data");
                               UserData.Base.NickName = jsonObject.optString("NickName");
                               UserData.Base.User_ID = jsonObject.optInt("User_ID");
                               UserData.Base.Coin = jsonObject.optInt("Coin");
                               UserData.Base.Beans = jsonObject.optInt("Beans");
                               UserData.Base.Sex = jsonObject.optInt("Sex");
                               UserData.Base.Attention = jsonObject.optInt("Attention");
                               UserData.Base.Pomelo = jsonObject.optInt("Pomelo");
                               UserData.Base.Status = jsonObject.optInt("Status");
                               UserData.Base.Level = jsonObject.optInt("Level");
                               UserData.Base.Fans = jsonObject.optInt("Fans");
                               UserData.Base.Signature = jsonObject.optString("Signature");
                               // optInt returns 0 for a missing key, so only an explicit 1 sets
                               // the flag; 0 or an absent field gives false.
                               UserData.Base.isAnchor = jsonObject.optInt("IsAnchor") == 1;
                               UserData.Base.IsAdmin = jsonObject.optInt("IsAdmin") == 1;
                               // Reached only after all three requests have succeeded and every
                               // field is stored.
                               registerView.JumpMain();
                           },
                        e -> ToastUtils.showToast(registerView.getContext(), e.getMessage())));
    }
}
