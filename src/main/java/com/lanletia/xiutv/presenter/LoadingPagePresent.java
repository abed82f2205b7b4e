/*
 * Starts the app by settling a persistent device identity, then running a chain of server calls
 * that fills the shared UserData.Current and UserData.Base state. At the end the view opens an
 * update dialog, the main screen or the login screen. The calls run one after another through
 * flatMap, because every later call needs the mid and sign set by the first. attachView must come
 * before initLoadingPage.
 */
package com.lanletia.xiutv.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.shenglian.utils.tool.ToastUtils;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.LoadingPageView;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoadingPagePresent implements Presenter<LoadingPageView> {

    private LoadingPageView loadingPageView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set from the first response inside the chain and read in the final subscriber, because the
     * lambdas between them do not carry these values along.
     */
    private String webVersion;
    private String webDownload;

    @Override
    public void attachView(LoadingPageView loadingPageView) {
        this.loadingPageView = loadingPageView;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        loadingPageView = null;
    }

    public void initLoadingPage()
    {
        SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(loadingPageView.getContext());
        // The identity is worked out once and cached under "identity", so later launches and
        // retries from the error dialog reuse it.
        String lastID = storage.getString("identity",null);

        if(lastID == null ||  lastID.equalsIgnoreCase(""))
        {
            TelephonyManager manager = (TelephonyManager) loadingPageView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String identity = "";

            // Any exception from either lookup is swallowed and leaves identity empty, so the
            // check below replaces it.
            try {
                if (manager.getDeviceId() != null) {
                    identity = manager.getDeviceId();
                } else {
                    identity = Settings.Secure.getString(loadingPageView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ignored) {
            }

            // identifiers made of one repeated digit are treated as invalid
            Pattern pattern = Pattern.compile("^(\\d)\\1+$");
            Matcher matcher = pattern.matcher(identity);
            // For example "000000000000000" matches and, like an empty identity, is replaced by a
            // random UUID string.
            if (identity.equalsIgnoreCase("") || matcher.find()) {
                identity = UUID.randomUUID().toString();
            }

            // commit() writes synchronously, so the identity is stored before any request uses it.
            storage.edit().putString("identity",identity).commit();
            lastID = identity;
        }

        String identity = lastID;

        ApplicationBase application = ApplicationBase.get(loadingPageView.getContext());
        AnchorService anchorService = application.getAnchorService();

        // The response call must come first, because it yields mid and the auth value that, joined
        // with identity, forms the sign every later request sends.
        subscriptions.add(anchorService.response(identity, 1,100).flatMap(jsonObject -> {
            Log.i("main","--pa:giftlist");

            UserData.Current.mid = jsonObject.optInt("mid");
            webVersion = jsonObject.optString("version");
            webDownload = jsonObject.optString("download");
            // The digest input is identity, a "|" and auth_c, so identity "abc" with auth_c "x"
            // digests the string "abc|x".
            UserData.Current.sign = ToastUtils.digest(identity+"|"+jsonObject.optString("auth_c"));

            return anchorService.giftlist(UserData.Current.mid,UserData.Current.sign,100);
        }).flatMap(jsonObject -> {
            Log.i("main","--pa:open"+jsonObject.toString());


            UserData.Current.GiftList = jsonObject.optJSONArray("data");

            // WeekStar is rebuilt from an empty array on each run and keeps only gifts whose
            // WeekStar flag is true, so a retry does not add duplicates.
            UserData.Current.WeekStar = new JSONArray();
            for(int i=0;i<UserData.Current.GiftList.length();i++)
            {
                JSONObject gift = UserData.Current.GiftList.optJSONObject(i);
                if(gift.optBoolean("WeekStar"))
                    UserData.Current.WeekStar.put(gift);
            }

            Log.i("main","--pa:open:"+UserData.Current.WeekStar.toString());

            return anchorService.guardianlist(UserData.Current.mid,UserData.Current.sign,100);

        }).flatMap(jsonObject -> {
            Log.i("main","--pa:guarduanlist"+jsonObject.toString());

            UserData.Current.GuardConfigList = jsonObject.optJSONArray("data");

            return anchorService.open(UserData.Current.mid,100,UserData.Current.sign,UserData.Current.Equipment_Name,
                    UserData.Current.Screen_Width, UserData.Current.Screen_Height, UserData.Current.OS_Version,
                    UserData.Current.APP_Version, UserData.Current.APP_VersionCode,116.307629,40.058359);

        }).flatMap(jsonObject -> {

            Observable<JSONObject> result;

            // When open reports User_ID -1, no user info is fetched and the open response itself
            // reaches the subscriber, where that -1 selects the login branch.
            if(jsonObject.optJSONObject("data").optInt("User_ID")!=-1) {
                UserData.Current.USERCOVER_URL = jsonObject.optJSONObject("data").optString("ImgUserCover");
                UserData.Current.USERAVATAR_URL = jsonObject.optJSONObject("data").optString("ImgUserAvatar");

                result = anchorService.user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100);
            }else
            {
                result = Observable.just(jsonObject);
            }

            return result;
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(application.defaultSubscribeScheduler()).subscribe(jsonObject -> {
            Log.i("main","--pa:"+jsonObject.toString());

            // These fields are filled only from a user-info response. Anchor_Level is set only for
            // anchors, so a non-anchor keeps whatever value it held before.
            if(jsonObject.optJSONObject("data").optInt("User_ID")!=-1)
            {
                UserData.Base.NickName = jsonObject.optJSONObject("data").optString("NickName");
                UserData.Base.User_ID = jsonObject.optJSONObject("data").optInt("User_ID");
                UserData.Base.Coin = jsonObject.optJSONObject("data").optInt("Coin");
                UserData.Base.Beans = jsonObject.optJSONObject("data").optInt("Beans");
                UserData.Base.Sex = jsonObject.optJSONObject("data").optInt("Sex");

                UserData.Base.Attention = jsonObject.optJSONObject("data").optInt("Attention");
                UserData.Base.Pomelo = jsonObject.optJSONObject("data").optInt("Pomelo");

                UserData.Base.Status = jsonObject.optJSONObject("data").optInt("Status");
                UserData.Base.Level = jsonObject.optJSONObject("data").optInt("Level");

                UserData.Base.Fans = jsonObject.optJSONObject("data").optInt("Fans");
                UserData.Base.Signature = jsonObject.optJSONObject("data").optString("Signature");

                UserData.Base.isAnchor = (jsonObject.optJSONObject("data").optInt("IsAnchor") == 1);
                UserData.Base.IsAdmin = (jsonObject.optJSONObject("data").optInt("IsAdmin") == 1);

                if(jsonObject.optJSONObject("data").optInt("IsAnchor") == 1)
                    UserData.Base.Anchor_Level = jsonObject.optJSONObject("data").optInt("Anchor_Level");



            }

            // An available update takes priority over navigation. The dialog gets the User_ID,
            // possibly -1, and the download link, and neither Jump method runs.
            if(compareVersion(webVersion))
            {
                loadingPageView.ShowUpDateDialog(jsonObject.optJSONObject("data").optInt("User_ID"),webDownload);
            }else
            if(jsonObject.optJSONObject("data").optInt("User_ID")!=-1)
            {
                loadingPageView.JumpMain();
            }else
            {
                loadingPageView.JumpLogin();
            }
        }, throwable -> {
            // Any failure anywhere in the chain lands here, and confirming the dialog restarts the
            // whole sequence with the stored identity.
            loadingPageView.SweetDialog_InitNetworkTips(throwable.getMessage()).setConfirmClickListener(sweetAlertDialog -> {
                initLoadingPage();
            });
            loadingPageView.SweetDialog_Show();
        }));
    }

    /**
     * Compares dot-separated numeric parts left to right, across as many parts as the app version
     * has, and returns true only when the server's first differing part is larger. For example,
     * app 1.2.3 against server 1.3.0 gives 1=1, then 2<3, so true. App 1.2 against server 1.2.5
     * stops after two equal parts, so false.
     */
    public boolean compareVersion(String ServerVersion)
    {
        String[] arr = ServerVersion.split("\\.");
        String[] currArr = UserData.Current.APP_Version.split("\\.");

        for(int i=0;i<currArr.length;i++)
        {
            try {
                if(Integer.parseInt(currArr[i])>Integer.parseInt(arr[i]))
                    return false;
                else if(Integer.parseInt(currArr[i])<Integer.parseInt(arr[i]))
                    return true;
            }catch (Exception ex)
            {
                // A non-numeric part, or a server version with fewer parts so the index runs past
                // its end, ends up here and reports no update.
                return false;
            }
        }

        return false;
    }
}
