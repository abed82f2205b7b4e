/*
 * Extends DialogView with a context, an anchor list as JSON with a type, and finishing.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import org.json.JSONArray;

/**
 * 主播不在直播时的推荐视图
 */
public interface NotLiveView extends DialogView {

    Context getContext();

    void getAnchorList(JSONArray jsonArray, int Type);

    void finish();
}
