/*
 * Sends form-style HTTP GET and POST requests with HttpURLConnection and reports the outcome to an
 * OnResponseListner. A 200 response is decoded and passed to onSucess; any other status, or an
 * exception, goes to onError as text. getRequest and postRequest block the calling thread.
 * postRequestAsynTask packs its four arguments into an array and runs the same POST on an
 * AsyncTask background thread, so the listener is called on that thread too. Every 200 response is
 * read by onSucessResopond, which also disconnects. No request is sent when the listener is null.
 */
package com.belverio.bl.ble.menggou.net;

import android.os.AsyncTask;

import com.belverio.bl.ble.common.utils.Dbug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtlis {

    public interface OnResponseListner {
        void onSucess(String resopnd);

        void onError(String error);
    }

    /**
     * Sends a request only when params is non-empty and a listener is given. With null or empty
     * params it returns without any request or callback.
     */
    public void getRequest(String url, Map<String, String> params, String charsetName, OnResponseListner onResponseListner) {
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?");
        if (params != null && !params.isEmpty()) {
            //整合Url参数
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are URL encoded with charsetName before they are appended.
                stringBuffer.append(encodeParam(String.valueOf(entry.getKey()), charsetName));
                stringBuffer.append("=");
                stringBuffer.append(encodeParam(String.valueOf(entry.getValue()), charsetName));
                stringBuffer.append("&");
            }
            // Drops the trailing '&' left by the loop. For example, {a=1, b=2} yields url?a=1&b=2,
            // in the map's iteration order.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            //执行请求 与 返回
            if (onResponseListner != null) {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(stringBuffer.toString()).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(10000);
                    // No body is written, so the request stays a GET.
                    httpURLConnection.setDoOutput(false);
                    httpURLConnection.setDoInput(true);

                    //如果请求响应码是200，则表示成功
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        onSucessResopond(charsetName, onResponseListner, httpURLConnection);
                    } else {
                        onError(onResponseListner, "ResponseCode:" + httpURLConnection.getResponseCode());
                    }
                } catch (Exception e) {
                    // Besides I/O errors, this also catches anything thrown by the listener's own
                    // onSucess, which is then reported a second time through onError.
                    e.printStackTrace();
                    onError(onResponseListner, "" + e.toString());
                }
            }


        }


    }

    /**
     * The body is key=value pairs joined by '&'. Unlike getRequest, keys and values are not URL
     * encoded, and a null value becomes "null". A null or empty map still sends a POST with an
     * empty body.
     */
    public void postRequest(String url, Map<String, Object> params, String charsetName, OnResponseListner onResponseListner) {
        StringBuffer stringBuffer = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(entry.getValue());
                stringBuffer.append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        // The banner text serves as the log tag, and the url and body are logged joined by '/'.
        Dbug.d(Dbug.getHeadStr(), "postRequest url:" + url + "/" + stringBuffer);
        if (onResponseListner != null) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // The body is encoded with the platform default charset; charsetName is used only
                // to decode the response.
                byte[] data = stringBuffer.toString().getBytes();
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(data);
                outputStream.close();
                //如果请求响应码是200，则表示成功
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    onSucessResopond(charsetName, onResponseListner, httpURLConnection);
                } else {
                    onError(onResponseListner, "ResponseCode:" + httpURLConnection.getResponseCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(onResponseListner, "" + e.toString());
            }
        }
    }


    /**
     * Returns at once, and the request runs later on AsyncTask's background executor. The caller
     * gets no handle to cancel or wait for it.
     */
    public void postRequestAsynTask(String url, Map<String, Object> params, String charsetName, OnResponseListner onResponseListner) {
        // The slot order (0 url, 1 params, 2 charsetName, 3 listener) must match the casts in
        // doInBackground.
        Object[] object = new Object[4];
        object[0] = url;
        object[1] = params;
        object[2] = charsetName;
        object[3] = onResponseListner;
        new MyAsynTask().execute(object);
    }

    /**
     * Raw AsyncTask: its parameters and result are typed Object, so both overridden methods rely
     * on casts.
     */
    private class MyAsynTask extends AsyncTask {

        @Override
        protected Integer doInBackground(Object[] objects) {
            if (objects != null) {
                // Stays -1 unless a 200 body was read and onSucess returned normally.
                // onPostExecute logs success only for 1.
                int code = -1;
                OutputStream outputStream = null;
                String url = (String) objects[0];
                Map<String, Object> params = (Map<String, Object>) objects[1];
                String charsetName = (String) objects[2];
                OnResponseListner onResponseListner = (OnResponseListner) objects[3];
                StringBuffer stringBuffer = new StringBuffer();
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        stringBuffer.append(entry.getKey());
                        stringBuffer.append("=");
                        stringBuffer.append(entry.getValue());
                        stringBuffer.append("&");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                Dbug.d(Dbug.getHeadStr(), "postRequest url:" + url + "/" + stringBuffer);
                if (onResponseListner != null) {
                    try {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setConnectTimeout(10000);
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        byte[] data = stringBuffer.toString().getBytes();
                        outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(data);
                        outputStream.close();
                        //如果请求响应码是200，则表示成功
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            onSucessResopond(charsetName, onResponseListner, httpURLConnection);
                            // Set only after onSucess returns, so if the listener throws, code
                            // stays -1 and onError is called as well.
                            code = 1;
                        } else {
                            onError(onResponseListner, "ResponseCode:" + httpURLConnection.getResponseCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(onResponseListner, "" + e.toString());
                    } finally {
                        // On the normal path the stream is already closed; this covers an
                        // exception thrown after the stream was opened but before that close.
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return code;
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // doInBackground returns an Integer on every path, so this cast and unboxing always
            // succeed.
            if (((Integer) o) == 1) {
                Dbug.d(Dbug.getHeadStr(), "onPostExecute==success");
            } else {
                Dbug.d(Dbug.getHeadStr(), "onPostExecute==fail");
            }
        }
    }


    private static String encodeParam(String value, String charsetName) {
        try {
            // A null or unsupported charsetName makes URLEncoder throw, and the raw value is then
            // used unencoded.
            return URLEncoder.encode(value, charsetName);
        } catch (Exception e) {
            return value;
        }
    }

    private void onError(OnResponseListner onResponseListner, String error) {
        // Relies on a non-null listener; each caller checks that before reaching this point.
        onResponseListner.onError(error);
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks. The stream is closed and the connection
     * disconnected even if reading or decoding throws.
     */
    private void onSucessResopond(String charsetName, OnResponseListner onResponseListner, HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = httpURLConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bs = new byte[1024];
        int len = 0;
        try {
            if (inputStream != null) {
                while ((len = inputStream.read(bs)) != -1) {
                    byteArrayOutputStream.write(bs, 0, len);
                }
                // charsetName decodes the whole body at once. A null or unknown charset throws
                // here, and the caller's catch then reports it through onError.
                onResponseListner.onSucess(new String(byteArrayOutputStream.toByteArray(), charsetName));
                inputStream.close();
                byteArrayOutputStream.close();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpURLConnection.disconnect();
        }
    }
}
