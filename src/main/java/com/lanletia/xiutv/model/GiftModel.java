/*
 * A plain holder for one gift record: sender and anchor ids and names, the gift's id, name, image,
 * type and price, two counts, and the Activity, WeekStar and Lucky flags. It has no constructor,
 * so every int starts at 0, every boolean at false and every String at null until a setter runs.
 */
package com.lanletia.xiutv.model;

/**
 * 礼物model
 */

public class GiftModel {
    private int User_ID;
    private String SendName;
    private int Anchor_ID;
    private String AnchorName;
    private String ShowId;
    private String GiftName;
    private int GiftType;
    private boolean Activity;

    public boolean isWeekStar() {
        return WeekStar;
    }

    public void setWeekStar(boolean weekStar) {
        WeekStar = weekStar;
    }

    private boolean WeekStar;
    /**
     * count and num are two separate fields with their own accessors; setting one leaves the other
     * unchanged.
     */
    private int count;

    public boolean isLucky() {
        return Lucky;
    }

    public void setLucky(boolean lucky) {
        Lucky = lucky;
    }

    private boolean Lucky;
    /**
     * select is an int, not a boolean, so callers compare its value rather than test it as a flag.
     */
    private int select;
    /**
     * CreateDate is kept as a String, so no date parsing or formatting happens in this class.
     */
    private String CreateDate;


    private int price;

    public boolean isActivity() {
        return Activity;
    }

    public void setActivity(boolean activity) {
        Activity = activity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
    public int getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(int user_ID) {
        User_ID = user_ID;
    }

    public int getAnchor_ID() {
        return Anchor_ID;
    }

    public void setAnchor_ID(int anchor_ID) {
        Anchor_ID = anchor_ID;
    }

    public String getShowId() {
        return ShowId;
    }

    public void setShowId(String showId) {
        ShowId = showId;
    }


    /**
     * GiftImg is only stored and returned; nothing here checks it or builds a URL from it.
     */
    public void setGiftImg(String giftImg) {
        GiftImg = giftImg;
    }

    public void setGiftID(int giftID) {
        GiftID = giftID;
    }



    public String getSendName() {
        return SendName;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public int getGiftID() {
        return GiftID;
    }

    public String getGiftImg() {
        return GiftImg;
    }

    public void setSendName(String sendName) {
        SendName = sendName;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Declared after the methods that use them; Java fields are in scope for the whole class, so
     * their position does not change behaviour.
     */
    private String GiftImg;
    private int GiftID;
    private int num;
}
