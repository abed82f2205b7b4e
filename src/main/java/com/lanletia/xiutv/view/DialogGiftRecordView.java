/*
 * Contract for a view that receives the gift record as a JSON array.
 */
package com.lanletia.xiutv.view;

import org.json.JSONArray;

/**
 * 礼物记录视图
 */
public interface DialogGiftRecordView {

    void getGiftRecord(JSONArray jsonArray);
}
