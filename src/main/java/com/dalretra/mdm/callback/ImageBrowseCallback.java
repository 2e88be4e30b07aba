/*
 * Opens an image browser activity and builds its screen. open checks the index, puts the URL
 * array, index and view mode into an Intent, records the array length in gridViewCount and starts
 * ImageBrowseActivity. showImage then picks one of three builders: a single image, a swipeable
 * pager or a grid. Taps in the grid call showImage again with SHOW_SINGLE_GALLERY. Each builder
 * inflates a layout looked up by name through ResourcesUtil and returns its root view, which
 * showImage installs with setContentView. The casts require context to be an Activity, and the
 * single-image builder requires an ImageBrowseActivity.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dalretra.mdm.adapter.ImageGridAdapter;
import com.dalretra.mdm.adapter.ImagePagerAdapter;
import com.dalretra.mdm.activity.ImageBrowseActivity;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.view.MDMDialog;
import com.dalretra.mdm.view.SuperImageView;

public class ImageBrowseCallback extends BaseCallback {
	private static final String TAG = ImageBrowseCallback.class.getSimpleName();
	/**
	 * Progress dialog for the single-image load. The listeners read this field when they run, so
	 * they dismiss whichever dialog was created last, not the one created with their own request.
	 */
	MDMDialog mMDMDialog;
	public static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Static, so it is shared by all instances. It is set to the URL count only when open actually
	 * starts the activity.
	 */
	public static int gridViewCount = 0;

	public static boolean hasImgLoaded = false;

	public ImageBrowseCallback(Context context) {
		super(context);
	}

	public ImageBrowseCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	private View showGridViewImage(final String[] imageUrlSet, String activeIndex, int showFlag) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourcesUtil.getLayoutResIndentifier("gridview_image_browse_layout"), null);
		showHeaderView(rootView);
		GridView gridview = (GridView) rootView.findViewById(ResourcesUtil.getIDResIndentifier("gridview"));
		gridview.setAdapter(new ImageGridAdapter(context, imageUrlSet));
		// The shared ImageLoader pauses loading while the grid scrolls and while it flings, which
		// keeps scrolling smooth, and resumes when the grid stops.
		gridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position is the zero-based index into imageUrlSet and is passed as a string
				// because showImage parses its index. Tapping the fourth cell passes "3", and the
				// pager opens on that image.
				showImage(String.valueOf(position), Constants.SHOW_SINGLE_GALLERY, imageUrlSet, context);
			}
		});
		return rootView;
	}

	/**
	 * Wires the layout's "return_back" label to finish the hosting activity. The layout must
	 * contain that id, or findViewById returns null and setting the listener throws.
	 */
	private void showHeaderView(View rootView) {
		TextView returnView = (TextView) rootView.findViewById(ResourcesUtil.getIDResIndentifier("return_back"));
		returnView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}

	/**
	 * Uses its own "text_net_left" label to finish the activity instead of showHeaderView. The
	 * page margin comes from a dimension resource, and the pager starts on currentItem.
	 */
	private View showImagePager(String[] imageUrlSet, int currentItem) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourcesUtil.getLayoutResIndentifier("selected_img_from_net"), null);
		TextView textLeft = ((TextView) rootView.findViewById(ResourcesUtil.getIDResIndentifier("text_net_left")));
		textLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		final TextView textPosition = ((TextView) rootView.findViewById(ResourcesUtil.getIDResIndentifier("text_net_middle")));
		ViewPager pager = ((ViewPager) rootView.findViewById(ResourcesUtil.getIDResIndentifier("pager")));
		pager.setPageMargin((int) context.getResources().getDimension(ResourcesUtil.getDimenIndentifier("image_detail_pager_margin")));
		pager.setAdapter(new ImagePagerAdapter(context, imageUrlSet));
		pager.setCurrentItem(currentItem);
		final int urlSetLength = imageUrlSet.length;
		// The integer addition runs before the string concatenation, so currentItem 0 with four
		// URLs shows "1/4", not "01/4".
		textPosition.setText(currentItem + 1 + "/" + urlSetLength);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based and the label is one-based, so the third of five pages
				// shows "3/5". The starting position is written when the pager is built.
				textPosition.setText(position + 1 + "/" + urlSetLength);
			}
		});
		return rootView;

	}

	private View showSingleImage(String imageUrl) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourcesUtil.getLayoutResIndentifier("single_image_browse_layout"), null);
		showHeaderView(rootView);
		SuperImageView imageView = (SuperImageView) rootView.findViewById(ResourcesUtil.getIDResIndentifier("image_view"));
		try {
			// The dialog is dismissed when loading completes or fails or an exception is thrown. The cast
			// below requires context to be an ImageBrowseActivity.
			mMDMDialog = new MDMDialog(context, "图片加载中");			
			((ImageBrowseActivity) context).imageLoader.displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (mMDMDialog != null) {
						mMDMDialog.dismiss();
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if (mMDMDialog != null) {
						mMDMDialog.dismiss();
					}
					Toast.makeText(context, "图片无法加载!", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// Any exception thrown while starting the load ends here, including a failed cast of
			// context.
			LogUtil.e(TAG, "Download image or show local image occurs errors:" + e);
			if (mMDMDialog != null) {
				mMDMDialog.dismiss();
			}
			Toast.makeText(context, "图片无法加载!", Toast.LENGTH_SHORT).show();
		}

		// The root view is returned even after a failure, so the header and an empty image view
		// are still shown.
		return rootView;
	}

	public void open(String[] imageUrlSet) {
		// Defaults to index "0" in single-image mode, so only the first URL is shown.
		open(imageUrlSet, "0", Constants.SHOW_SINGLE_IMAGE);
	}

	/**
	 * @param imageUrlSet
	 *            图片的地址列表
	 * @param activeIndex
	 *            图片的序号
	 * @param showFlag
	 *            查看的方式
	 * 
	 */
	public void open(String[] imageUrlSet, String activeIndex, int showFlag) {
		LogUtil.d(TAG, "图片浏览组件open方法被调用, activeIndex:" + activeIndex + ",showFlag:"
				+ showFlag);
		// parseInt throws on a non-numeric index. With three URLs, "2" passes and "3" is dropped
		// without a log. With an empty array the bound is -1, so "0" starts nothing.
		if (Integer.parseInt(activeIndex) <= imageUrlSet.length - 1) {
			LogUtil.d(TAG, "imageUrlSet length:" + imageUrlSet.length + " activeIndex: " + activeIndex + " showFlag:" + showFlag);
			Intent intent = new Intent(context, ImageBrowseActivity.class);
			intent.putExtra("typeId", "netImg");
			intent.putExtra("activeIndex", activeIndex);
			intent.putExtra("showFlag", showFlag);
			intent.putExtra("imageUrlSet", imageUrlSet);
			gridViewCount = imageUrlSet.length;
			((Activity) context).startActivity(intent);
		}

	}

	/**
	 * 打开挑选图片
	 */
	public void pick() {
		// Starts the browser with no extras at all, unlike open.
		Intent intent = new Intent(context, ImageBrowseActivity.class);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 展示图片
	 * 
	 * @param activeIndex
	 *            图片的序号
	 * @param showFlag
	 *            查看的方式
	 * @param imageUrlSet
	 *            图片的地址列表
	 * @param context
	 *            上下文环境
	 */
	public void showImage(String activeIndex, int showFlag, String[] imageUrlSet, Context context) {
		// The context parameter shadows the field. Only setContentView uses the parameter, and the
		// builders use the field.
		View rootView;
		//当showFlag表示查看的方式为单张图片查看时，无论提供的urls是多张还是一张，都提供单图片查看
		if (Constants.SHOW_SINGLE_IMAGE == showFlag || (imageUrlSet != null && Constants.ARRAY_SINGLE_ELEMENT == imageUrlSet.length)) {
			// With the single-image flag, a null imageUrlSet reaches this index and throws.
			rootView = showSingleImage(imageUrlSet[Integer.parseInt(activeIndex)]);
		} else {
			if (Constants.SHOW_SINGLE_GALLERY == showFlag) {
				rootView = showImagePager(imageUrlSet, Integer.parseInt(activeIndex));
			} else {
				// The grid receives the index and flag still as given, without parsing.
				rootView = showGridViewImage(imageUrlSet, activeIndex, showFlag);
			}
		}
		((Activity) context).setContentView(rootView);
	}
}
