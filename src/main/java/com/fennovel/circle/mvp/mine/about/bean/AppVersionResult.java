/*
 * The outer class is empty, and AppVersionInfo carries the update-check reply: flags, download
 * link, tips and version code.
 */
package com.fennovel.circle.mvp.mine.about.bean;

/** Envelope type of the update check; data is an AppVersionInfo. */
public class AppVersionResult {

    public static class AppVersionInfo {
        /**
         * An Integer, unlike coerceUpdate, so it is null when the reply omits it, and unboxing
         * that null into an int throws.
         */
        private Integer updateFlag;
        private int coerceUpdate;
        private String url;
        private String updateTips;
        private String versionCode;

        public Integer getUpdateFlag() {
            return updateFlag;
        }

        public int getCoerceUpdate() {
            return coerceUpdate;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdateTips() {
            return updateTips;
        }

        public String getVersionCode() {
            return versionCode;
        }
    }
}
