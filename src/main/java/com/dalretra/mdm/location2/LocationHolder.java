/*
 * Static slot holding one shared LocationHelper; setHelper replaces the reference without stopping
 * the previous helper.
 */
package com.dalretra.mdm.location2;

/**
 * 保存当前的定位对象
 */
public final class LocationHolder {
    private static LocationHelper helper;

    public static LocationHelper getHelper() {
        return helper;
    }

    public static void setHelper(LocationHelper helper) {
        LocationHolder.helper = helper;
    }
}
