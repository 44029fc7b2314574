/*
 * Plain holder of name and id strings, with the same fields as CResponseDataMode.
 */
package com.fennovel.circle.commonlib.net.model;

public class CResponseDataMode2 {
    public String name;
    public String id;

}
