package com.dalretra.mdm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalretra.mdm.location2.GeocodeListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The geocoder request (URL from the setting) and the parsing of its XML answer. */
@RunWith(RobolectricTestRunner.class)
public class BaiduGeocodeUtilsTest {

	static String await(AtomicReference<String> ref) throws InterruptedException {
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ref.get();
	}

	@Test
	public void addressAndAddressPartsComeFromTheGeocoder() throws Exception {
		StubServer.start();
		final AtomicReference<String> address = new AtomicReference<String>();
		final AtomicReference<String> info = new AtomicReference<String>();
		BaiduGeocodeUtils.geocodeAddr("31.230416", "121.473701", new GeocodeListener() {
			@Override
			public void geocodeAddr(String a) {
				address.set(a);
			}
		});
		BaiduGeocodeUtils.geocodeAddrInfo("31.230416", "121.473701", new GeocodeListener() {
			@Override
			public void geocodeAddr(String a) {
			}

			@Override
			public void getInfo(String i) {
				info.set(i);
			}
		});
		assertTrue(await(address).startsWith("Province 31N121E, City 31.2N121.4E"));
		JSONObject parts = new JSONObject(await(info));
		assertEquals("Province 31N121E", parts.getString("province"));
		assertEquals("City 31.2N121.4E", parts.getString("city"));
		assertTrue(parts.getString("district").startsWith("District "));
		assertTrue(parts.getString("street").startsWith("Street "));
	}

	@Test
	public void parsingTakesTheFirstElementAnywhereAndGivesNullOtherwise() {
		String xml = "<r><result><addressComponent><city>A</city></addressComponent>"
				+ "<formatted_address>first</formatted_address><formatted_address>second</formatted_address></result></r>";
		assertEquals("first", BaiduGeocodeUtils.parseFormattedAddress(xml));
		assertEquals("A", BaiduGeocodeUtils.textXmlParser.findValue(xml, "city"));
		assertNull(BaiduGeocodeUtils.parseFormattedAddress("<r><status>INVALID</status></r>"));
		assertNull(BaiduGeocodeUtils.parseFormattedAddress("<r><formatted_address>broken"));
		assertNull(BaiduGeocodeUtils.textXmlParser.findValue("<r><street>x</street></r>", "district"));
	}
}
