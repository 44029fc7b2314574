package com.fennovel.circle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennovel.jimimax";
  public static final String FLAVOR = "abroad";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "2.3.0";
  public static final int APP_TYPE = 2;
  public static final String BUILD_TYPE = "release";

  public static final String engineVersion = "1.2.3";
  public static final String my_package_number = "(062801)";
  public static final Boolean isRelease = true;
}
