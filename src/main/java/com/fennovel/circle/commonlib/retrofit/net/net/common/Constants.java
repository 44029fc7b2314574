/*
 * Shared network settings: server base addresses, a download address, timeouts in milliseconds,
 * and a marker string for multi-user logout.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

public interface Constants {
    String IP = "203.0.113.59";

    String HOST = "http://gank.io/";
    String API_SERVER_URL = "http://gank.io/api/data/";

    String Host_Name = "https://apis.service-host.example";

    String API_SERVER_URL2 = "http://172.16.0.106:9195/";

    String DOWNLOAD_URL = "http://www.app-download.example/download/app.apk";

     /**
      * 10 * 1000 = 10,000 ms; RetrofitClient uses it for both read and connect timeouts.
      */
     int DEFAULT_TIMEOUT = 10 * 1000;    //超时时间,毫秒
     int ABROID_DEFAULT_TIMEOUT = 30 * 1000;
    //解决多人同时登录的逻辑变量
     String LOGOUT_BY_MULTI_USER = "logout_by_multi_user";
}
