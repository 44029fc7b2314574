/*
 * Carries the extra data of a push: Gson builds it from the extra JSON in JPushReceiver, which
 * reads only extras.soundName to pick the notification sound and vibration; the other two fields
 * are carried but not read there.
 */
package com.fennovel.circle.push;

public class PushBean {

    private PushExtras extras;

    public PushExtras getExtras() {
        return extras;
    }

    public void setExtras(PushExtras extras) {
        this.extras = extras;
    }

    public static class PushExtras {
        private String extraData;
        private String encoding;
        private String soundName;// 推送声音 wusheng.mp3 - 无声、default.wav - 默认推送

        public String getExtraData() {
            return extraData;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public String getSoundName() {
            return soundName;
        }

        public void setSoundName(String soundName) {
            this.soundName = soundName;
        }


        /**
         * Joins the pairs with no separator between them, e.g. extraData "a", encoding "b" and
         * soundName "c" give "extradata:aencoding:bsoundName:c".
         */
        @Override
        public String toString() {
            return "extradata" + ":" +getExtraData() +
                    "encoding" + ":" +getEncoding() +
                    "soundName" + ":" +getSoundName();
        }

    }
}
