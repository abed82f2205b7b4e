/*
 * Holds values for the running app session, such as device and screen details, the chosen city,
 * gift and config JSON, and a rolling log of recent anchor gifts. addAnchorGift stamps each
 * incoming gift with the time and appends it, dropping the oldest once the log holds more than 50.
 */
package com.lanletia.xiutv.model;

import android.content.Intent;

import com.shenglian.utils.common.DateUtils;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData_Current {
    public int mid = -1;
    public String sign = "";
    public int Main_PageIndex = 0;
    public String Equipment_Name = "";
    public String APP_Version = "";
    public int APP_VersionCode = -1;
    public String OS_Version = "";
    public int Screen_Width = 0;
    public int Screen_Height = 0;
    public boolean Location_City_Baidu = false;
    public boolean Location_City_Edit = false;
    public int Location_City_ID = -1;
    public String Location_City_Name = "";
    public double Location_City_Latitude = -1;
    public double Location_City_Longitude = -1;
    public Intent Login_Next;
    /**
     * Stays null until the first addAnchorGift call creates it.
     */
    public LinkedBlockingQueue<JSONObject> AnchorGiftList;
    /**
     * GiftList, WeekStar, CommonConfig and GuardConfigList are not set by the constructor, so they
     * are null until assigned.
     */
    public JSONArray GiftList;
    public JSONArray WeekStar;
    public String GIFTPIC_URL;
    public String USERCOVER_URL;
    public String USERAVATAR_URL;
    public JSONObject CommonConfig;
    public JSONArray GuardConfigList;

    public UserData_Current() {
        mid = -1;
        sign = "";
        Main_PageIndex = 0;
        Equipment_Name = "";
        APP_Version = "";
        APP_VersionCode = -1;
        OS_Version = "";
        Screen_Width = 0;
        Screen_Height = 0;
        Location_City_Baidu = false;
        Location_City_Edit = false;
        Location_City_ID = -1;
        Location_City_Name = "";
        Location_City_Latitude = -1;
        Location_City_Longitude = -1;
        Login_Next = null;
        GIFTPIC_URL = "";
        USERCOVER_URL = "";
        USERAVATAR_URL = "";
        Login_Next = null;
    }

    private final int AnchorGiftCount = 50;

    /**
     * Mutates the caller's JSONObject by putting CreateDate as the current time in HH:mm:ss; if
     * that put throws, the exception is printed and nothing is queued. With 50 entries, 50 > 50 is
     * false, so the gift is added to make 51. On later calls 51 > 50 polls one and adds one,
     * keeping the size at 51, below the capacity of 100.
     */
    public void addAnchorGift(JSONObject jso) {
        try {
            jso.put("CreateDate", DateUtils.format(new Date(System.currentTimeMillis()), "HH:mm:ss"));
            if (AnchorGiftList == null)
                AnchorGiftList = new LinkedBlockingQueue<JSONObject>(AnchorGiftCount + 50);
            if (AnchorGiftList.size() > AnchorGiftCount)
                AnchorGiftList.poll();
            AnchorGiftList.add(jso);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
