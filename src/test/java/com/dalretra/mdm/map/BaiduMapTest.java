/*
 * Drives the BaiduMap JS object and checks the BaiduMapActivity it starts. Each test makes one map
 * call, builds the started activity from that call's Intent, and inspects the centre and overlays
 * of its map view. The started helper runs setup and drains the main looper, so work the activity
 * posted, such as a search result, is done before the checks.
 */
package com.dalretra.mdm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.dalretra.mdm.callback.BaiduMapCallback;

import com.dalretra.mdm.core.CoreTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** BaiduMap calls open BaiduMapActivity on the map stand-in with centre, marks and routes. */
public class BaiduMapTest extends CoreTestBase {
	private BaiduMapCallback map;

	@Before
	public void setUp() {
		map = js(current(), "BaiduMap");
	}

	private BaiduMapActivity started() {
		// Building the activity from this same Intent lets it see the extras the map call put in.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), intent.getComponent().getClassName());
		BaiduMapActivity shown = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/**
	 * Returns the first overlay of that type in list order, and fails by naming the missing type
	 * instead of returning null.
	 */
	private static <T> T overlay(BaiduMapActivity a, Class<T> type) {
		for (Overlay o : a.mapView.getOverlays()) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the map");
	}

	@Test
	public void openCentresTheMapLatitudeFirst() {
		// Latitude 31.23 comes before longitude 121.47, and swapped values would miss the E6
		// checks by far.
		map.open("m", 0, 0, 320, 480, 31.23f, 121.47f);
		BaiduMapActivity a = started();
		// 31.23 times one million is 31230000. The tolerances of 1, and 8 for the larger
		// longitude, leave room for float rounding.
		assertEquals(31230000, a.mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(121470000, a.mapView.getMapCenter().getLongitudeE6(), 8);
		assertEquals(16, a.mapView.getZoomLevel());
	}

	@Test
	public void marksOfTheFirstIntentAreShownAndATapShowsTheTitle() {
		map.addMark("{\"markInfo\":[{\"id\":\"1\",\"longitude\":\"121.47\",\"latitude\":\"31.23\",\"imageUrl\":\"\","
				+ "\"imageWidth\":\"40\",\"imageHeight\":\"30\",\"title\":\"Bund\",\"message\":\"m1\"},"
				+ "{\"id\":\"2\",\"longitude\":\"121.50\",\"latitude\":\"31.24\",\"imageUrl\":\"\","
				+ "\"imageWidth\":\"40\",\"imageHeight\":\"30\",\"title\":\"Tower\",\"message\":\"m2\"}]}");
		BaiduMapActivity a = started();
		ItemizedOverlay<?> marks = overlay(a, ItemizedOverlay.class);
		assertEquals(2, marks.size());
		GeoPoint second = marks.getItem(1).getPoint();
		assertEquals(31240000, second.getLatitudeE6(), 8);

		// The tap lands five pixels above the second mark's point, and it must still hit that mark
		// and put its title, Tower, into markerTitle.
		Point p = a.mapView.toPixels(second);
		assertTrue(marks.onTap(a.mapView.fromPixels(p.x, p.y - 5), a.mapView));
		assertEquals("Tower", a.markerTitle.getText().toString());
		assertSame(a.mapView, a.markerView.getParent());
	}

	@Test
	public void drivingRouteRunsFromStartToEnd() {
		map.showRoutePlan("{\"type\":\"0\",\"routePolicy\":\"0\",\"city\":\"Shanghai\",\"startLatitude\":\"31.20\","
				+ "\"startLongitude\":\"121.40\",\"endLatitude\":\"31.25\",\"endLongitude\":\"121.50\"}");
		// Type 0 with start latitude 31.20 and end longitude 121.50 must give a route from
		// 31200000 to 121500000.
		MKRoute route = overlay(started(), RouteOverlay.class).getRoute();
		assertEquals(31200000, route.getStart().getLatitudeE6(), 8);
		assertEquals(121500000, route.getEnd().getLongitudeE6(), 8);
	}

	@Test
	public void busLineSearchFindsTheLineThenDrawsIt() {
		map.busLineSearch("Shanghai", "49");
		BaiduMapActivity a = started();
		// A further idle lets the line search result draw its route before the overlay is read.
		shadowOf(Looper.getMainLooper()).idle();
		RouteOverlay line = overlay(a, RouteOverlay.class);
		assertNotNull(line.getRoute());
		assertEquals(6, line.getRoute().getArrayPoints().size());
	}
}
