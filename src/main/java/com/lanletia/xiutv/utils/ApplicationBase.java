/*
 * Application class that, at start, sets up the image loader and records device and app-version
 * details into UserData.Current. It also hands out one lazily built AnchorService and the IO
 * scheduler for background work.
 */
package com.lanletia.xiutv.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanletia.xiutv.api.AnchorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Application基类
 */
public class ApplicationBase extends Application {

    private AnchorService anchorService;

    public static ApplicationBase get(Context context) {
        // Works only when this class is the app's declared Application; otherwise the cast fails.
        return (ApplicationBase) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Default configuration, set up here before any screen loads images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        //设备信息：open 接口与版本比较使用
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        UserData.Current.Equipment_Name = Build.MODEL;
        UserData.Current.Screen_Width = metrics.widthPixels;
        UserData.Current.Screen_Height = metrics.heightPixels;
        UserData.Current.OS_Version = Build.VERSION.RELEASE;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            UserData.Current.APP_Version = info.versionName;
            UserData.Current.APP_VersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The version fields are left unset if the lookup fails.
            e.printStackTrace();
        }
    }

    public AnchorService getAnchorService() {
        // Built on first request and kept for later calls.
        if (anchorService == null)
            anchorService = AnchorService.Factory.create();
        return anchorService;
    }

    public Scheduler defaultSubscribeScheduler() {
        return Schedulers.io();
    }
}
