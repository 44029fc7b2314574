/*
 * Gives reflective access to methods and fields that may be private or inherited. The two lookup
 * methods walk from the object's runtime class up through its superclasses, stopping before
 * Object, and return the first declaration matching the name and, for methods, the exact parameter
 * types. invokeMethod, setFieldValue and getFieldValue build on these lookups, call
 * setAccessible(true), and then invoke, set or get. Lookup misses and most reflection errors come
 * back as null, with the exception printed.
 */
package com.fennovel.circle.commonlib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * 循环向上转型, 获取对象的DeclaredMethod
     *
     * @param object
     * @param methodName
     * @param parameterTypes
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // The nearest class wins, so a subclass method hides a superclass method with the same
        // signature. Members declared only on Object are never found, and the parameter classes
        // must match exactly, e.g. int.class rather than Integer.class.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                //这里什么都不做，继续到父类中查找
            }
        }
        // null means no class below Object declares a method with this name and these parameter
        // types.
        return null;
    }

    /**
     * 直接调用对象方法
     *
     * @param object         对象
     * @param methodName     方法
     * @param parameterTypes 参数类型
     * @param parameters     参数
     * @return 返回
     */
    public static Object invokeMethod(Object object, String methodName,
                                      Class<?>[] parameterTypes, Object[] parameters) {
        Method method = getDeclaredMethod(object, methodName, parameterTypes);
        if (method != null) {
            // Lets private and protected methods be called from outside their class.
            method.setAccessible(true);
            try {
                // An exception thrown by the target arrives wrapped in InvocationTargetException
                // and is only printed, not passed on.
                return method.invoke(object, parameters);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // A void method or a method that returns null also yields null, so a caller cannot tell a
        // failed lookup from a real result.
        return null;
    }

    /**
     * 循环向上转型, 获取对象的DeclaredField
     *
     * @param object    继承关系的最底层对象
     * @param fieldName 假设这个字段在底层对象的父类中定义, 这个 fieldName 仍然是是有效地
     */
    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;
        //field 所在的类.
        Class<?> clazz = object.getClass();
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                //这里记得不要打印输出异常
            }
        }
        return null;
    }

    /**
     * 直接设置对象某个属性的值
     *
     * @param object    对象
     * @param fieldName 属性
     * @param value     值
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = getDeclaredField(object, fieldName);
        // The field must exist somewhere in the hierarchy, because a null lookup result is
        // dereferenced here and throws NullPointerException.
        field.setAccessible(true);
        try {
            field.set(object, value);
        } catch (IllegalArgumentException e) {
            // A value of the wrong type is passed back to the caller as IllegalArgumentException,
            // while an access error is only printed.
            throw e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object getFieldValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        // The same precondition as setFieldValue holds: an unknown field name throws
        // NullPointerException here.
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned both for a failed read and for a field that really holds null.
        return null;
    }
}
