/*
 * A member-list entry used as a MultiItemEntity row: getItemType returns the code set by
 * setItemType, one of RANK 1, NORANK 2, TYPE 3 or USER 4, or 0 if never set. The same class
 * carries the member's profile fields, such as id, nickname, avatar, sex, level and coins, and the
 * VIP, admin, anchor and guardian flags. All of them start at Java defaults, since there is no
 * constructor.
 */
package com.lanletia.xiutv.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//成员列表信息只包含以下信息
public class User implements MultiItemEntity {

    public static final int RANK = 1;
    public static final int NORANK = 2;
    public static final int TYPE = 3;
    public static final int USER = 4;

    //房间等级
    public int getAnchor_Level() {
        return Anchor_Level;
    }

    public void setAnchor_Level(int anchor_Level) {
        Anchor_Level = anchor_Level;
    }

    private int Anchor_Level;

    @Override
    public int getItemType() {
        return itemType;
    }

    //0,1,2,3,4表示:nil,rank 排行,no_rank 没用排行,type,user
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 房间守护者
     */
    private boolean RoomGuardian;

    /**
     * RoomGuardian has two setters, setIsRoomGuardian and setRoomGuardian, which write the same
     * field, so either call changes what isRoomGuardian returns.
     */
    public boolean isRoomGuardian() {
        return RoomGuardian;
    }

    public void setIsRoomGuardian(boolean roomGuardian) {
        RoomGuardian = roomGuardian;
    }

    private String Avatar;

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    private int User_ID;

    public int getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(int user_ID) {
        User_ID = user_ID;
    }

    private String NickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    private boolean VIP;

    public boolean isVIP() {
        return VIP;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    private boolean IsAdmin;

    /**
     * IsAdmin is read by isAdmin and written by setIsAdmin; the getter drops the Is prefix that
     * the field and setter carry.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    private int Sex;

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    private int Pomelo;

    public int getPomelo() {
        return Pomelo;
    }

    public void setPomelo(int pomelo) {
        Pomelo = pomelo;
    }

    private int Coin;

    public int getCoin() {
        return Coin;
    }

    public void setCoin(int coin) {
        Coin = coin;
    }

    private int Level;

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setRoomGuardian(boolean roomGuardian) {
        RoomGuardian = roomGuardian;
    }

    public boolean isAnchor() {
        return IsAnchor;
    }

    public void setIsAnchor(boolean anchor) {
        IsAnchor = anchor;
    }

    /**
     * Declared below its accessors, which is allowed because field scope covers the whole class.
     */
    private boolean IsAnchor;

}
