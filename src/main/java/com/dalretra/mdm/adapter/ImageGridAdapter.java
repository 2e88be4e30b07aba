/*
 * Grid adapter that gives each cell an ImageView and has the shared ImageLoader fill it from the
 * URL at the same position. Display options are built once in the constructor and reused for every
 * cell.
 */
package com.dalretra.mdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.mdm.util.ResourcesUtil;

/**
 * 图片九宫格浏览的适配器，每格显示一张网络图片
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private String[] imageUrls;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		// The loading drawable serves both while loading and for an empty URI; results are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(ResourcesUtil.getDrawResIndentifier("img_loading"))
				.showImageForEmptyUri(ResourcesUtil.getDrawResIndentifier("img_loading"))
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// imageUrls must not be null; its length is the cell count.
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes the layout root is an ImageView; a recycled view is reused and displayImage is
		// called on it again with the new position's URL.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = (ImageView) LayoutInflater.from(context).inflate(
					ResourcesUtil.getLayoutResIndentifier("item_grid_image"), parent, false);
		}
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options);
		return imageView;
	}
}
