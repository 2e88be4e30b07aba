package com.dalretra.mdm.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalretra.mdm.util.ResourcesUtil;

/**
 * 下拉/上拉刷新的头部或底部视图（布局pull_to_refresh_header），按状态显示对应的提示文字
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * 提示文字，页面可通过setBounceParams修改
	 */
	public String levelLabel;
	public String pullLabel;
	public String releaseLabel;
	public String refreshingLabel;

	private final TextView textView;
	private final TextView levelTextView;
	private final View imageView;
	private final View progressView;

	public LoadingLayout(Context context) {
		super(context);
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourcesUtil.getLayoutResIndentifier("pull_to_refresh_header"), this);
		textView = (TextView) header.findViewById(ResourcesUtil.getIDResIndentifier("pull_to_refresh_text"));
		levelTextView = (TextView) header.findViewById(ResourcesUtil.getIDResIndentifier("pull_to_lebel_text"));
		imageView = header.findViewById(ResourcesUtil.getIDResIndentifier("pull_to_refresh_image"));
		progressView = header.findViewById(ResourcesUtil.getIDResIndentifier("pull_to_refresh_progress"));

		pullLabel = context.getString(ResourcesUtil.getStringResIndentifier("pull_to_refresh_pull_label"));
		releaseLabel = context.getString(ResourcesUtil.getStringResIndentifier("pull_to_refresh_release_label"));
		refreshingLabel = context.getString(ResourcesUtil.getStringResIndentifier("pull_to_refresh_refreshing_label"));
		reset();
	}

	public void reset() {
		show(pullLabel);
		imageView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	public void pullToRefresh() {
		show(pullLabel);
	}

	public void releaseToRefresh() {
		show(releaseLabel);
	}

	public void refreshing() {
		show(refreshingLabel);
		imageView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
		levelTextView.setTextColor(color);
	}

	private void show(String label) {
		textView.setText(label);
		levelTextView.setText(levelLabel);
		levelTextView.setVisibility(TextUtils.isEmpty(levelLabel) ? View.GONE : View.VISIBLE);
	}
}
