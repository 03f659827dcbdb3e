/*
 * Shows a multi-page form fetched from a remote forms API one page at a time, checks required
 * answers, and submits the collected answers. The form is loaded with a signed request keyed by
 * the "id" intent extra; the reply is parsed into a GravityForm held in mForm. Views for each
 * field are built lazily, up to the next page-break field, and kept in viewsList, whose positions
 * are read as matching the field indices. Three counters tie paging together: currentPageIndex
 * (the page-break field ending the shown page), pageNumber and totalPages. Previous and next
 * buttons, back navigation and the progress bar all move or read these counters.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactoryGravityForms;
import com.lanrarex.breakingbadhabits.api.ApiFactoryGravityFormsV2;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Choice;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field.Type;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.GetFormResponse;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.GravityForm;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.CardSelectionView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.CheckBoxView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.FormViewParent;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.InputView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.LargeInputView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.PageEndView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.RadioGroupView;
import com.lanrarex.breakingbadhabits.ui.view.FormViews.SectionHeaderView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Paging relies on getFormsForId's success callback running setProgress before setViews, so
 * totalPages is set before the first single-page check.
 */
public class GravityFormsActivity extends AppCompatActivity {

    /**
     * Bound views are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.progressText)
    LatoMediumTextView progressText;
    @BindView(R.id.progressBarMain)
    ProgressBar progressBarMain;
    @BindView(R.id.mainViewLayout)
    LinearLayout mainViewLayout;
    @BindView(R.id.title)
    LatoMediumTextView title;
    @BindView(R.id.description)
    LatoRegularTextView description;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    private static final String TAG = "GravityForms";

    /**
     * One entry per built field view, in field order and across all pages built so far; the submit
     * view is never added here.
     */
    List<FormViewParent> viewsList = new ArrayList<>();
    /**
     * Null until the form response arrives, so code run before that (such as the first setToolbar
     * call) must handle null.
     */
    GravityForm mForm;
    /**
     * Created once by addSubmitView and reused; it is only shown or hidden afterwards.
     */
    PageEndView submitView;

    /**
     * Index of the page-break field that ends the shown page, or of the last field when no break
     * follows; 0 before any page is built.
     */
    int currentPageIndex = 0;
    /**
     * One-based number of the shown page; 0 until addUIViews builds the first page, then raised or
     * lowered on each page move.
     */
    int pageNumber = 0;
    /**
     * Page-break count plus one, written only by setProgress.
     */
    int totalPages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gravity_forms);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if(intent != null){
            String formId = intent.getStringExtra("id");
            // A null id still passes through, because getFormsForId turns it into text with
            // String.valueOf.
            getFormsForId(formId);
        }
        // Runs before the form loads, so the title is empty here; the success callback calls
        // setToolbar again to show the form title.
        setToolbar();
    }

    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        if(mForm == null){
            toolbar.setTitle("");
        }
        else{
            toolbar.setTitle(mForm.title + "");
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clearing the menu keeps the toolbar down to the title and back arrow.
        Menu menu = toolbar.getMenu();
        menu.clear();
    }

    private void addSectionHeader(Field field){
        Log.i(TAG, "adding section");
        SectionHeaderView sectionHeaderView = new SectionHeaderView(this);
        sectionHeaderView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionHeaderView.setLayoutParams(params);
        mainViewLayout.addView(sectionHeaderView);
        viewsList.add(sectionHeaderView);
    }

    private void addInputView(Field field) {
        Log.i(TAG, "adding input view");
        InputView inputView = new InputView(this);
        inputView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputView.setLayoutParams(params);
        mainViewLayout.addView(inputView);
        viewsList.add(inputView);
    }

    private void addLargeInputView(Field field) {
        Log.i(TAG, "adding large view");
        LargeInputView inputView = new LargeInputView(this);
        inputView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputView.setLayoutParams(params);
        mainViewLayout.addView(inputView);
        viewsList.add(inputView);
    }

    private void addPageEndView(Field field) {
        Log.i(TAG, "adding page end view");
        PageEndView pageEndView = new PageEndView(this);
        pageEndView.setNextButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is validated before moving on; setProgress runs after goOnNextPage so
                // the bar reflects the raised pageNumber.
                if(hasAllRequiredDataFilled()) {
                    goOnNextPage();
                    FormUtilities.setKeyboardVisibility(false, GravityFormsActivity.this);
                    setProgress(mForm);
                }else{
                    Toast.makeText(GravityFormsActivity.this, "Please fill all the required data.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pageEndView.setPreviousButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goOnPreviousPage();
                FormUtilities.hideKeyboard(GravityFormsActivity.this);
            }
        });
        // addUIViews only raises pageNumber after this view is added, so 0 here marks the first
        // page.
        pageEndView.setPageValues(pageNumber == 0, pageNumber == totalPages);
        pageEndView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageEndView.setLayoutParams(params);
        mainViewLayout.addView(pageEndView);
        viewsList.add(pageEndView);
    }

    /**
     * Validates the shown page: it scans backwards from the view before currentPageIndex to find
     * the previous page-break view, then checks every visible required field from just after that
     * break up to currentPageIndex-1. Example: views [section, text, radio, page] with
     * currentPageIndex 3 give to=2; no break is found, so from=0 and views 0..2 are checked. With
     * a break at 3 and the next break at 7, to=6 and the scan stops at 3, giving from=4.
     */
    private boolean hasAllRequiredDataFilled() {
        // check isRequired
        int to = currentPageIndex-1;
        int from = -1;
        Log.i(TAG, "to is " + to);
        // A break at index 0 sets from to 1, because the page test comes before the i == 0 test.
        for(int i = to;i >= 0;i--){
            if(i < viewsList.size()) {
                Log.i(TAG, "type is " + viewsList.get(i).mField.type.name());
                if (viewsList.get(i).mField.type == Type.page) {
                    from = i + 1;
                    break;
                }
                else if(i == 0){
                    from = 0;
                    break;
                }
            }
        }
        Log.i(TAG, "check valid, from :"+from + " ,to:" + to);
        boolean result = true;
        // Hidden fields (for example ones that canShowField turned off) are skipped, so they never
        // block the page.
        for(int i = from;i <= to;i++){
            if(i < viewsList.size() && viewsList.get(i).getVisibility() == View.VISIBLE) {
                Field field = viewsList.get(i).mField;
                if(field.isRequired) {
                    switch (field.type) {
                        case text:
                        case name:
                        case textarea:
                        case address:
                        case number:
                            // Text-like types pass only with non-empty userInput; whitespace
                            // counts as filled.
                            if (field.userInput == null || field.userInput.isEmpty()) {
                                result = false;
                            }
                            break;
                        case email:
                            if (field.userInput == null || field.userInput.isEmpty()) {
                                result = false;
                            }
                            break;
                        case phone:
                            if (field.userInput == null || field.userInput.isEmpty()) {
                                result = false;
                            }
                            break;
                        // Choice fields need at least one selected choice; a null choices list
                        // passes, and types not listed in the switch always pass.
                        case checkbox:
                        case radio:
                            List<Choice> choices = field.choices;
                            if (choices != null) {
                                boolean hasAtLeastOneSelected = false;
                                for (int j = 0; j < choices.size(); j++) {
                                    if (choices.get(j).isSelected) {
                                        hasAtLeastOneSelected = true;
                                    }
                                }
                                if (!hasAtLeastOneSelected) {
                                    result = false;
                                }
                            }
                            break;
                    }

                    // Stops at the first failing field instead of scanning the rest of the page.
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Moves forward one page. If views past currentPageIndex already exist, that earlier-built
     * page is shown again; otherwise addUIViews builds the next page from the fields.
     */
    private void goOnNextPage() {
        hideAllViews();
        FormUtilities.rightToLeftAnim(mainViewLayout, this);
        // Reuses built views only when viewsList reaches past the current break; the FormUtilities
        // helpers pick the range of the following page.
        if((currentPageIndex+1) < viewsList.size()) {
            int from = FormUtilities.getNextPageStartIndex(currentPageIndex);
            int to = FormUtilities.getNextPageEndIndex(currentPageIndex, viewsList);
            Log.i(TAG, "from " + from + "  to:" + to);
            showViews(from, to);
            currentPageIndex = to;
            pageNumber++;
        }else{
            // addUIViews raises pageNumber itself, so only the reuse branch increments it here.
            addUIViews();
        }
        // On the last page the submit view is appended below the fields. Example: 2 page breaks
        // give totalPages 3, so it appears when pageNumber reaches 3.
        if(pageNumber == totalPages){
            addSubmitView(null);
        }

        /* Scroll to the top on every new page.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0,0);
            }
        }, 200);
    }

    /**
     * Builds the submit view on first use and only shows it on later calls; callers pass a null
     * field.
     */
    private void addSubmitView(Field field) {
        if(submitView == null) {
            submitView = new PageEndView(this);
            // The next button is given a listener that does nothing, since submitting is handled
            // by the submit button.
            submitView.setNextButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            submitView.setPreviousButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goOnPreviousPage();
                }
            });
            // Sends the fields of every built view, including hidden ones and page and section
            // views; FormUtilities.getSubmitObject turns them into the request body.
            submitView.setSubmitButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "on submit button clicked");
                    List<Field> fields = new ArrayList<>();
                    for(int i = 0;i < viewsList.size();i++){
                        fields.add(viewsList.get(i).mField);
                    }
                    JsonObject jsonObject = FormUtilities.getSubmitObject(fields);
                    submitFormWithId(jsonObject, String.valueOf(mForm.id));
                }
            });
            // pageNumber already counts the shown page here, so 1 is the first page.
            submitView.setPageValues(pageNumber == 1, pageNumber == totalPages);
            submitView.setField(field);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            submitView.setLayoutParams(params);
            // Added to the layout but not to viewsList, so hideAllViews does not hide it;
            // goOnPreviousPage hides it explicitly.
            mainViewLayout.addView(submitView);
            submitView.setVisibility(View.VISIBLE);
        }
        else{
            submitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves back one page by showing the range that the FormUtilities helpers find before
     * currentPageIndex, then lowers pageNumber and refreshes the progress bar.
     */
    private void goOnPreviousPage() {
        hideAllViews();
        FormUtilities.leftToRightAnim(mainViewLayout, this);
        int from = FormUtilities.getLastPageStartIndex(currentPageIndex, viewsList);
        int to = FormUtilities.getLastPageEndIndex(currentPageIndex, viewsList);
        Log.i(TAG, "current page number " + currentPageIndex);
        Log.i(TAG, "from " + from + "  to:" + to);
        showViews(from, to);
        // Scrolls at once here, unlike goOnNextPage, which posts its scroll after a delay.
        mScrollView.smoothScrollTo(0,0);
        currentPageIndex = to;
        pageNumber--;
        setProgress(mForm);
        // The submit view stays outside viewsList, so leaving the last page must hide it here.
        if(submitView != null){
            submitView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first choice is inspected: if its text holds an "<img" tag, the whole field is
     * drawn as single-choice cards instead of radio buttons.
     */
    private void addRadioGroupView(Field field) {
        if(field.choices != null && field.choices.size() > 0) {
            String htmlText = field.choices.get(0).text;
            if (htmlText != null && htmlText.contains("<img")) {
                addCardsView(field, false);
                return;
            }
        }
        Log.i(TAG, "adding radio view");
        RadioGroupView radioGroupView = new RadioGroupView(this);
        radioGroupView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroupView.setLayoutParams(params);
        mainViewLayout.addView(radioGroupView);
        viewsList.add(radioGroupView);
    }

    /**
     * Same image test as addRadioGroupView, but the card view allows multiple selections.
     */
    private void addCheckBoxView(Field field) {
        if(field.choices != null && field.choices.size() > 0) {
            String htmlText = field.choices.get(0).text;
            if (htmlText != null && htmlText.contains("<img")) {
                addCardsView(field, true);
                return;
            }
        }
        Log.i(TAG, "adding checkbox view");
        CheckBoxView checkboxView = new CheckBoxView(this);
        checkboxView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkboxView.setLayoutParams(params);
        mainViewLayout.addView(checkboxView);
        viewsList.add(checkboxView);
    }

    private void addCardsView(Field field, boolean isMultiple) {
        Log.i(TAG, "adding card view");
        CardSelectionView cardSelectionView = new CardSelectionView(this);
        cardSelectionView.isMultipleSelectionAllowed(isMultiple);
        cardSelectionView.setField(field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardSelectionView.setLayoutParams(params);
        mainViewLayout.addView(cardSelectionView);
        viewsList.add(cardSelectionView);
    }

    /**
     * Stores the parsed form, fills the header and builds the first page; a null response leaves
     * the screen empty.
     */
    private void setViews(GetFormResponse response){
        if(response.getResponse() != null) {
            mForm = response.getResponse();
            title.setText(FormUtilities.getStringOrEmpty(mForm.title));
            description.setText(FormUtilities.getStringOrEmpty(mForm.description));
            // INVISIBLE keeps the description's space in the layout; GONE would remove it.
            if(description.getText().toString().trim().isEmpty()){
                description.setVisibility(View.INVISIBLE);
            }
            addUIViews();
            // A form with no page breaks has totalPages 1, and pageNumber is 1 after addUIViews,
            // so the submit view shows at once.
            if(pageNumber == totalPages){
                addSubmitView(null);
            }
        }
    }

    /**
     * Only views in viewsList are hidden; the submit view is handled separately.
     */
    private void hideAllViews(){
        for(int i = 0;i < viewsList.size();i++){
            viewsList.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Both ends are inclusive, and indices of -1 or past the list end are skipped; each view is
     * shown only when FormUtilities.canShowField allows it for mForm.
     */
    private void showViews(int from, int to){
        if(!isFinishing()) {
            for (int i = from; i <= to; i++) {
                if (i < viewsList.size() && i != -1) {
                    if (FormUtilities.canShowField(viewsList.get(i).mField, mForm)) {
                        viewsList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        viewsList.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
        else{
            // If the activity is finishing, it calls finish instead of changing any views.
            finish();
        }
    }

    /**
     * Builds views for the next page, starting at field 0 on the first call and otherwise just
     * after the last page-break field, and stops after adding the next page-break view. Field
     * types without a branch get no view, yet the visibility pass below still reads viewsList at
     * the field index.
     */
    private void addUIViews() {
        List<Field> fields = mForm.fields;
        if(fields != null){
            int startLoopIndex = currentPageIndex;
            if(currentPageIndex == 0){
                startLoopIndex = 0;
            }
            else{
                startLoopIndex = currentPageIndex+1;
            }
            // email, text, number, address, phone and name all share InputView; textarea uses
            // LargeInputView.
            for(int i = startLoopIndex;i < fields.size();i++) {
                if (fields.get(i).type == Type.section) {
                    addSectionHeader(fields.get(i));
                }else if(fields.get(i).type == Type.email || fields.get(i).type == Type.text
                        || fields.get(i).type == Type.number || fields.get(i).type == Type.address){
                    addInputView(fields.get(i));
                }else if(fields.get(i).type == Type.page){
                    addPageEndView(fields.get(i));
                    currentPageIndex = i;
                    Log.i(TAG, "current page index in loop " + currentPageIndex);
                    break;
                }else if(fields.get(i).type == Type.radio){
                    addRadioGroupView(fields.get(i));
                }else if(fields.get(i).type == Type.checkbox){
                    addCheckBoxView(fields.get(i));
                }else if(fields.get(i).type == Type.textarea){
                    addLargeInputView(fields.get(i));
                }else if(fields.get(i).type == Type.phone){
                    addInputView(fields.get(i));
                }else if(fields.get(i).type == Type.name){
                    addInputView(fields.get(i));
                }
                // When the loop reaches the last field without a break, currentPageIndex points at
                // that field.
                if(i == (fields.size()-1)) {
                    // this is the end of form
                    currentPageIndex = i;
                }
            }
            Log.i(TAG, "field size " + fields.size() + "  views size " + viewsList.size());
            // A second pass sets visibility for the new page only, stopping at its page-break
            // entry, so views from earlier pages keep their state.
            for(int i = startLoopIndex;i < fields.size();i++) {
                if (i < viewsList.size()) {
                    if (FormUtilities.canShowField(fields.get(i), mForm)) {
                        viewsList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        viewsList.get(i).setVisibility(View.GONE);
                    }
                    if(fields.get(i).type == Type.page){
                        break;
                    }
                }
            }
            // Every built page counts as a step forward, so pageNumber is 1 after the first page.
            pageNumber++;
            setProgress(mForm);
        }
    }

    /**
     * Derives the page count from the form and updates the bar and label; a null form or null
     * fields leave everything unchanged.
     */
    private void setProgress(GravityForm form) {
        int pageCount = 0;
        if(form != null && form.fields != null) {
            for (int i = 0; i < form.fields.size(); i++) {
                if (form.fields.get(i).type == Type.page) {
                    pageCount++;
                }
            }
            // Page breaks separate pages, so the count is breaks plus one. Example: 2 breaks give
            // 3, and pageNumber 2 shows "2/3".
            pageCount = pageCount + 1;
            totalPages = pageCount;
            mProgressBar.setMax(pageCount);
            mProgressBar.setProgress(pageNumber);
            progressText.setText(pageNumber + "/" + pageCount);
        }
    }

    /**
     * Requests the form with a signed query: the expiry, one hour ahead in epoch milliseconds, and
     * the form id are combined by Utilities.createValueForHMAC, then signed by Utilities.sha1 with
     * the key. The caught exceptions come from the signing step, and when one is thrown no request
     * is sent.
     */
    private void getFormsForId(String formId) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            Long expires = calendar.getTimeInMillis();
            String key = "YOUR_PRIVATE_KEY";
            String stringToSign = Utilities.createValueForHMAC("GET", String.valueOf(formId), String.valueOf(expires));
            String signature = Utilities.sha1(stringToSign, key);
            Log.i(TAG, "signature is " + signature);
            // The main spinner covers the screen until either callback hides it.
            progressBarMain.setVisibility(View.VISIBLE);
            Log.i(TAG, "expires is " + expires);
            ApiFactoryGravityForms.getInstance().getFormWithId(String.valueOf(formId), "YOUR_API_KEY", signature, String.valueOf(expires), new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    progressBarMain.setVisibility(View.GONE);
                    Log.i(TAG, "json object is " + jsonObject);
                    try {
                        // The Gson object is reparsed as org.json so FormUtilities.toMap can turn
                        // it into the HashMap that GetFormResponse reads.
                        HashMap respMap = FormUtilities.toMap(new JSONObject(jsonObject.toString()));
                        GetFormResponse getFormResponse = new GetFormResponse(respMap);
                        // Must run before setViews, which compares pageNumber with the totalPages
                        // set here.
                        setProgress(getFormResponse.getResponse());
                        setViews(getFormResponse);
                        Log.i(TAG, "map is " + respMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, so the toolbar is refreshed with the title or
                    // left empty.
                    setToolbar();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the spinner is hidden and the screen stays empty.
                    progressBarMain.setVisibility(View.GONE);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the answers through the second API factory; on success it thanks the user and closes
     * the activity.
     */
    private void submitFormWithId(JsonObject jsonObject, String formId) {
        progressBarMain.setVisibility(View.VISIBLE);
        ApiFactoryGravityFormsV2.getInstance().submitFormWithId(formId, jsonObject, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject o, Response response) {
                // finish is skipped if the activity is already closing.
                if(!isFinishing()) {
                    Toast.makeText(GravityFormsActivity.this, "Submitted. Thanks for filling out the form!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                progressBarMain.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                Response errorResponse = error.getResponse();
                // network errors carry no response body
                if (errorResponse == null || errorResponse.getBody() == null) {
                    progressBarMain.setVisibility(View.GONE);
                    return;
                }
                // The cast assumes the body is a TypedByteArray; the bytes are decoded with the
                // platform's default charset.
                String response = new String(((TypedByteArray)errorResponse.getBody()).getBytes());
                try {
                    JSONObject errorObject = new JSONObject(response);
                    // Only a validation_messages JSON object yields text; an array or any other
                    // shape leaves the message empty.
                    if(errorObject.has("validation_messages")) {
                        String strErrorMessage = "";
                        try {
                            Object valMessages = errorObject.get("validation_messages");
                            if (valMessages instanceof  JSONObject) {
                                JSONObject jsonObjectMessages = (JSONObject) valMessages;
                                for (Iterator<String> iter = jsonObjectMessages.keys(); iter.hasNext(); ) {
                                    String key = iter.next();
                                    Object value = jsonObjectMessages.get(key);
                                    // Non-string values are skipped, and each string message goes
                                    // on its own line.
                                    if (value instanceof String) {
                                        strErrorMessage = strErrorMessage + jsonObjectMessages.getString(key) + System.lineSeparator();
                                    }
                                }
                            }
                        }  catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is built only when at least one message was collected; its
                        // button just dismisses it.
                        if(!strErrorMessage.isEmpty()) {
                            final MessageDialog messageDialog = new MessageDialog(GravityFormsActivity.this);
                            messageDialog.setValues("Correct following errors", strErrorMessage);
                            messageDialog.setSubmitButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.create();
                            messageDialog.setPositiveBtnText("Okay");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after JSON parse errors too, so the spinner never stays up on this path.
                progressBarMain.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the first page (or before any page is built) back leaves the activity; otherwise it
        // returns one page.
        if (pageNumber <= 1){
            super.onBackPressed();
        }
        else {
            goOnPreviousPage();
        }
    }
}
