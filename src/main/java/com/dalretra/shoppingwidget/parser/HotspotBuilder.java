/*
 * Turns one hotspot JSON object into a Hotspot.
 */
package com.dalretra.shoppingwidget.parser;

import com.dalretra.shoppingwidget.model.Hotspot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由一个热点JSON对象 {"id":"1","url":"...","x":30,"y":-10} 生成Hotspot；
 * id、x、y必须有，url可为空
 */
public class HotspotBuilder {

	public Hotspot build(JSONObject json) throws JSONException {
		// getString and getDouble throw JSONException when id, x or y is missing, while a missing
		// url becomes an empty string.
		return new Hotspot(json.getString("id"), json.optString("url", ""),
				json.getDouble("x"), json.getDouble("y"));
	}
}
