/*
 * Holds the string keys used as command and event tags. They are declared as constants on an
 * annotation type, and each is a compile-time String constant, so the values can be inlined and
 * used directly as case labels in a switch. Every value is distinct, which such a switch needs.
 * Matching is by exact, case-sensitive text, and the spelling is not uniform: most values are
 * lower snake_case, some are camelCase, and the payment results are upper case.
 */
package com.fennovel.circle.mvp.h5;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, so it can only mark code for tools and
 * readers and cannot be read back by reflection at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventTag {


    /**
     * Members of an annotation interface are implicitly public static final. In this first group
     * the value echoes the name, as get_device_imei does, but later entries break that pattern, so
     * always copy the value rather than derive it from the name.
     */
    String GET_AUTHORIZE_CODE = "get_authorize_code";
    String GET_OAUTH_USER_INFO = "get_oauth_user_info";
    String GET_DEVICE_IMEI = "get_device_imei";
    String SHORT_VIBRATE = "short_vibrate";
    String LONG_VIBRATE = "long_vibrate";
    String BACK = "back";


    String PAY_ORDER = "pay_order";
    String ON_PAY = "on_pay";
    String PLAY_AUDIO = "play_audio";
    String STOP_AUDIO = "stop_audio";

    String CALL_PHONE = "call_phone";
    //获取天气
    String WEATHER = "getWeather";

    String NEW_PAGE = "new_page";

    String SET_KEEP_ON_BRIGHTNESS = "set_screen_keep_on_brightness";

    String SHARE_WX = "share_wx";
    String FINISH_RNACTIVITY = "finish_rnactivity";

    /**
     * This value is also camelCase, written entryChat, and must be compared as written.
     */
    String ENTRY_CHAT = "entryChat";

    String CANCEL_SCAN_WIFI = "cancel_scan_wifi";
    String WECHAT_RESULT_URL = "wechat_result_url";
    String CLOSE_PAGE = "close_page";
    String TO_HOME = "to_home";
    String DOWNLOAD_FILE = "download_file";
    String STOP_DOWNLOAD_FILE = "stop_download_file";
    String FILE_TO_BASE64 = "file_to_base64";
    String FILE_EXIST = "file_exist";
    String MOVE_FILE = "move_file";
    String DELETE_FILE = "delete_file";
    String NAVIGATION = "navigation";
    String CLEAR_CACHE = "clear_cache";
    String SAVE_IMAGE_TO_ALBUM = "save_image_to_album";
    String SELECT_CONTACT = "select_contact";

    String CHOOSE_LOCATION = "choose_location";

    String SEND_SMS = "send_sms";
    String CHOOSE_VIDEO = "choose_video";
    /**
     * The value is only choose. Since choose_video begins with the same word, only exact
     * comparison keeps this key apart from CHOOSE_VIDEO.
     */
    String CHOOSE_IMAGE = "choose";
    String SCAN_CODE = "scan_code";
    String TAKE_PHOTO = "take_photo";
    String OPEN_VOICE_MODE_CHANGE = "open_voice_mode_change";
    String CLOSE_VOICE_MODE_CHANGE = "close_voice_mode_change";
    String CHANGE_SCREEN_DIRECTION = "change_screen_direction";
    String NET_STATUS_CHANGE = "net_status_change";

    String SYSTEM_PAGE = "system_page";
    /**
     * The value get_burying_info does not echo the constant name, so search by value when tracing
     * it.
     */
    String YOUMENG_BURY = "get_burying_info";

    String OBTAIN_PERMISSION = "obtain_permission";

    String FLOAT_CLICK = "float_click";

    String CONNECT_WIFI = "connect_wifi";

    /**
     * Another camelCase value, getDuration, among snake_case neighbours.
     */
    String GET_DURATION = "getDuration";

    String STOP_UPLOAD_FILE = "stop_upload_file";
    String UPLOAD_FILE = "upload_file";

    String SYSTEM_PERMISSION_PAGE = "system_permission_page";
    String SYSTEM_WIFI_PAGE = "system_wifi_page";

    String WECHAT_PAY = "wechat_pay";
    String ADD_CONTACT = "add_contact";

    String GET_SCREEN_BRIGHTNESS = "get_screen_brightness";
    String SET_SCREEN_BRIGHTNESS = "set_screen_brightness";

    String JUMP_THIRD_APP = "jump_third_app";

    /**
     * The Bluetooth and BLE keys come in open/close, start/stop and create/close pairs, each a
     * separate key, with on_-prefixed keys listed beside them.
     */
    String OPEN_BLUETOOTH_ADAPTER ="open_bluetooth_adapter";

    String CLOSE_BLUETOOTH_ADAPTER ="close_bluetooth_adapter";

    String GET_BLUETOOTH_ADAPTER_STATE ="get_bluetooth_adapter_state";

    String ON_ADAPTER_STATE_CHANGE ="on_adapter_state_change";

    String START_BLUETOOTH_DEVICES_DISCOVERY ="start_bluetooth_devices_discovery";

    String STOP_BLUETOOTH_DEVICES_DISCOVERY ="stop_bluetooth_devices_discovery";

    String GET_BLUETOOTH_DEVICES ="get_bluetooth_devices";

    String GET_CONNECTED_BLUETOOTH_DEVICES ="get_connected_bluetooth_devices";

    String ON_BLUETOOTH_DEVICE_FOUND ="on_bluetooth_device_found";

    String CREATE_BLE_CONNECTION ="create_ble_connection";

    String CLOSE_BLE_CONNECTION ="close_ble_connection";

    String ON_BLE_CONNECTION_STATE_CHANGE ="on_ble_connection_state_change";

    String GET_BLE_DEVICE_SERVICES ="get_ble_device_services";

    String GET_BLE_DEVICE_CHARACTERISTICS ="get_ble_device_characteristics";

    String READ_BLE_CHARACTERISTIC_VALUE ="read_ble_characteristic_value";

    String WRITE_BLE_CHARACTERISTIC_VALUE ="write_ble_characteristic_value";

    String NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE ="notify_ble_characteristic_value_change";

    String ON_BLE_CHARACTERISTIC_VALUE_CHANGE ="on_ble_characteristic_value_change";

    String GET_NET_TYPE = "get_net_type";

    String GET_DEVICE_ENCODING = "get_device_encoding";

    String GET_LOCATION = "get_location";
    /**
     * The value screenshots shares no word with the constant name.
     */
    String LONG_IMAGE = "screenshots";
    String PROSPECTUS = "prospectus";
    String TEMPLATE_LISTENDPOINT = "template_listendpoint";

    String TEMPLATE_SIMULATOR_BINDUSER = "template_simulator_binduser";

    String TEMPLATE_GETCONFIG = "template_getconfig";

    String GET_DEVICE_INFO = "get_device_info";

    String BLUETOOTH_COMMAND = "bluetooth_command";

    String WEBSOCKET_COMMAND = "websocket_command";

    String SAVE_VIDEO_TO_ALBUM = "save_video_to_album";

    String GET_USER_INFO = "get_user_info";

    String FLASH_LIGHT_STATE = "flash_light_state";

    String PLAYER_COMMAND = "player_command";

    String SAVE_IMAGE_TO_PHONE = "save_image_to_phone";

    String WIFI_COMMAND = "wifi_command";

    String GET_SYSTEM_INFO ="get_system_info";

    /**
     * These values repeat their constant names letter for letter, including WX_PAY_CALCEL, so a
     * name and its text must change together.
     */
    String WX_PAY_SUCCESS = "WX_PAY_SUCCESS";
    String WX_PAY_FAIL = "WX_PAY_FAIL";
    String WX_PAY_CALCEL = "WX_PAY_CALCEL";
    String PAY_H5 = "PAY_H5";
    String PAY_CREATE_ORDER = "PAY_CREATE_ORDER";

    String GET_ORDER_ID = "get_order_id";

    String GET_DETAIL_ORDER = "get_detail_order";
    String SCAN_WIFI = "scan_wifi";
    String SET_CACHE = "set_cache";
    String GET_CACHE = "get_cache";
    String DELETE_CACHE = "delete_cache";

    /**
     * This key is separate from OPEN_VOICE_MODE_CHANGE and CLOSE_VOICE_MODE_CHANGE; the three
     * values differ.
     */
    String CHANGE_VOICE_MODE = "change_voice_mode";

}
