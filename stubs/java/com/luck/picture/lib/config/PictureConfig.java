// Working replacement of PictureSelector 2.x's PictureConfig (com.luck.picture.lib), written for
// this app: the selection-mode and request-code constants the app passes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
