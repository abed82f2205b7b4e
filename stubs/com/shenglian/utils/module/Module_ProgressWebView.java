/*
 * Stand-in for com.shenglian.utils.module.Module_ProgressWebView: the project's own small replacement,
 * written from how the app uses it. A WebView with a thin progress bar along its top while a page loads.
 */
package com.shenglian.utils.module;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.shenglian.utils.display.ToastUtils;

public class Module_ProgressWebView extends WebView {

    public Module_ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ToastUtils.dp2px(context, 3), 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
