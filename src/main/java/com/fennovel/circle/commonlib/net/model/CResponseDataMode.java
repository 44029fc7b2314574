/*
 * Plain data holder with public name and id string fields.
 */
package com.fennovel.circle.commonlib.net.model;

public class CResponseDataMode {
    public String name;
    public String id;

}
