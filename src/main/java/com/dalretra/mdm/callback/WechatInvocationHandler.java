/*
 * Wraps any object in a java.lang.reflect dynamic proxy that implements the object's interfaces
 * and forwards each call to it unchanged. When the target method throws, the handler logs the
 * cause together with the WebView and returns null, so the exception does not reach the caller.
 */
package com.dalretra.mdm.callback;

import android.webkit.WebView;

import com.dalretra.mdm.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 微信接口代理：把JS调用转给WeChatCallback，调用出错时只记录日志
 */
public class WechatInvocationHandler implements InvocationHandler {

	private static final String TAG = WechatInvocationHandler.class.getSimpleName();

	private final Object target;

	private final WebView webView;

	public WechatInvocationHandler(Object target, WebView webView) {
		this.target = target;
		this.webView = webView;
	}

	public Object getProxy() {
		// getInterfaces lists only the interfaces declared by the target's own class, not those
		// inherited from superclasses; every call builds a new proxy instance.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			// Exceptions thrown inside the target arrive wrapped in InvocationTargetException, so
			// getCause is used below to log the real error.
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			LogUtil.e(TAG, "Wechat." + method.getName() + " occurs errors on " + webView + ": " + e.getCause());
			return null;
		}
	}
}
