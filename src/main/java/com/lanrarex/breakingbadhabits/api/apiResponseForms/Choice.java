/*
 * One selectable option of a form field, built from a map whose flag and strings are read through
 * FormUtilities. getObjectsFromMap accepts the options either as a list of maps or as a single
 * map, and logs what it found under the tag "choice".
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Choice {

    private final static String TAG = "choice";
    /**
     * The fields are public and mutable; setSelected writes only isSelected, so setting the field
     * directly has the same effect.
     */
    public boolean isSelected;
    public String price;
    public String text;
    public String value;

    public Choice(HashMap<String, Object> aChoice) {

        isSelected = FormUtilities.getBoolean(aChoice.get("isSelected"));
        price = FormUtilities.getString(aChoice.get("price"));
        text = FormUtilities.getString(aChoice.get("text"));
        value = FormUtilities.getString(aChoice.get("value"));
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public static Choice getObjectFromMap(HashMap<String, Object> aChoice, String aName) {
        Object aObject = aChoice.get(aName);

        boolean isMap = aObject instanceof HashMap;
        if (isMap) {
            return new Choice((HashMap<String, Object>) aObject);
        }
        return null;
    }

    /**
     * A list gives one Choice per map element, in order, with non-maps dropped. A single map gives
     * a one-element list. A missing key or any other type gives null, so callers must check for
     * null.
     */
    public static List<Choice> getObjectsFromMap(HashMap<String, Object> aChoice, String aName) {
        Object aObject = aChoice.get(aName);

        boolean isArray = aObject instanceof List;
        List<Choice> aList = new ArrayList<>();
        Log.i(TAG, "Choice is array " + isArray);
        if (isArray) {
            if ((List) aObject != null) {
                Log.i(TAG, "array size " + (((List) aObject))
                        .size());
            }
            for (Object aHashMap : (List) aObject) {
                if (aHashMap instanceof HashMap) {
                    Choice aInput = new Choice((HashMap<String, Object>) aHashMap);
                    aList.add(aInput);
                }
            }
            return aList;
        } else if (aObject instanceof HashMap) {
            Choice aInput = new Choice((HashMap<String, Object>) aObject);
            // Choice does not override toString, so this logs the default class-name-and-hash
            // form.
            Log.i(TAG, "Choice is " + aInput);
            aList.add(aInput);
            return aList;
        }
        return null;
    }
}
