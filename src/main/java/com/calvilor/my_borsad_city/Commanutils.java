/*
 * Holds the server base addresses that other classes join with script or file names, plus a helper
 * that prefixes a phone number with "tel:".
 */
package com.calvilor.my_borsad_city;

public class Commanutils {

    public static final String url = "http://cityapp.example/admin/";
    public final static String adspos = "http://cityapp.example/admin/add_position/";
    public static final String img_url = "http://cityapp.example/admin/product_images/";
    public static final String business_url = "http://cityapp.example/admin/business_images/";
    public final static String ads = "http://cityapp.example/admin/ads/";
    public static final String upload_url = "http://cityapp.example/admin/upload_images/";
    public static final String category_url = "http://cityapp.example/admin/categoryimage/";



     String tempp;

    /**
     * For example, "12345" becomes "tel:12345"; a null argument gives "tel:null" by Java string
     * concatenation.
     */
    public static String parse(String tempp){
        tempp="tel:"+tempp;
        return tempp;
    }
}
