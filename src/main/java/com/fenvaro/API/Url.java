/*
 * Percent-encodes spaces, newlines and #, e.g. "a b#c" becomes "a%20b%23c".
 */
package com.fenvaro.API;

public class Url {

    public static String GetUrl(String url){


        url = url.replaceAll(" ","%20");
        url = url.replaceAll("\n","%0A");
        url = url.replaceAll("#","%23");


        return url;
    }
}
