/*
 * Shows a cubic panorama described by a JSON string passed in the intent extra "content", fetching
 * its face and hotspot images one at a time before handing them to the PanoramaGL view as
 * textures. parseJson builds six big and six small face URLs from imgPath and a hotspot list, then
 * startDownload picks the first stage: hotspot images, then small faces, then big faces.
 * downloadImage takes bytes from the image cache or starts a LoadImageTask, and every result
 * returns through onDownloadResult, which asks findMissingUrl for the next URL of the same stage
 * or moves on to the next stage. A finished stage posts code 1 or 2 to the handler, the same
 * values loadPanorama switches on; code 4, posted at start, matches loadPanorama's bundled
 * placeholder case. The three URL-keyed byte maps are the shared state, emptied on each new intent
 * and on destroy.
 */
package com.dalretra.shoppingwidget.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLIPanorama;
import com.panoramagl.PLImage;
import com.panoramagl.PLView;
import com.panoramagl.enumeration.PLCubeFaceOrientation;
import com.panoramagl.hotspots.PLHotspot;
import com.panoramagl.utils.PLUtils;
import com.dalretra.shoppingwidget.bitmap.BitmapUtils;
import com.dalretra.shoppingwidget.bitmap.DisplayUtils;
import com.dalretra.shoppingwidget.parser.HotspotBuilder;
import com.dalretra.shoppingwidget.parser.HotspotParser;
import com.dalretra.shoppingwidget.download.Net;
import com.dalretra.shoppingwidget.greendroid.util.GDUtils;
import com.dalretra.shoppingwidget.model.Hotspot;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaActivity extends PLView {	

	//结束标记
    private static String END_MARKER = "END";    
	//数据返回类型
	private static String expectedType = "1";
	// 数据传递类型
	private int typeBig = 1;
	/**
	 * Stage codes: 1 is big faces, 2 is small faces and 3 is hotspot images. The switches in
	 * findMissingUrl, onDownloadResult, loadPanorama and LoadImageTask use the same literal
	 * values, so changing these fields alone would break the match.
	 */
	private int typeSmall = 2;
	private int typeSpot = 3;
	
	/**
	 * Handler codes: 4 is posted when loading starts and matches loadPanorama's placeholder case;
	 * 5 is posted when a big face fails to download.
	 */
	private int msgLoad = 4;
	private int msgFail = 5;
	//私有变量设定
	private boolean hasSpots = false;
	/**
	 * hasSpots and hasSmall set the stage order in startDownload. parseJson sets them, and each
	 * one is cleared when its stage fails, so a restart skips the failed stage.
	 */
	private boolean hasSmall = false;
	private int backgroundColor = 0x123456;

	/**
	 * panorama is the cube last passed to setPanorama and receives the hotspots; cubicPanorama is
	 * the reusable cube that loadPanorama creates on first use.
	 */
	private PLIPanorama panorama; // 全景变量
	private PLCubicPanorama cubicPanorama;
	/**
	 * Captured on each loadPanorama call and reused by onNewIntent and onDestroy to clear
	 * textures.
	 */
	private GL10 gl;
	
    //同一全景场景下不同 face 贴图信息 
	private ArrayList bigUrls;//大图 (与屏幕适配)
	/**
	 * Six URLs each, in front, back, left, right, up, down order as addFaceUrls writes them;
	 * loadPanorama maps indexes 0 to 5 onto those faces.
	 */
	private ArrayList smallUrls;//小图  （整体加载）
	/**
	 * Hotspot models from HotspotParser; null until content with a hotspots array has been parsed.
	 */
	private ArrayList hotspots;//热点 
	
	/**
	 * Only one download runs at a time, because each new one cancels this task first.
	 */
	private LoadImageTask loadTask;
	
	//贴图设定
	HashMap bigImgs;
	/**
	 * Image bytes keyed by URL, from the cache or a finished task; findMissingUrl compares their
	 * keys with the URL lists to see what is still missing.
	 */
	HashMap smallImgs;
	HashMap spotImgs;
	
	
	private Handler handler;
	
	//全景 JSON 数据
	private String content;
	
	//销毁标示
	boolean destroyed = false;
	
	/**
	 * Set to this in onCreate and used for toasts and image-cache lookups.
	 */
	Context context;
	//返回标示
	private ImageView backLogo;
	
	/**
	 * Same face order as addFaceUrls writes and loadPanorama reads.
	 */
	private String[] faceSuffixes = { "f",
			"b", "l", "r",
			"u", "d" };

	public PanoramaActivity() {
		// Built here so it exists before onCreate posts the first message.
		handler = new PanoramaHandler(PanoramaActivity.this);
	}
	
	/**
	 * Returns the first URL in the stage's list that is not yet a key in its byte map, END_MARKER
	 * when none is missing, or an empty string for an unknown type. Once the map holds at least as
	 * many entries as the list, for example six big images for six big URLs, the scan is skipped.
	 * The list and map for the stage must be set before this is called.
	 */
	private String findMissingUrl(int type) {
		String url = "";
		boolean found = true;
		int i = 0;
		switch (type) {
		case 1:
			found = true;
			int bigUrlsSize = bigUrls.size();
			if (bigImgs.size() < bigUrlsSize) {
				for (i = 0; i < bigUrlsSize; ++i) {
					if (!bigImgs.containsKey(bigUrls.get(i))) {
						url = (String) bigUrls.get(i);
						found = false;
						break;
					}
				}
				if (found) {
					url = END_MARKER;
				}
			} else {
				url = END_MARKER;
			}
			return url;
		case 2:
			found = true;
			int smallUrlsSize = smallUrls.size();
			if (smallImgs.size() < smallUrlsSize) {
				for (i = 0; i < smallUrlsSize; ++i) {
					if (!smallImgs.containsKey(smallUrls.get(i))) {
						url = (String) smallUrls.get(i);
						found = false;
						break;
					}
				}
				if (found) {
					url = END_MARKER;
				}
			} else {
				url = END_MARKER;
			}
			return url;
		case 3:
			found = true;
			int spotSize = hotspots.size();
			if (spotImgs.size() < spotSize) {
				for (i = 0; i < spotSize; ++i) {
					if (!spotImgs.containsKey(((Hotspot) hotspots.get(i))
							.getUrl())) {
						url = ((Hotspot) hotspots.get(i)).getUrl();
						found = false;
						break;
					}
				}
				if (found) {
					url = END_MARKER;
				}
			} else {
				url = END_MARKER;
			}
			return url;
		default:
			url = "";
			break;
		}
		return url;
	}
	
	/**
	 * onCreate and onNewIntent call this before parseJson, because downloads store bytes straight
	 * into these maps.
	 */
	private void initCaches() {
		bigImgs = new HashMap();
		smallImgs = new HashMap();
		spotImgs = new HashMap();
	}
	
	/**
	 * A cache hit stores the bytes and reports success at once, so onDownloadResult can chain
	 * through a whole stage of cached images within this call. A miss starts a LoadImageTask with
	 * the stage code and URL as strings, and that task reports back later from onPostExecute. A
	 * null or empty URL, such as a hotspot with no URL, is reported as a failure.
	 */
	private void downloadImage(int type, String url) {
		if (url != null && !url.equalsIgnoreCase("")) {
			if(url != null){
				String[] params = new String[2];
				byte[] bytes = GDUtils.getImageCache(context).getByte(url, false);
				
				if (type == this.typeBig) {
					if (bytes != null) {
						bigImgs.put(url, bytes);
						onDownloadResult(type, url, true);
					}
					if (bytes == null) {
						// A cancelled AsyncTask skips onPostExecute, so the old task's chain ends
						// here and only the new download reports back.
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						params[0] = String.valueOf(type);
						params[1] = url;
						loadTask = new LoadImageTask();
						loadTask.execute(params);
					}
				}
				
				if (type == typeSmall) {
					if (bytes != null) {
						smallImgs.put(url, bytes);
						onDownloadResult(type, url, true);
					}
					if (bytes == null) {
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						params[0] = String.valueOf(type);
						params[1] = url;
						loadTask = new LoadImageTask();
						loadTask.execute(params);
					}
			

				}
				
				if (type == typeSpot) {
					if (bytes != null) {
						 spotImgs.put(url, bytes);
						onDownloadResult(type, url, true);
					}
					if (bytes == null) {
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						params[0] = String.valueOf(type);
						params[1] = url;
						loadTask = new LoadImageTask();
						loadTask.execute(params);
					}
				}
				
				
			}
		}else{
			onDownloadResult(type, url, false);
		}
	}
	
	/**
	 * 下载结束后
	 * @param type
	 * @param url
	 * @param success
	 */
	synchronized void onDownloadResult(int type, String url,
			boolean success) {
		// Synchronized, sharing the activity's lock with loadPanorama. On success it asks
		// findMissingUrl for the next URL of the same stage, and it leaves the stage only when
		// END_MARKER comes back or destroyed is set.
		Log.i(TAG, "download" + type + success + " url" + url);
		String nextUrl = "";

		switch (type) {
		case 1:
			if (success) {
				if (!(nextUrl = findMissingUrl(typeBig)).equals(END_MARKER)
						&& !destroyed) {
					downloadImage(type, nextUrl);
				} else {
					// Reached when all big faces are stored or loading has stopped; code 1, the
					// big-face case of loadPanorama, is posted 1.5 seconds later.
					Message msgs = new Message();
					msgs.what = typeBig;
					handler.sendMessageDelayed(msgs, 1500);
				}
			} else {
				// A failed big face is not retried; code 5 is posted instead.
				Message msgs = new Message();
				msgs.what = msgFail;
				handler.sendMessage(msgs);
			}
			break;
		case 2:
			if (success) {
				if (!(nextUrl = findMissingUrl(typeSmall)).equals(END_MARKER)
						&& !destroyed) {
					downloadImage(type, nextUrl);
				} else if(bigUrls != null && bigUrls.size() >0){
					// Small faces are done. If all six big faces are already cached, the small
					// textures are skipped and the big faces are taken straight from the cache.
					// Otherwise code 2 is posted after 1 second while the big downloads begin.
					if (allCached(bigUrls)) {
						downloadImage(typeBig, (String) bigUrls.get(0));
					} else {
						Message msgs = new Message();
						msgs.what = typeSmall;
						handler.sendMessageDelayed(msgs, 1000);
						downloadImage(typeBig, (String) bigUrls.get(0));
					}
				} else {		
					// There are no big URLs to follow, so only the small faces are posted.
					Message msgs = new Message();
					msgs.what = typeSmall;
					handler.sendMessageDelayed(msgs, 1000);
				}
			} else {
				// The small stage is dropped. startDownload goes on to big faces, or re-walks the
				// hotspots first if hasSpots is still set; those are already stored and pass
				// straight on to the big faces.
				hasSmall = false;
				startDownload();
			}
			break;
		case 3:
			if (success) {
				if ((nextUrl = findMissingUrl(typeSpot)) != null
						&& !nextUrl.equals(END_MARKER) && !destroyed) {
					downloadImage(typeSpot, nextUrl);
				} else if (bigUrls != null && bigUrls.size() > 0
						&& allCached(bigUrls)) {
					// After hotspots, fully cached big faces come first; otherwise small faces go
					// first when hasSmall is set, and big faces otherwise.
					downloadImage(typeBig, (String) bigUrls.get(0));
				} else if (hasSmall) {
					if (smallUrls != null && smallUrls.size() > 0) {
						downloadImage(typeSmall,
								(String) smallUrls.get(0));
					}
				} else if (!hasSmall && bigUrls != null
						&& bigUrls.size() > 0) {
					downloadImage(typeBig, (String) bigUrls.get(0));
				}
			} else {
				// One failed hotspot image drops every hotspot, and the stage order restarts from
				// small or big faces.
				hasSpots = false;
				startDownload();
			}
			break;
		}

	}
	
	/**
	 * 解析服务器返回数据并下载图片
	 * @param json
	 */
	private void parseJson(String json) {
		// 如果有一项数据不正确则显示“暂无数据”
		try {
			String JSON_tag = "JSONData";
			// Malformed JSON throws JSONException here and ends in showNoData.
			JSONObject jsonObject = new JSONObject(json);
			Log.i(JSON_tag, jsonObject.toString());
			// 得到 type 为1
			if (jsonObject.has("type") && jsonObject.getString("type") != null) {
				String type = jsonObject.getString("type");
				// A wrong type stops the method before any URL or download state changes.
				if (type != null && !type.equalsIgnoreCase(expectedType)) {
					Toast.makeText(context, "全景类型不正确,请重新上传",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 获取图片地址
			if (jsonObject.has("imgPath")) {
				String imgPath = jsonObject.getString("imgPath");
				if (imgPath != null && !imgPath.equalsIgnoreCase("")) {
					bigUrls = new ArrayList();
					smallUrls = new ArrayList();
					int width = DisplayUtils.getScreenWidth(this);
					// Big face size follows screen width: up to 320 px gives 256, up to 480 gives
					// 512, and wider screens give 1024. For example, a 480 px wide screen asks for
					// 512X512 faces. Small faces are always 128.
					int num = 256;
					if( width <=320){
						num = 256;
					}else if(width <= 480){
						num = 512;
					}else{
						num=1024;
					}
					addFaceUrls(bigUrls, imgPath, num);
					addFaceUrls(smallUrls, imgPath, 128);
					
				} else {
					showNoData();
					return;
				}
			}
			// Both URL lists need all six faces. Without imgPath the lists keep their previous
			// value, which is null on first launch and after onNewIntent, so the no-data toast is
			// shown.
			if (bigUrls != null && bigUrls.size() == 6) {
				if (smallUrls != null && smallUrls.size() == 6) {
					hasSmall = true;
				} else {
					hasSmall = false;
				}

			} else {
				showNoData();
				return;
			}
			
			//获取热点信息
			if(jsonObject.has("hotspots") && jsonObject.getJSONArray("hotspots") != null) {		
				Log.i("Spots", "Parser");
				HotspotParser hotspotParser = new HotspotParser(new HotspotBuilder());
				// Any non-empty parsed list turns the hotspot stage on; an empty or null result
				// leaves it off.
				hotspots = hotspotParser.parse(jsonObject.getJSONArray("hotspots"));
				if(hotspots != null && hotspots.size() > 0){
					hasSpots = true;
				}else{
					hasSpots = false;
				}
			}

			startDownload();

		} catch (JSONException e) {
			// 如果数据出现异常则显示为“无数据”
			e.printStackTrace();
			showNoData();
		}
	}
	
	
	/**
	 * Splits the path at its last dot and inserts the face letter and size before the extension.
	 * For example, "scene/pano.jpg" with 512 gives "scene/pano_f_512X512.jpg", then the _b_, _l_,
	 * _r_, _u_ and _d_ forms in that order. A null or empty path adds nothing.
	 */
	private static void addFaceUrls(ArrayList list, String url, int num) {
		if(url != null && !url.equals("")) {
			int endIndex = url.lastIndexOf(".");
			String prefix = url.substring(0, endIndex);
			String suffix = url.substring(endIndex + 1);
			if (url != null && prefix != null && suffix != null) {
				list.add(prefix + "_f_" + num + "X" + num + "." + suffix);
				list.add(prefix + "_b_" + num + "X" + num + "." + suffix);
				list.add(prefix + "_l_" + num + "X" + num + "." + suffix);
				list.add(prefix + "_r_" + num + "X" + num + "." + suffix);
				list.add(prefix + "_u_" + num + "X" + num + "." + suffix);
				list.add(prefix + "_d_" + num + "X" + num + "." + suffix);
			}
		}	
	}
	
	/**
	 * Returns false at the first URL with no image-cache entry; an empty list counts as fully
	 * cached.
	 */
	private boolean allCached(ArrayList list) {
		boolean cached = true;
		for (int i = 0; i < list.size(); ++i) {
			if (GDUtils.getImageCache(context).get(
					(String) list.get(i), false) == null) {
				cached = false;
				return cached;
			}
		}
		return cached;
	}
	
	/**
	 * Starts with hotspot images when hasSpots is set, else small faces when hasSmall is set, else
	 * big faces; onDownloadResult carries the chain through the stages that follow.
	 */
	private void startDownload() {
		Log.i(TAG, "startDown");
		if (hasSpots && hotspots != null) {
			Log.i(TAG, "startDownSpot");
			downloadImage(typeSpot, ((Hotspot) hotspots.get(0)).getUrl());
		} else if (!hasSpots) {
			if (hasSmall && smallUrls != null) {
				Log.i(TAG, "startTYPE_IMG_SMALL");
				downloadImage(typeSmall, (String) smallUrls.get(0));
			} else if (!hasSmall && bigUrls != null) {
				if (bigUrls != null && bigUrls.size() > 0) {
					Log.i(TAG, "startTYPE_IMG_BIG");
				
				}
				downloadImage(typeBig, (String) bigUrls.get(0));
			}
		}
	}
	
	/**
	 * Turns stored images into cube textures for a stage code: 1 is big faces, 2 is small faces,
	 * and 4 uses the bundled raw images, default_0 on five faces and foot on the down face. If the
	 * view already has a panorama, its faces are replaced in place. Otherwise the shared
	 * cubicPanorama is filled, then reset is called and the cube is set as the view's panorama.
	 */
	final synchronized void loadPanorama(int type) {
		Long now = System.currentTimeMillis();
		Log.i(TAG, "LOADPANORAMA IMG" + now);
		// Kept in the field so the lifecycle methods can clear textures later with the same
		// context.
		gl = getCurrentGL();

		if (cubicPanorama == null) {
			cubicPanorama = new PLCubicPanorama();
		}
		switch (type) {
		case 1:
			// The view stays blocked while faces are swapped and is released after the hotspots
			// are added.
			setBlocked(true);
			if (getPanorama() != null && bigImgs!= null
					&& bigImgs.size() == 6) {
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(0))),
						PLCubeFaceOrientation.PLCubeFaceOrientationFront);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(1))),
						PLCubeFaceOrientation.PLCubeFaceOrientationBack);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(2))),
						PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(3))),
						PLCubeFaceOrientation.PLCubeFaceOrientationRight);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(4))),
						PLCubeFaceOrientation.PLCubeFaceOrientationUp);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBuffer((byte[])bigImgs.get(bigUrls
								.get(5))),
						PLCubeFaceOrientation.PLCubeFaceOrientationDown);
			} else {
				// All six big images are needed; bigUrls indexes 0 to 5 give front, back, left,
				// right, up and down.
				if (bigImgs != null && bigImgs.size() == 6) {
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(0))),
									PLCubeFaceOrientation.PLCubeFaceOrientationFront);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(1))),
									PLCubeFaceOrientation.PLCubeFaceOrientationBack);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(2))),
									PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(3))),
									PLCubeFaceOrientation.PLCubeFaceOrientationRight);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(4))),
									PLCubeFaceOrientation.PLCubeFaceOrientationUp);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBuffer((byte[])bigImgs
											.get(bigUrls.get(5))),
									PLCubeFaceOrientation.PLCubeFaceOrientationDown);
					panorama = cubicPanorama;
				
					if (panorama != null && bigImgs != null
							&& bigImgs.size() > 0) {
						reset();
						setPanorama(panorama);
					}
				} else {
					showNoData();
					return;
				}
			}
			// Hotspots are attached only with the big faces, never in the small or placeholder
			// cases.
			addHotspots();
			
			setBlocked(false);
			// Once the big faces show, the small image bytes are dropped, since the big textures
			// cover every face.
			if (smallImgs != null) {
				if (smallImgs.size() > 0) {
					smallImgs.clear();
				}
			}
			break;
		case 2:
			setBlocked(true);
			// The small-face case returns quietly when any of the six small images is missing.
			if (getPanorama() != null && smallUrls != null
					&& smallUrls.size() == 6) {
				if (smallImgs != null && smallImgs.size() == 6) {
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(0))),
							PLCubeFaceOrientation.PLCubeFaceOrientationFront);
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(1))),
							PLCubeFaceOrientation.PLCubeFaceOrientationBack);
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(2))),
							PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(3))),
							PLCubeFaceOrientation.PLCubeFaceOrientationRight);
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(4))),
							PLCubeFaceOrientation.PLCubeFaceOrientationUp);
					((PLCubicPanorama) getPanorama()).setImage(
							gl,
							PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
									.get(5))),
							PLCubeFaceOrientation.PLCubeFaceOrientationDown);
				} else {
					return;
				}
			} else if (smallUrls != null && smallUrls.size() == 6
					&& smallImgs != null && smallImgs.size() == 6) {
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(0))),
								PLCubeFaceOrientation.PLCubeFaceOrientationFront);
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(1))),
								PLCubeFaceOrientation.PLCubeFaceOrientationBack);
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(2))),
								PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(3))),
								PLCubeFaceOrientation.PLCubeFaceOrientationRight);
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(4))),
								PLCubeFaceOrientation.PLCubeFaceOrientationUp);
				cubicPanorama
						.setImage(
								gl,
								PLImage.imageWithBuffer((byte[])smallImgs.get(smallUrls
										.get(5))),
								PLCubeFaceOrientation.PLCubeFaceOrientationDown);
				panorama = cubicPanorama;
				
				if (panorama != null && smallImgs != null
						&& smallImgs.size() > 0) {
					reset();
					setPanorama(panorama);
				}
			} else {
				return;
			}
			setBlocked(false);
			break;
		case 4:
			setBlocked(true);
			// Resource ids are looked up by name, and 0 means the raw resource is absent; then no
			// placeholder is drawn.
			if (getPanorama() != null &&BitmapUtils.getResourceId("raw", "default_0") != 0 && BitmapUtils.getResourceId("raw", "foot")!=0) {
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationFront);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationBack);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationRight);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationUp);
				((PLCubicPanorama) getPanorama()).setImage(
						gl,
						PLImage.imageWithBitmap(
								PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "foot")),
								false),
						PLCubeFaceOrientation.PLCubeFaceOrientationDown);
			} else {
				if (BitmapUtils.getResourceId("raw", "default_0") != 0 && BitmapUtils.getResourceId("raw", "foot") != 0) {
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationFront);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationBack);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationRight);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "default_0")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationUp);
					cubicPanorama
							.setImage(
									gl,
									PLImage.imageWithBitmap(
											PLUtils.getBitmap(this, BitmapUtils.getResourceId("raw", "foot")),
											false),
									PLCubeFaceOrientation.PLCubeFaceOrientationDown);
					
					panorama = cubicPanorama;
					if (panorama != null) {
						reset();
						setPanorama(panorama);
					}
				} else {
					return;
				}
			}
			break;
		}
		// A new PanoramaListener is set after each completed load; the early returns above skip
		// this.
		setListener(new PanoramaListener(this));
	}
	
	private void showNoData() {
		Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();

	}
	
	public void onSpotClick(long id) {
	}
	
	/**
	 * Adds one PLHotspot for each hotspot whose image bytes are stored, at the hotspot's x and y
	 * with a fixed 0.08 by 0.08 size; hotspots without bytes are skipped. Each id must be a
	 * decimal number, since Long.parseLong throws NumberFormatException otherwise.
	 */
	private void addHotspots() {
		if (hasSpots && panorama != null) {
			for (int i = 0; i < hotspots.size(); i++) {
				Hotspot hotspot = (Hotspot) hotspots.get(i);
				if (hotspot.getUrl() != null && !hotspot.getUrl().equalsIgnoreCase("") && spotImgs!= null && spotImgs.size() > 0) {
					byte[] bytes =(byte[]) spotImgs.get(hotspot.getUrl());

					if (bytes != null) {
						panorama.addHotspot(new PLHotspot(Long.parseLong(hotspot
								.getId()), PLImage.imageWithBuffer(bytes), (float)hotspot
								.getX(), (float)hotspot.getY(), 0.08f, 0.08f));
					}
				}
			}
		}
	}
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// requestFeature has to run before any content is added to the window.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		context = this; // 设置成为上下文

		content = getIntent().getStringExtra("content");
		initCaches();
		// The start code 4 is queued before parseJson begins downloading, so any message a
		// download posts, including the immediate failure code 5, is handled after it.
		Message msgs = new Message();
		msgs.what = msgLoad;
		handler.sendMessage(msgs);
		parseJson(content);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		//清空所有变量，重新执行初始化操作
		destroyed = true;
		
		// Cancelling stops the old scene's download from delivering a result into the new maps.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		
		// Old textures are cleared from both cubes, and cubicPanorama is dropped so loadPanorama
		// builds a fresh one.
		if (panorama != null) {
			panorama.clearPanorama(gl);
		}
		if(cubicPanorama != null) {
		    cubicPanorama.clearPanorama(this.getCurrentGL());
			cubicPanorama = null;		
		}
		if(bigImgs != null){
			BitmapUtils.recycleBitmaps(bigImgs);
		}
		bigImgs.clear();
		if (smallImgs != null) {
			BitmapUtils.recycleBitmaps(smallImgs);
		}
		smallImgs.clear();
		if (spotImgs != null) {
			BitmapUtils.recycleBitmaps(spotImgs);
		}
		spotImgs.clear();
		System.gc();
		
		// Reset before parseJson; while destroyed is true, onDownloadResult stops chaining, so the
		// new scene would stop after its first image.
		destroyed = false;
		Log.i("Panorama", "clean---");
		// setIntent above replaced the intent, so this reads the new content.
		content = getIntent().getStringExtra("content");
		initCaches();
		// The new content sets these again only when it has faces and hotspots.
		bigUrls = null;
		smallUrls = null;
		hotspots = null;
		hasSpots = false;
		Log.i("Panorama", "init---" + content);
		Message msgs = new Message();
		msgs.what = msgLoad;
		handler.sendMessage(msgs);
		parseJson(content);
	}
	
	/**
	 * 销毁操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		destroyed = true;
		
		// destroyed is already set, so results already stored stop chaining, and the cancelled
		// task never delivers its result.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		
		if (panorama != null) {
			panorama.clearPanorama(gl);
			panorama = null;
		}
		if(cubicPanorama != null) {
		    cubicPanorama.clearPanorama(this.getCurrentGL());
			cubicPanorama = null;		
		}
		
		if(bigImgs != null){
			BitmapUtils.recycleBitmaps(bigImgs);
		}
		bigImgs.clear();
		if (smallImgs != null) {
			BitmapUtils.recycleBitmaps(smallImgs);
		}
		smallImgs.clear();
		if (spotImgs != null) {
			BitmapUtils.recycleBitmaps(spotImgs);
		}
		spotImgs.clear();
		// Emptied so addHotspots finds nothing to add if called after destruction.
		if(hotspots != null){
			hotspots.clear();
		}
		System.gc();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onGLContextCreated(GL10 gl) {
		super.onGLContextCreated(gl);
		// The layout and its view ids are looked up by name through BitmapUtils.getResourceId, and
		// the layout is laid over the GL surface, filling the window.
		View layout = getLayoutInflater().inflate(BitmapUtils.getResourceId("layout", "panorama"), null);
		this.addContentView(layout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));

		ZoomControls zoomControl = (ZoomControls) layout.findViewById(BitmapUtils.getResourceId("id", "zoomControls"));
		
		// Searched through the activity after addContentView, so the new layout is already
		// attached.
		backLogo = (ImageView) this.findViewById(BitmapUtils.getResourceId("id", "back_logo"));

		zoomControl.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Zoom in narrows the field of view by 3 per click, and zoom out widens it by 3.
				setFovy(getFovy() - 3);
			}
		});
		zoomControl.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setFovy(getFovy() + 3);
			}
		});

		backLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back logo simply closes the activity.
				PanoramaActivity.this.finish();
			}
		});
	}
	
	/**
	 * Downloads one URL off the UI thread and reports to onDownloadResult from onPostExecute.
	 * doInBackground copies type and url from its params into fields, and onPostExecute reads them
	 * back, relying on AsyncTask's ordering between those two callbacks.
	 */
	class LoadImageTask extends AsyncTask<String, Void, byte[]> {
		int type = 0;
		String url = "";

		/**
		 * cancel 的时候
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// The bytes go into the stage's map before onDownloadResult runs, so findMissingUrl no
			// longer counts this URL as missing. A null result means the download failed.
			if (result != null) {
				switch (type) {
				case 1:
					bigImgs.put(url, result);
					break;
				case 2:
					smallImgs.put(url, result);
					break;
				case 3:
					spotImgs.put(url, result);
					break;				
				}
				onDownloadResult(type, url, true);
			} else {
				onDownloadResult(type, url, false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] img = null;
			try {
				// Any exception, including a non-numeric type string, leaves img null and so is
				// reported as a failure.
				type = Integer.valueOf(params[0]);
				url = params[1];

				Net myNet = new Net();
				img = myNet.downloadResource(PanoramaActivity.this, url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return img;
		}
	}
	
	

}
