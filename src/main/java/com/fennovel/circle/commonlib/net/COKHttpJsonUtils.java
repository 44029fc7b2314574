/*
 * Sends GET and POST requests through OkGo, turns each JSON response into a PackageModel inside an
 * EventBusModel, and hands that model by reflection to every registered subscriber method whose
 * tag equals the request's tag. The tag is either given by the caller or found by getMethodTag,
 * which walks the call stack to the method that started the request and reads the tag of its
 * @Request annotation. Parsing first tries Gson with the caller's TypeToken; when that throws, an
 * org.json fallback reads code, message and data so subscribers are still notified. The subscriber
 * map and the Gson instance are static and shared by all requests.
 */
package com.fennovel.circle.commonlib.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.bean.PackageModel;
import com.fennovel.circle.commonlib.net.evenbus.EventBusRegister;
import com.fennovel.circle.commonlib.net.evenbus.annotation.Request;
import com.fennovel.circle.commonlib.net.utils.Dbug;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Net Util
 */

public class COKHttpJsonUtils {

    public final static String REQUEST_TAG = "REQUEST_TAG";
    public static final String RESPONSE_TAG = "RESPONSE_TAG";
    public static final String DEFUALT_REQUEST_TAG = "DEFUALT_REQUEST_TAG";
    public static final String DEFUALT_RESPONSE_TAG = "DEFUALT_RESPONSE_TAG";

    private static COKHttpJsonUtils mCOKHttpUtils;
    private static Gson mGson;
    /**
     * Only the values are read here: each EventBusRegister supplies a tag, a method and the object
     * to call it on; registrations are added through getEventBusRegister.
     */
    private static HashMap<Object, EventBusRegister> eventBusRegister;

    /**
     * Returns the live map, so callers register and remove subscribers on it directly; it is null
     * until getInstance has run.
     */
    public HashMap<Object, EventBusRegister> getEventBusRegister() {
        return eventBusRegister;
    }

    /**
     * This is the only place the subscriber map and mGson are created, so getInstance must have
     * run once before any response is handled; there is no locking on first use.
     */
    public static COKHttpJsonUtils getInstance() {
        if (mCOKHttpUtils == null) {
            mCOKHttpUtils = new COKHttpJsonUtils();
            eventBusRegister = new HashMap<>();
            mGson = new Gson();
        }
        return mCOKHttpUtils;
    }


    public <T> void doGet(TypeToken t, Map<String, String> params) {
        // Passes an empty url, so the Map doGet falls back to CServiceApi.Base_URL; the chain ends
        // with a null tag, which makes it ask getMethodTag.
        doGet(t, "", params, null);
    }

    public <T> void doGet(TypeToken t, String url, Map<String, String> params) {
        doGet(t, url, params, null);
    }
    public <T> void doGet(TypeToken t, String url, Map<String, String> params, ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        // Resolves to the Map overload below because params is a Map; the null tag there means the
        // tag comes from getMethodTag.
        doGet(t, url, null, params, null);
    }

    /**
     * Main GET path: the tag is fixed on the calling thread, then the parsed, partly parsed or
     * failed response is wrapped and passed to notifyRegister under that tag.
     */
    public <T> void doGet(final TypeToken typeToken, String url, String tag, Map<String, String> params, final ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        if (url == null || "".equals(url)) {//url为空时使用默认地址
            url = CServiceApi.Base_URL;
        }
        // Resolved here, on the calling thread, because getMethodTag inspects the current call
        // stack; inside the callback the caller's frame would be gone. An empty tag is kept and
        // then matches only subscribers registered with an empty tag.
        if (tag == null) {
            tag = getMethodTag();
        }
        // Copied into a final variable because the anonymous callback cannot capture the
        // reassigned tag.
        final String finalTag = tag;
        Dbug.e("doGet:" + url + CommonUtils.getParams(params));
        // Every request is tagged with this singleton, so cancelling by that tag stops all pending
        // JSON requests at once, not just this one.
        OkGo.<String>get(url)//
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("onSuccess," + response.body());
                        PackageModel<T> packageModel;
                        // Raw type; status starts at 1 from EventBusModel's default.
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        try {
                            // Throws when the body does not match typeToken's type, which sends
                            // control to the fallback below; an empty body makes Gson return null
                            // instead, so subscribers get status 1 with a null result.
                            packageModel = mGson.fromJson(response.body(), typeToken.getType());
                            model.status = 1;
                            // result and data hold the same PackageModel, so getModel, getResult
                            // and getData on the event all return it.
                            model.setResult(packageModel);
                            model.setData(packageModel);
                            notifyRegister(model, finalTag);
                        } catch (Exception e) {
                            // Fallback: start from an empty model and copy only code, message and
                            // data from the raw JSON.
                            packageModel = new PackageModel<T>();

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // A body without an integer code throws JSONException; then
                                // subscribers get the partial model with status 0.
                                packageModel.code = jsonObject.getInt("code");


                                // msg wins when both keys are present; the Map doPost reads them
                                // in the opposite order.
                                if (jsonObject.has("msg")) {
                                    packageModel.message = jsonObject.getString("msg");
                                } else if (jsonObject.has("message")) {
                                    packageModel.message = jsonObject.getString("message");
                                }

                                /**
                                 * 这里需要注意下data这个字段，有的时候返回的是jsonArray，有的时候返回的是String，再这里需要判断一下
                                 */
                                if (jsonObject.has("data")) {
                                    // A JSONArray is stored as the org.json object itself through
                                    // an unchecked cast, so subscribers see a JSONArray rather
                                    // than parsed T items.
                                    if (jsonObject.get("data") instanceof JSONArray) {
                                        if (jsonObject.get("data") != null) {
                                            packageModel.result = (T) jsonObject.get("data");
                                            packageModel.data = packageModel.result;
                                        } else {
                                            packageModel.result = (T) new ArrayList<T>();
                                            packageModel.data = packageModel.result;
                                        }
                                    } else if (jsonObject.get("data") instanceof String) {
                                        // String data becomes an empty string whatever it held,
                                        // and an object, number or JSON null leaves result and
                                        // data null. Example: {"code":200,"msg":"ok","data":"abc"}
                                        // gives code 200, message ok and result "".
                                        packageModel.result = (T) "";
                                        packageModel.data = packageModel.result;
                                    }
                                }
                                // Status is 1 whenever the fallback parse succeeds, even if code
                                // reports a server error, so subscribers must read
                                // packageModel.code.
                                model.status = 1;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            } catch (JSONException e1) {
                                // Also reached when the body is not a JSON object at all, in which
                                // case the model carries no fields.
                                e1.printStackTrace();
                                model.status = 0;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("onError," + response.body());
                        // errorModel reuses the success TypeToken, so an error body in the normal
                        // envelope keeps its code and message, and anything else gives an empty
                        // model.
                        PackageModel<T> packageModel = errorModel(response.body(), typeToken);
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        model.setResult(packageModel);
                        model.setData(packageModel);
                        model.status = 0;
                        notifyRegister(model, finalTag);
                    }

                });
    }

    /**
     * Network request encapsulation http get
     */
    public <T> void doGet(final TypeToken typeToken, String url, String tag, HttpParams params, final ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        // Same parsing and notification as the Map overload; only the parameter type differs, and
        // the request is not logged.
        if (url == null || "".equals(url)) {//url为空时使用默认地址
            url = CServiceApi.Base_URL;
        }
        if (tag == null) {
            tag = getMethodTag();
        }
        final String finalTag = tag;
        OkGo.<String>get(url)//
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("onSuccess," + response.body());
                        PackageModel<T> packageModel;
                        EventBusModel<PackageModel<T>> model = new EventBusModel();

                        try {
                            packageModel = mGson.fromJson(response.body(), typeToken.getType());
                            model.status = 1;
                            model.setResult(packageModel);
                            model.setData(packageModel);

                            notifyRegister(model, finalTag);
                        } catch (Exception e) {
                            packageModel = new PackageModel<T>();

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                packageModel.code = jsonObject.getInt("code");

                                if (jsonObject.has("msg")) {
                                    packageModel.message = jsonObject.getString("msg");
                                } else if (jsonObject.has("message")) {
                                    packageModel.message = jsonObject.getString("message");
                                }
                                /**
                                 * 这里需要注意下data这个字段，有的时候返回的是jsonArray，有的时候返回的是String，再这里需要判断一下
                                 */
                                if (jsonObject.has("data")) {
                                    if (jsonObject.get("data") instanceof JSONArray) {
                                        if (jsonObject.get("data") != null) {
                                            packageModel.result = (T) jsonObject.get("data");
                                            packageModel.data = packageModel.result;
                                        } else {
                                            packageModel.result = (T) new ArrayList<T>();
                                            packageModel.data = packageModel.result;
                                        }
                                    } else if (jsonObject.get("data") instanceof String) {
                                        packageModel.result = (T) "";
                                        packageModel.data = packageModel.result;
                                    }
                                }
                                model.status = 1;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                model.status = 0;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("onError," + response.body());
                        PackageModel<T> packageModel = errorModel(response.body(), typeToken);
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        model.setResult(packageModel);
                        model.setData(packageModel);
                        model.status = 0;
                        notifyRegister(model, finalTag);
                    }

                });
    }

    public <T> void doPost(TypeToken t, Map<String, String> params) {
        // Uses the base address, since doPost does not substitute it for an empty url.
        doPost(t, CServiceApi.Base_URL, params);
    }

    /**
     * Forwards to the Map doPost with a null tag, so the tag comes from getMethodTag.
     */
    public <T> void doPost(TypeToken t, String url, Map<String, String> params) {
        doPost(t, url, null, params, null);
    }

    public <T> void doPost(TypeToken t, String url, Map<String, String> params, ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        doPost(t, url, null, params, null);
    }

    /**
     * POST counterpart of the Map doGet, with two differences in the fallback: message is read
     * before msg, and a JSONArray data becomes an empty list.
     */
    public <T> void doPost(final TypeToken typeToken, String url, String tag, Map<String, String> params, final ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        if (tag == null) {
            tag = getMethodTag();
        }
        final String finalTag = tag;
        // Logs the url with its parameters; the HttpParams overloads do not.
        Dbug.e("doPost:" + url + CommonUtils.getParams(params));
        OkGo.<String>post(url)//
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("onSuccess," + response.body());
                        PackageModel<T> packageModel;
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        try {
                            packageModel = mGson.fromJson(response.body(), typeToken.getType());
                            model.status = 1;
                            model.setResult(packageModel);
                            model.setData(packageModel);

                            notifyRegister(model, finalTag);
                        } catch (Exception e) {
                            packageModel = new PackageModel<T>();

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // A missing or non-integer code throws JSONException and skips to
                                // status 0 with an empty model.
                                packageModel.code = jsonObject.getInt("code");
                                // Reads "message", or "msg" when "message" is absent.
                                if (jsonObject.has("message")) {
                                    packageModel.message = jsonObject.getString("message");
                                } else if (jsonObject.has("msg")) {
                                    packageModel.message = jsonObject.getString("msg");
                                }
                                /**
                                 * 这里需要注意下data这个字段，有的时候返回的是jsonArray，有的时候返回的是String，再这里需要判断一下
                                 */
                                if (jsonObject.has("data")) {
                                    // Array contents are dropped: a body such as
                                    // {"code":0,"data":[1,2]} that Gson cannot map yields an empty
                                    // list as result with status 1.
                                    if (jsonObject.get("data") instanceof JSONArray) {
                                        packageModel.result = (T) new ArrayList<T>();
                                        packageModel.data = packageModel.result;
                                    } else if (jsonObject.get("data") instanceof String) {
                                        packageModel.result = (T) "";
                                        packageModel.data = packageModel.result;
                                    }
                                }

                                model.status = 1;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                model.status = 0;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("onError," + response.body());
                        PackageModel<T> packageModel = errorModel(response.body(), typeToken);
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        model.setResult(packageModel);
                        model.setData(packageModel);
                        model.status = 0;
                        notifyRegister(model, finalTag);
                    }

                });
    }

    /**
     * Differs from the Map doPost only in parameter type and in not logging the request, besides
     * the key order noted below.
     */
    public <T> void doPost(final TypeToken typeToken, String url, String tag, HttpParams params, final ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        if (tag == null) {
            tag = getMethodTag();
        }
        final String finalTag = tag;
        OkGo.<String>post(url)//
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("onSuccess," + response.body());
                        PackageModel<T> packageModel;
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        try {
                            packageModel = mGson.fromJson(response.body(), typeToken.getType());
                            model.status = 1;
                            model.setResult(packageModel);
                            model.setData(packageModel);

                            notifyRegister(model, finalTag);
                        } catch (Exception e) {
                            packageModel = new PackageModel<T>();

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                packageModel.code = jsonObject.getInt("code");
                                // Reads "msg", or "message" when "msg" is absent.
                                if (jsonObject.has("msg")) {
                                    packageModel.message = jsonObject.getString("msg");
                                } else if (jsonObject.has("message")) {
                                    packageModel.message = jsonObject.getString("message");
                                }
                                /**
                                 * 这里需要注意下data这个字段，有的时候返回的是jsonArray，有的时候返回的是String，再这里需要判断一下
                                 */
                                if (jsonObject.has("data")) {
                                    // As in the Map doPost, array contents are replaced by an
                                    // empty list.
                                    if (jsonObject.get("data") instanceof JSONArray) {
                                        packageModel.result = (T) new ArrayList<T>();
                                        packageModel.data = packageModel.result;
                                    } else if (jsonObject.get("data") instanceof String) {
                                        packageModel.result = (T) "";
                                        packageModel.data = packageModel.result;
                                    }
                                }

                                model.status = 1;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                model.status = 0;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("onError," + response.body());
                        PackageModel<T> packageModel = errorModel(response.body(), typeToken);
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        model.setResult(packageModel);
                        model.setData(packageModel);
                        model.status = 0;
                        notifyRegister(model, finalTag);
                    }

                });
    }

    /**
     * Has no tag parameter, so the tag always comes from getMethodTag, which still finds the
     * caller because it skips this class's frames. Otherwise it matches the HttpParams doPost
     * above.
     */
    public <T> void doPost(final TypeToken typeToken, String url, HttpParams params, final ResponseCallback<EventBusModel<PackageModel<T>>> responseCallback) {
        String tag = getMethodTag();
        final String finalTag = tag;
        OkGo.<String>post(url)//
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("onSuccess," + response.body());
                        PackageModel<T> packageModel;
                        EventBusModel<PackageModel<T>> model = new EventBusModel();

                        try {
                            packageModel = mGson.fromJson(response.body(), typeToken.getType());
                            model.status = 1;
                            model.setResult(packageModel);
                            model.setData(packageModel);

                            notifyRegister(model, finalTag);
                        } catch (Exception e) {
                            packageModel = new PackageModel<T>();

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                packageModel.code = jsonObject.getInt("code");
                                if (jsonObject.has("msg")) {
                                    packageModel.message = jsonObject.getString("msg");
                                } else if (jsonObject.has("message")) {
                                    packageModel.message = jsonObject.getString("message");
                                }
                                /**
                                 * 这里需要注意下data这个字段，有的时候返回的是jsonArray，有的时候返回的是String，再这里需要判断一下
                                 */
                                if (jsonObject.has("data")) {
                                    if (jsonObject.get("data") instanceof JSONArray) {
                                        packageModel.result = (T) new ArrayList<T>();
                                        packageModel.data = packageModel.result;
                                    } else if (jsonObject.get("data") instanceof String) {
                                        packageModel.result = (T) "";
                                        packageModel.data = packageModel.result;
                                    }
                                }

                                model.status = 1;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                model.status = 0;
                                model.setResult(packageModel);
                                model.setData(packageModel);
                                notifyRegister(model, finalTag);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("onError," + response.body());
                        PackageModel<T> packageModel = errorModel(response.body(), typeToken);
                        EventBusModel<PackageModel<T>> model = new EventBusModel();
                        model.setResult(packageModel);
                        model.setData(packageModel);
                        model.status = 0;
                        notifyRegister(model, finalTag);
                    }

                });
    }

    /**
     * Calls every registered method whose tag equals finalTag, in the map's unspecified iteration
     * order, passing the same model instance to each, so a change made by one subscriber is seen
     * by the later ones. A failing subscriber only prints its stack trace and the loop goes on.
     */
    private <T> void notifyRegister(EventBusModel<PackageModel<T>> model, String finalTag) {
        if (eventBusRegister != null) {
            // Iterates the live values view, so subscriber methods must not add to or remove from
            // eventBusRegister while they run.
            for (EventBusRegister event : eventBusRegister.values()) {
                // finalTag is never null here, because every request method replaces a null tag
                // before sending and annotation values cannot be null.
                if (finalTag.equals(event.tag)) {
                    try {
                        // Lets private subscriber methods be called.
                        event.method.setAccessible(true);
                        // The method must take one parameter that accepts an EventBusModel; it
                        // runs on the thread that delivers the OkGo callback.
                        event.method.invoke(event.object, model);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Catches what the two earlier catches miss, such as
                        // IllegalArgumentException when the subscriber's parameter type does not
                        // accept the model.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * The error body as a PackageModel; an empty or non-JSON body gives an empty one, so
     * subscribers are still notified.
     */
    private <T> PackageModel<T> errorModel(String body, TypeToken typeToken) {
        try {
            PackageModel<T> packageModel = mGson.fromJson(body, typeToken.getType());
            if (packageModel != null) {
                return packageModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PackageModel<T>();
    }

    /**
     * Skips every frame of this class, so the first frame outside it is taken as the caller,
     * however many overloads delegate in between.
     */
    public String getMethodTag() {
        // Stays empty when no matching annotated method is found, so such requests reach only
        // subscribers registered with an empty tag.
        String TAG = "";
        Throwable ta = new Throwable();
        StackTraceElement[] stackElements = ta.getStackTrace();
        // Index 0 is getMethodTag itself. Example: a caller's load() calls doGet(t, params), which
        // calls the four-argument doGet, which calls the Map doGet, which calls getMethodTag;
        // frames 1 to 3 belong to this class, so the loop stops at 4, load. The length-1 bound
        // keeps the index inside the array.
        int callerIndex = 1;
        while (callerIndex < stackElements.length - 1 && COKHttpJsonUtils.class.getName().equals(stackElements[callerIndex].getClassName())) {
            callerIndex++;
        }
        String currentClass = stackElements[callerIndex].getClassName();//发起请求的调用方的class
        String currentMethod = stackElements[callerIndex].getMethodName();//发起请求的调用方的method
        Class clazz = null;
        try {
            // The caller's class is instantiated through its no-arg constructor only to list its
            // methods, so that constructor runs; a class without an accessible one, such as an
            // anonymous or inner class, ends in a caught exception and an empty tag.
            clazz = Class.forName(currentClass);
            Object object = clazz.newInstance();
            // getDeclaredMethods lists only methods declared in that class, which is the class the
            // stack frame names.
            Method[] methods = object.getClass().getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                // Matches by method name only and does not stop at the first hit, so with several
                // @Request methods of the caller's name the last in getDeclaredMethods'
                // unspecified order supplies the tag.
                for (Method method : methods) {//循环调用方所有方法上的注解
                    if (method != null && (method.isAnnotationPresent(com.fennovel.circle.commonlib.net.evenbus.annotation.Response.class) || method.isAnnotationPresent(com.fennovel.circle.commonlib.net.evenbus.annotation.Request.class))) {
                        if (method.isAnnotationPresent(com.fennovel.circle.commonlib.net.evenbus.annotation.Request.class)) {
                            com.fennovel.circle.commonlib.net.evenbus.annotation.Request annRequest = method.getAnnotation(Request.class);

                            String methodName = method.getName();
                            if (methodName.equals(currentMethod)) {
                                TAG = annRequest.tag();
                            }

                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return TAG;
    }

    public interface ResponseCallback<T> {
        void onSuccess(T t);

        void onError(T t);
    }
}
