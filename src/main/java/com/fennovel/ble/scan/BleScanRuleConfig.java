package com.fennovel.ble.scan;

/**
 * How the next scan and connect run: scan length in milliseconds and whether to connect
 * automatically when the device comes into range.
 */
public class BleScanRuleConfig {
    private boolean mAutoConnect = false;
    private long mScanTimeOut = 10000;

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
