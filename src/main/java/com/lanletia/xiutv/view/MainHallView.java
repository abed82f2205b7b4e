/*
 * Hall view contract: a context, a loading indicator, a SweetAlertDialog network tip that one call
 * builds and another shows, the room list as JSON with its total size, and the banner.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;

/**
 * 大厅视图
 */
public interface MainHallView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    SweetAlertDialog SweetDialog_InitNetworkTips(String content);

    void SweetDialog_Show();

    void getData(JSONArray roomlist, int totalsize);

    void initBanner(JSONArray array);
}
