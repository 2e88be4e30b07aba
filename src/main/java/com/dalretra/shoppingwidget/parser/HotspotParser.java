/*
 * Builds a raw list of Hotspots from a JSON array by passing each element to the injected
 * HotspotBuilder, keeping the array's order.
 */
package com.dalretra.shoppingwidget.parser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 解析热点JSON数组，按数组顺序返回Hotspot列表
 */
public class HotspotParser {

	private HotspotBuilder builder;

	public HotspotParser(HotspotBuilder builder) {
		this.builder = builder;
	}

	public ArrayList parse(JSONArray array) throws JSONException {
		ArrayList hotspots = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			// An element that is not an object, or that lacks a required field, throws. The whole
			// parse then fails and no partial list is returned.
			hotspots.add(builder.build(array.getJSONObject(i)));
		}
		return hotspots;
	}
}
