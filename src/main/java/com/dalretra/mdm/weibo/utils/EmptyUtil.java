/*
 * An empty final class with no fields or methods.
 */
package com.dalretra.mdm.weibo.utils;

public final class EmptyUtil {
}
