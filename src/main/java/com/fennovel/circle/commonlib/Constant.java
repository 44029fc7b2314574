/*
 * Holds the app's fixed strings, flags and paths, and picks server addresses at run time.
 * getBaseUrl, getBaseApiUrl and setWebSocketUrl each read the saved service environment through
 * SharedPreferenceUtil and fall back to CHINA_BASE_URL or GERMANY_URL depending on
 * JimiBaseSDK.isIsChina; the page getters then append fixed paths to getBaseApiUrl's result.
 * getIsRNTest and getIsLocalTest read the saved run type instead. Nothing is cached, so every call
 * reads the preference again and a changed setting takes effect on the next call.
 */
package com.fennovel.circle.commonlib;

import android.os.Environment;
import android.util.Log;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

public class Constant {
    /**
     * Matches a whole string made of the prefix mimei: followed by one or more ASCII letters or
     * digits, so mimei:ab12 matches while mimei: alone or mimei:a-b does not.
     */
    public static final String TEMPLATE_APPLET_REG = "^mimei:[0-9a-zA-Z]+$";

    /**
     * Each _uri constant below its web link carries the same id value as that link, one pair for
     * each letter A to E.
     */
    public static final String TAOBAO_A = "https://detail.tmall.com/item.htm?spm=a1z10.3-b-s.w4011-21974693557.89.51c4a712gzyTo5&id=592555909126&rn=e7a7983f4e2fcf2bdd21dc7976ccc3fa&abbucket=8&sku_properties=152612936:19492621";
    public static final String TAOBAO_A_uri = "taobao://item.taobao.com/item.htm?id=592555909126";
    public static final String TAOBAO_B = "https://detail.tmall.com/item.htm?spm=a1z10.3-b-s.w4011-21974693557.77.182ba712S3Gk83&id=569564314540&rn=fda7181a0bf6d3e35bc12ed3ee0dda35&abbucket=8&sku_properties=152612936:19492621";
    public static final String TAOBAO_B_uri = "taobao://item.taobao.com/item.htm?id=569564314540";
    public static final String TAOBAO_C = "https://detail.tmall.com/item.htm?spm=a1z10.3-b-s.w4011-21974693557.114.47dba712vMkqwG&id=604165125563&rn=f1c5a1b5e74c979465feb8ef20ba2163&abbucket=8";
    public static final String TAOBAO_C_uri = "taobao://item.taobao.com/item.htm?id=604165125563";
    public static final String TAOBAO_D = "https://detail.tmall.com/item.htm?spm=a1z10.3-b-s.w4011-21974693557.109.25dda712n6zAGg&id=594339751881&rn=8c86fe0341be4375655052c7d232d5ec&abbucket=8";
    public static final String TAOBAO_D_uri = "taobao://item.taobao.com/item.htm?id=594339751881";
    public static final String TAOBAO_E = "https://detail.tmall.com/item.htm?spm=a1z10.3-b-s.w4011-21974693557.99.3094a712dE2bTO&id=603775972623&rn=f678b06216a2a5c2ad6c6f5523fdfc61&abbucket=8";
    public static final String TAOBAO_E_uri = "taobao://item.taobao.com/item.htm?id=603775972623";
    /**
     * A saved value is used as it is when it starts with http, which covers https too; an empty
     * value or any other text falls back to the regional default.
     */
    public static String getBaseUrl() {
        String baseUrl = SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getServiceEnvironment();
        if ("".equals(baseUrl) || !baseUrl.startsWith("http")) {
            if (JimiBaseSDK.isIsChina()) {
                baseUrl = CHINA_BASE_URL;
            } else {
                baseUrl = GERMANY_URL;
            }
        }
        return baseUrl;
    }

    /**
     * Uses the same fallback as getBaseUrl, then maps the result onto one of only two hosts.
     */
    public static String getBaseApiUrl() {
        String baseUrl = SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getServiceEnvironment();
        if ("".equals(baseUrl) || !baseUrl.startsWith("http")) {
            if (JimiBaseSDK.isIsChina()) {
                baseUrl = CHINA_BASE_URL;
            } else {
                baseUrl = GERMANY_URL;
            }
        }
        String baseApiUrl;
        // Only the exact strings held in CHINA_BASE_URL and TEST_URL_TEST_RUN choose the first
        // host; every other base, including GERMANY_URL and any custom saved value, gets the
        // second, so this test must change whenever either constant does.
        if (baseUrl.equals("https://apis.cloudhub.example") || baseUrl.equals("http://pre.api.cloudhub.example")) {
            baseApiUrl = "https://apps.cloudhub.example";
        } else {
            baseApiUrl = "http://appsat.cloudhub.example";
        }
        Log.d("hdyip", "getBaseApiUrl: " + baseApiUrl);
        return baseApiUrl;
    }

    /**
     * Returns a link ending in data=, with the value left for the caller to append.
     */
    public static String URL_WX_SHARE() {
        return getBaseApiUrl() + "/static/shareGuidePage.html?data=";
    }

    public static String URL_SERVICE_AGREEMENT() {
        return getBaseApiUrl() + "/static/servicAgreement.html";
    }

    public static String URL_USER_AGREEMENT() {
        return getBaseApiUrl() + "/static/userAgreement.html";
    }

    public static String URL_PRIVACY_POLICY() {
        return getBaseApiUrl() + "/static/privacyPolicy.html";
    }

    public static String URL_MI_CIRCLE() {
        return getBaseApiUrl() + "/static/information.html";
    }

    public static String URL_INTRODUCE() {
        return getBaseApiUrl() + "/introduce/index.html";

    }

    //广告页面
    public static String ADCERTISE_5G() {
        return getBaseApiUrl() + "/static/5g.html?banner=1";
    }

    public static String ADCERTISE_FACEID() {
        return getBaseApiUrl() + "/static/faceId.html?banner=1";
    }

    public static String ADCERTISE_IOTCARD() {
        return getBaseApiUrl() + "/static/iotCard.html?banner=1";
    }

    /**
     * Despite the set prefix, it only builds and returns the socket address and stores nothing.
     */
    public static String setWebSocketUrl() {
        String baseUrl = SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getServiceEnvironment();
        if ("".equals(baseUrl) || !baseUrl.startsWith("http")) {
            if (JimiBaseSDK.isIsChina()) {
                baseUrl = CHINA_BASE_URL;
            } else {
                baseUrl = GERMANY_URL;
            }
        }

        // String.replace changes every match: a base starting with https becomes wss on the first
        // replace, and one starting with http becomes ws on the second; any later http in the host
        // or path changes as well.
        String baseApiUrl = baseUrl.replace("https", "wss").replace("http", "ws") + "/deviceManager/app/websocket/";
        Log.d("hdyip", "setWebSocketUrl: " + baseApiUrl);
        return baseApiUrl;
    }

    /**
     * Takes getBaseUrl's result, keeping its scheme.
     */
    public static String getCheckVersionUrl() {
        String url = getBaseUrl();

        return url;
    }

    /**
     * Chooses the test or live area address by JimiBaseSDK.isIsDebug alone, ignoring the saved
     * service environment.
     */
    public static String getGetAreaUrl() {
        if (JimiBaseSDK.isIsDebug()) {
            return GET_AREA_TEST_URL;
        } else {
            return GET_AREA_URL;
        }
    }

    public static final String BluetoothTestUrl = "http://10.0.12.23:8080/#/watch";
    public static int CHINA = 1;
    public static int ABROAD = 2;
    public static String EXPERIENCE_URL = "http://uat.apis.cloudhub.example";

    public static final String doGetCaptchaImageUrl = "/auth/captchaImage?deviceId=";
    public static String TEST_URL_TEST_RUN = "http://pre.api.cloudhub.example";
    public static String TEST_URL_TEST = "http://test.api.cloudhub.example";
    public static String TEST_URL_106 = "http://172.16.0.106:7888";
    public static String TEST_URL_137 = "http://172.16.80.137:8888";
    public static String TEST_URL_TEST_ABROAD = "http://172.16.0.106:2888";
    public static String TEST_URL_TEST_RUN_ABROAD = "http://pre.api-inti-center.cloudhub.example";
    public static final boolean isBluetoothTest = false;

    public static final String COERCE_UPDATE = "CoerceUpdate";


    public static final boolean isLoadLocalJm = false;

    /**
     * Default used by the three URL builders when the saved environment is unusable and the SDK
     * reports China; getBaseApiUrl also compares against this exact string.
     */
    public static final String CHINA_BASE_URL = "https://apis.cloudhub.example";
    public static final String RUN_NORMAL = "RUN_NORMAL";
    public static final String RUN_RN = "RUN_RN";
    public static final String RUN_H5 = "RUN_H5";
    public static String ABROAD_SHARE_LINK = "http://extend.eu-central-1.cloudhub.example/#/receive?data=";
    public static String TEST_ABROAD_SHARE_LINK = "http://test.extend.cloudhub.example/shared/index.html#/receive?data=";
    /**
     * WEB_RELOAD starts equal to WEB_NORMAL but is not final, so it can be reassigned while the
     * two constants below stay fixed.
     */
    public static String WEB_RELOAD = "0";
    public static final String WEB_NORMAL = "0";
    public static final String WEB_REACTNATIVE = "1";
    public static String GET_AREA_TEST_URL = "http://intitestcenter.cloudhub.example";
    public static String GET_AREA_URL = "http://apis.global-central-1.cloudhub.example";
    public static String URL_QA = "http://appsat.cloudhub.example/jimi/static/index.html";
    public static final String URL_QA_ABROAD = "http://app.global.cloudhub.example/static/commonProblem.html";
    public static final String URL_INTRODUCE_ABROAD = "http://app.global.cloudhub.example/static/introduce.html";
    public static final String URL_MI_CIRCLE_ABROAD = "http://app.global.cloudhub.example/static/information.html";
    public static final String URL_PRIVACY_POLICY_ABROAD = "http://app.global.cloudhub.example/static/privacyPolicy.html";
    public static final String URL_SERVICE_AGREEMENT_ABROAD = "http://app.global.cloudhub.example/static/servicAgreement.html";
    public static final String URL_USER_AGREEMENT_ABROAD = "http://app.global.cloudhub.example/static/userAgreement.html";
    public static String HONG_KONG = "http://apis.hk-central-1.cloudhub.example";
    public static String APP_YYB_URL = "http://www.taobao.com/";

    /**
     * Fallback base for every region other than China in the three URL builders.
     */
    public static final String GERMANY_URL = "http://apis.eu-central-1.cloudhub.example";
    /**
     * Both paths are built once, when the class loads, from the external storage root; this one
     * ends with a slash and LocalTestUrl does not.
     */
    public static final String APP_ROOT_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JMSmallApp/";
    public static final String LocalTestUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jmTestDemo";
    public static final String JM_LOCAL_JM_FOLDER = "jmImage";
    public static final String VIDEO_SNAPSHOT_FOLDER = "snapshot";
    public static final String VIDEO_LOCAL_RECORD_FOLDER = "record";
    public static final String USERTYPE = "app";
    public static final boolean SUPPORT_MESSAGE_BULK_DELETE = false;
    /**
     * The same folder name used in APP_ROOT_FOLDER_PATH, with a slash on each side.
     */
    public static String JMSmallAppLocalBasePath = "/JMSmallApp/";
    public static final long ZSCAN_AUTO_FOCUS_TIME = 1000;      // 自动对焦时间
    public static final long ZSCAN_LIGHT_THRESHOLD = 10;
    public static final String OPEN_UDESK = "open_udesk";

    public static final String WXCOCE = "wxCode";
    public static final String FINISH_ACTIVITY = "finish_activity";
    public static final String MESSAGE_NOTIFICATION = "message_notification";
    public static final String UPDATA_LOCATION = "updata_location";
    public static final String LOGOUT = "logout";
    public static final String LOGOUT_BY_MULTI_USER = "logout_by_multi_user";
    /**
     * Unlike the event keys around it, this holds TRADE_SUCCESS rather than a lowercase form of
     * its own name, so compare against the value, not the field name.
     */
    public static final String PAY_SUCCESS = "TRADE_SUCCESS";
    public static final String UPDATA_DEVICE = "updata_device";
    public static final String FACEBOOK_LOGINED = "facebookLogined";
    //微信支付APP_ID
    public static final String WEIXIN_PAY_APPID = "YOUR_WEIXIN_PAY_APPID";
    public static final String TEMPLATE_JM_URL = "https://apps.cloudhub.example/applet/app/template/appTemplate.zip";
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String KNOWN_SCHEME = "test://";
    public static final String SECURITY = "http://app.global.cloudhub.example/static/Security.html?banner=1";

    public static final String IOT_TRENDS = "http://app.global.cloudhub.example/static/iotTrends.html?banner=1";
    public static final String SMART_HOME = "http://app.global.cloudhub.example/static/smartHome.html?banner=1";
    //如果有版本更新
    public static final String UPDATE_VALUE = "updateValue";
    public static final String UPDATE_VERSION = "updateVersion";
    public static final String UPDATE_URL = "update_url";
    public static final String downloadJimiCircleUrl = "https://apps.cloudhub.example/jimi/static/code/index.html?tdsourcetag=s_pcqq_aiomsg";
    public static final boolean isBuglyDebug = false;
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    /**
     * True only when the saved run type equals RUN_RN; RUN_NORMAL, RUN_H5, any other value and
     * null all give false.
     */
    public static boolean getIsRNTest() {
        if (RUN_NORMAL.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return false;
        } else if (RUN_RN.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return true;
        } else if (RUN_H5.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * True for both RUN_RN and RUN_H5, so it is true whenever getIsRNTest is, and also in H5 mode.
     */
    public static boolean getIsLocalTest() {
        if (RUN_NORMAL.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return false;
        } else if (RUN_RN.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return true;
        } else if (RUN_H5.equals(SharedPreferenceUtil.getInstance(JimiBaseSDK.getContext()).getRunType())) {
            return true;
        } else {
            return false;
        }
    }

}
