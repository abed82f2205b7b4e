/*
 * Search view contract: a context, a loading indicator, a SweetAlertDialog network tip that one
 * call builds and another shows, and hot searches and search results as RoomInfo lists.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanletia.xiutv.model.RoomInfo;

import java.util.List;

/**
 * 搜索视图
 */
public interface SearchView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    SweetAlertDialog SweetDialog_InitNetworkTips(String content);

    void SweetDialog_Show();

    void getHotSearch(List<RoomInfo> list);

    void getSearchResult(List<RoomInfo> list);
}
