/*
 * Holds one remote image address per jewellery category as public static strings; Categories reads
 * all six into its categories array in the same order as its Name array.
 */
package com.fenvaro.Models;

public class ImagesUrl {
    public static String Chains = "https://images-na.ssl-images-amazon.com/images/I/619ACDY8OKL._UL1500_.jpg";
    public static String Earings = "https://images-na.ssl-images-amazon.com/images/I/71n1Gs%2Bf2wL._UL1500_.jpg";
    public static String Bangles = "https://images-na.ssl-images-amazon.com/images/I/81ppJLYXylL._UL1500_.jpg";
    public static String Necklace = "https://images-na.ssl-images-amazon.com/images/I/71biNsiMWrL._UL1500_.jpg";
    public static String Pendant = "https://images-na.ssl-images-amazon.com/images/I/71CrnvGckdL._UL1500_.jpg";
    public static String Ring = "https://images-na.ssl-images-amazon.com/images/I/71M4Ml4YS4L._UL1500_.jpg";

}
