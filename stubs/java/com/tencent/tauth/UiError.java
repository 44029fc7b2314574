// Stand-in for the QQ open SDK's error (QQ is not installed here).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
