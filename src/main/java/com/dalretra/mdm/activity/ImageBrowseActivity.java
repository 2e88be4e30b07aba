/*
 * Shows images given in the intent extras through ImageBrowseCallback or, when no URL array is
 * given, lets the user pick one from the gallery and shows that. The shared ImageLoader is set up
 * with LocalImageDownloader before anything is displayed.
 */
package com.dalretra.mdm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalretra.mdm.callback.ImageBrowseCallback;
import com.dalretra.mdm.imageloader.LocalImageDownloader;
import com.dalretra.mdm.util.StringUtil;

/**
 * 图片浏览：按imageUrlSet、activeIndex、showFlag显示单张、滑动或九宫格；
 * 没有图片地址时从相册挑选一张显示
 */
public class ImageBrowseActivity extends BaseActivity {
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The loader is a process-wide singleton, so it is initialized only if no earlier screen
		// did it.
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.imageDownloader(new LocalImageDownloader(getApplicationContext())).build());
		}
		Intent intent = getIntent();
		String[] imageUrlSet = intent.getStringArrayExtra("imageUrlSet");
		if (imageUrlSet == null) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, ImageBrowseCallback.RESULT_LOAD_IMAGE);
			return;
		}
		// showFlag defaults to 1 when missing; activeIndex is passed as a string and is null if
		// absent.
		new ImageBrowseCallback(this).showImage(intent.getStringExtra("activeIndex"),
				intent.getIntExtra("showFlag", 1), imageUrlSet, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancelled pick, closes the screen, since there is nothing
		// to show.
		if (requestCode == ImageBrowseCallback.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			String path = StringUtil.getAbosultePathByUri(this, data.getData());
			new ImageBrowseCallback(this).showImage("0", 1, new String[] { "file://" + path }, this);
		} else {
			finish();
		}
	}
}
