/*
 * Shows a web page in a progress WebView, taking the URL and an optional header title from the
 * "Url" and "Title" intent extras. Pages call into the app through the JavaScriptObject bridge
 * registered as "MobileEvent", which opens a live room, returns a "Rank" result to the caller, or
 * opens a recharge dialog, depending on the JSON it receives. Downloads are handed to another app
 * with an ACTION_VIEW intent. A result code of 4128 from a child activity becomes a FragmentEvent
 * posted on the event bus.
 */
package com.lanletia.xiutv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shenglian.utils.module.Module_ProgressWebView;
import com.shenglian.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.event.FragmentEvent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.EventBusUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Activity_WebBrowser extends ActivityBase {

    Module_ProgressWebView webBrowser;
    String strUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser);
        Init();

        // Url is required; without it a toast is shown and the activity is asked to close.
        if (getIntent().getStringExtra("Url") != null) {
            strUrl = getIntent().getStringExtra("Url");
        } else {
            ToastUtils.show(thisContext, "无效参数");
            finish();
        }
        String PageTitle = getIntent().getStringExtra("Title");
        // The header title is replaced only when a non-empty Title is given; otherwise the
        // layout's own text stays.
        if (PageTitle != null && !PageTitle.isEmpty()) {
            mHeader.txtHeader_Title.setText(PageTitle);
        }

        webBrowser = (Module_ProgressWebView) findViewById(R.id.webBrowser);
        WebSettings settings = webBrowser.getSettings();
        settings.setJavaScriptEnabled(true);                    //支持javaScript
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);

        webBrowser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webBrowser.requestFocus();

        // Page scripts reach the methods marked @JavascriptInterface as MobileEvent.name(...), for
        // example MobileEvent.JsToCoserLiveRoom(12).
        webBrowser.addJavascriptInterface(new JavaScriptObject(thisActivity), "MobileEvent"); //设置JS调用的实现类
        // Removes the searchBoxJavaBridge_ object that some older WebView versions add by default.
        webBrowser.removeJavascriptInterface("searchBoxJavaBridge_");                        //移除 searchBoxJavaBridge_ 接口
        webBrowser.setDownloadListener(new MyWebViewDownLoadListener());                    //下载控制

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webBrowser.setWebViewClient(client);//在当前 WebView 中打开链接

        webBrowser.loadUrl(strUrl);

    }


    @Override
    public void InitView() {

    }

    @Override
    public void PageInit() {

    }


    /**
     * Stops loading and clears the view's children and history before destroy(), since the WebView
     * can't be used after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webBrowser.stopLoading();
        webBrowser.removeAllViews();
        webBrowser.clearHistory();
        webBrowser.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PageInit is empty in this class, so resuming only reports the page to analytics.
        PageInit();
        MobclickAgent.onResume(thisActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(thisActivity);
    }


    /**
     * H5功能的实现
     */
    public class JavaScriptObject {

        Activity activity;

        public JavaScriptObject(Activity mactivity) {
            activity = mactivity;
        }

        @JavascriptInterface
        public void JsToCoserLiveRoom(int roomId) {
            APPUtils.PhoneLook_To(activity, roomId);
            activity.finish();
        }

        @JavascriptInterface
        public void ToEventListener(String json) {
            Log.i("dd", "--ToEventListener:" + json.toString());

            try {
                JSONObject res = new JSONObject(json);
                // optInt returns 0 when flag is missing, so JSON without a flag is handled as
                // success; any nonzero flag shows the msg field.
                if (res.optInt("flag") == 0) {
                    JSONObject data = res.optJSONObject("data");
                    switch (data.optInt("Type", 0)) {
                        case 1:
                            APPUtils.PhoneLook_To(activity, data.optInt("RoomId"));
                            activity.finish();
                            break;
                        case 2:
                            Intent intent =   new Intent();
                            intent.putExtra("Type","Rank");
                            thisActivity.setResult(RESULT_OK, intent);
                            thisActivity.finish();
                            break;
                        case 4:

                            // Bridge calls arrive on a WebView thread rather than the UI thread,
                            // so the single empty item only serves to run the dialog call on the
                            // main thread; the error handler ignores failures.
                            Observable.just("").observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.newThread())
                                    .subscribe(s ->
                                            APPUtils.Dialog_Recharge_To(thisActivity), throwable -> {
                                    });

                            break;

                    }
                } else {

                    ToastUtils.show(thisContext, "出现错误：" + res.optString("msg"));

                }

            } catch (JSONException e) {
                ToastUtils.show(thisContext, "解析字符串错误");
                e.printStackTrace();
            }
        }


    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download is not handled in the WebView; the URL is handed to whatever app
            // handles ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 4128 is forwarded; its respMessage and respCode extras, empty strings
        // when absent, become a FragmentEvent with 4128 as its code.
        if (resultCode == 4128) {
            FragmentEvent fragmentEvent = new FragmentEvent(data.getExtras().getString("respMessage", ""), data.getExtras().getString("respCode", ""), 4128, "");
            EventBusUtils.getInstance().post(fragmentEvent);
        }
    }
}
