/*
 * Parses the show/hide rule attached to a form field or button: an action (show or hide), a
 * combinator (any or all) and a list of Rule objects. Both enums resolve strings
 * case-insensitively, and a field stays null for an unknown or absent value. The factory helpers
 * pull the logic out of a parent map by key and log the lookup under the tag "CL".
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConditionalLogic {

    private final static String TAG = "CL";
    public ConditionalLogic.Action actionType;
    public ConditionalLogic.Type logicType;
    /**
     * Holds whatever Rule.getObjectsFromMap returns for the "rules" entry.
     */
    public List<Rule> rules;

    public enum Type {
        any,
        all;

        public static ConditionalLogic.Type assignValue(String value) {
            for (ConditionalLogic.Type t : ConditionalLogic.Type.values()) {
                if (t.name().equalsIgnoreCase(value))
                    return t;
            }
            return null;
        }
    }

    public enum Action {
        show,
        hide;

        public static ConditionalLogic.Action assignValue(String value) {
            for (ConditionalLogic.Action a : ConditionalLogic.Action.values()) {
                if (a.name().equalsIgnoreCase(value))
                    return a;
            }
            return null;
        }
    }

    /**
     * Each enum is assigned only when its string is present. For example, actionType "HIDE"
     * becomes Action.hide, while "toggle" leaves actionType null.
     */
    public ConditionalLogic(HashMap<String, Object> aLogic) {
        String aAction = FormUtilities.getString(aLogic.get("actionType"));
        if (aAction != null)
            actionType = ConditionalLogic.Action.assignValue(aAction);
        String aLogicType = FormUtilities.getString(aLogic.get("logicType"));
        if (aLogicType != null)
            logicType = ConditionalLogic.Type.assignValue(aLogicType);
        rules = Rule.getObjectsFromMap(aLogic, "rules");
    }

    /**
     * Returns null unless the value under aField is a HashMap. Button and Field use that null to
     * fall back to reading the same key as a boolean.
     */
    public static ConditionalLogic getObjectFromMap(HashMap<String, Object> aLogic, String aField) {
        Object aObject = aLogic.get(aField);

        boolean isMap = aObject instanceof HashMap;
        if (aObject != null)
            Log.i(TAG, "object is " + aObject );
        Log.i(TAG, "key is " + aField + " ,is map cl " + isMap);
        if (isMap) {

            return new ConditionalLogic((HashMap<String, Object>) aObject);
        }
        return null;
    }

    /**
     * A list gives one item per map element, skipping non-maps. A lone map gives a one-element
     * list. A missing key or any other value gives null.
     */
    public static List<ConditionalLogic> getObjectsFromMap(HashMap<String, Object> aLogic, String aField) {
        Object aObject = aLogic.get(aField);

        boolean isArray = aObject instanceof List;
        List<ConditionalLogic> aList = new ArrayList<>();
        if (isArray) {
            for (Object aHashMap : (List) aObject) {
                if (aHashMap instanceof HashMap) {
                    ConditionalLogic aInput = new ConditionalLogic((HashMap<String, Object>) aHashMap);
                    aList.add(aInput);
                }
            }
            return aList;
        } else if (aObject instanceof HashMap) {
            ConditionalLogic aInput = new ConditionalLogic((HashMap<String, Object>) aObject);
            aList.add(aInput);
            return aList;
        }
        return null;
    }
}
