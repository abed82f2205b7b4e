/*
 * A plain data holder for one entry in a chat list, carrying sender details, message text, gift
 * details and a kind code. It implements the BaseRecyclerViewAdapterHelper MultiItemEntity
 * interface, so a multi-type adapter reads getItemType to choose the layout for each row, and that
 * value is whatever was last passed to setType. There is no constructor with arguments, so callers
 * create an empty message and fill only the fields its kind needs. The rest stay null, 0 or false.
 */
package com.lanletia.xiutv.model;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatMessage implements MultiItemEntity {

    /**
     * The five kind codes are 1 to 5, all different, so each can map to its own row layout; a
     * message whose setType is never called keeps itemType 0, which matches none of them.
     */
    public static final int NOTIFY = 1;
    public static final int JOINROOM = 2;
    public static final int CHAT = 3;
    public static final int GIFT = 4;
    public static final int RECHARGE = 5;

    private int userid;
    private int userlLevel;
    private int itemType;
    private String username;
    private String ReceiverUserName;

    private String carname;
    /**
     * Stored as Spanned rather than String, so any spans the caller attached to the text travel
     * with it to whoever reads getMsgContent.
     */
    private Spanned msgContent;
    private String userimg;

    /**
     * Holds a Drawable object, not a numeric code; it is stored and returned as given.
     */
    private Drawable giftType;
    private int giftCount;
    private Spanned welcomeString;
    private String giftName;
    private int giftId;
    private boolean isRoomAdmin;
    private boolean isOfficialAdmin;
    private int anchorLevel;
    private int texiaoType;// 图片类型
    private int expType;

    private int userExprience;
    private boolean isVip;
    private String adminnickname;

    private boolean isGuardian;

    public boolean isGuardian() {
        return isGuardian;
    }

    public void setGuardian(boolean isGuardian) {
        this.isGuardian = isGuardian;
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin;
    }

    public void setRoomAdmin(boolean isRoomAdmin) {
        this.isRoomAdmin = isRoomAdmin;
    }

    public boolean isOfficialAdmin() {
        return isOfficialAdmin;
    }

    public void setOfficialAdmin(boolean isOfficialAdmin) {
        this.isOfficialAdmin = isOfficialAdmin;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }


    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getUserlLevel() {
        return userlLevel;
    }

    public void setUserlLevel(int userlLevel) {
        this.userlLevel = userlLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Spanned getWelcomeString() {
        return welcomeString;
    }

    public void setWelcomeString(Spanned welcomeString) {
        this.welcomeString = welcomeString;
    }

    /**
     * getType and getItemType both read itemType, and setType is its only writer, so the adapter
     * sees exactly the code set here.
     */
    public int getType() {
        return itemType;
    }

    public void setType(int type) {
        this.itemType = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public Spanned getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Spanned msgContent) {
        this.msgContent = msgContent;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public int getUserExprience() {
        return userExprience;
    }

    public void setUserExprience(int userExprience) {
        this.userExprience = userExprience;
    }


    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public Drawable getGiftType() {
        return giftType;
    }

    public void setGiftType(Drawable giftType) {
        this.giftType = giftType;
    }


    public int getTexiaoType() {
        return texiaoType;
    }

    public void setTexiaoType(int texiaoType) {
        this.texiaoType = texiaoType;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public String getReceiverUserName() {
        return ReceiverUserName;
    }

    public void setReceiverUserName(String receiverUserName) {
        // Writes the capitalised field ReceiverUserName; the parameter differs only in case, so no
        // this. prefix is needed to tell them apart.
        ReceiverUserName = receiverUserName;
    }

    public String getAdminnickname() {
        return adminnickname;
    }

    public void setAdminnickname(String adminnickname) {
        this.adminnickname = adminnickname;
    }

    /**
     * Prints only ten of the fields, leaving out the user id, levels, admin, VIP and guardian
     * flags, gift name and id, welcome text and receiver; the Spanned and Drawable values appear
     * through their own toString, so span styling is not shown.
     */
    @Override
    public String toString() {
        return "ChatListModle [type=" + itemType + ", username=" + username
                + ", carname=" + carname + ", msgContent=" + msgContent
                + ", userimg=" + userimg + ", userExprience=" + userExprience
                + ", giftCount=" + giftCount + ", giftType=" + giftType
                + ", texiaoType=" + texiaoType + ", expType=" + expType + "]";
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * The adapter calls this for each row it binds, so the kind code must be set through setType
     * before the message is added to the adapter's data.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

}
