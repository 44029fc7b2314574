/*
 * Declares a Retrofit service that streams a file from any full URL as a raw response body.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonService {
    /**
     * 下载大文件
     * 大文件需要加入 @Streaming
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);
}
