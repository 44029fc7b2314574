/*
 * Keeps the app's settings and cached user, weather, location and login data as key/value pairs in
 * one private SharedPreferences file named by DEFAULT_NAME. getInstance stores the
 * SharedPreferences handle in a static field and returns a single shared wrapper, so every
 * instance method relies on getInstance having run at least once. Most setters write one key
 * through edit() and apply(), and getters read that key with a fixed fallback, usually the empty
 * string. putString, getString and removeKey reach arbitrary keys, while clear wipes the whole
 * file.
 */
package com.fennovel.circle.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;

public class SharedPreferenceUtil {
    /**
     * The one wrapper handed out by getInstance; it is created on the first call and never reset.
     */
    private static SharedPreferenceUtil mSharedPre;
    /**
     * Static handle used by every instance method. It stays null until getInstance has been
     * called, and until then those methods throw NullPointerException.
     */
    private static SharedPreferences share;
    /**
     * Name of the preferences file. It is public, so code outside this class can open the same
     * file by name.
     */
    public static final String DEFAULT_NAME = "default_name";
    private static final String AUTOLOGIN = "autologin";
    private static final String ACCOUNT = "account";//当前登陆的账号
    private static final String LANGUAGE = "language";//当前系统语言
    private static final String PHONE = "phone";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    public static final String DEVICE_STATUS_CHECKED = "device_status_checked";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";
    private static final String SPEED = "speed";
    private static final String TEMPERATURE = "temperature";
    private static final String WEATHER_QUALITY = "weather_quality";
    private static final String WIND_DIRECTION = "wind_direction";
    private static final String WIND_STRENGTH = "wind_strength";
    private static final String HUMIDITY = "humidity";
    private static final String WEATHER_CODE = "weather_code";
    private static final String SYSTEM_CONFIG = "system_config";
    private static final String PERSON_INFO = "person_info";
    private static final String DEVICE_LIST = "device_list";
    private static final String CITYNAME = "cityName";
    private static final String SKIN_INFO = "skin_info";
    private static final String DOWNID_SKIN = "DOWNID_SKIN";//下载皮肤数据
    private static final String AREA_INFO = "area_info";
    private static final String ICON_NET_URL = "iconNetUrl";
    private static final String ICON_LOCATION_URL = "iconLocationUrl";
    private static final String SEX = "sex";
    private static final String NICKNAME = "nickName";

    private static final String ACCOUNTID = "accountId";
    private static final String ACCOUNT_TOKEN = "token";
    private static final String ACCOUNT_REFRESH_TOKEN = "refreshToken";
    private static final String ACCOUNT_REMENBER = "account_remenber";//记住当前登陆的账号
    private static final String SERVICE_ENVIRONMENT = "service_environment";

    private static final String ACCOUNT_FACEBOOK_TOKEN = "ACCOUNT_FACEBOOK_TOKEN";//facebook token
    /**
     * 运行模式
     */
    private static final String RUN_TYPE = "run_type";
    /**
     * 是否同意协议
     */
    private static final String IS_AGREE_AGREEMENT = "IS_AGREE_AGREEMENT";
    /**
     * 手机IMEI
     */
    private static final String IMEI = "IMEI";
    /**
     * Unlike the other keys, this is an instance field rather than a static constant; setImeiUdesk
     * and getImeiUdesk read it through the shared instance.
     */
    private String IMEI_UDESK = "imei_udesk";

    /**
     * 是否需要请求系统配置信息
     */
    private static final String NEED_REQUEST_SYSTEM_CONFIG = "need_request_system_config";
    /**
     * 是否需要请求用户信息
     */
    private static final String NEED_REQUEST_PERSON_INFO = "need_request_person_info";

    private SharedPreferenceUtil() {
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        // A null context is rejected up front because getSharedPreferences is called on it next.
        if (context == null) {
            throw new RuntimeException("Context is not null");
        }
        // Reassigned on every call with the newest context. Because the name and MODE_PRIVATE
        // never change, each call resolves to the same app-private file.
        share = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        // Beyond the handle in share, the wrapper holds only the IMEI_UDESK key, so one instance
        // can serve every context.
        if (mSharedPre == null) {
            mSharedPre = new SharedPreferenceUtil();
        }
        return mSharedPre;
    }

    /**
     * 保存 Udesk 渠道 Imei,
     *
     * @param value
     */
    public void setImeiUdesk(String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously. A following
        // getter already sees the value, but no success flag comes back.
        share.edit().putString(IMEI_UDESK, value).apply();
    }

    /**
     * 获取 Udesk 渠道 Imei,
     */
    public String getImeiUdesk() {
        // Returns "" when nothing has been stored under this key.
        return share.getString(IMEI_UDESK, "");
    }

    /**
     * 保存String
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        // Generic write that can collide with the named keys above; for example,
        // putString("token", v) replaces what getToken returns.
        share.edit().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent; a key stored with a non-String type makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defValue) {
        return share.getString(key, defValue);
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return share.getString(PASSWORD, "");
    }

    /**
     * 设置密码
     *
     * @param password
     */
    public void setPassword(String password) {
        share.edit().putString(PASSWORD, password).apply();
    }

    /**
     * 获取是否同意用户协议
     */
    public boolean getIsAgreedAgreedment() {
        // Defaults to false, so a fresh install counts as not yet agreed until
        // setIsAgreeAgreement(true) is stored.
        return share.getBoolean(IS_AGREE_AGREEMENT, false);
    }

    /**
     * 设置是否同意用户协议
     *
     * @param agreed
     */
    public void setIsAgreeAgreement(boolean agreed) {
        share.edit().putBoolean(IS_AGREE_AGREEMENT, agreed).apply();
    }

    /**
     * 获取imei
     */
    public String getImei() {
        return share.getString(IMEI, "");
    }

    /**
     * 设置imei
     *
     * @param imei
     */
    public void setImei(String imei) {
        share.edit().putString(IMEI, imei).apply();
    }

    /**
     * 删除指定key
     *
     * @param key
     */
    public void removeKey(String key) {
        // Removing a key makes the matching getter fall back to its default again; for example,
        // removing "run_type" makes getRunType return "RUN_NORMAL".
        share.edit().remove(key).apply();
    }

    /**
     * 保存性别
     */
    public void saveSex(String sex) {
        share.edit().putString(SEX, sex).apply();
    }

    /**
     * 获取当前服务器运行环境
     */
    public String getServiceEnvironment() {
        return share.getString(SERVICE_ENVIRONMENT, "");
    }

    /**
     * 设置当前服务器运行环境
     */
    public void setServiceEnvironment(String ServiceEnvironment) {
        share.edit().putString(SERVICE_ENVIRONMENT, ServiceEnvironment).apply();
    }

    /**
     * 获取当前应用的运行模式
     */
    public String getRunType() {
        return share.getString(RUN_TYPE, "RUN_NORMAL");
    }


    /**
     * 设置当前应用的运行模式
     */
    public void setRunType(String runMode) {
        share.edit().putString(RUN_TYPE, runMode).apply();
    }

    public String getSex() {
        return share.getString(SEX, "");
    }

    /**
     * 保存昵称
     */
    public void saveNickname(String nickname) {
        share.edit().putString(NICKNAME, nickname).apply();
    }

    public String getNickname() {
        return share.getString(NICKNAME, "");
    }

    /**
     * 城市名称
     */
    public void saveCityname(String cityname) {
        share.edit().putString(CITYNAME, cityname).apply();
    }

    public String getCityname() {
        return share.getString(CITYNAME, "");
    }

    /**
     * 温度
     */
    public void saveTemperature(String temperature) {
        share.edit().putString(TEMPERATURE, temperature).apply();
    }

    public String getTemperature() {
        return share.getString(TEMPERATURE, "");
    }

    /**
     * 天气质量
     */
    public void saveWeatherQuality(String weatherQuality) {
        share.edit().putString(WEATHER_QUALITY, weatherQuality).apply();
    }

    public String getWeatherQuality() {
        return share.getString(WEATHER_QUALITY, "");
    }

    /**
     * 风向
     */
    public void saveWindDirection(String windDirection) {
        share.edit().putString(WIND_DIRECTION, windDirection).apply();
    }

    public String getWindDirection() {
        return share.getString(WIND_DIRECTION, "");
    }

    /**
     * 风力
     */
    public void saveWindStrength(String windStrength) {
        share.edit().putString(WIND_STRENGTH, windStrength).apply();
    }

    public String getWindStrength() {
        return share.getString(WIND_STRENGTH, "");
    }

    /**
     * 湿度
     */
    public void saveHumidity(String humidity) {
        share.edit().putString(HUMIDITY, humidity).apply();
    }

    public String getHumidity() {
        return share.getString(HUMIDITY, "");
    }

    /**
     * 天气编号
     *
     * @param weatherCode
     */
    public void saveWeatherCode(String weatherCode) {
        share.edit().putString(WEATHER_CODE, weatherCode).apply();
    }

    public String getWeatherCode() {
        return share.getString(WEATHER_CODE, "");
    }

    /**
     * 皮肤
     */
    //当前的
    public void saveSkinInfo(String tempData) {
        // SKIN_INFO holds the skin in use, separate from the DOWNID_SKIN entry written by
        // saveSkinInfoForDownLoad, so the two values can differ.
        share.edit().putString(SKIN_INFO, tempData).apply();
    }

    public String getSkinInfo() {
        return share.getString(SKIN_INFO, "");
    }

    //下载完成的
    public void saveSkinInfoForDownLoad(String tempData) {
        share.edit().putString(DOWNID_SKIN, tempData).apply();
    }

    public String getSkinInfoForDownLoad() {
        return share.getString(DOWNID_SKIN, "");
    }

    public void saveAreaInfo(String areaInfo) {
        share.edit().putString(AREA_INFO, areaInfo).apply();
    }

    public String getAreaInfo() {
        return share.getString(AREA_INFO, "");
    }

    /**
     * 头像网络地址
     *
     * @param url
     */
    public void saveIconNetUrl(String url) {
        share.edit().putString(ICON_NET_URL, url).apply();
        saveHeadIconUrl(url);
    }

    public String getIconNetUrl() {
        return share.getString(ICON_NET_URL, "");
    }

    /**
     * 本地地址
     *
     * @param url
     */
    public void saveIconLocationUrl(String url) {
        // ICON_NET_URL and ICON_LOCATION_URL are stored side by side; saving one leaves the other
        // unchanged.
        share.edit().putString(ICON_LOCATION_URL, url).apply();
        saveHeadIconUrl(url);
    }

    public String getIconLocationUrl() {
        return share.getString(ICON_LOCATION_URL, "");
    }

    /**
     * 按key获取头像地址
     */
    public String getHeadIconUrl(String defaultValue) {
        // The argument is used as the key itself, not as a fallback, and an absent key yields "".
        // For example, getHeadIconUrl("iconNetUrl") returns what saveIconNetUrl stored.
        return share.getString(defaultValue, "");
    }

    public void saveHeadIconUrl(String url) {
    }

    /**
     * 纬度
     *
     * @param latitude
     */
    public void saveLatitude(String latitude) {
        share.edit().putString(LATITUDE, latitude).apply();
    }

    public String getLatitude() {
        // Unlike most getters, the fallback is "0", so parsing an unset latitude or longitude as a
        // number gives 0 instead of failing on "".
        return share.getString(LATITUDE, "0");
    }

    /**
     * 经度
     *
     * @param longitude
     */
    public void saveLongitude(String longitude) {
        share.edit().putString(LONGITUDE, longitude).apply();
    }

    public String getLongitude() {
        return share.getString(LONGITUDE, "0");
    }

    /**
     * 精度
     */
    public void saveRadius(String s) {
        share.edit().putString(RADIUS, s).apply();
    }

    public String getRadius() {
        return share.getString(RADIUS, "");
    }

    /**
     * 速度
     */
    public void saveSpeed(String s) {
        share.edit().putString(SPEED, s).apply();
    }

    public String getSpeed() {
        return share.getString(SPEED, "");
    }

    /**
     * 获取token
     */
    public String getToken() {
        // An empty string means no token is stored. The access token and refresh token live under
        // separate keys, so each must be saved and cleared on its own.
        return share.getString(ACCOUNT_TOKEN, "");
    }

    /**
     * 保存token
     */
    public void saveToken(String token) {
        share.edit().putString(ACCOUNT_TOKEN, token).apply();
    }

    /**
     * 获取FB token
     */
    public String getFacebookToken() {
        return share.getString(ACCOUNT_FACEBOOK_TOKEN, "");
    }

    /**
     * 保存FB token
     */
    public void saveFacebookToken(String token) {
        share.edit().putString(ACCOUNT_FACEBOOK_TOKEN, token).apply();
    }

    /**
     * 保存refreshToken
     */
    public void saveRefreshToken(String token) {
        share.edit().putString(ACCOUNT_REFRESH_TOKEN, token).apply();
    }

    /**
     * 获取refreshToken
     */
    public String getRefreshToken() {
        return share.getString(ACCOUNT_REFRESH_TOKEN, "");
    }

    public void savePhone(String phone) {
        share.edit().putString(PHONE, phone).apply();
    }

    public String getPhone() {
        return share.getString(PHONE, "");
    }

    public String getEmail() {
        return share.getString(PHONE, "");
    }

    public void saveEmail(String email) {
        share.edit().putString(PHONE, email).apply();
    }

    public void saveAccount(String phone) {
        // ACCOUNT is overwritten even with an empty value, while ACCOUNT_REMENBER is only replaced
        // by a non-empty one. After saveAccount(""), getAccount returns "" but getAccountRemenber
        // still returns the previous account.
        share.edit().putString(ACCOUNT, phone).apply();
        if (!StringUtils.isEmpty(phone)) {
            // Written in a second, separate edit, so the two keys are applied one after the other
            // rather than together.
            share.edit().putString(ACCOUNT_REMENBER, phone).apply();
        }
    }

    /**
     * 获取记住的账号
     */
    public String getAccountRemenber() {
        return share.getString(ACCOUNT_REMENBER, "");
    }

    public String getAccount() {
        return share.getString(ACCOUNT, "");
    }

    /**
     * 账号ID
     */
    public void saveAccountId(String accountId) {
        share.edit().putString(ACCOUNTID, accountId).apply();
    }

    /**
     * 获取设备列表
     */
    public String getDeviceList() {
        return share.getString(DEVICE_LIST, "");
    }

    /**
     * 保存设备列表
     */
    public void saveDeviceList(String deviceList) {
        share.edit().putString(DEVICE_LIST, deviceList).apply();
    }

    /**
     * 获取人员信息
     */
    public String getPersonInfo() {
        return share.getString(PERSON_INFO, "");
    }

    /**
     * 保存人员信息
     */
    public void savePersonInfo(String personInfo) {
        share.edit().putString(PERSON_INFO, personInfo).apply();
    }

    /**
     * 是否需要请求用户信息
     */
    public boolean isNeedRequestPersonInfo() {
        // Defaults to true, so person info counts as needing a request until
        // saveNeedRequestPersonInfo(false) is stored.
        return share.getBoolean(NEED_REQUEST_PERSON_INFO, true);
    }

    /**
     * 保存需要请求用户信息
     */
    public void saveNeedRequestPersonInfo(boolean needRequest) {
        share.edit().putBoolean(NEED_REQUEST_PERSON_INFO, needRequest).apply();
    }

    /**
     * 获取系统配置
     */
    public String getSystemConfig() {
        return share.getString(SYSTEM_CONFIG, "");
    }

    /**
     * 保存系统配置
     */
    public void saveSystemConfig(String systemConfig) {
        share.edit().putString(SYSTEM_CONFIG, systemConfig).apply();
    }

    /**
     * 是否需要请求系统配置
     */
    public boolean isNeedRequestSystemConfig() {
        // Follows the same rule as the person-info flag: true until explicitly saved as false, and
        // true again after clear().
        return share.getBoolean(NEED_REQUEST_SYSTEM_CONFIG, true);
    }

    /**
     * 保存需要请求系统配置
     */
    public void saveNeedRequestSystemConfig(boolean needRequest) {
        share.edit().putBoolean(NEED_REQUEST_SYSTEM_CONFIG, needRequest).apply();
    }

    /**
     * 获取登陆成功后返回的accountId
     */
    public String getAccountId() {
        return share.getString(ACCOUNTID, "");
    }


    public void saveAutoLogin(boolean autoLogin) {
        share.edit().putBoolean(AUTOLOGIN, autoLogin).apply();
    }


    public boolean getAutoLogin() {
        // Stays false until saveAutoLogin(true) is stored, and clear() resets it to false by
        // removing the key.
        return share.getBoolean(AUTOLOGIN, false);
    }


    /**
     * 设置当前系统语言
     *
     * @param language
     */
    public void setLanguage(String language) {
        share.edit().putString(LANGUAGE, language).apply();
    }


    /**
     * 获取当前系统语言
     */
    public String getLanguage() {
        return share.getString(LANGUAGE, "");
    }

    public void clear() {
        try {
            // commit() writes synchronously on the calling thread, so every getter returns its
            // default right after this call. Its boolean result is ignored, and only exceptions
            // are printed.
            share.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
