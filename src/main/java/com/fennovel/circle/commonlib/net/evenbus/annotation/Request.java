/*
 * Runtime-retained method annotation carrying a tag that defaults to empty; CEnventBus does not
 * read this tag when recording handlers.
 */
package com.fennovel.circle.commonlib.net.evenbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求的时候传入的tag
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Request {
    String tag() default "";
}
