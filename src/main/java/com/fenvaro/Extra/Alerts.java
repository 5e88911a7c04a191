/*
 * Public static message strings for lack of data access, a server failure and empty category or
 * product results.
 */
package com.fenvaro.Extra;

public class Alerts {

   public static String InternetError = "Panoramic Fashion is unable to access data services";
   public static String ServerErro = "Something went wrong, please try after some time";
   public static String NoCategoryFound = "No category found";
   public static String NoProductFound = "No product found under this category";

}
