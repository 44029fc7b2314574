package com.fennovel.circle.commonlib.net.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BeanUtils<T> {

    private static BeanUtils mInstance;
    private static Gson mGson;

    /**
     * Lazy creation with no locking; mGson is set only here, so paseJson needs getInstance to have
     * run first.
     */
    public static BeanUtils getInstance() {
        if (null == mInstance ) {
            mInstance = new BeanUtils();
            mGson = new Gson();
        }

        return mInstance;
    }

    /**
     * 解析服务器对象
     *
     * @param jsonData
     * @param typeToken
     * @return
     */
    public <T> T getBean(String jsonData, TypeToken<T> typeToken) {
        return paseJson(jsonData, typeToken);
    }

    /**
     * 解析任意数据
     *
     * @param jsonData
     * @param typeToken
     * @return
     */
    public <T> T paseJson(String jsonData, TypeToken<T> typeToken) {
        // The TypeToken keeps the generic type, so List<Foo> parses to Foo items rather than maps.
        return mGson.fromJson(jsonData, typeToken.getType());

    }

    /**
     * bean to json
     *
     * @param t
     * @return
     */
    public String beanToJson(T t) {
        // Uses a fresh Gson instead of the shared one, so settings on mGson would not apply here.
        Gson mGson = new Gson();
        String mString = mGson.toJson(t);
        return mString;
    }

    /**
     * List to json
     *
     * @param list
     * @return
     */
    public String listToJson(List<?> list) {
        String jsonStr = new Gson().toJson(list);
        return jsonStr;
    }


    /**
     * map to json
     *
     * @param map
     * @return
     */
    public String mapToJson(Map map) {
        String jsonStr = new Gson().toJson(map);
        return jsonStr;
    }
}
