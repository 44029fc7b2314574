/*
 * Response shape for a package lookup: a numeric code and message, the device id, and a nested
 * result holding a version number and download URL.
 */
package com.fennovel.webengine.bean;

public class JMPackageDownlodBean {


    public String deviceId;
    public String message;
    public Result result;
    public int code;

    /**
     * A non-static inner class, so each Result instance belongs to an enclosing bean instance.
     */
    public class Result {
        public String versionNo;
        public String downUrl;

        @Override
        public String toString() {
            return "Result{" +
                    "versionNo='" + versionNo + '\'' +
                    ", downUrl='" + downUrl + '\'' +
                    '}';
        }
    }
}
