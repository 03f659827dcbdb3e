/*
 * Converts one form field description, given as a string-keyed map, into a flat public object
 * covering label, validation, choice, upload, layout and post-mapping settings. The constructor
 * reads each key once, hands nested parts to Choice, ConditionalLogic and Input, and converts the
 * type and size strings to enums. The static helpers follow those of the other form models,
 * finding one field or a list of fields under a key in a parent map.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Field {

    private static final String TAG = "Field";
    /**
     * The constructor never assigns displayDescription or userInput, so a new Field starts with
     * false and null in them.
     */
    public boolean displayDescription;
    public String userInput;
    /**
     * This field is boxed, so unlike the primitive flags it can hold null.
     */
    public Integer id;
    public String adminLabel;
    public boolean adminOnly;
    /**
     * This is null when the "choices" key is missing or holds neither a list nor a map. An empty
     * list in the input gives an empty list.
     */
    public List<Choice> choices;
    public ConditionalLogic conditionalLogic;
    /**
     * This flag is filled only when conditionalLogic is null, that is, when the key held a non-map
     * value that was read as a boolean.
     */
    public boolean conditionalLogicBool;
    public String content;
    public String cssClass;
    public String defaultValue;
    public String description;
    public boolean allowsPrepopulate;
    public String calculationFormula;
    public String calculationRounding;
    public boolean enableChoiceValue;
    public String errorMessage;
    public String inputName;
    public boolean isRequired;
    public String label;
    public boolean noDuplicates;


    public enum Size {
        small,
        medium,
        large;

        /**
         * Matches exactly and case-sensitively, unlike Type.assignValue: "medium" gives medium,
         * but "Medium" gives null.
         */
        public static Field.Size assignValue(String value) {
            if (value.equals(small.name()))
                return small;
            if (value.equals(medium.name()))
                return medium;
            if (value.equals(large.name()))
                return large;
            return null;
        }
    }

    public enum Type {
        html,
        hidden,
        section,
        text,
        website,
        phone,
        number,
        date,
        time,
        textarea,
        select,
        checkbox,
        radio,
        name,
        address,
        fileupload,
        email,
        post_title, post_content, post_excerpt, post_tags, post_category,
        post_image,
        post_custom_field,
        captcha,
        page;

        /**
         * Scans every constant case-insensitively: "Email" and "EMAIL" both give email, and any
         * unlisted type string gives null.
         */
        public static Field.Type assignValue(String value) {
            for (Type t : Type.values()) {
                if (t.name().equalsIgnoreCase(value))
                    return t;
            }
            return null;
        }
    }

    /**
     * These are set only from a matching string and stay null when the key is absent or
     * unrecognised.
     */
    public Size size;
    public Type type;
    public String postCustomFieldName;
    public boolean displayAllCategories;
    public boolean displayCaption;
    public String displayTitle;
    public String inputType;

    public String descriptionPlacement;
    public boolean disableQuantity;
    public boolean displayOnly;
    /**
     * These enable settings are stored as strings, not booleans, so their raw text is kept as
     * read.
     */
    public String enableCalculation;
    public String enableOtherChoice;
    public String enablePrice;
    public Integer formId;
    public boolean inputMask;
    public String inputMaskValue;
    public List<Input> inputs;
    public String labelPlacement;
    /**
     * The raw value is kept as a string, and no numeric check is made here.
     */
    public String maxFiles;
    public boolean multipleFiles;
    public Integer pageNumber;
    public String placeholder;
    public String productField;
    public String subLabelPlacement;
    public boolean useRichTextEditor;
    public String visibility;

    public Field(HashMap<String, Object> aField) {

        id = FormUtilities.getInteger(aField.get("id"));
        adminLabel = FormUtilities.getString(aField.get("adminLabel"));
        adminOnly = FormUtilities.getBoolean(aField.get("adminOnly"));
        choices = Choice.getObjectsFromMap(aField, "choices");
        // The key is tried first as a nested map, and only if that fails is the same key read as a
        // flag, so conditionalLogicBool stays false whenever a logic object exists.
        conditionalLogic = ConditionalLogic.getObjectFromMap(aField, "conditionalLogic");
        if (conditionalLogic == null)
            conditionalLogicBool = FormUtilities.getBoolean(aField.get("conditionalLogic"));
        content = FormUtilities.getString(aField.get("content"));
        cssClass = FormUtilities.getString(aField.get("cssClass"));
        defaultValue = FormUtilities.getString(aField.get("defaultValue"));
        description = FormUtilities.getString(aField.get("description"));
        allowsPrepopulate = FormUtilities.getBoolean(aField.get("allowsPrepopulate"));
        calculationFormula = FormUtilities.getString(aField.get("calculationFormula"));
        calculationRounding = FormUtilities.getString(aField.get("calculationRounding"));
        enableChoiceValue = FormUtilities.getBoolean(aField.get("enableChoiceValue"));
        errorMessage = FormUtilities.getString(aField.get("errorMessage"));
        inputName = FormUtilities.getString(aField.get("inputName"));
        isRequired = FormUtilities.getBoolean(aField.get("isRequired"));
        label = FormUtilities.getString(aField.get("label"));
        noDuplicates = FormUtilities.getBoolean(aField.get("noDuplicates"));
        // Size is matched only when a string is present, because Size.assignValue calls
        // value.equals and would throw a NullPointerException on null.
        String aSize = FormUtilities.getString(aField.get("size"));
        if (aSize != null)
            size = Field.Size.assignValue(aSize);
        String aType = FormUtilities.getString(aField.get("type"));
        if (aType != null) {
            this.type = Type.assignValue(aType);
        }
        postCustomFieldName = FormUtilities.getString(aField.get("postCustomFieldName"));
        displayAllCategories = FormUtilities.getBoolean(aField.get("displayAllCategories"));
        displayCaption = FormUtilities.getBoolean(aField.get("displayCaption"));
        displayTitle = FormUtilities.getString(aField.get("displayTitle"));
        inputType = FormUtilities.getString(aField.get("inputType"));
        descriptionPlacement = FormUtilities.getString(aField.get("descriptionPlacement"));
        disableQuantity = FormUtilities.getBoolean(aField.get("disableQuantity"));
        displayOnly = FormUtilities.getBoolean(aField.get("displayOnly"));
        enableCalculation = FormUtilities.getString(aField.get("enableCalculation"));
        enableOtherChoice = FormUtilities.getString(aField.get("enableOtherChoice"));
        enablePrice = FormUtilities.getString(aField.get("enablePrice"));
        formId = FormUtilities.getInteger(aField.get("formId"));
        inputMask = FormUtilities.getBoolean(aField.get("inputMask"));
        inputMaskValue = FormUtilities.getString(aField.get("inputMaskValue"));
        // The sub-inputs come from Input.getObjectsFromMap on the "inputs" key.
        inputs = Input.getObjectsFromMap(aField, "inputs");
        labelPlacement = FormUtilities.getString(aField.get("labelPlacement"));
        maxFiles = FormUtilities.getString(aField.get("maxFiles"));
        multipleFiles = FormUtilities.getBoolean(aField.get("multipleFiles"));
        pageNumber = FormUtilities.getInteger(aField.get("pageNumber"));
        placeholder = FormUtilities.getString(aField.get("placeholder"));
        productField = FormUtilities.getString(aField.get("productField"));
        subLabelPlacement = FormUtilities.getString(aField.get("subLabelPlacement"));
        useRichTextEditor = FormUtilities.getBoolean(aField.get("useRichTextEditor"));
        visibility = FormUtilities.getString(aField.get("visibility"));
    }

    /**
     * Returns a Field only when the value under the key is a HashMap; any other value, including a
     * list, gives null.
     */
    public static Field getObjectFromMap(HashMap<String, Object> aField, String aChoice) {
        Object aObject = aField.get(aChoice);

        boolean isMap = aObject instanceof HashMap;
        if (isMap) {
            return new Field((HashMap<String, Object>) aObject);
        }
        return null;
    }

    /**
     * A list gives one Field per map element, skipping non-maps, and a lone map gives a
     * one-element list. A missing or other value gives null. For example, [{id:1},"x",{id:2}]
     * gives two fields.
     */
    public static List<Field> getObjectsFromMap(HashMap<String, Object> aField, String aChoice) {
        Object aObject = aField.get(aChoice);

        boolean isArray = aObject instanceof List;
        List<Field> aList = new ArrayList<>();
        if (isArray) {
            for (Object aHashMap : (List) aObject) {
                if (aHashMap instanceof HashMap) {
                    Field aInput = new Field((HashMap<String, Object>) aHashMap);
                    aList.add(aInput);
                }
            }
            return aList;
        } else if (aObject instanceof HashMap) {
            Field aInput = new Field((HashMap<String, Object>) aObject);
            aList.add(aInput);
            return aList;
        }
        return null;
    }
}
