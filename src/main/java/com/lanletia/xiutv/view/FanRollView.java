/*
 * Fan ranking view contract: a context, a loading indicator, the ranking as JSON, and finishing.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import org.json.JSONArray;

/**
 * 粉丝榜视图
 */
public interface FanRollView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void getFanRollList(JSONArray result);

    void finish();
}
