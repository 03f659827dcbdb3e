/*
 * Parses one notification setting from a decoded map: addresses, message texts, a recipient type,
 * routing rules and conditional logic. The static helpers accept either a List of notification
 * maps or a map keyed by notification id, and return a list in both cases. Routing entries go
 * through Rule.getObjectsFromMap, and conditional logic goes through
 * ConditionalLogic.getObjectsFromMap.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Notification {
	
	/**
	 * Matched case-insensitively, so "Email" gives email. A null value returns null instead of
	 * throwing, since equalsIgnoreCase(null) is false.
	 */
	public enum Type {
		email, field, routing, hidden;
		public static Type assignValue (String value) {
			for(Type type:Type.values()){
				if(type.name().equalsIgnoreCase(value)) return type;
			}
				return null;
			}
}
	
	private static final String TAG = "Notification";
	
	/**
	 * These fields are package-private, so only classes in this package can read them.
	 */
	String id;
	String name;
	String service;
	String event;
	Type toType;
	String to;
	String bcc;
	String subject;
	String message;
	String from;
	String fromName;
	String replyTo;
	/**
	 * Holds the result of Rule.getObjectsFromMap, which is null when "routing" is neither a List
	 * nor a HashMap.
	 */
	List<Rule> routing;
	List<ConditionalLogic> conditionalLogic;
	boolean disableAutoformat;
	boolean enableAttachments;
	boolean isActive;
	
	public Notification (HashMap<String, Object> hashMap){
		
		// isActive
		this.isActive = FormUtilities.getBoolean(hashMap.get("isActive"));
		
		// id
		this.id = FormUtilities.getString(hashMap.get("id"));
		
		// name
		this.name = FormUtilities.getString(hashMap.get("name"));
		
		// service
		this.service = FormUtilities.getString(hashMap.get("service"));
		
		// event
		this.event = FormUtilities.getString(hashMap.get("event"));
		
		// to 
		this.to = FormUtilities.getString(hashMap.get("to"));
		
		// toType
		String toTypeString = FormUtilities.getString(hashMap.get("toType"));
		if(toTypeString!=null){
			toType = Type.assignValue(toTypeString);
			// Logs only a recognised type. An unknown string leaves toType null without a log
			// line.
			if(toType!=null)Log.i(TAG, "type " + toType.name());
		}
		
		// bcc
		this.bcc = FormUtilities.getString(hashMap.get("bcc"));
		
		// subject
		this.subject = FormUtilities.getString(hashMap.get("subject"));
		
		// message
		this.message = FormUtilities.getString(hashMap.get("message"));
		
		// from 
		this.from = FormUtilities.getString(hashMap.get("from"));
		
		// fromName
		this.fromName = FormUtilities.getString(hashMap.get("fromName"));
		
		// reply to
		this.replyTo = FormUtilities.getString(hashMap.get("replyTo"));
		
		// routing
		this.routing = Rule.getObjectsFromMap(hashMap, "routing");
		
		// conditionalLogic
		this.conditionalLogic = ConditionalLogic.getObjectsFromMap(hashMap, "conditionalLogic");
		
		// disableAutoformat
		this.disableAutoformat = FormUtilities.getBoolean(hashMap.get("disableAutoformat"));
		
		// enableAttachments
		this.enableAttachments = FormUtilities.getBoolean(hashMap.get("enableAttachments"));

    }
	
	public static Notification getObjectFromMap(HashMap<String,Object> hashmap, String key){
		if(hashmap.get(key) instanceof HashMap){
			Notification notification = new Notification((HashMap)hashmap.get(key));
			return notification;
		}
		return null;
	}
	
	/**
	 * A List gives one Notification per map element. A HashMap is read as id-to-notification
	 * pairs, not as a single notification. Any other value returns null.
	 */
	public static List<Notification> getObjectsFromMap(HashMap<String,Object> hashmap, String key){
		Object object = hashmap.get(key);
		List<Notification> notifications = new ArrayList<Notification>();
		if(object instanceof List){
			for(Object object2:(List)object){
				if(object2 instanceof HashMap){
					notifications.add(new Notification((HashMap)object2));
				}
			}
			return notifications;
		}else if(object instanceof HashMap){
			// For example, {"n1": {...}, "n2": {...}} yields two notifications, in the HashMap's
			// iteration order.
			notifications = getNotifications(object);
			return notifications;
		}
		return null;
	}

	// builds a notification from every value of a map keyed by notification id
	public static List<Notification> getNotifications(Object object) {
		List<Notification> notifications = new ArrayList<Notification>();
		// Every value in the map must itself be a HashMap, otherwise the cast inside the loop
		// throws ClassCastException.
		HashMap hashMap = (HashMap)object;
		if(hashMap != null){
			for(Object obj:hashMap.values()){
				 notifications.add(new Notification((HashMap)obj));
			}
		}
	    return notifications;
	}
	
}
