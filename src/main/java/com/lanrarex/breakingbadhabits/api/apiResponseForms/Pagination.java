/*
 * Reads a form's page-progress display settings from a decoded map: the indicator type, its style
 * and colours, and the completion text. The static helpers wrap a HashMap as one Pagination, or
 * turn a List of maps into a list.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Pagination {
	
	public static final String TAG = "Pagination";
	
	/**
	 * "percentage" is the only recognised type, and any other string gives null.
	 */
	public enum Type {
		percentage;
		public static Type assignValue (String value) {
			if (value.equals(percentage.name()))
				return percentage;
	  		return null;
			}
}
	
	Type type;
	String style;
	String backgroundColor;
	String color;
	String display_progressbar_on_confirmation;
	String progressbar_completion_text;
	/**
	 * Not read by the constructor, so it stays null.
	 */
	String pages;

	public Pagination (HashMap<String, Object> hashMap) {
		// type
		String typeString = FormUtilities.getString(hashMap.get("type"));
		// Guarded because assignValue calls value.equals, which would throw on null.
		if(typeString!=null){
			this.type = Type.assignValue(typeString);
			if(type!=null)
				Log.i(TAG, "type of pagination is " + type.name());
		}
		
		//style
		this.style = FormUtilities.getString(hashMap.get("style"));
		
		// background Color
		this.backgroundColor = FormUtilities.getString(hashMap.get("backgroundColor"));
		
		//color
		this.color = FormUtilities.getString(hashMap.get("color"));
		
		// display_progressbar_on_confirmation
		this.display_progressbar_on_confirmation = FormUtilities.getString(hashMap.get("display_progressbar_on_confirmation"));
		
		//progressbar_completion_text
		this.progressbar_completion_text = FormUtilities.getString(hashMap.get("progressbar_completion_text"));
		

	}    

	/**
	 * Returns null unless the key holds a HashMap.
	 */
	public static Pagination getObjectFromMap(HashMap<String,Object> hashmap, String key){
		if(hashmap.get(key) instanceof HashMap){
			Pagination pagination = new Pagination((HashMap)hashmap.get(key));
			return pagination;
		}
		return null;
	}
	
	/**
	 * Non-map list elements are skipped. A single HashMap becomes a one-element list, and any
	 * other value returns null.
	 */
	public static List<Pagination> getObjectsFromMap(HashMap<String,Object> hashmap, String key){
		Object object = hashmap.get(key);
		List<Pagination> paginations = new ArrayList<Pagination>();
		if(object instanceof List){
			for(Object object2:(List)object){
				if(object2 instanceof HashMap){
					paginations.add(new Pagination((HashMap)object2));
				}
			}
			return paginations;
		}else if(object instanceof HashMap){
			paginations.add(new Pagination((HashMap)object));
			return paginations;
		}
		return null;
	}
}
