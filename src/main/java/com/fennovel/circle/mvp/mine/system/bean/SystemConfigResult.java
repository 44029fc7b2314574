/*
 * Defines SystemInfo, the serializable settings record of a user. It holds a do-not-disturb switch
 * with its start and end, a voice switch, and the chosen country, province and region, each kept
 * as a name plus a code. Every field is a string with a getter and a setter, so the record can be
 * edited in place and sent back whole.
 */
package com.fennovel.circle.mvp.mine.system.bean;

import java.io.Serializable;

/** Envelope type of the user settings call. */
public class SystemConfigResult {

    public static class SystemInfo implements Serializable {
        /**
         * Switch values are kept as the strings the data carries; this class gives them no meaning
         * and does no parsing.
         */
        private String noDisturbSwitch;
        private String voiceSwitch;
        /**
         * noDisturbFrom and noDisturbTo are stored as given; nothing here checks their format or
         * that one comes before the other.
         */
        private String noDisturbFrom;
        private String noDisturbTo;
        /**
         * Each place level keeps a display name and a code side by side, and the setters do not
         * keep the two in step, so a caller changing one must also set the other.
         */
        private String country;
        private String countryCode;
        private String province;
        private String provinceCode;
        private String region;
        private String regionCode;

        public String getNoDisturbSwitch() {
            return noDisturbSwitch;
        }

        public void setNoDisturbSwitch(String noDisturbSwitch) {
            this.noDisturbSwitch = noDisturbSwitch;
        }

        public String getVoiceSwitch() {
            return voiceSwitch;
        }

        public void setVoiceSwitch(String voiceSwitch) {
            this.voiceSwitch = voiceSwitch;
        }

        public String getNoDisturbFrom() {
            return noDisturbFrom;
        }

        public void setNoDisturbFrom(String noDisturbFrom) {
            this.noDisturbFrom = noDisturbFrom;
        }

        public String getNoDisturbTo() {
            return noDisturbTo;
        }

        public void setNoDisturbTo(String noDisturbTo) {
            this.noDisturbTo = noDisturbTo;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
    }
}
