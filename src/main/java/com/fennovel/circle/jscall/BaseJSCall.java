package com.fennovel.circle.jscall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.fennovel.circle.rn.JMRNEngineManager;
import com.fennovel.circle.rn.bean.ToJSBean;

import java.lang.reflect.Field;

public abstract class BaseJSCall {

    public Activity mActivity;
    public ReactContext mReactContext;
    /**
     * Uses the runtime class name, so log lines from a subclass carry the subclass's name.
     */
    private final String TAG = getClass().getName();

    public BaseJSCall(Activity activity, ReactContext reactContext) {
        mActivity = activity;
        mReactContext = reactContext;
    }


    /**
     * 将JS的json和方法名组装在一起
     * @param json
     */
    public void classification(String methodName, String json) {
        // Null or empty input is treated as an empty object, so the insertion below always has a
        // brace to work with.
        if (TextUtils.isEmpty(json)) json = "{}";
        // The leading comma is left out only when the object is empty. The pair is inserted before
        // the last character, which assumes the JSON ends with its closing brace: {"a":1} with
        // method x becomes {"a":1,"methodName":"x"}, and {} becomes {"methodName":"x"}.
        String methodJson = ("{}".equals(json) ? "" : ",") + "\"methodName\":\"" + methodName + "\"";
        StringBuilder builder = new StringBuilder(json);
        builder.insert(json.length() - 1, methodJson);
        json = builder.toString();
        Log.d(TAG, "classification: 组装后的json" + json);
        todo(methodName, json);
    }

    /**
     * Receives the original method name and the merged JSON; each subclass dispatches on the name.
     */
    protected abstract void todo(String methodName, String json);

    /**
     * 传递Jsoncallback中的参数
     * @param param 回调的json
     * @param code
     * @param isSuccess
     */
    public <T> void callJsParam (T param, T code, boolean isSuccess, boolean isOnComplete){
        if (param == null) {
            return;
        }

        try {
            // getField finds only public fields, inherited ones included, so the bean must expose
            // onSuccess, onFail, onComplete and methodName publicly. If any of them is missing,
            // the exception is printed and no callback is sent.
            Class clazz = param.getClass();
            Field success = clazz.getField("onSuccess");
            success.setAccessible(true);
            String onSuccess = (String) success.get(param);

            Field fail = clazz.getField("onFail");
            fail.setAccessible(true);
            String onFail = (String) fail.get(param);

            Field complete = clazz.getField("onComplete");
            complete.setAccessible(true);
            String onComplete = (String) complete.get(param);

            Field methodName = clazz.getField("methodName");
            methodName.setAccessible(true);
            String method = (String) methodName.get(param);

            // The code object is sent as the event data. When requested and named, onComplete is
            // sent after onSuccess or onFail.
            if (isSuccess) {
                if (!TextUtils.isEmpty(onSuccess)) {
                    sendEventToJS(code, method, onSuccess);
                }
                if (isOnComplete && !TextUtils.isEmpty(onComplete)) {
                    sendEventToJS(code, method, onComplete);
                }
            } else {
                if (!TextUtils.isEmpty(onFail)) {
                    sendEventToJS(code, method, onFail);
                }
                if (isOnComplete && !TextUtils.isEmpty(onComplete)) {
                    sendEventToJS(code, method, onComplete);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给JS发送消息 - 这个才是没有用反射组装的正常方法
     * @param result 给JS事件的json
     * @param methodName 方法名
     * @param callback 回调方法
     */
    public <T> void sendEventToJS(T result, String methodName, String callback) {
        ToJSBean<T> toJSBean = new ToJSBean<>();
        toJSBean.callback = callback;
        toJSBean.method = methodName;
        toJSBean.data = result;
        // Gson serializes the whole wrapper, so result must be serializable by Gson. The string is
        // emitted under the event name held by JMRNEngineManager.
        String json = new Gson().toJson(toJSBean);
        Log.i("js", "要给JS的数据：" + json);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(JMRNEngineManager.kRNSendJSEventMethod, json);
    }
}
