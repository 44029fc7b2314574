/*
 * Carries a single version string for the React Native engine.
 */
package com.fennovel.circle.rn.bean;

public class EngineVersion {
    public String version;//ReactNative引擎版本号
}
