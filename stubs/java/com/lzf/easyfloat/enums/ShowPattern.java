// Working replacement of EasyFloat's ShowPattern (com.lzf.easyfloat), written for this app: the
// float shows only while the app is in the foreground (it lives in the app's own windows).
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    FOREGROUND
}
