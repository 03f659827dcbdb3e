/*
 * Models a form confirmation of type message, page or redirect, together with its text, page id,
 * URL, query string, id, name and default flag. Confirmations arrive either as a list of maps or
 * as one map whose values are each a confirmation. getObjectsFromMap handles both cases, the
 * second through getConfirmations, and logs its progress under the tag "Confirmation".
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Confirmation {

    private final static String TAG = "Confirmation";
    String id;
    String name;
    Confirmation.Type type;
    String message;
    String url;
    String pageId;
    String queryString;
    boolean isDefault;

    public static Confirmation getObjectFromMap(HashMap<String, Object> aConfirmation, String aField) {
        Object aObject = aConfirmation.get(aField);

        boolean isMap = aObject instanceof HashMap;
        if (isMap) {
            return new Confirmation((HashMap<String, Object>) aObject);
        }
        return null;
    }

    /**
     * Treats the object as a map keyed by confirmation, not as a single confirmation. Each value
     * becomes one Confirmation, the keys are dropped, and the order follows the map's key-set
     * iteration. A null argument gives an empty list; every value must itself be a HashMap, or the
     * cast fails.
     */
    public static List<Confirmation> getConfirmations(Object aObject) {
        List<Confirmation> aList = new ArrayList<Confirmation>();
        HashMap<String,Object> aConfirmation = (HashMap<String,Object>) aObject;
        if (aConfirmation != null) {
            for (String key : aConfirmation.keySet()) {
                aList.add(new Confirmation((HashMap<String,Object>)aConfirmation.get(key)));
            }
        }
        return aList;
    }

    public static List<Confirmation> getObjectsFromMap(HashMap<String, Object> aConfirmation, String aField) {
        Object aObject = aConfirmation.get(aField);

        boolean isArray = aObject instanceof List;
        List<Confirmation> aList = new ArrayList<>();
        Log.i(TAG, "confirmation is array " + isArray);
        if (isArray) {
            if ((List) aObject != null) {
                Log.i(TAG, "array size " + (((List) aObject))
                        .size());
            }
            for (Object aHashMap : (List) aObject) {
                if (aHashMap instanceof HashMap) {
                    Confirmation aInput = new Confirmation((HashMap<String, Object>) aHashMap);
                    aList.add(aInput);
                }
            }
            return aList;
        } else if (aObject instanceof HashMap) {
            return getConfirmations(aObject);
        }
        return null;
    }

    public enum Type {
        message,
        page,
        redirect;

        public static Confirmation.Type assignValue(String value) {
            for (Confirmation.Type t : Confirmation.Type.values()) {
                if (t.name().equalsIgnoreCase(value))
                    return t;
            }
            return null;
        }
    }

    public Confirmation(HashMap<String, Object> aConfirmation) {
        Log.i(TAG, "in confrirmation constructor");
        String aType = FormUtilities.getString(aConfirmation.get("type"));
        // A type string that matches no constant, even compared case-insensitively, leaves type
        // null and skips the second log.
        if (aType != null) {
            type = Confirmation.Type.assignValue(aType);
            Log.i(TAG, "confirmtaion type string is " + aType);
            if (type != null)
                Log.i(TAG, "confirmation type is " + type.name());
        }
        message = FormUtilities.getString(aConfirmation.get("message"));
        pageId = FormUtilities.getString(aConfirmation.get("pageId"));
        url = FormUtilities.getString(aConfirmation.get("url"));
        queryString = FormUtilities.getString(aConfirmation.get("queryString"));
        id = FormUtilities.getString(aConfirmation.get("id"));
        isDefault = FormUtilities.getBoolean(aConfirmation.get("isDefault"));
        name = FormUtilities.getString(aConfirmation.get("name"));
    }
}
