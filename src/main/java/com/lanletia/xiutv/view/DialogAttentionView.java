/*
 * Contract for a view with a context, a loading indicator and an attention list filled from JSON.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import org.json.JSONArray;

/**
 * 关注列表视图
 */
public interface DialogAttentionView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void initAttentionList(JSONArray jArray);
}
