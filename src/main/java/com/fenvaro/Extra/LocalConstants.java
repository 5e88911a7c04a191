/*
 * Public, non-final static strings that any class can read or reassign, shared as global state.
 */
package com.fenvaro.Extra;

public class LocalConstants {

    public static String Clicked_ID = "0";
    public static String FacebookLink = "https://www.facebook.com/ExampleFashionPage/";

    public static String ListURL = "";
    public static String ListType = "";
    public static String Return = "0";

}
