/*
 * A holder for one runway entry: a type code, a runway id, anchor and user names, ids and levels,
 * two image strings, a text body and an optional GiftModel. The only constructor takes the type,
 * so every instance is created with one. All other fields start as null or 0 until set.
 */
package com.lanletia.xiutv.model;

/**
 * 跑道model
 */

public class RunwayModel{
    /**
     * RunwayId is a String, unlike the int UserId and AnchorId, so comparisons on it need equals
     * rather than ==.
     */
    private String RunwayId;
    private int Type;
    private String imgAnchor;

    public int getAnchorlevel() {
        return Anchorlevel;
    }

    public void setAnchorlevel(int anchorlevel) {
        Anchorlevel = anchorlevel;
    }

    private int Anchorlevel;
    private String drawableAnchor;
    private String AnchorName;
    private String UserName;
    private String content;
    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getAnchorId() {
        return AnchorId;
    }

    public void setAnchorId(int anchorId) {
        AnchorId = anchorId;
    }

    private int AnchorId;

    public int getUserlevel() {
        return Userlevel;
    }

    public void setUserlevel(int userlevel) {
        Userlevel = userlevel;
    }

    private int Userlevel;
    /**
     * The setter stores the reference it is given, so later changes to that GiftModel show through
     * getGiftModel.
     */
    private GiftModel giftModel;

    public GiftModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    public String getRunwayId() {
        return RunwayId;
    }

    public void setRunwayId(String runwayId) {
        RunwayId = runwayId;
    }

    /**
     * Because this is the only constructor, new RunwayModel() does not compile; a type must always
     * be supplied.
     */
    public RunwayModel(int type) {
        Type = type;
    }



    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getImgAnchor() {
        return imgAnchor;
    }

    public void setImgAnchor(String imgAnchor) {
        this.imgAnchor = imgAnchor;
    }

    public String getDrawableAnchor() {
        return drawableAnchor;
    }

    public void setDrawableAnchor(String drawableAnchor) {
        this.drawableAnchor = drawableAnchor;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    @Override
    public String toString() {
        // Leaves out the levels, ids, drawableAnchor and giftModel, so two entries that differ
        // only in those print the same text.
        return "RunwayModel{" +
                "RunwayId=" + RunwayId +
                ", Type=" + Type +
                ", imgAnchor='" + imgAnchor + '\'' +
                ", AnchorName='" + AnchorName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
