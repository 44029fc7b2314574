/*
 * Registers an object with the default EventBus and also records each of its Response-annotated
 * methods in the tag store held by COKHttpJsonUtils, keyed by tag. Unregistering undoes both
 * steps. The isRegistered checks guard the tag work, so registering the same object twice does not
 * record its methods twice.
 */
package com.fennovel.circle.commonlib.net.evenbus;

import com.fennovel.circle.commonlib.net.COKHttpJsonUtils;
import com.fennovel.circle.commonlib.net.evenbus.annotation.Request;
import com.fennovel.circle.commonlib.net.evenbus.annotation.Response;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册和反注册接口
 */
public class CEnventBus {

    /**
     * 注册EventBus
     *
     * @param obj
     */
    public static void registerEventBus(Object obj) {
        // Tag recording runs only for an object not yet registered. The scan reads the runtime
        // class's declared methods only, so methods inherited from a superclass are not recorded.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
            registerTag(obj, obj.getClass());
        }
    }


    /**
     * 反注册EventBus
     *
     * @param obj
     */
    public static void unRegisterEventBus(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
            unRegisterTag(obj, obj.getClass());
        }
    }

    /**
     * 注册带有tag注解的方法
     *
     * @param bindObj
     * @param clz
     */
    private static void registerTag(Object bindObj, Class<?> clz) {
        try {
            Method[] methods = clz.getDeclaredMethods();
            if (null != methods && methods.length > 0) {
                for (Method m : methods) {

                    // The condition reduces to the presence of Response, so a method carrying only
                    // Request is skipped.
                    if (null != m && (m.isAnnotationPresent(Response.class)||m.isAnnotationPresent(Request.class)) && m.isAnnotationPresent(Response.class)) {
                        Response response = m.getAnnotation(Response.class);
                        if (null != response) {

                            String tag = response.tag();
                            if (tag != null && !"".equals(tag)) {

                            } else {
                                // Every Response method with an empty tag shares this one key, so
                                // several such methods end up under a single entry.
                                tag = "DEFUALT_RESPONSE_TAG";
                            }
                            EventBusRegister register = new EventBusRegister();
                            register.tag = tag;
                            register.method = m;
                            register.object = bindObj;
                            // Entries are keyed by tag alone, and the stored object is what
                            // unRegisterTag later compares against.
                            COKHttpJsonUtils.getInstance().getEventBusRegister().put(tag, register);

                        }
                    }
                }
            }


        } catch (Exception e) {
            // Any exception during the scan is printed and swallowed, and tags recorded before the
            // failure stay in place.
            e.printStackTrace();
        }

    }

    /**
     * 反注册带有tag注解的方法
     *
     * @param bindObj
     * @param clz
     */
    private static void unRegisterTag(Object bindObj, Class<?> clz) {
        // With no tag store there is nothing to remove.
        if (null == COKHttpJsonUtils.getInstance().getEventBusRegister()) {
            return;
        }

        try {
            Method[] methods = clz.getDeclaredMethods();
            if (null != methods && methods.length > 0) {
                for (Method m : methods) {

                    if (null != m && (m.isAnnotationPresent(Response.class)||m.isAnnotationPresent(Request.class)) && m.isAnnotationPresent(Response.class)) {
                        Response response = m.getAnnotation(Response.class);
                        if (null != response) {

                            String tag = response.tag();
                            if (tag != null && !"".equals(tag)) {

                            } else {
                                tag = "DEFUALT_RESPONSE_TAG";
                            }

                            // Removal is by tag, and only while the entry still belongs to this
                            // object.
                            Object existing = COKHttpJsonUtils.getInstance().getEventBusRegister().get(tag);
                            // The comparison is by reference, so an entry stored under the same
                            // tag for a different instance is left untouched.
                            if (existing instanceof EventBusRegister && ((EventBusRegister) existing).object == bindObj) {
                                COKHttpJsonUtils.getInstance().getEventBusRegister().remove(tag);
                            }

                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
