/*
 * Runtime-retained method annotation whose tag keys the handler entry; CEnventBus substitutes
 * DEFUALT_RESPONSE_TAG when the tag is empty.
 */
package com.fennovel.circle.commonlib.net.evenbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 处理请求返回的注解
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Response {
    String tag() default "";
}
