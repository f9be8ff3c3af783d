/*
 * Copies a string-keyed map into a Bundle, choosing the typed put method from each value's runtime
 * class.
 */
package com.pelritec.sdk.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class PelriTecTypeChange {
	
	public static <T> Bundle map2Bundle(Map<String, T> map) {
		Bundle bundle = new Bundle();
		if( map != null ) {
			for( Map.Entry<String, T> entry : map.entrySet() ) {
				String key = entry.getKey();
				T value = entry.getValue();
				// Boolean, Integer, Long, Double and String are all Serializable, so they must be
				// tested before the Serializable branch or they would be stored with
				// putSerializable. Null values and values that are neither Serializable nor
				// Parcelable are dropped, and a value that is both goes through putSerializable.
				if( value instanceof Boolean ) {
					bundle.putBoolean(key, (Boolean)value);
				} else if( value instanceof Integer ) {
					bundle.putInt(key, (Integer)value);
				} else if( value instanceof Long ) {
					bundle.putLong(key, (Long)value);
				} else if( value instanceof Double ) {
					bundle.putDouble(key, (Double)value);
				} else if( value instanceof String ) {
					bundle.putString(key, (String)value);
				} else if( value instanceof Serializable ) {
					bundle.putSerializable(key, (Serializable)value);
				} else if( value instanceof Parcelable ) {
					bundle.putParcelable(key, (Parcelable)value);
				}
			}
		}
		return bundle;
	}

}
