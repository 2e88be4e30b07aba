/*
 * Seeds LocationClient with a fix, then checks that opening location reports it to both page
 * objects. The address calls must answer with text from the local server that is built from the
 * coordinates. The second test checks that opening twice stops the first client held by
 * LocationHolder.
 */
package com.dalretra.mdm.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.location2.LocationHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

/** Location/BaiduLocation: fixes reach the page, the geocoder answers the address calls. */
public class LocationTest extends CoreTestBase {

	@After
	public void tearDown() {
		// The seeded fix is set through a static method, so it is cleared to keep it out of later
		// tests.
		LocationClient.setNextFix(null);
	}

	@Test
	public void fixThenAddressAndAddressParts() throws Exception {
		StubServer.start();
		LocationClient.setNextFix(new BDLocation(39.915, 116.404, null, null, null, null));
		LocationCallback location = js(current(), "Location");
		LocationCallback baidu = js(current(), "BaiduLocation");

		location.openLocation();
		settle();
		List<String> sent = loads(current());
		// Both objects receive the same fix: the Location one second to last, the BaiduLocation
		// one last.
		assertEquals("javascript:tmbLocation.onChange(39.915,116.404)", sent.get(sent.size() - 2));
		assertEquals("javascript:tmbBaiduLocation.onChange(39.915,116.404)", last(current()));

		baidu.getAddress(39.915, 116.404);
		awaitLast(current(), "javascript:tmbBaiduLocation.cbGetAddress");
		// Province, city and district names carry the coordinates at growing precision, from
		// 39N116E to 39.9N116.4E.
		assertTrue(last(current()), last(current()).startsWith(
				"javascript:tmbBaiduLocation.cbGetAddress(\"\",0,'Province 39N116E, City 39.9N116.4E, District "));

		baidu.getAddressInfo(39.915, 116.404);
		awaitLast(current(), "javascript:tmbBaiduLocation.cbGetAddressInfo");
		String js = last(current());
		// The address parts are the JSON between the first '{ and the last single quote.
		JSONObject parts = new JSONObject(js.substring(js.indexOf("'{") + 1, js.lastIndexOf('\'')));
		assertEquals("Province 39N116E", parts.getString("province"));
		assertEquals("City 39.9N116.4E", parts.getString("city"));
		location.closeLocation();
	}

	@Test
	public void openingAgainStopsTheEarlierClient() {
		LocationCallback location = js(current(), "Location");
		location.openLocation();
		LocationClient first = LocationHolder.getHelper().client;
		location.openLocation();
		assertFalse(first.isStarted());
		location.closeLocation();
	}
}
