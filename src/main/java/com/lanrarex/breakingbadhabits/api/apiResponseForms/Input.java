/*
 * Models one sub-input of a form element, with id, label and name read as strings from a decoded
 * map. Two static helpers locate such maps under a key: one returns a single Input, and the other
 * returns a list built from a List of maps or from a single map.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Input {
	public String id;
    public String label;
    public String name;
    public Input (HashMap<String, Object> hashMap){
    	this.id = FormUtilities.getString(hashMap.get("id"));
    	this.label = FormUtilities.getString(hashMap.get("label"));
    	this.name = FormUtilities.getString(hashMap.get("name"));
    	
    }
    
	public static Input getObjectFromMap(HashMap<String,Object> hashmap, String key){
		// Returns null when the key is missing or holds anything other than a HashMap.
		if(hashmap.get(key) instanceof HashMap){
			Input input = new Input((HashMap)hashmap.get(key));
			return input;
		}
		return null;
	}
	
	public static List<Input> getObjectsFromMap(HashMap<String, Object> hashMap, String key){
		Object object = hashMap.get(key);
		List<Input> inputs = new ArrayList<Input>();
		// Elements of the list that are not HashMaps are skipped silently. An empty list gives an
		// empty result, not null.
		if(object instanceof List){
			for(Object object2:(List)object){
				if(object2 instanceof HashMap){
					inputs.add(new Input((HashMap)object2));
				}
			}
			return inputs;
		}else if(object instanceof HashMap){
			inputs.add(new Input((HashMap)object));
			return inputs;
		}
		// Reached when the key is absent or holds neither a List nor a HashMap.
		return null;
	}
}
