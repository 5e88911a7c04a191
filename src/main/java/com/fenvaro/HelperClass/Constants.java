/*
 * Compile-time constants (preference and extra keys, a USD currency code, a merchant name and an
 * integer wallet environment value) that the compiler inlines into every class using them.
 */
package com.fenvaro.HelperClass;

public class Constants {

    public static final String SHARED_PREF = "shared_pref";
    public static final String PUBLISHABLE_KEY = "key";
    public static final String VERSION = "version";
    public static final String CURRENCY_CODE_USD = "USD";
    public static final int WALLET_ENVIRONMENT = 3;
    public static final String MERCHANT_NAME = "Awesome Bike Store";
    public static final String PRODUCT_COUNT= "product_count";
    public static final  String PRODUCT_ID= "product_id";
}
