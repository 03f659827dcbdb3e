/*
 * Builds a form button from one string-keyed map, reading each entry through the FormUtilities
 * converters. The static helpers look up a nested value by key and turn it into one Button or a
 * list of them. The conditional-logic entry is parsed by ConditionalLogic.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Button {

    String imageUrl;
    String text;
    Button.Type type;
    ConditionalLogic conditionalLogic;
    boolean conditionalLogicBool;

    public enum Type {
        text;

        /**
         * Matches the constant name case-insensitively. An unknown string such as "image" yields
         * null, and so does null input, because equalsIgnoreCase(null) is false.
         */
        public static Type assignValue(String value) {
            for (Type t : Type.values()) {
                if (t.name().equalsIgnoreCase(value))
                    return t;
            }
            return null;
        }
    }

    public Button(HashMap<String, Object> aButton) {
        imageUrl = FormUtilities.getString(aButton.get("imageUrl"));
        text = FormUtilities.getString(aButton.get("text"));
        String aType = FormUtilities.getString(aButton.get("type"));
        if (aType != null)
            type = Button.Type.assignValue(aType);
        // The conditionalLogic entry may be a rule object or a plain flag. A map becomes a
        // ConditionalLogic; any other value is read as a boolean into conditionalLogicBool. For
        // example, false leaves the object null and the flag false.
        conditionalLogic = ConditionalLogic.getObjectFromMap(aButton, "conditionalLogic");
        if (conditionalLogic == null)
            conditionalLogicBool = FormUtilities.getBoolean(aButton.get("conditionalLogic"));
    }

    public static Button getObjectFromMap(HashMap<String, Object> aButton, String aConditionalLogic) {
        Object aObject = aButton.get(aConditionalLogic);

        boolean isMap = aObject instanceof HashMap;
        if (isMap) {
            return new Button((HashMap<String, Object>) aObject);
        }
        return null;
    }

    /**
     * A list of maps gives one Button per map, skipping non-map items, and an empty list stays
     * empty. A single map gives a one-element list. A missing key or any other type gives null.
     */
    public static List<Button> getObjectsFromMap(HashMap<String, Object> aButton, String aConditionalLogic) {
        Object aObject = aButton.get(aConditionalLogic);

        boolean isArray = aObject instanceof List;
        List<Button> aList = new ArrayList<>();
        if (isArray) {
            for (Object aHashMap : (List) aObject) {
                if (aHashMap instanceof HashMap) {
                    Button aInput = new Button((HashMap<String, Object>) aHashMap);
                    aList.add(aInput);
                }
            }
            return aList;
        } else if (aObject instanceof HashMap) {
            Button aInput = new Button((HashMap<String, Object>) aObject);
            aList.add(aInput);
            return aList;
        }
        return null;
    }
}
