package com.fennovel.circle.commonlib.retrofit.net.net.bean;

/**
 * The server's answer envelope: code 0 means success, any other code is an error that
 * GsonConverterFactory turns into a ServerResponseException; message is the server's text and
 * data the payload.
 */
public class ResponseResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
