/*
 * Wraps org.json parsing and lookup so callers get null or a default they choose instead of a
 * JSONException. parse and parseAsArray first check the text with valid, which tries an object and
 * then an array. They then tokenise the text again and keep only the wanted kind. The queryAs* and
 * getAsObject overloads without a default pass one to the three-argument form, which returns it
 * for a null container, a missing key or index, or a value of the wrong kind. The Bundle
 * converters copy every key with its raw value into a JSONObject.
 */
package com.pelritec.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PelriTecJson {
	/**
	 * Returns null for null, empty or unparsable text, and also when the top-level value is an
	 * array; a parse error is printed, not thrown.
	 */
	public static JSONObject parse(String jsonstring) {
		if( PelriTecUtils.isNullOrEmpty(jsonstring) ) {
			return null;
		}
		if( !PelriTecJson.valid(jsonstring) ) {
			return null;
		}
		JSONObject jobject = null;
		try {
			// valid() also accepts arrays, so only take the value when it is an object
			Object value = new JSONTokener(jsonstring).nextValue();
			if( value instanceof JSONObject ) {
				jobject = (JSONObject) value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobject;
	}

	/**
	 * Mirror of parse: null unless the top-level value is an array, so "{}" gives null.
	 */
	public static JSONArray parseAsArray(String jsonstring) {
		if( PelriTecUtils.isNullOrEmpty(jsonstring) ) {
			return null;
		}
		if( !PelriTecJson.valid(jsonstring) ) {
			return null;
		}
		JSONArray jarray = null;
		try {
			// valid() also accepts objects, so only take the value when it is an array
			Object value = new JSONTokener(jsonstring).nextValue();
			if( value instanceof JSONArray ) {
				jarray = (JSONArray) value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jarray;
	}

	/**
	 * True when the text parses as a JSONObject or as a JSONArray; the array attempt runs only
	 * after the object attempt fails, so "[1]" is parsed twice.
	 */
	public static boolean valid(String test) {
		if( PelriTecUtils.isNullOrEmpty(test) ) {
			return false;
		}
		try {
			@SuppressWarnings("unused")
			JSONObject s = new JSONObject(test);
		} catch (JSONException ex) {
			try {
				@SuppressWarnings("unused")
				JSONArray s = new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	public static String queryAsString(JSONObject jobject, String key) {
		return queryAsString(jobject, key, "");
	}

	/**
	 * Falls back to _default both when jobject is null and when getString throws for a missing
	 * key.
	 */
	public static String queryAsString(JSONObject jobject, String key, String _default) {
		if( jobject == null ) {
			return _default;
		}
		try {
			return jobject.getString(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static int queryAsInt(JSONObject jobject, String key) {
		return queryAsInt(jobject, key, 0);
	}

	/**
	 * Same default rule as queryAsString; a failing getInt, for example on a non-numeric value,
	 * also yields _default, so with the two-argument form a stored 0 and a missing key look alike.
	 */
	public static int queryAsInt(JSONObject jobject, String key, int _default) {
		if( jobject == null ) {
			return _default;
		}
		try {
			return jobject.getInt(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static long queryAsLong(JSONObject jObject, String key) {
		return queryAsLong(jObject, key, 0l);
	}

	public static long queryAsLong(JSONObject jObject, String key, long _default) {
		if( jObject == null ) {
			return _default;
		}
		try {
			return jObject.getLong(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static double queryAsDouble(JSONObject jobject, String key) {
		return queryAsDouble(jobject, key, 0.0d);
	}

	public static double queryAsDouble(JSONObject jobject, String key, double _default) {
		if( jobject == null ) {
			return _default;
		}
		try {
			return jobject.getDouble(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static JSONObject queryAsObject(JSONObject jobject, String key) {
		return queryAsObject(jobject, key, null);
	}

	public static JSONObject queryAsObject(JSONObject jobject, String key, JSONObject _default) {
		if( jobject == null ) {
			return _default;
		}
		try {
			return jobject.getJSONObject(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static JSONArray queryAsArray(JSONObject jobject, String key) {
		return queryAsArray(jobject, key, null);
	}

	public static JSONArray queryAsArray(JSONObject jobject, String key, JSONArray _default) {
		if( jobject == null ) {
			return _default;
		}
		try {
			return jobject.getJSONArray(key);
		} catch (JSONException e) {
			return _default;
		}
	}

	public static JSONObject getAsObject(JSONArray jarray, int idx) {
		return getAsObject(jarray, idx, null);
	}

	/**
	 * An idx out of range or an element that is not an object gives _default instead of an
	 * exception.
	 */
	public static JSONObject getAsObject(JSONArray jarray, int idx, JSONObject _default) {
		if( jarray == null ) {
			return _default;
		}
		try {
			return jarray.getJSONObject(idx);
		} catch (JSONException e) {
			return _default;
		}
	}
	
	/**
	 * A null bundle gives the literal "{}"; each value from bundle.get is stored as is, and a key
	 * whose put throws is skipped after the error is printed.
	 */
	public static String jsonString(Bundle bundle) {
		if( bundle == null ) {
			return "{}";
		}
		JSONObject jo = new JSONObject();
		for( String key : bundle.keySet() ) {
			try {
				jo.put(key, bundle.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo.toString();
	}

	/**
	 * Same copy as jsonString, but returns the object itself, empty for a null bundle, so callers
	 * can add more keys.
	 */
	public static JSONObject jsonObject(Bundle bundle) {
		JSONObject jo = new JSONObject();
		if( bundle == null ) {
			return jo;
		}
		for( String key : bundle.keySet() ) {
			try {
				jo.put(key, bundle.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo;
	}

}
