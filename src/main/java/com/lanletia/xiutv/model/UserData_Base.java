/*
 * A mutable record of a user's profile and account values, with every field public, so other code
 * reads and writes them directly. The constructor and clear assign the same defaults: -1 for ids,
 * Gender and coordinates, 0 for counters and levels, empty strings for text, false for flags and
 * null for UserPackage.
 */
package com.lanletia.xiutv.model;

import org.json.JSONArray;

public class UserData_Base {
    public int User_ID;
    public int Coin;
    public int Beans;
    public int Sex;
    public int Attention;
    public int Pomelo;
    public int Fans;
    public int Level;
    public int Anchor_Level;
    public int Status;
    public String Signature;
    public String NickName;
    public boolean isAnchor;
    public JSONArray UserPackage;
    public String Create_Date;
    public String Phone;
    public String Avatar;
    public int Gender;
    public int Province_ID;
    public String Province_Name;
    public int City_ID;
    public String City_Name;
    public int County_ID;
    public String County_Name;
    public String Email;
    public double Latitude;
    public double Longitude;
    public int StoreID;
    public String Store_Name;
    public String Store_Phone;
    public String Equipment_Code;
    /**
     * Balance is a String, unlike Coin and Beans, so it is not added to or compared numerically in
     * this class.
     */
    public String Balance;
    public boolean IsAdmin;
    public UserData_Base()
    {
        User_ID=-1;
        Coin=0;
        Beans=0;
        Sex=0;
        Attention=0;
        Pomelo=0;
        Fans=0;
        Level=0;
        Anchor_Level=0;
        Status=0;
        Signature="";
        NickName="";
        isAnchor=false;
        IsAdmin=false;
        UserPackage = null;
        Create_Date="";
        Phone="";
        Avatar="";
        // Gender defaults to -1 while Sex defaults to 0, so the two fields use different unset
        // values.
        Gender=-1;
        Province_ID=-1;
        Province_Name="";
        City_ID=-1;
        City_Name="";
        County_ID=-1;
        County_Name="";
        Email="";
        Latitude=-1;
        Longitude=-1;
        StoreID=-1;
        Store_Name="";
        Store_Phone="";
        Equipment_Code="";
        Balance="";
    }
    /**
     * Resets this same instance in place, so any code holding the reference sees the defaults. A
     * field added to the class needs the same default in both the constructor and here, or a
     * cleared object would differ from a new one.
     */
    public void clear(){
        User_ID=-1;
        Coin=0;
        Beans=0;
        Sex=0;
        Attention=0;
        Pomelo=0;
        Fans=0;
        Level=0;
        Anchor_Level=0;
        Status=0;
        Signature="";
        NickName="";
        isAnchor=false;
        IsAdmin=false;
        UserPackage = null;
        Create_Date="";
        Phone="";
        Avatar="";
        Gender=-1;
        Province_ID=-1;
        Province_Name="";
        City_ID=-1;
        City_Name="";
        County_ID=-1;
        County_Name="";
        Email="";
        Latitude=-1;
        Longitude=-1;
        StoreID=-1;
        Store_Name="";
        Store_Phone="";
        Equipment_Code="";
        Balance="";
    }
}
