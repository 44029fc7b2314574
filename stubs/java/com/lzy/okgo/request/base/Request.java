/*
 * Stand-in for OkGo's base Request (com.lzy.okgo, not served): url, tag, parameters and headers of
 * one call, sent with OkHttp by execute. Callbacks run on the main thread: onStart, then
 * onSuccess or onError, then onFinish. HTTP statuses outside 2xx count as errors.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params.put(e.getKey(), e.getValue(), replace);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** Sets url, method and body on the builder; headers and tag are already on it. */
    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder, Callback<T> callback);

    public void execute(final Callback<T> callback) {
        // A null callback is not checked here and fails on the main thread once onStart runs;
        // OkGo's execute rejects it at once.
        OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        okGo.getCommonHeaders().applyTo(builder);
        headers.applyTo(builder);
        okhttp3.Request request;
        try {
            request = build(builder, callback);
        } catch (RuntimeException e) { // bad url
            Response<T> response = new Response<>();
            response.setException(e);
            deliverError(callback, response);
            return;
        }
        okGo.getDelivery().post(() -> callback.onStart(this));
        enqueue(okGo.getOkHttpClient().newCall(request), callback, okGo.getRetryCount());
    }

    private void enqueue(Call call, final Callback<T> callback, final int retriesLeft) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Any IOException of a call not canceled is retried here; OkGo retries only on a
                // SocketTimeoutException.
                if (retriesLeft > 0 && !c.isCanceled()) {
                    enqueue(c.clone(), callback, retriesLeft - 1);
                    return;
                }
                Response<T> response = new Response<>();
                response.setException(e);
                deliverError(callback, response);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response = new Response<>();
                response.setRawResponse(raw);
                try {
                    // Every status outside 200 to 299 is an error here, so a 401 or 403 never
                    // reaches convertResponse; OkGo fails only on 404 and on codes of 500 and
                    // above.
                    if (!raw.isSuccessful()) {
                        throw new IOException("network error! http response code is " + raw.code());
                    }
                    response.setBody(callback.convertResponse(raw));
                    OkGo.getInstance().getDelivery().post(() -> {
                        callback.onSuccess(response);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    response.setException(t);
                    deliverError(callback, response);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
