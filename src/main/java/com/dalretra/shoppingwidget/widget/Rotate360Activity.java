package com.dalretra.shoppingwidget.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalretra.shoppingwidget.bitmap.BitmapUtils;
import com.dalretra.shoppingwidget.bitmap.DisplayUtils;
import com.dalretra.shoppingwidget.download.Net;
import com.dalretra.shoppingwidget.gesture.RotateView;
import com.dalretra.shoppingwidget.greendroid.util.GDUtils;
import com.dalretra.shoppingwidget.model.ImageModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a product as a 360-degree sequence. It expands one image path into numbered frame urls,
 * loads them one at a time and hands each loaded url to the rotate view.
 */
public class Rotate360Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView rotateImage = null;
	private ImageView backLogo;
	private LoadImageTask loadTask;

	private ViewGroup outerContainer;
	RotateView rotateView;

	/* VARIABLES */
	// messages sent to the handler: an image is ready, or the first image
	// failed to load
	private final int MSG_SHOW = 0;
	private final int MSG_LOAD_FAILED = 1;

	// when the last index of img block is equal to the value, the img
	// collection ends
	private static int NO_INDEX = -100;

	/**
	 * Maps each url to whether its load succeeded. Its size counts finished attempts, failures
	 * included, and drives getNextIndex.
	 */
	HashMap imgUrlStatus;
	ImageModel imageModel;
	private Context context;

	// 360image is composed by image layouts
	private LinearLayout outerLayout;

	// content string specifing info to load images
	private String content;

	public Rotate360Activity() {
		this.handler = new Rotate360Handler(this);
	}

	private Handler handler;

	/**
	 * Loads every quarter of the frames first, then fills the gaps. With 36 urls the step is 9,
	 * giving 0, 9, 18, 27. Past the end it restarts at ceil(4 / 4) = 1, giving 1, 10, 19, 28, then
	 * 2, and so on. Returns NO_INDEX once every url has a status.
	 */
	private int getNextIndex(int index) {
		int size = imageModel.getImageUrls().size();
		int nextIndex;
		int step = (int) Math.ceil(size / 4.0);
		if (imgUrlStatus.size() < size) {
			nextIndex = index + step;
			if (nextIndex >= size) {
				// With 36 urls each pass adds four statuses, so the restart offset grows by one
				// per pass.
				nextIndex = (int) Math.ceil(imgUrlStatus.size() / 4.0);
			}
		} else {
			nextIndex = NO_INDEX;
		}
		return nextIndex;
	}

	// Passes the url at the given index to the rotate view.
	static void showFrame(Rotate360Activity activity, int index) {
		activity.rotateView.addImage(index,
				(String) activity.imageModel.getImageUrls().get(index));
	}

	// Reports the result of an image download to the activity.
	static void notifyImageLoaded(Rotate360Activity activity,
			boolean isFetchOk, int index) {
		activity.onImageLoaded(isFetchOk, index);
	}

	/**
	 * Load image here, if the image is already existed in memory then
	 * report it as loaded right now; if not then fetch image from server
	 */
	private void loadImage(String url, int index) {

		Bitmap bmp = null;
		try {
			// An OutOfMemoryError returns without reporting anything, which ends the load chain.
			bmp = GDUtils.getImageCache(context).get(url, false);
		} catch (OutOfMemoryError error) {
			return;
		}

		// A cache hit is reported at once, so the next load runs recursively on this thread. The
		// bitmap is recycled only after reporting because only the url is passed on. A hit with no
		// status map does nothing.
		if (bmp != null && imgUrlStatus != null) {
			imgUrlStatus.put(url, true);
			onImageLoaded(true, index);
			bmp.recycle();
		} else {
			if (bmp == null) {
				// Only one fetch task is kept; starting a new one cancels the previous.
				if (loadTask != null) {
					loadTask.cancel(true);
				}
				String[] params = { url, String.valueOf(index) };
				loadTask = new LoadImageTask();
				loadTask.execute(params);
			}
		}
	}

	/**
	 * Expands a url such as "name_1T36.jpg" into "name_1.jpg" ...
	 * "name_36.jpg" and adds them to the list
	 */
	private static void expandImageUrls(ArrayList allUrls, String url) {
		// For "name_1T36.jpg" the head is "name_", the first number 1, the last 36 and the
		// extension "jpg", giving 36 urls. Nothing is added when there is no dot or "_", or no "T"
		// after the last "_".
		if (url == null || url.equals(""))
			return;

		int extensionIndex = url.lastIndexOf(".");
		if (extensionIndex < 0)
			return;

		String urlHead = url.substring(0, extensionIndex);
		String urlTail = "";

		int stopIndex = urlHead.lastIndexOf("T");
		int startIndex = urlHead.lastIndexOf("_");

		if (stopIndex < startIndex || startIndex < 0)
			return;

		String stopStr = urlHead.substring(stopIndex + 1);
		String startStr = urlHead.substring(startIndex + 1, stopIndex);
		int start = 0;
		int stop = 0;
		int count = 0;
		int i = 0;

		// calculate how many images need to be loaded
		urlHead = urlHead.substring(0, startIndex + 1);
		urlTail = url.substring(extensionIndex + 1);
		// If the first number fails to parse, neither is parsed and both stay 0, so only the frame
		// numbered 0 is added. If only the last fails, count is 1 minus the first and nothing is
		// added for a first of 1 or more.
		try {
			start = Integer.parseInt(startStr);
			stop = Integer.parseInt(stopStr);
		} catch (NumberFormatException nfe) {
		}

		count = stop - start + 1;
		if (url == null || urlTail == null || urlHead == null || count <= 0)
			return;

		// construct imgUrl Collections, which is used to fetch image
		for (i = start; i < stop + 1; i++) {
			allUrls.add(urlHead + i + "." + urlTail);
		}
	}

	/**
	 * When the image fetched or not, notify the handler and fetch the next one
	 */
	private synchronized void onImageLoaded(boolean isFetchOk, int index) {
		if (isFetchOk) {
			Message msg = new Message();
			msg.what = MSG_SHOW;
			msg.obj = index;
			handler.sendMessage(msg);

			int fetchIndex = getNextIndex(index);
			if (fetchIndex != NO_INDEX && imageModel != null) {
				String frameUrl = (String) imageModel.getImageUrls().get(fetchIndex);
				loadImage(frameUrl, fetchIndex);
			}
		} else {

			if (index == 0) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				handler.sendMessage(msg);
			} else {
				int fetchIndex = getNextIndex(index);
				if (fetchIndex != NO_INDEX && imageModel != null) {
					String frameUrl = (String) imageModel.getImageUrls().get(fetchIndex);
					loadImage(frameUrl, fetchIndex);
				}
			}
		}
	}

	public final void showRotateView(int index, String url) {
		int height = DisplayUtils.getScreenHeight(this);
		int width = DisplayUtils.getScreenWidth(this);

		rotateView = new RotateView(outerContainer, this, rotateImage, index,
				url, height, width);
		rotateView.start();
	}

	@Override
	protected final int getLayoutId() {
		return BitmapUtils.getResourceId("layout", "rotate360");
	}

	@Override
	protected final void initViews() {
		this.context = this;
		imgUrlStatus = new HashMap();
		imageModel = new ImageModel();
		// The "content" extra is a JSON object whose "imgPath" field gives the frame url pattern.
		Rotate360Activity.this.content = getIntent().getStringExtra("content");
		outerLayout = (LinearLayout) findViewById(BitmapUtils.getResourceId(
				"id", "imgOuter"));
		rotateImage = (ImageView) findViewById(BitmapUtils.getResourceId("id",
				"rotate360image"));

		backLogo = (ImageView) findViewById(BitmapUtils.getResourceId("id",
				"back_logo"));
		// Both outerLayout and outerContainer hold the same "imgOuter" view.
		outerContainer = (ViewGroup) findViewById(BitmapUtils.getResourceId(
				"id", "imgOuter"));

		backLogo.setOnClickListener(this);

		JSONObject object;

		try {
			object = new JSONObject(content);

			if (object.has("imgPath")) {
				String url = object.getString("imgPath");
				if (url != null && !url.equalsIgnoreCase("")) {
					ArrayList tempArray = new ArrayList();
					expandImageUrls(tempArray, url);
					imageModel.setImageUrls(tempArray);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onLoadFailed();
			return;
		}

		// The first frame starts the chain, and its failure is the only one that hides the view.
		if (imageModel != null && imageModel.getImageUrls() != null
				&& imageModel.getImageUrls().size() > 0) {
			String url = (String) imageModel.getImageUrls().get(0);
			loadImage(url, 0);
		} else {
			onLoadFailed();
		}
	}

	@Override
	protected final void releaseResources() {
		// A cancelled AsyncTask never reaches onPostExecute, so no late result continues the
		// chain.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}

		if (imgUrlStatus != null) {
			imgUrlStatus.clear();
		}

		if (rotateView != null) {
			rotateView.stop();
			if (outerLayout.getChildCount() > 0) {
				outerLayout.removeViewAt(0);
			}
			rotateView.recycle();
		}

		System.gc();
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == BitmapUtils.getResourceId("id", "back_logo")) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event releases; the event still goes to super so the default back
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			releaseResources();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// With statuses cleared, a later chain would treat every url as not yet loaded.
		if (imgUrlStatus != null) {
			imgUrlStatus.clear();
		}

		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}

		if (rotateView != null) {
			rotateView.stop();
		}
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fetch cancelled by onPause starts the chain again from the first frame; frames already
		// cached are reported at once.
		if (loadTask != null && loadTask.isCancelled() && imgUrlStatus.isEmpty()) {
			loadImage((String) imageModel.getImageUrls().get(0), 0);
		}
		if (rotateView != null) {
			rotateView.start();
		}
	}


	/**
	 * Downloads one frame, decodes it and caches the bitmap by url. Params are the url, then the
	 * index as a decimal string.
	 */
	class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		String url = "";
		int index = -1;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			super.onPostExecute(bmp);
			if (bmp != null && imgUrlStatus != null) {
				imgUrlStatus.put(url, true);
				onImageLoaded(true, index);

			} else {
				// Failures are recorded too, so getNextIndex still reaches NO_INDEX.
				if (imgUrlStatus != null) {
					imgUrlStatus.put(url, false);
					onImageLoaded(false, index);
				}

			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp = null;
			try {
				// url and index are set here and read in onPostExecute; AsyncTask makes these
				// background writes visible there.
				url = params[0];
				index = Integer.parseInt(params[1]);
				Net net = new Net();
				byte data[] = net.downloadResource(
						Rotate360Activity.this, url);
				if (data != null) {
					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					GDUtils.getImageCache(Rotate360Activity.this).put(
							url, bmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bmp = null;
			} catch (OutOfMemoryError ofe) {
				bmp = null;
			} catch (StackOverflowError soe) {
				bmp = null;
			}
			return bmp;
		}
	}

}
