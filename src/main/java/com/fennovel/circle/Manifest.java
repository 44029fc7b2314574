/*
 * Constants naming the app's package-scoped custom permissions for receiving push messages.
 */
package com.fennovel.circle;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.fennovel.jimimax.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.fennovel.jimimax.permission.MIPUSH_RECEIVE";
  }
}
