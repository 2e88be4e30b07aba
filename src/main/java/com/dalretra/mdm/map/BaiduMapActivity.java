package com.dalretra.mdm.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalretra.mdm.imageloader.LocalImageDownloader;
import com.dalretra.mdm.model.MapModelVO;
import com.dalretra.mdm.model.MarkInfoVO;
import com.dalretra.mdm.model.RoutePlanVO;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a map centred on the intent's MapModelVO; marks, POI searches and routes are applied in
 * onNewIntent, for the first intent as well.
 */
public class BaiduMapActivity extends BaseBaiduMapActivity {
	/**
	 * Builds one item per mark in list order, so an item index is also the index into
	 * markInfoList. The model's markInfoList must be non-null.
	 */
	private class CustomOverlay extends ItemizedOverlay<OverlayItem> {
		private Drawable marker;
		private List<MarkInfoVO> markInfoList;
		private List<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

		public CustomOverlay(Drawable marker, MapModelVO mapModel) {
			super(boundCenterBottom(marker));
			this.marker = marker;
			markInfoList = mapModel.markInfoList;
			for (MarkInfoVO markInfo : markInfoList) {
				GeoPoint point = new GeoPoint(convertParamToE6(markInfo.markerLatitude),
						convertParamToE6(markInfo.markerLongitude));
				overlayItemList.add(new OverlayItem(point, markInfo.title, markInfo.message));
			}
			// populate() reads size() and createItem(), so it runs only after every item has been
			// added.
			populate();
		}

		@Override
		protected OverlayItem createItem(int index) {
			return overlayItemList.get(index);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Re-anchors the marker's bounds bottom-centre after each draw.
			boundCenterBottom(marker);
		}
		
		@Override
		protected boolean onTap(int index) {
			MarkInfoVO markerInfo = markInfoList.get(index);
			imageLoader.displayImage(markerInfo.imageUrl, markerImage);
			markerTitle.setText(markInfoList.get(index).title);
			// Tapping toggles the info view: a shown view is removed, otherwise it is attached at
			// the tapped item's point.
			if (markerView.getParent() != null) {
				mapView.removeView(markerView);
			} else {
				mapView.addView(markerView, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
						createItem(index).getPoint(), 0, -40, 81));
			}
			return true;
		}

		@Override
		public int size() {
			return overlayItemList.size();
		}

	}

	public DisplayImageOptions displayOptions;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public boolean savedState;
	View markerView;
	ImageView markerImage;
	TextView markerTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate, which sets the content view;
		// requesting them afterwards fails.
		if (!"true".equals(PropertiesUtil.readValue("show_title_bar"))) {
			// 隐藏标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (!"true".equals(PropertiesUtil.readValue("show_notification_bar"))) {
			// 隐藏通知栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// 标注图片显示配置
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(ResourcesUtil.getDrawResIndentifier("img_loading"))
				.showImageForEmptyUri(ResourcesUtil.getDrawResIndentifier("img_loading")).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.imageDownloader(new LocalImageDownloader(getApplicationContext())).build());
		}

		markerView = LayoutInflater.from(BaiduMapActivity.this).inflate(
				ResourcesUtil.getLayoutResIndentifier("baidumap_marker_layout"), null);
		markerImage = (ImageView) markerView
				.findViewById(ResourcesUtil.getIDResIndentifier("marker_image"));
		markerTitle = (TextView) markerView
				.findViewById(ResourcesUtil.getIDResIndentifier("marker_title"));

		// The intent must carry "mapModel"; a 0 latitude or longitude leaves the map uncentred.
		MapModelVO mapModel = (MapModelVO) getIntent().getSerializableExtra(
				"mapModel");

		setCenterByLatLng(mapModel.latitude, mapModel.longitude);
		setZoomLevel(16);
		onNewIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image loader is stopped only if the state was saved at some point during this
		// activity's life.
		if (savedState) {
			imageLoader.stop();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		MapModelVO mapModel = (MapModelVO) intent.getSerializableExtra(
				"mapModel");
		// Zero means keep the current zoom; likewise a 0 coordinate keeps the current centre.
		if (mapModel.zoomLevel != 0) {
			setZoomLevel(mapModel.zoomLevel);
		}
		
		if (!(mapModel.latitude == 0 || mapModel.longitude == 0)) {
			setCenterByLatLng(mapModel.latitude,
					mapModel.longitude);
		}

		// Each intent with marks adds another overlay; earlier overlays stay on the map.
		if (mapModel.markInfoList != null) {
			Drawable marker = getResources().getDrawable(
					ResourcesUtil.getDrawResIndentifier("icon_mark_02"));
			// Fixed 30x40 bounds; the overlay then anchors them bottom-centre on each point.
			marker.setBounds(0, 0, 30, 40);

			BaiduMapMarkerOverlay overlay = new BaiduMapMarkerOverlay(this, marker, mapModel);
			mapView.getOverlays().add(overlay);
		}

		if (mapModel.searchModel != null) {
			mkSearch.init(mapManager, new BaiduMapSearchListener(this, mapModel, mapView, mkSearch));
			mkSearch.poiSearchInCity(mapModel.searchModel.cityName, mapModel.searchModel.key);
		}
		if (mapModel.routePlanModel != null) {
			mkSearch.init(mapManager, new BaiduMapSearchListener(this, mapModel, mapView));
			MKPlanNode startNode = new MKPlanNode();
			RoutePlanVO routePlan = mapModel.routePlanModel;
			startNode.pt = new GeoPoint(convertParamToE6(routePlan.slatitude),
					convertParamToE6(routePlan.slongitude));
			GeoPoint target = new GeoPoint(convertParamToE6(routePlan.elatitude),
					convertParamToE6(routePlan.elongitude));
			MKPlanNode endNode = new MKPlanNode();
			endNode.pt = target;
			// The driving policy is set for every plan type. Types are 0 driving, 1 transit (uses
			// the city), 2 walking; any other value runs no search.
			mkSearch.setDrivingPolicy(routePlan.policy);
			switch (routePlan.planType) {
			case 1:
				// 公交
				mkSearch.transitSearch(routePlan.city, startNode, endNode);
				break;
			case 0:
				// 驾车
				mkSearch.drivingSearch(null, startNode, null, endNode);
				break;
			case 2:
				// 步行
				mkSearch.walkingSearch(null, startNode, null, endNode);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savedState = true;
	}

	private void setCenterByLatLng(float latitude,
			float longitude) {
		if (!(latitude == 0 || longitude == 0)) {
			GeoPoint geoPoint = new GeoPoint(convertParamToE6(latitude), convertParamToE6(longitude));
			mapController.setCenter(geoPoint);
		}
	}

	private void setZoomLevel(int zoomLevel) {
		mapController.setZoom(zoomLevel);
	}

}
