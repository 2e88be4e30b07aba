/*
 * Template base activity: onCreate sets the subclass layout and then calls initViews, while
 * onDestroy calls releaseResources before the framework teardown.
 */
package com.dalretra.shoppingwidget.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 展示页面的基类：创建时加载布局并初始化控件，销毁时释放资源
 */
public abstract class BaseActivity extends Activity {

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void releaseResources();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews runs, so that subclasses can look up their
		// views.
		setContentView(getLayoutId());
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Subclass resources are released before super.onDestroy, while the activity is still
		// fully alive.
		releaseResources();
		super.onDestroy();
	}

	/**
	 * 数据或图片加载失败：提示后关闭页面
	 */
	protected void onLoadFailed() {
		Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
		finish();
	}
}
