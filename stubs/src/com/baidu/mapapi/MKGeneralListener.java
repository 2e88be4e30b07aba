package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x general listener; the app passes none.
 */
public interface MKGeneralListener {
}
