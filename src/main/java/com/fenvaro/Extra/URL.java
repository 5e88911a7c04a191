/*
 * Holds the base hosts and endpoint paths for the app's HTTP calls; three paths are relative, so
 * callers prefix a host, and two end in '?' for appended query parameters.
 */
package com.fenvaro.Extra;

public class URL {
    public static String Api_Url="https://api.shop.example";
    public static String Hr_Url="https://hr.vendor.example";
    public static String Crash_Url="https://crash-reports.example";
    public static String Url_Category="/api/Common/GetHomeProduct?";
    public static String Url_PostOrder="/api/Order/PostOrder?AppLoginId=YOUR_APP_LOGIN_ID&AppPassword=YOUR_APP_PASSWORD&WSName=PostOrder";
    public static String Url_Product="/api/Common/GetCategoryWiseProduct?";
    /**
     * Built once when the class loads, so later reassigning Hr_Url does not change this value.
     */
    public static String Url_CheckUpdate=Hr_Url+"/api/Common/GetLatestAPK?AppLoginId=YOUR_APP_LOGIN_ID&AppPassword=YOUR_APP_PASSWORD&WSName=GetLatestAPK&AppId=2";

}
