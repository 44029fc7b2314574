/*
 * Holds one tag's binding: the bound object and its annotated method.
 */
package com.fennovel.circle.commonlib.net.evenbus;

import java.lang.reflect.Method;

public class EventBusRegister {

    public Object object;
    public Method method;
    public String tag;
}
