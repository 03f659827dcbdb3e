/*
 * Represents one routing condition with a field id, an operator and a comparison value, all read
 * from a decoded map. The Operator enum is looked up by its wire text rather than its constant
 * name. getObjectsFromMap accepts a List of maps or a single map.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Rule {
	
	private static final String TAG = "Rule";
	
	public enum Operator{
		is ("is"),
		isNot ("isnot"),
		greaterThan (">"),
		lessThan ("<"),
		contains ("contains"),
		startsWith ("starts_with"),
		endsWith ("ends_with");
		
		private final String text;

	    private Operator(String text) {
	        this.text = text;
	    }

	    @Override
	    public String toString() {
	        return text;
	    }

		
		/**
		 * Compares against toString(), that is the text, ignoring case. So "isnot" and "isNot"
		 * both give isNot, and ">" gives greaterThan, but "startsWith" gives null because the text
		 * is "starts_with".
		 */
		public static Operator assignValue (String value) {
			for(Operator operator: Operator.values()){
				if(operator.toString().equalsIgnoreCase(value)) return operator;
			}
				return null;
			}
}
	public String fieldId;
    public Operator operator;
    public String value;
    
    public Rule(HashMap<String, Object> hashMap){
    	
    	// field id
    	this.fieldId = FormUtilities.getString(hashMap.get("fieldId"));
    	
    	// operator
    	String operatorString = FormUtilities.getString(hashMap.get("operator"));
    	// An unknown operator string leaves operator null, and nothing is logged.
    	if(operatorString != null){
    		operator = Operator.assignValue(operatorString);
    		if(operator !=null)
    			Log.i(TAG, "operator in rules is " + operator.name());
    	}
    	
    	// value
    	this.value = FormUtilities.getString(hashMap.get("value"));
    	
    }
    
	/**
	 * Returns null when the key is missing or holds neither a List nor a HashMap. Non-map list
	 * elements are dropped.
	 */
	public static List<Rule> getObjectsFromMap(HashMap<String,Object> hashmap, String key){
		Object object = hashmap.get(key);
		List<Rule> rules = new ArrayList<Rule>();
		if(object instanceof List){
			for(Object object2:(List)object){
				if(object2 instanceof HashMap){
					rules.add(new Rule((HashMap)object2));
				}
			}
			return rules;
		}else if(object instanceof HashMap){
			rules.add(new Rule((HashMap)object));
			return rules;
		}
		return null;
	}

}
