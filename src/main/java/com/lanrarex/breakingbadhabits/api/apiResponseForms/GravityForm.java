/*
 * Builds a typed model of one form from an already decoded response map, where nested objects are
 * HashMap instances and arrays are List instances. The constructor reads each key in turn and
 * converts it with FormUtilities helpers. Strings that name a setting are turned into the nested
 * enums, and nested structures go to the static map helpers of Field, Confirmation, Notification,
 * Button and Pagination. Each enum's assignValue returns the constant whose name equals the string
 * exactly, or null. Every result is stored in a public field during construction, and nothing is
 * computed afterwards.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GravityForm extends FormResponseParent {
	
	/**
	 * Tag for the Log.i lines that report the title, the field count and the confirmation count
	 * while parsing.
	 */
	private static final String TAG = "GravityFormModel";
	
	/**
	 * assignValue is case-sensitive, so "top_label" gives top_label but "Top_Label" gives null. A
	 * null argument would throw NullPointerException from value.equals, which is why the
	 * constructor checks for null before calling it.
	 */
	public enum LabelPlacement {
		top_label, left_label, right_label;
		public static LabelPlacement assignValue (String value) {
			  if (value.equals(top_label.name()))
				  return top_label;
			  		else if (value.equals(left_label.name()))
			  			return left_label;
			  		else if (value.equals(right_label.name()))
			  			return right_label;
				return null;
			}
	}
	
	/**
	 * Uses the same exact-name lookup: only "above" or "below" match, and anything else yields
	 * null.
	 */
	public enum DescriptionPlacement {
		above, below;
		public static DescriptionPlacement assignValue (String value) {
			  if (value.equals(above.name()))
				  return above;
			  		else if (value.equals(below.name()))
			  			return below;
			  		
				return null;
			}
	}
	
	/**
	 * Only "draft", "pending" or "published" match, so any other status string leaves postStatus
	 * null.
	 */
	public enum PostStatus {
		draft, pending, published;
		public static PostStatus assignValue (String value) {
			  if (value.equals(draft.name()))
				  return draft;
			  		else if (value.equals(pending.name()))
			  			return pending;
			  		else if (value.equals(published.name()))
			  			return published;
				return null;
			}
	}
	
	/**
	 * Also used for scheduleEndAmpm, so the start and end times share the same am/pm parsing.
	 */
	public enum ScheduleStartTime {
		am, pm;
		public static ScheduleStartTime assignValue (String value) {
			  if (value.equals(am.name()))
				  return am;
			  		else if (value.equals(pm.name()))
			  			return pm;
				return null;
			}
	}

	/**
	 * Primitive int filled by a direct cast in the constructor, so the "id" entry must be an
	 * Integer.
	 */
	public int id;
    public String title;
    public String description;
    public LabelPlacement labelPlacement;
    public DescriptionPlacement descriptionPlacement;
    public List<Field> fields;
    public List<Confirmation> confirmations;
    public List<Notification> notifications;
    public boolean useCurrentUserAsAuthor;
    /**
     * The boxed Integer fields here and below can hold null. The primitive boolean flags always
     * end up true or false.
     */
    public Integer postAuthor;
    public Integer postCategory;
    public String postContentTemplate;
    public boolean postContentTemplateEnabled;
    public String postFormat;
    public PostStatus postStatus;
    public String postTitleTemplate;
    public boolean postTitleTemplateEnabled;
    public Button button;
    public String cssClass;
    public boolean enableAnimation;
    public boolean enableHoneypot;
    public boolean limitEntries;
    public Integer limitEntriesCount;
    public String limitEntriesMessage;

    public boolean scheduleForm;
    /**
     * Kept as a Calendar. The end date below is stored as a Date instead.
     */
    public Calendar scheduleStart;
    public Integer scheduleStartHour;
    public Integer scheduleStartMinute;
    public ScheduleStartTime scheduleStartAmpm;
    public String scheduleMessage;
    public String schedulePendingMessage;

    public Calendar date_Created;
    public String firstPageCssClass;
    /**
     * is_active and is_trash keep the raw string from the map and are not parsed into booleans.
     */
    public String is_active;
    public String is_trash;
    public Button lastPageButton;
    public Pagination pagination;
    public String version; 
    /**
     * Holds the Date taken from the Calendar that FormUtilities.getDate returns for "scheduleEnd".
     */
    public Date scheduleEnd;
    public Integer scheduleEndHour;
    public Integer scheduleEndMinute;
    public ScheduleStartTime scheduleEndAmpm;
    
    
    /**
     * The map must be non-null, because every step calls hashMap.get without a check.
     */
    public GravityForm (HashMap<String, Object> hashMap) {
    	
    	// id
    	this.id = (Integer) hashMap.get("id");
    	
    	// title
    	this.title = FormUtilities.getString(hashMap.get("title"));
    	
    	// description
    	this.description = FormUtilities.getString(hashMap.get("description"));
    	
    	Log.i(TAG, "title " + title);
    	
    	// labelPlacement
    	String labelPlacementString = FormUtilities.getString(hashMap.get("labelPlacement"));
    	// labelPlacement is set only when a string came back, so a missing key and an unknown
    	// value both leave it null.
    	if(labelPlacementString!=null){
    		labelPlacement = LabelPlacement.assignValue(labelPlacementString);
    	}
    	
    	// descriptionPlacement
    	String descriptionPlacementString = FormUtilities.getString(hashMap.get("descriptionPlacement"));
    	if(descriptionPlacementString != null){
    		descriptionPlacement = DescriptionPlacement.assignValue(descriptionPlacementString);
    	}
    	
    	// organize all the fields in Field model object so that they can be manipulated easily
    	this.fields = Field.getObjectsFromMap(hashMap, "fields");
    	Log.i(TAG, "fields size " + fields.size());
    	
    	// useCurrentuserasauthor bool
    	this.useCurrentUserAsAuthor = FormUtilities.getBoolean(hashMap.get("useCurrentUserAsAuthor"));
    	
    	// post author - will be an integer
    	this.postAuthor = FormUtilities.getInteger(hashMap.get("postAuthor"));
    	
    	// postcategory - will be an integer
    	this.postCategory = FormUtilities.getInteger(hashMap.get("postCategory"));
    	
    	// postContent Template
    	this.postContentTemplate = FormUtilities.getString(hashMap.get("postContentTemplate"));
    	
    	// postContentTemplateEnabled
    	this.postContentTemplateEnabled = FormUtilities.getBoolean(hashMap.get("postContentTemplateEnabled"));
    	
    	// post format
    	this.postFormat = FormUtilities.getString(hashMap.get("postFormat"));
    	
    	// useCurrentuserasauthor bool
    	this.useCurrentUserAsAuthor = FormUtilities.getBoolean(hashMap.get("useCurrentUserAsAuthor"));
    	
    	// post author - will be an integer
    	this.postAuthor = FormUtilities.getInteger(hashMap.get("postAuthor"));
    	
    	// postcategory will be an integer
    	this.postCategory = FormUtilities.getInteger(hashMap.get("postCategory"));
    	
    	// postcontent Template
    	this.postContentTemplate = FormUtilities.getString(hashMap.get("postContentTemplate"));
    	
    	// postConetnt Template Enabled
    	this.postContentTemplateEnabled = FormUtilities.getBoolean(hashMap.get("postContentTemplateEnabled"));
    	
    	// Post Format
    	this.postFormat = FormUtilities.getString(hashMap.get("postFormat"));
    	
    	// post status
    	String postStatusString = FormUtilities.getString(hashMap.get("postStatus"));
    	// Same guard as the placements, so assignValue never receives null.
    	if(postStatusString != null) postStatus = PostStatus.assignValue(postStatusString);
    	
    	// post title template
    	this.postTitleTemplate = FormUtilities.getString(hashMap.get("postTitleTemplate"));
    	
    	// post title template enabled
    	this.postTitleTemplateEnabled = FormUtilities.getBoolean(hashMap.get("postTitleTemplateEnabled"));
    	
    	// confirmations
    	this.confirmations = Confirmation.getObjectsFromMap(hashMap, "confirmations");
    	// Guarded because confirmations may be null, and calling size() on null would throw.
    	if(confirmations != null) Log.i(TAG, "confirmation size " + confirmations.size());
    	
    	// notifications, given either as a list or as a map
    	this.notifications = Notification.getObjectsFromMap(hashMap, "notifications");
    	
    	// button 
    	this.button = Button.getObjectFromMap(hashMap, "button");
    	
    	// cssClass
    	this.cssClass = FormUtilities.getString(hashMap.get("cssClass"));
    	
    	//enableAnimation
    	this.enableAnimation = FormUtilities.getBoolean(hashMap.get("enableAnimation"));
    	
    	// enableHoneypot
    	this.enableHoneypot = FormUtilities.getBoolean(hashMap.get("enableHoneypot"));
    	
    	//limitEntries
    	this.limitEntries = FormUtilities.getBoolean(hashMap.get("limitEntries"));
    	
    	//limitEntriesCount
    	this.limitEntriesCount = FormUtilities.getInteger(hashMap.get("limitEntriesCount"));
    	
    	//limitEntriesMessage
    	this.limitEntriesMessage = FormUtilities.getString(hashMap.get("limitEntriesMessage"));
    	
    	// scheduleForm
    	this.scheduleForm = FormUtilities.getBoolean(hashMap.get("scheduleForm"));
    	
    	// scheduleStart
    	this.scheduleStart = FormUtilities.getDate(hashMap.get("scheduleStart"));
    	
    	//scheduleStartHour
    	this.scheduleStartHour = FormUtilities.getInteger(hashMap.get("scheduleStartHour"));
    	
    	//scheduleStartMinute
    	this.scheduleStartMinute = FormUtilities.getInteger(hashMap.get("scheduleStartMinute"));
    	
    	// scheduleStartAmpm
    	String scheduleStartAmpmString = FormUtilities.getString(hashMap.get("scheduleStartAmpm"));
    	// An unrecognised value such as "AM" in capitals leaves scheduleStartAmpm null, because
    	// the match is case-sensitive.
    	if(scheduleStartAmpmString!=null){
    		scheduleStartAmpm = ScheduleStartTime.assignValue(scheduleStartAmpmString);
    	}
    	
    	 // scheduleMessage
    	this.scheduleMessage = FormUtilities.getString(hashMap.get("scheduleMessage"));
    	
    	//schedulePendingMessage
    	this.schedulePendingMessage = FormUtilities.getString(hashMap.get("schedulePendingMessage"));
    	
    	 // date_Created
    	this.date_Created = FormUtilities.getDate(hashMap.get("date_Created"));
    	
    	//firstPageCssClass
    	this.firstPageCssClass = FormUtilities.getString(hashMap.get("firstPageCssClass"));
    	
    	 // is_active
    	this.is_active = FormUtilities.getString(hashMap.get("is_active"));
    	
    	 // is_trash
    	this.is_trash = FormUtilities.getString(hashMap.get("is_trash"));
    	
    	// lastPageButton
    	this.lastPageButton = Button.getObjectFromMap(hashMap, "lastPageButton");
    	
    	 // pagination
    	this.pagination = Pagination.getObjectFromMap(hashMap, "pagination");
    	
    	//version
    	this.version = FormUtilities.getString(hashMap.get("version"));
    	
    	// scheduleEnd
    	Calendar scheduleEndCalendar = FormUtilities.getDate(hashMap.get("scheduleEnd"));
    	// Converts the Calendar to a Date only when one was produced. Otherwise scheduleEnd stays
    	// null rather than failing on getTime.
    	if(scheduleEndCalendar != null) this.scheduleEnd = scheduleEndCalendar.getTime();
    	
    	//scheduleEndHour
    	this.scheduleEndHour = FormUtilities.getInteger(hashMap.get("scheduleEndHour"));
    	
    	//scheduleEndMinute
    	this.scheduleEndMinute = FormUtilities.getInteger(hashMap.get("scheduleEndMinute"));
    	
    	// scheduleEndAmpm
    	String scheduleEndAmpmString = FormUtilities.getString(hashMap.get("scheduleEndAmpm"));
    	if(scheduleEndAmpmString!=null){
    		// Reuses the ScheduleStartTime enum, so the end time accepts the same "am" and "pm"
    		// strings as the start time.
    		scheduleEndAmpm = ScheduleStartTime.assignValue(scheduleEndAmpmString);
    	}
		
		}

}
