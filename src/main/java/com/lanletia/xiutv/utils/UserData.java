/*
 * Holds the user data in three static slots that loading the class fills; each Init call replaces
 * all three with new objects, leaving earlier references on the old ones.
 */
package com.lanletia.xiutv.utils;

import com.lanletia.xiutv.model.UserData_Base;
import com.lanletia.xiutv.model.UserData_Current;
import com.lanletia.xiutv.model.UserData_Reload;

/**
 * 用户数据
 */
public class UserData {

    public static UserData_Base Base;   //基本数据
    public static UserData_Current Current; //当前使用数据
    public static UserData_Reload Reload; //重载前数据

    //初始化
    static {
        Init();
    }

    public static void Init() {
        Base = new UserData_Base();
        Current = new UserData_Current();
        Reload = new UserData_Reload();
    }

}
