/*
 * Checks that HotspotParser with a HotspotBuilder turns each element into a Hotspot in array
 * order. A malformed element makes the whole parse throw JSONException.
 */
package com.dalretra.shoppingwidget.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalretra.shoppingwidget.model.Hotspot;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The panorama `content` hotspots array: id, url, x, y per element. */
@RunWith(RobolectricTestRunner.class)
public class HotspotParserTest {

	@Test
	public void parsesInOrderWithOptionalUrl() throws Exception {
		// The second element gives id as a number and x as a string. Both are coerced, and its
		// missing url becomes the empty string.
		ArrayList list = new HotspotParser(new HotspotBuilder()).parse(new JSONArray(
				"[{\"id\":\"12\",\"url\":\"http://h/s.png\",\"x\":30.5,\"y\":-10},{\"id\":3,\"x\":\"7\",\"y\":0}]"));
		assertEquals(2, list.size());
		Hotspot first = (Hotspot) list.get(0);
		assertEquals("12", first.getId());
		assertEquals("http://h/s.png", first.getUrl());
		assertEquals(30.5, first.getX(), 0);
		assertEquals(-10, first.getY(), 0);
		Hotspot second = (Hotspot) list.get(1);
		assertEquals("3", second.getId());
		assertEquals("", second.getUrl());
		assertEquals(7, second.getX(), 0);
	}

	@Test
	public void missingPositionOrNonObjectIsAnError() {
		// There are three bad inputs: y missing, an element that is a string rather than an
		// object, and an element without id or url. Each must throw before fail is reached.
		for (String json : new String[] { "[{\"id\":\"1\",\"url\":\"u\",\"x\":1}]", "[\"1\"]", "[{\"x\":1,\"y\":2}]" }) {
			try {
				new HotspotParser(new HotspotBuilder()).parse(new JSONArray(json));
				fail(json);
			} catch (JSONException expected) {
			}
		}
	}
}
