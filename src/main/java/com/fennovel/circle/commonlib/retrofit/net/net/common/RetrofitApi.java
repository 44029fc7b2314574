/*
 * Declares an empty public class with no fields or methods.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

public class RetrofitApi {
}
