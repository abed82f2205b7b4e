/*
 * A plain holder for one live room in a list: stream URL, cover image, title, audience count,
 * anchor details and status values. It implements MultiItemEntity, so a multi-type adapter picks a
 * layout from getItemType, using the HOT (1) or COMMON (2) code set through setItemType. There are
 * two constructors. The empty one sets nothing, and the other fills eight core fields while every
 * remaining field keeps its Java default.
 */
package com.lanletia.xiutv.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomInfo implements MultiItemEntity {

    private int Anchor_Status;
    /**
     * itemType starts at 0, so a room built by either constructor matches neither HOT nor COMMON
     * until setItemType is called.
     */
    public static final int HOT = 1;
    public static final int COMMON = 2;
    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
    private String anchorName;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    //房间在线排名
    public int getRanking() {
        return Ranking;
    }

    public void setRanking(int ranking) {
        Ranking = ranking;
    }

    private int Ranking;
    private int itemType;
    /**
     * Read through isActivity but written through setIsActivity, so the setter name does not
     * follow the getter's pattern.
     */
    private boolean isActivity;
    private int Heat;
    private int fans;
    private int anchorLevel;
    private int usreLevel;
    private boolean attention;
    private int roomId;
    private int peopleNum;
    private String rtmpUrl;
    /**
     * isPlaying and IsMobile are ints, not booleans; their values are stored and returned without
     * any range check.
     */
    private int isPlaying;
    private int IsMobile;
    private String imgUrl;
    private int anchorid;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getAnchor_Status() {
        return Anchor_Status;
    }

    public void setAnchor_Status(int anchor_Status) {
        Anchor_Status = anchor_Status;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setIsActivity(boolean activity) {
        this.isActivity = activity;
    }

    public int getHeat() {
        return Heat;
    }

    public void setHeat(int heat) {
        Heat = heat;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getUsreLevel() {
        return usreLevel;
    }

    public void setUsreLevel(int usreLevel) {
        this.usreLevel = usreLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getIsMobile() {
        return IsMobile;
    }

    public void setIsMobile(int isMobile) {
        IsMobile = isMobile;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(int anchorid) {
        this.anchorid = anchorid;
    }

    public int getLive_Mode() {
        return Live_Mode;
    }

    public void setLive_Mode(int live_Mode) {
        Live_Mode = live_Mode;
    }

    /**
     * Live_Mode is set only through setLive_Mode; neither constructor touches it.
     */
    private int Live_Mode;

    /**
     * Sets roomId, peopleNum, rtmpUrl, isPlaying, IsMobile, imgUrl, Title and anchorid.
     * Anchor_Status, Ranking, itemType, Heat, fans, both levels and Live_Mode stay 0, isActivity
     * and attention stay false, and anchorName stays null.
     */
    public RoomInfo(int roomId, int peopleNum, String rtmpUrl,
                    int isPlaying, int isMobile, String imgUrl, String title, int anchorid) {
        super();
        this.roomId = roomId;
        this.peopleNum = peopleNum;
        this.rtmpUrl = rtmpUrl;
        this.isPlaying = isPlaying;
        this.IsMobile = isMobile;
        this.imgUrl = imgUrl;
        this.Title = title;
        this.anchorid = anchorid;

    }

    public RoomInfo() {
    }

    @Override
    public String toString() {
        // Prints seven of the constructor's eight fields; Title is not included, nor is any field
        // the constructor leaves out.
        return "RoomInfo{" +
                "roomId=" + roomId +
                ", peopleNum=" + peopleNum +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", isPlaying=" + isPlaying +
                ", IsMobile=" + IsMobile +
                ", imgUrl='" + imgUrl + '\'' +
                ", anchorid=" + anchorid +
                '}';
    }

    /**
     * Returns the stored itemType directly; no code is derived from Heat, Ranking or activity
     * state.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
