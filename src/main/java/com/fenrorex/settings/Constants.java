/*
 * Holds shared settings values: a server base address and the endpoint URLs built from it,
 * page-state and request codes used between screens, error codes, limits and a photo folder path.
 */
package com.fenrorex.settings;

import com.fenrorex.universal.common.Constant;

public class Constants {
    /**
     * BASE_URL is not final, but the endpoint URLs below are static finals concatenated once when
     * the class initialises, so assigning BASE_URL later leaves them pointing at the old value.
     */
    public static String BASE_URL = "http://192.168.50.223:8080/mono-biz-app-meet/";

   public static final String upgrade_url = "http://upgrade.vendor.example:8080"; //固件升级地址

    public static String productModel = "";

    public static final int Min_Batter = 30;
    public static final String WIFI_ERROR_URL = "file:///android_asset/settingerror/errorPageWifi.html";

    public static String WIFI_URL = "http://dfs.vendor.example/WifiAuth/WifiAuthentication/WifiAuthentication.html";

    public static final int PAGE_STATE_HAVE_INFO = 1;
    public static final int PAGE_STATE_NOT_SET = 2;
    public static final int PAGE_STATE_JOIN_TEAM = 3;
    public static final int TEXT_LIMIT = 16;

    public static final String PAGE_STATE = "page_state";
    public static final String PERSONAL_INFO = "personal_info";
    public static final String UPDATE_INFO = "update_info";

    /**
     * Each request code from 200 to 205 is different, so a result handler can tell the launched
     * screens apart.
     */
    public static final int REQUEST_CODE_SET_INFO = 200;
    public static final int REQUEST_CODE_LANGUAGE = 201;
    public static final int REQUEST_CODE_JOIN_TEAM = 202;
    public static final int REQUEST_CODE_CREATE_TEAM = 203;
    public static final int REQUEST_CODE_TAKE_PHOTO = 204;
    public static final int REQUEST_CODE_MODIFY_TEAM_INFO = 205;

    /**
     * Built from the shared root path when this class loads; it is not final and can be reassigned
     * at run time.
     */
    public static String PATH_FILE_ADDRESS = Constant.ROOT_PATH + "/personPhoto";

    public static final int ERROR_CODE_IS_EXIST = 9001;
    public static final int ERR_HTTP_FAIL = 9000;

    public static final String SET_PERSONAL_INFO_URL = BASE_URL + "CloudWorkUser/updatecloudworkuser";
    public static final String GET_PERSONAL_INFO_URL = BASE_URL + "CloudWorkUser/cloudworkuserinfo";
    public static final String CREATE_JOIN_TEAM_URL = BASE_URL + "CloudWorkUser/addcloudworkcompany";
    public static final String EXIT_TEAM_URL = BASE_URL + "CloudWorkUser/quitCompany";
    public static final String UPLOAD_PICTURE_URL = BASE_URL + "user/upload.shtml";
    public static final String CHECK_TEAM_MEMBER_URL = BASE_URL + "CloudWorkUser/Membership";

}
