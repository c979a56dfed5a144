/*
 * Turns a JSON array of objects into a list of string maps, one map per object, in array order; an
 * empty array gives an empty list.
 */
package com.torbenex.utli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 retData 数组: 每个对象一个 Map, 键对应值的文本 (嵌套对象为其 JSON 文本)*/
public class Resolve {

	public List<Map<String, String>> start(JSONArray jsonArray) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// An element that is not an object makes getJSONObject throw, and the whole parse
			// fails.
			JSONObject object = jsonArray.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns a number into its text and a nested object into its JSON text,
				// so {"id":5} gives the key id the value "5".
				map.put(key, object.getString(key));
			}
			list.add(map);
		}
		return list;
	}
}
