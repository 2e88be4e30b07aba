/*
 * Checks the XML lookup the geocoder's answer goes through: the text of the first matching element
 * is returned wherever it is nested, and null comes back when the element is absent or never
 * closed.
 */
package com.dalretra.mdm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsing of the geocoder's XML answer. */
@RunWith(RobolectricTestRunner.class)
public class BaiduGeocodeUtilsTest {

	@Test
	public void parsingTakesTheFirstElementAnywhereAndGivesNullOtherwise() {
		String xml = "<r><result><addressComponent><city>A</city></addressComponent>"
				+ "<formatted_address>first</formatted_address><formatted_address>second</formatted_address></result></r>";
		// Two formatted_address elements exist, and the first in document order wins.
		assertEquals("first", BaiduGeocodeUtils.parseFormattedAddress(xml));
		assertEquals("A", BaiduGeocodeUtils.textXmlParser.findValue(xml, "city"));
		assertNull(BaiduGeocodeUtils.parseFormattedAddress("<r><status>INVALID</status></r>"));
		// An element that is opened but never closed gives null, not the text after its tag.
		assertNull(BaiduGeocodeUtils.parseFormattedAddress("<r><formatted_address>broken"));
		assertNull(BaiduGeocodeUtils.textXmlParser.findValue("<r><street>x</street></r>", "district"));
	}
}
