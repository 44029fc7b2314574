/*
 * A generic result holder that the request callbacks fill and pass to subscriber methods: status
 * marks success or failure, and data and result both hold the parsed payload. getModel(json, cls)
 * parses a JSON string on demand, and getType reads T from a subclass that fixes it.
 */
package com.fennovel.circle.commonlib.been;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Eventbus model
 */

public class EventBusModel<T> {
    public String tag;//标识
    public String json;//返回的json
    public Type cls;//返回的参数类型
    public T data;
    public String msg;//错误时，错误信息
    public String state;

    public String requestData;//记录请求信息
    public String responseData;//记录返回信息

    public int code;
    /**
     * Defaults to 1, so a model made by any constructor reads as success until status is set to 0.
     */
    public int status = 1;//返回状态标示  // 0：失败，1：成功
    public int type;//标识

    public Object event;

    public EventBusModel() {

    }

    public EventBusModel(int type) {
        this.type = type;
    }

    public EventBusModel(String msg) {
        this.msg = msg;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Returns result, not data; the request callbacks set both to the same object.
     */
    public T getModel() {
        return result;
    }

    public T getModel(String json, Class cls) {
        Gson gson = new Gson();

        return (T) gson.fromJson(json, cls);
    }

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        // Needs a subclass that fixes T, such as new EventBusModel<String>(){}; on a plain
        // EventBusModel the superclass is Object, not a ParameterizedType, and the cast throws
        // ClassCastException.
        Type t = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return t;
    }

    @Override
    public String toString() {
        // Omits status, type, result and event.
        return "EventBusModel{" +
                "tag='" + tag + '\'' +
                ", json='" + json + '\'' +
                ", cls=" + cls +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", state='" + state + '\'' +
                ", requestData='" + requestData + '\'' +
                ", responseData='" + responseData + '\'' +
                ", code=" + code +
                '}';
    }
}
