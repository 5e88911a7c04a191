/*
 * App-wide mutable statics of two kinds. Some are names used as a SharedPreferences file and keys,
 * such as Crash_Details, Crash_Cause, Is_Crash, Key_Mobile and PageName, which AppClass and
 * AppCrashActivity pass to getSharedPreferences and its getters. Others are runtime values such as
 * Mobile and ImeiNumber, which AppClass.UpdateCrashReport overwrites. None are final, so
 * reassigning a key name at runtime makes later reads look at a different entry.
 */
package com.fenvaro.Extra;

import android.Manifest;

public class LocalDataClass {


    public static String Descrip = "";
    public static int AddToCartCountn;
    public static String Count = "";
    public static String Price = "";
    public static String Position = "Position";
    public static String Key_Mobile = "MobileNo";
    /**
     * Renaming this value leaves stored crash data unreachable, because the crash handler and the
     * crash screen both open the file by this name.
     */
    public static String Crash_Details = "Crash_Details";
    public static String Crash_Cause = "Crash_Cause";

    public static String Mobile = "";
    public static String ImeiNumber = "";
    public static String Is_Crash = "Is_Crash";
    public static String RemoveTable = "RemoveTable";
    public static String PageName = "PageName";


    public static String ThumbImage = "";
    public static String RealImage = "";
    public static String ShareLink = "";
    public static String Updated = "";
    public static String AddToCart = "AddToCart";
    public static String AddToCartThumbImage = "";
    public static String AddToCartRealImage = "";
    public static String AddToCartCount = "AddToCartCount";
    public static String AddToCartPrice = "";
    public static String AddToCartDescrip = "";
    public static String FinalExit = "";
    public static String Flag2 = "";
    public static String Flag = "";
    public static String ProductBuy = "";
    public static String SelectedCheckoutAddCart = "";
    public static String ProductCode = "";
    public static String ProductDP = "";
    public static String ProductCodeCart = "";
    public static String AddToCartProductCode = "";

    public static String[] permissions = {
            Manifest.permission.CAMERA, //0
            Manifest.permission.ACCESS_FINE_LOCATION, //1
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //2
            Manifest.permission.READ_EXTERNAL_STORAGE, //3
            Manifest.permission.READ_PHONE_STATE, //4
            Manifest.permission.ACCESS_COARSE_LOCATION//5

    };
}
