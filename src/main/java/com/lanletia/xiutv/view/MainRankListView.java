/*
 * Ranking view contract: a context, a loading indicator, a SweetAlertDialog network tip that one
 * call builds and another shows, and the ranking as a JSON array.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;

/**
 * 排行榜视图
 */
public interface MainRankListView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    SweetAlertDialog SweetDialog_InitNetworkTips(String content);

    void SweetDialog_Show();

    void setRankingList(JSONArray jsonArray);
}
