/*
 * Serializable holder for one map app's display name, id and drawable value.
 */
package com.fennovel.circle.mvp.h5.navigation;

import java.io.Serializable;

/**
 * 地图app 信息
 *
 */

public class MapAppEntity implements Serializable{
    public String name;
    public int id;
    public int drawable;
}
