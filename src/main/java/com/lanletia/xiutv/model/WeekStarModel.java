/*
 * A MultiItemEntity row for week-star lists: it holds a JSONArray of entries and a GiftModel, and
 * getItemType returns the USER (1) or ANCHOR (2) code given to setItemType, or 0 if never set.
 */
package com.lanletia.xiutv.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONArray;

public class WeekStarModel implements MultiItemEntity {
    public static final int USER = 1;

    public static final int ANCHOR = 2;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    public JSONArray getUserList() {
        return userList;
    }

    public void setUserList(JSONArray userList) {
        this.userList = userList;
    }

    private JSONArray userList;

    public GiftModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    private GiftModel giftModel;

}
