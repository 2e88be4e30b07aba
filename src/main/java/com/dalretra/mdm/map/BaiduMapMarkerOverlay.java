package com.dalretra.mdm.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.dalretra.mdm.model.MapModelVO;
import com.dalretra.mdm.model.MarkInfoVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Marker overlay that fills and toggles the owning activity's info view. Items follow markInfoList
 * order, so a tap index maps straight to its mark; the list must be non-null.
 */
final class BaiduMapMarkerOverlay extends ItemizedOverlay<OverlayItem> {
	final BaiduMapActivity activity;
	private Drawable marker;
	private List<MarkInfoVO> markInfoList;
	private List<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
	
	public BaiduMapMarkerOverlay(BaiduMapActivity activity, Drawable marker, MapModelVO model) {
		super(boundCenterBottom(marker));
		this.activity = activity;
		this.marker = marker;
		markInfoList = model.markInfoList;
		Iterator<MarkInfoVO> iterator = markInfoList.iterator();
		while (iterator.hasNext()) {
			MarkInfoVO markInfo = iterator.next();
			GeoPoint geoPoint = new GeoPoint(
					BaseBaiduMapActivity.convertParamToE6(markInfo.markerLatitude),
					BaseBaiduMapActivity.convertParamToE6(markInfo.markerLongitude));
			overlayItemList.add(new OverlayItem(geoPoint,
					markInfo.title, markInfo.message));
		}
		// Called after the list is filled, since populate() reads size() and createItem().
		populate();
	}
	
	@Override
	protected final OverlayItem createItem(int index){
		return overlayItemList.get(index);
	}
	
	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow){
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}
	
	@Override
	protected final boolean onTap(int index) {
		// Title and image are refreshed on every tap, including the tap that hides the view.
		MarkInfoVO markInfo = markInfoList.get(index);
		this.activity.imageLoader.displayImage(
				markInfo.imageUrl, 
				this.activity.markerImage);
		this.activity.markerTitle.setText(markInfoList.get(index).title);
		// 已显示则关闭，否则在标注点上方显示
		if (this.activity.markerView.getParent() != null) {
			this.activity.mapView.removeView(this.activity.markerView);
		} else {
			MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, createItem(index).getPoint(), 0, -40, 81);
			this.activity.mapView.addView(this.activity.markerView, layoutParams);
		}
		return true;
	}
	
	@Override
	public final int size(){
		return overlayItemList.size();
	}
}
