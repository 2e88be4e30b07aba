package com.dalretra.mdm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 单张图片浏览使用的图片控件
 */
public class SuperImageView extends ImageView {

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
