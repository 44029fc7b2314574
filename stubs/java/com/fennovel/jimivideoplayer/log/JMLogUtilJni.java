/*
 * STAND-IN for the native log hook of the JM video player library. Init does nothing here; the
 * Java logger (JMLogUtil) keeps working on its own.
 */
package com.fennovel.jimivideoplayer.log;

public class JMLogUtilJni {
    public static void Init() { }
}
