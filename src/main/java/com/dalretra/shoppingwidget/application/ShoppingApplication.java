package com.dalretra.shoppingwidget.application;

import com.dalretra.shoppingwidget.greendroid.app.GDApplication;

/**
 * 程序的Application，getInstance()返回当前实例
 */
public class ShoppingApplication extends GDApplication {

	private static ShoppingApplication instance;

	public static ShoppingApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
