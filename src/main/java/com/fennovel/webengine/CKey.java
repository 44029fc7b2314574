/*
 * Holds the shared string constants used as key names. Most values carry an activity_nav_ prefix;
 * a few are bare or camelCase words.
 */
package com.fennovel.webengine;

/**
 * Only static final fields are declared, so callers read values directly without creating an
 * instance.
 */
public class CKey {
    public static final String ACTIVITY_NAV_URL = "activity_nav_url";
    public static final String ACTIVITY_NAV_REQUEST_DATA = "activity_nav_request_data";
    public static final String ACTIVITY_NAV_PRODUCTID = "activity_nav_productid";
    public static final String ACTIVITY_NAV_AESKEY = "activity_nav_aeskey";
    public static final String ACTIVITY_NAV_HIDDEN = "activity_nav_hidden";
    public static final String ACTIVITY_NAV_TITLE = "activity_nav_title";
    public static final String ACTIVITY_NAV_TEST_VERSION = "activity_nav_test_version";
    public static final String ACTIVITY_NAV_APPID = "activity_nav_appid";
    public static final String ACTIVITY_NAV_DOWNLOAD_URL = "activity_nav_download_url";
    public static final String ACTIVITY_NAV_CONFIG = "activity_nav_config";
    public static final String ACTIVITY_NAV_OLD_CONFIG = "activity_nav_old_config";
    public static final String ACTIVITY_NAV_PLAY_TYPE = "activity_nav_play_type";
    public static final String ACTIVITY_NAV_DEVICE_NAME = "activity_nav_device_name";
    public static final String ACTIVITY_NAV_DEVICE_STATUS = "activity_nav_device_status";
    public static final String ACTIVITY_NAV_DEVICE_ICONURL = "activity_nav_device_iconUrl";
    public static final String ACTIVITY_NAV_URL_TEST_LOCAL = "activity_nav_url_test_local";
    public static final String ACTIVITY_NAV_NEED_LOAD_SMALLAPP = "activity_nav_need_load_smallapp";
    /**
     * Unlike its neighbours, the value is upper-case and equals the constant's own name, so any
     * lookup must use that exact spelling.
     */
    public static final String ACTIVITY_SUPER_SMALL_P_VERSION_CODE = "ACTIVITY_SUPER_SMALL_P_VERSION_CODE";
    public static final String ACTIVITY_NAV_PARAMS = "activity_nav_params";
    public static final String ACTIVITY_NAV_PARENT_URL = "activity_nav_parent_url";
    public static final String ACTIVITY_NAV_RELEASE_VERSION = "activity_nav_release_version";
    /**
     * The value is the bare word "encoding", without the activity_nav_ prefix its constant name
     * suggests.
     */
    public static final String ACTIVITY_NAV_ENCODING = "encoding";
    public static final String H5_PAY_REFERER = "referer";

    /**
     * These three keys use camelCase values rather than the snake_case form used above.
     */
    public static final String ACTIVITY_DEVICES_TYPE = "deviceType";
    public static final String ACTIVITY_APP_TYPE = "appType";
    public static final String ACTIVITY_DEVICES_SHARE = "isShare";
}
