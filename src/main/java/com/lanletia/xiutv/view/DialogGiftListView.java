/*
 * Gift dialog view contract. It takes loading from DialogView and adds gift and pack lists as
 * JSON, presenting a gift, and jumps to recharge or guard opening.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import org.json.JSONArray;

/**
 * 礼物对话框视图
 */
public interface DialogGiftListView extends DialogView {

    Context getContext();

    void getGiftList(JSONArray jsonArray, JSONArray arrayList);

    void getPackList(JSONArray jsonArray);

    void PresentGift(int GiftId, int GiftCount, int flag);

    void Recharge_To();

    void OpenGuard_To();
}
