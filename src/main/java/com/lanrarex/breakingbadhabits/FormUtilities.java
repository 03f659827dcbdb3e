/*
 * Turns parsed form JSON into nested maps, lists and Field objects, and reads typed values back
 * out of them. It also decides whether a field is visible under its conditional logic, finds where
 * pages start and end in a paged field list, and builds the JSON that is submitted. Other helpers
 * size list and grid views, chain slide animations and show or hide the soft keyboard. toMap and
 * toList build the HashMap/ArrayList trees that getObjectsFromMap and the get* readers read.
 * canShowField reads other fields' selections through getFieldWithId and getSelectedChoice. All
 * members are static and share no state besides the log tag.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Choice;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.ConditionalLogic;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.GravityForm;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Input;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Rule;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.FormViewParent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormUtilities {
    private static final String TAG = "FormUtilities";

    /**
     * Returns null when the key is absent or its value is neither a list nor a map. A single map
     * is wrapped into a one-element list, so callers get a list in both shapes. List entries that
     * are not maps are skipped, so the result can be empty.
     */
    public static List<Field> getObjectsFromMap(HashMap<String, Object> rawFields, String key){
        List<Field> fields = null;
        Object  obj = rawFields.get(key);
        if(obj instanceof List<?>){
            fields = new ArrayList<>();
            for ( Object object : (List<?>)obj ) {
                if(object instanceof HashMap) {
                    fields.add(new Field((HashMap) object));
                }
            }
        } else if(obj instanceof HashMap) {
            fields = new ArrayList<>();
            fields.add(new Field((HashMap)obj));
        }
        return fields;
    }

    /**
     * Only a map value yields a Field; a list under the key returns null rather than its first
     * element.
     */
    public static Field getObjectFromMap(HashMap<String, Object> rawFields, String key){
        Object  obj = rawFields.get(key);
        if(obj instanceof HashMap) {
            return new Field((HashMap)obj);
        }
        return null;
    }

    public static String getString(Object data){
        if(data instanceof  String)
            return ((String) data);
        return null;
    }

    /**
     * Null for non-string input; an unparseable string also gives null through
     * getDateForServerString.
     */
    public static Calendar getDate(Object data){
        if(data instanceof  String) {
            return getDateForServerString((String) data);
        }
        return null;
    }

    /**
     * Only a boxed Integer passes; a Long or Double value, or null, returns null.
     */
    public static Integer getInteger(Object data){
        if(data instanceof  Integer)
            return ((Integer) data);
        return null;
    }

    /**
     * Null and non-Boolean values both read as false, so a missing flag cannot be told apart from
     * false.
     */
    public static boolean getBoolean(Object data){
        if(data instanceof Boolean)
            return ((Boolean) data);
        return false;
    }

    /**
     * Only ArrayList instances, such as those built by toList, pass; any other List type returns
     * null.
     */
    public static List getArray(Object data){
        if(data instanceof  ArrayList)
            return ((List) data);
        return null;
    }

    public static String getStringOrNA(String text){
        if(text == null || text.isEmpty())
            return "N/A";
        return text;
    }

    public static String getStringOrEmpty(String text){
        if(text == null || text.isEmpty())
            return "";
        return text;
    }

    /**
     * Measures every adapter item with an unspecified size, since a spec of 0 is UNSPECIFIED. It
     * adds the heights, the dividers and 30 extra pixels, then fixes the list height so every row
     * shows without the list scrolling. Example: 3 items of 100px and 2px dividers give 300 + 4 +
     * 30 = 334. With no adapter it returns false and changes nothing.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // A null convertView makes the adapter build a fresh view for every position.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
                Log.i(TAG, "this item height "+item.getMeasuredHeight());
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight+30;
            Log.i(TAG, "total height "+params.height);
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Uses the first item's measured height as the height of every row. With items ≤ columns it
     * counts one row; otherwise it rounds items/columns up, then adds 60 pixels. It returns
     * without change when there is no adapter or no item.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int items = listAdapter.getCount();
        if (items == 0) {
            return;
        }
        View listItem = listAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();
        if(items>columns){
            float x = 1;

            // Round the row count up when the last row is partially filled.
            float exactRows=(float)items/columns;
            int rows = (int) exactRows;
            if(exactRows-rows>0)
            {
                exactRows=exactRows+x;
                rows = (int) exactRows;
            }
            Log.i(TAG,"rows are "+rows);
            totalHeight = totalHeight * rows;

        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight+ 60;

        gridView.setLayoutParams(params);

    }

    /**
     * Works like setListViewHeightBasedOnItems but limits each item's width while measuring, so
     * wrapping text reports its multi-line height. It also adds the list's top and bottom padding
     * to the total.
     */
    public static boolean setListViewHeightBasedOnItem(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);

                // 500dp is converted to pixels by screen density (density 2 gives at most 1000px);
                // AT_MOST lets narrower items stay narrow.
                final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (500 * listView.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST);
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                item.measure(widthMeasureSpec, heightMeasureSpec);

                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding+30;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Recursively converts a JSONObject into a HashMap, turning nested arrays into lists and
     * nested objects into maps. JSON null stays as the JSONObject.NULL value, because it is
     * neither an array nor an object.
     */
    public static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();

        Iterator keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Same conversion for arrays, keeping element order; nested arrays become nested lists.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Scans forward from fieldIndex+1 and returns the index of the first page field. With no later
     * page field it returns the last index, and it returns -1 when fieldIndex is already the last
     * index or beyond. Example: size 5 with a page at 3 and fieldIndex 0 gives 3; size 3 with no
     * page gives 2.
     */
    public static int getNextPageEndIndex(int fieldIndex , List<FormViewParent> mFields){
        int count = fieldIndex + 1;
        while(count < mFields.size()){
            if(mFields.get(count).mField.type== Field.Type.page){
                return count;
            }
            count++;
            if((count)==mFields.size()){
                return count - 1;
            }
        }
        return -1;
    }

    /**
     * Scans backward from fieldIndex-1 for the nearest page field and returns its index, or
     * fieldIndex itself when none exists before it. Example: a page at 2 and fieldIndex 5 give 2.
     */
    public static int getLastPageEndIndex(int fieldIndex , List<FormViewParent> mFields){
        int count = fieldIndex - 1;
        while(count >= 0){
            if(count < mFields.size()&& (mFields.get(count).mField.type == Field.Type.page)) {
                break;
            }
            count--;
        }
        return count != -1? count : fieldIndex;
    }

    /**
     * Walking backward, the first page field met closes the previous page, so the second one met
     * marks where that page began; the start is the index after it. Example: page fields at 3 and
     * 7 with fieldIndex 9 give 4. Reaching index 0 returns 0 before its type is checked. A
     * fieldIndex ≤ 0 gives -1.
     */
    public static int getLastPageStartIndex(int fieldIndex , List<FormViewParent> mFields){
        int count = fieldIndex - 1;
        int currentIndex = -1;
        boolean flag = false;
        while(count >= 0) {
            if (count < mFields.size()) {
                if(count == 0)
                    return 0;
                if (mFields.get(count).mField.type == Field.Type.page) {
                    if(flag) {
                        currentIndex = count + 1;
                        break;
                    }
                    flag = true;
                }
            }
            count--;
        }
        return currentIndex;
    }

    public static boolean checkIfFirstPage(int currentPageIndex , List<Field> fields){
        Log.i(TAG,"current page index "+currentPageIndex);
        boolean isFirstPage = false;

       // Only index 0 counts as the first page.
       if (currentPageIndex==0){
           isFirstPage = true;
       }

        return isFirstPage;
    }

    /**
     * True unless a page field appears after currentPageIndex, so an index at or past the end also
     * counts as the last page.
     */
    public static boolean checkIfLastPage(int currentPageIndex , List<Field> fields){
      boolean isLastPage = true;

      int count = currentPageIndex + 1;
      if(count < fields.size()) {
          while (count < fields.size()) {
              if(count < fields.size() && (fields.get(count).type == Field.Type.page)) {
                  isLastPage = false;
                  break;
              }
              count++;
          }
      }

        return isLastPage;
    }

    /**
     * Plays right_slide on the view, then left_to_right once the first animation ends. The second
     * animation is final because the anonymous listener captures it.
     */
    public static void leftToRightAnim(final LinearLayout view, Activity context){
        final Animation exitPageLtR = AnimationUtils.loadAnimation(context , R.anim.left_to_right);
        Animation entryPageR = AnimationUtils.loadAnimation(context , R.anim.right_slide);
        view.startAnimation(entryPageR);

        entryPageR.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(exitPageLtR);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Mirror of leftToRightAnim: left_slide plays first, then right_to_left.
     */
    public static void rightToLeftAnim(final LinearLayout view, Activity context){


        final Animation exitPageRtL = AnimationUtils.loadAnimation(context , R.anim.right_to_left);
        Animation entryPageL = AnimationUtils.loadAnimation(context , R.anim.left_slide);
        view.startAnimation(entryPageL);

        entryPageL.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(exitPageRtL);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The value of the last selected choice wins, because later matches overwrite earlier ones. It
     * returns "" when nothing is selected or the list is empty.
     */
    public static String getSelectedChoice(List<Choice> choices){
        String selectedValue = "";

        for(int i=0;i<choices.size();i++){
            if (choices.get(i).isSelected){
                selectedValue = choices.get(i).value;
            }
        }

        Log.i(TAG,"selected value "+selectedValue);
        return selectedValue;
    }

    /**
     * Linear search over form.fields that returns the first field with a matching id, or null.
     */
    public static Field getFieldWithId(int id,GravityForm form){
        Field field = null;
        for(int i=0;i<form.fields.size();i++){
            if(id == form.fields.get(i).id){
                field = form.fields.get(i);
                break;
            }
        }

        return field;
    }

    /**
     * Only rules with an integer fieldId, a matching field in the form and the operator "is"
     * count; every other rule is skipped. Each counted rule tests whether that field's selected
     * choice equals the rule value. Results are ORed for the "any" logic type and ANDed otherwise.
     * A show action returns the combined result, and hide returns its negation. With no counted
     * rule the field is shown. Example: hide, any, A matches and B does not: true || false = true,
     * so it returns false.
     */
    public static boolean canShowField(Field field,GravityForm form){
        boolean canShow = true;
        // null until at least one rule has been evaluated
        Boolean otherFieldHasValue = null;
        boolean shouldHideOrShow = true;
        boolean mergeLogically = true;
        ConditionalLogic cl = field.conditionalLogic;
        Log.i(TAG,"can show field cl is "+field.conditionalLogic);
        if(cl != null){
            Log.i(TAG,"in CL");
            // Any action other than hide is treated as show.
            if(cl.actionType== ConditionalLogic.Action.hide){
                shouldHideOrShow = false;
            }else{
                shouldHideOrShow = true;
            }

            if(cl.logicType== ConditionalLogic.Type.any){
                mergeLogically = false;
            }else{
                mergeLogically = true;
            }

            List<Rule> rules = cl.rules;
            if(rules != null){
                Log.i(TAG,"in rules condition");
                for(int i=0;i<rules.size();i++){
                    Log.i(TAG,"field id "+rules.get(i).fieldId);
                    boolean canParseId = Utilities.isInteger(rules.get(i).fieldId);
                    Log.i(TAG,"can parse id "+canParseId);
                    if(canParseId){
                        Field mField = getFieldWithId(Integer.valueOf(rules.get(i).fieldId) , form);
                        if(mField != null && rules.get(i).operator== Rule.Operator.is){
                            // A field without choices compares as "", so it matches only a rule
                            // whose value is "".
                            String selectedChoice = mField.choices != null ? FormUtilities.getSelectedChoice(mField.choices) : "";
                            Log.i(TAG,"selected value is "+selectedChoice);
                            boolean fieldachoosen = selectedChoice.equals(rules.get(i).value);
                            if(otherFieldHasValue != null){
                                if(mergeLogically){
                                    otherFieldHasValue = otherFieldHasValue && fieldachoosen;
                                }else{
                                    otherFieldHasValue = otherFieldHasValue || fieldachoosen;
                                }
                            }else{
                                otherFieldHasValue = fieldachoosen;
                            }
                        }
                    }
                }


            }
        }

        if(otherFieldHasValue != null) {
            if (shouldHideOrShow) {
                return otherFieldHasValue;
            } else {
                return !otherFieldHasValue;
            }
        }

        return canShow;
    }

    /**
     * The 'Z' is a quoted literal, not a zone pattern, so the UTC zone must be set or the time
     * would be read as device-local. The Calendar holds the parsed instant in the default zone.
     * Null input or a parse failure gives null, and the exception is only printed. A new formatter
     * is built on each call because SimpleDateFormat holds parsing state.
     */
    public static Calendar getDateForServerString(String dateString){
        Calendar calendar = null;
        if (dateString != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date mWhen;
            long timeInMilliseconds = 0;

            mWhen = new Date();
            try {
                mWhen = sdf.parse(dateString);
                timeInMilliseconds = mWhen.getTime();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeInMilliseconds);
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        return calendar;
    }
    /**
     * Text-like field types write userInput under "input_<id>" and skip fields without input.
     * Radio fields write each selected choice under that same key, and addProperty replaces
     * earlier values, so the last selection wins. Checkbox choices are keyed by the id of the
     * input whose label equals the choice text, with dots turned into underscores: id "5.2"
     * becomes "input_5_2". Other field types are left out.
     */
    public static JsonObject getSubmitObject(List<Field> fields){
        JsonObject object = new JsonObject();

        for(int i=0;i<fields.size();i++){
            Field.Type fieldType = fields.get(i).type;
            if(fieldType== Field.Type.name || fieldType== Field.Type.textarea || fieldType== Field.Type.text || fieldType== Field.Type.phone || fieldType== Field.Type.email
                    || fieldType== Field.Type.number || fieldType== Field.Type.address){
                if(fields.get(i).userInput != null) {
                    object = addValueInJsonObj(object, fields.get(i).userInput, "input_" + fields.get(i).id);
                }
            }else if(fieldType== Field.Type.radio){
                if (fields.get(i).choices != null){
                    List<Choice> choices = fields.get(i).choices;
                    for(int j=0;j<choices.size();j++){
                        if (choices.get(j).isSelected){
                            object = addValueInJsonObj(object,choices.get(j).value,"input_"+fields.get(i).id);
                        }
                    }
                }
            }else if(fieldType == Field.Type.checkbox){
                if (fields.get(i).choices != null){
                    List<Choice> choices = fields.get(i).choices;
                    for(int j=0;j<choices.size();j++){
                        if (choices.get(j).isSelected){
                            String v = getInputId(fields.get(i).inputs , choices.get(j));
                            // A checked choice with no input of the same label is dropped from the
                            // submission.
                            if(v!=null) {
                                v = v.replace(".","_");
                                object = addValueInJsonObj(object, choices.get(j).value, "input_" + v);
                            }
                        }
                    }
                }
            }
        }

        Log.i(TAG,"submit object is "+object);
        return object;
    }

    /**
     * Matches on label text and returns the first match, or null when inputs is null or nothing
     * matches. choice.text must be non-null.
     */
    private static String getInputId(List<Input> inputs ,Choice choice){
        if(inputs==null)
            return null;
        for(int i=0;i<inputs.size();i++){
            if(inputs.get(i).label!=null && choice.text.equals(inputs.get(i).label)){
                return inputs.get(i).id;
            }
        }
        return null;
    }

    /**
     * Mutates and returns the same object; an existing key's value is replaced. Any exception is
     * printed and the object is returned unchanged.
     */
    private static JsonObject addValueInJsonObj(JsonObject object , String value , String key){
        try {
            object.addProperty(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
       return object;
    }

    /**
     * Hides the keyboard through the window token of the focused view. When nothing has focus it
     * uses a new, unattached View, which has no window token.
     */
    public static void hideKeyboard(Activity context) {
        Log.i(TAG,"in hide keyboard");
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = context.getCurrentFocus();
            if (view == null)
                view = new View(context);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * When showing, a focused view gets a forced showSoftInput; with nothing focused,
     * toggleSoftInput flips the current state instead. Hiding needs a focused view, otherwise
     * nothing happens.
     */
    public static void setKeyboardVisibility(boolean show , Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(show) {
            if(activity.getCurrentFocus() != null)
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            else
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if(activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * A page starts right after its page field; a page field at index 4 gives 5.
     */
    public static int getNextPageStartIndex(int fieldIndex) {
            return fieldIndex + 1;
    }
}
