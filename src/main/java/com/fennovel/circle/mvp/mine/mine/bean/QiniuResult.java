/*
 * Only the nested QiniuInfo carries data: the upload key, token and bucket address returned by the
 * token call.
 */
package com.fennovel.circle.mvp.mine.mine.bean;

/** Envelope type of the Qiniu upload token call. */
public class QiniuResult {

    public static class QiniuInfo {
        private String key;
        private String token;
        private String bucketUrl;

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }
    }
}
