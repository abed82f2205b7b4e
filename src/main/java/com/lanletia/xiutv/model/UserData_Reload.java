/*
 * A set of twelve public boolean flags, one per screen or dialog name, all starting true.
 */
package com.lanletia.xiutv.model;

public class UserData_Reload {
    public boolean Fragment_Hall = true;
    public boolean Fragment_Attention = true;
    public boolean Fragment_Rank_list = true;
    public boolean Fragment_RankWeek_list = true;
    public boolean Fragment_Mine = true;
    public boolean Fragment_Search = true;
    public boolean Fragment_EditInfo = true;
    public boolean Activity_PhoneLook = true;
    public boolean Activity_PhoneLive = true;
    public boolean Dialog_Recharge = true;
    public boolean Dialog_FanRoll = true;
    public boolean Dialog_UserList = true;
    /**
     * Sets all twelve flags back to true, matching their initial values; a new flag must be added
     * here too or it will not be reset.
     */
    public void ResetAll()
    {
        Fragment_Hall = true;
        Fragment_Attention = true;
        Fragment_Rank_list = true;
        Fragment_RankWeek_list = true;
        Fragment_Mine = true;
        Fragment_Search = true;
        Activity_PhoneLook = true;
        Activity_PhoneLive = true;
        Fragment_EditInfo = true;
        Dialog_Recharge = true;
        Dialog_FanRoll = true;
        Dialog_UserList = true;
    }
}
