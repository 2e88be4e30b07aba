package com.dalretra.mdm.util;

import android.content.Context;

import com.dalretra.shoppingwidget.application.ShoppingApplication;

/**
* <p>类名：ResourcesUtil.class</p>
* <p>说明：按名称查找程序资源ID</p>
*/
public final class ResourcesUtil {

	private static int getIdentifier(String name, String type) {
		Context context = ShoppingApplication.getInstance();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getAnimResIndentifier(String name) {
		return getIdentifier(name, Constants.ANIM_RESOURCE);
	}

	public static int getDimenIndentifier(String name) {
		return getIdentifier(name, Constants.DIMEN_RESOURCE);
	}

	public static int getDrawResIndentifier(String name) {
		return getIdentifier(name, Constants.DRAWABLE_RESOURCE);
	}

	public static int getIDResIndentifier(String name) {
		return getIdentifier(name, Constants.ID_RESOURCE);
	}

	public static int getLayoutResIndentifier(String name) {
		return getIdentifier(name, Constants.LAYOUT_RESOURCE);
	}

	public static int getStringResIndentifier(String name) {
		return getIdentifier(name, Constants.STRING_RESOURCE);
	}
}
