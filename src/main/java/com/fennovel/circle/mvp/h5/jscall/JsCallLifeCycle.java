/*
 * Pushes page lifecycle events into the web page by running the global JavaScript functions
 * onLoad, onShow, onHide and onUnload on a JimiWebView. onLoad wraps its data in a JSON object
 * under param; the other three pass "", which produces a call with no argument. callJsMethord
 * builds every call: it joins the arguments with commas, can strip quotes around nested JSON,
 * escapes the result and passes it as one single-quoted string.
 */
package com.fennovel.circle.mvp.h5.jscall;

import android.text.TextUtils;

import com.fennovel.webengine.JimiWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 生命周期的回调方法
 * 类名，方法名大小写敏感
 */
public class JsCallLifeCycle {
    //监听页面的加载
    public static void onLoad(JimiWebView webView,String data) {
        try{
            JSONObject jsonObject=new JSONObject();
            // Null or empty data is sent as an empty param. Without this, putOpt would drop the
            // key for null.
            // Nested JSON in data is put as an object or array, so the page gets {"param":{"a":1}}.
            jsonObject.putOpt("param",TextUtils.isEmpty(data)?"":parseParam(data));
            // needEncode is false because toString already yields well-formed nested JSON, and the
            // stripping step would delete the backslashes that toString writes.
            callJsMethord(webView, "onLoad", false,jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    //监听页面显示-当页面切换到前台时执行
    public static void onShow(JimiWebView webView) {
        callJsMethord(webView, "onShow", true,"");
    }

    //监听页面隐藏-用户切换到其他页面，但并未关闭迷你小程序时执行。
    public static void onHide(JimiWebView webView) {
        callJsMethord(webView, "onHide", true,"");
    }

    //用户关闭了页面
    public static void onUnload(JimiWebView webView) {
        callJsMethord(webView, "onUnload", true,"");
    }

    /**
     * Static synchronized locks on the class, so calls from different threads build and load one
     * script at a time.
     */
    public synchronized static void  callJsMethord(JimiWebView mapView, String methodName, boolean needEncode, String... args) {
        if (mapView == null) {
            return;
        }
        // Only args[0] is tested: if it is "" or null, the call runs with no argument even when
        // later arguments are set.
        if (args != null && args.length > 0 && !"".equals(args[0]) && args[0] != null) {
            StringBuffer data = new StringBuffer();
            for (String string : args) {
                if (needEncode) {
                    // Unwraps JSON that was quoted as a string and removes every backslash, so
                    // {"a":"{\"b\":1}"} becomes {"a":{"b":1}}.
                    string=string.replace("\"{","{")
                            .replace("}\"","}").replace("\"[","[").replace("]\"","]").replace("\\","");
                }
                // Each piece gets a trailing comma and the last one is deleted below, so the
                // arguments x and y become x,y.
                data.append(string + ",");

            }
            if (data.length() > 0) {
                data.deleteCharAt(data.length() - 1);
            }
            // The joined text is always passed as one single-quoted string, so the page function
            // receives a string to parse, not an object.
            mapView.loadUrl("javascript:" + methodName + "('" + escapeJsString(data.toString()) + "')", null);

        } else {
            mapView.loadUrl("javascript:" + methodName + "()", null);
        }
    }

    /**
     * Returns the parsed JSONObject or JSONArray; anything else, such as 42, true, a quoted string
     * or text that does not parse, comes back as the original string.
     */
    private static Object parseParam(String data) {
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value;
            }
        } catch (JSONException e) {
            // not JSON, sent as plain text
        }
        return data;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
