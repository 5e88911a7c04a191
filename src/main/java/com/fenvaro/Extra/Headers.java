/*
 * Public static title strings; Categoris and List_Header hold identical text.
 */
package com.fenvaro.Extra;

public class Headers {

    public static String Categoris = "All Category";
    public static String List_Header = "All Category";


    public static String ContactUs = "ContactUs";
}
