/*
 * Pager adapter that inflates one page per URL, starts the shared ImageLoader on its ImageView and
 * hides the page's loading indicator once the load succeeds or fails. Pages are added in
 * instantiateItem and removed in destroyItem, and the page view itself is the key object the pager
 * compares in isViewFromObject.
 */
package com.dalretra.mdm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dalretra.mdm.util.ResourcesUtil;

/**
 * 图片左右滑动浏览的适配器，每页一张网络图片，加载时显示进度
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private String[] imageUrls;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for full-page
		// images; no stub image is set, so the loading view shows while waiting.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(ResourcesUtil.getDrawResIndentifier("img_loading"))
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, then added below, so the page joins the container once.
		View page = LayoutInflater.from(context).inflate(
				ResourcesUtil.getLayoutResIndentifier("item_pager_image"), container, false);
		ImageView imageView = (ImageView) page.findViewById(ResourcesUtil.getIDResIndentifier("image"));
		// final so the listener can hide it after success or failure.
		final View loading = page.findViewById(ResourcesUtil.getIDResIndentifier("loading"));
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						loading.setVisibility(View.GONE);
					}
				});
		container.addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
