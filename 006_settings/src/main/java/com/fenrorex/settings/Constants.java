package com.fenrorex.settings;

/**
 * <p>
 * Constants
 */

public class Constants {
    //push Url
    public static String push_url = "https://www.vendor.example/fenrorex/push";
    //upgrade Url
    public static final String upgrade_url = "https://upgrade.vendor.example/";
    //规格型号
    public static String productModel = "";
    //控制电池电量
    public static final int Min_Batter = 30;
    //wifi异常URL
    public static final String WIFI_ERROR_URL = "file:///android_asset/settingerror/errorPageWifi.html";
    //WIFI URL
    public static String WIFI_URL = "http://www.vendor.example/WifiAuthentication/WifiAuthentication.html";
}
