/*
 * Onboarding form that collects gender, country and age. Country starts as the device locale's
 * country name and can be changed in a spinner dialog, gender comes from a popup menu, and age is
 * typed. isDataValid recolors the next button from the country and age text after each change.
 * goNext checks the same two fields, posts age and country to the server, stores all three values
 * locally, and moves to OnBoardingAskConnectionFragment without waiting for the reply. Gender is
 * never required, and onResume skips the form whenever Utilities.hasProfile is true.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.UserInfo;
import com.lanrarex.breakingbadhabits.api.UserInfoParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnBoardingBasicInfoFragment extends OnboardingFragment {
    public static final String TAG = "basic_info";

    @BindView(R.id.gender_)
    LatoRegularTextView gender;
    @BindView(R.id.country_)
    LatoRegularTextView country;
    @BindView(R.id.age_)
    EditText age;
    @BindView(R.id.nextBtn_info)
    RelativeLayout nextBtn;
    @BindView(R.id.info_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_basic_info, container, false);
        ButterKnife.bind(this, view);
        // ADJUST_PAN is set on the activity's window, not the fragment, so it stays in effect for
        // later screens until something changes it. It pans the window so the focused field stays
        // in view instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Handler mHandler = new Handler();
        // Runs 300 ms after view creation, and isAdded stops it if the fragment was removed in the
        // meantime. The arrow is shown only when the back stack has at least one entry, and
        // onBackPressed relies on that visibility.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                FragmentManager manager = getActivity().getSupportFragmentManager();
                if(manager!=null){
                    if (manager.getBackStackEntryCount()==0){
                        backArrow.setVisibility(View.GONE);
                    }else{
                        backArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);
        // The name is given in the device's language. A locale with no country gives an empty
        // string, which goNext rejects until a country is chosen.
        String crntCountry = view.getContext().getResources().getConfiguration().locale.getDisplayCountry();
        country.setText(crntCountry);

        age.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After every edit, including deleting the last digit, the button color is rechecked.
            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "in action down");
                isDataValid();
            }
        });
        // Toggles rather than just shows, so the result depends on whether the keyboard is already
        // up.
        showKeyboard(getActivity());
        return view;
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The button turns yellow when country and age are both non-empty and gray otherwise; for
     * example, country "France" with an empty age gives gray. This only changes the look, because
     * goNext repeats the check itself.
     */
    private void isDataValid(){
        String countryStr = country.getText().toString();
        String ageStr = age.getText().toString();
        if(!countryStr.isEmpty() && !ageStr.isEmpty()){
            nextBtn.setBackgroundResource(R.drawable.yellow_state_colors);
        }
        else{
            nextBtn.setBackgroundResource(R.drawable.gray_state_colors);
        }
    }

    @OnClick(R.id.gender_)
    public void showGenderListPopUp(){
        PopupMenu popup = new PopupMenu(getActivity(), gender);
        popup.inflate(R.menu.menu_gender);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem menuItem) {
                // The menu item's title becomes the gender text, so the titles in menu_gender are
                // what persistProfile receives.
                gender.setText(""+menuItem.getTitle());
                isDataValid();
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.country_)
    public void showDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.countrys_dialog);
        Spinner spinner = dialog.findViewById(R.id.country_spinner);

        // The list is rebuilt on each opening from every available locale. Names are in the
        // device's language, empty names are skipped, and duplicates are dropped because many
        // locales share one country.
        Locale[] locale = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<>();
        for (Locale obj : locale) {
            // This local country hides the field only inside the loop; after the loop, country is
            // the TextView again.
            String country = obj.getDisplayCountry();
            if (country.length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        // Sorted ignoring case, then the exact name "United States" moves to the front. On a
        // device whose language spells it differently, nothing moves.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        if (countries.contains("United States")) {
            countries.remove("United States");
            countries.add(0, "United States");
        }
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, countries);
        spinner.setAdapter(countryAdapter);
        // When the text is not in the list, for example empty, indexOf gives -1 and the spinner
        // stays at position 0. The initial selection callback then writes the first entry as the
        // country.
        int current = countries.indexOf(country.getText().toString());
        if (current >= 0) {
            spinner.setSelection(current);
        }
        // Spinner calls onItemSelected for its initial position once laid out. That position is
        // the current country when it is listed, so just opening the dialog keeps it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                country.setText(""+adapterView.getItemAtPosition(i));
                isDataValid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Okay only closes the dialog, because onItemSelected has already written the country.
        LatoRegularButton okay = dialog.findViewById(R.id.country_okay);
        okay.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     dialog.dismiss();
                                 }
                             }
        );

        dialog.show();
    }

    @OnClick(R.id.nextBtn_info)
    public void goNext(){
        String countryStr = country.getText().toString();
        String ageStr = age.getText().toString();

        // Same non-empty check as isDataValid; gender may be empty.
        if(!countryStr.isEmpty() && !ageStr.isEmpty()){
            String genderStr = gender.getText().toString();
            String nationality = country.getText().toString();
            String ageInt = age.getText().toString();
            progressBar.setVisibility(View.VISIBLE);
            // The upload and the local save happen first, then moveToOnboarding runs at once, so
            // the server reply arrives after this screen has been replaced.
            sendUserInfoToServer(countryStr,ageStr);
            Utilities.persistProfile(getContext(),genderStr,nationality,ageInt);
            moveToOnboarding();
        }
        else{
            Toast.makeText(getActivity(), "Please fill in all the prompts.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void sendUserInfoToServer(String countryStr, String ageStr) {
        // Integer.valueOf throws NumberFormatException when the age text is not a decimal int in
        // range, such as "3000000000". The third UserInfo argument is always false here.
        UserInfoParam userInfoParam = new UserInfoParam(new UserInfo(Integer.valueOf(ageStr),countryStr,false));
        ApiFactory.getInstance().postUserInfo(userInfoParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                forgetPasswordResult.getSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return here by back stack pop. When
        // Utilities.hasProfile reports a stored profile, the form is skipped by moving forward
        // again.
        super.onResume();
        if (Utilities.hasProfile(getContext()))
            moveToOnboarding();
    }

    /**
     * Recorded under TAG, so a pop returns to this form, whose onResume may then move forward
     * again.
     */
    private void moveToOnboarding(){
        Fragment frag = new OnBoardingAskConnectionFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, frag);
        transaction.commit();
    }

    @OnClick(R.id.back_arrow)
    void goBack() {
        // Pops only when there is an entry, so at the root nothing happens.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // Acts only when the delayed check made the arrow visible, meaning the back stack had
        // entries; otherwise a back press here does nothing.
        if(backArrow.getVisibility() == View.VISIBLE){
            goBack();
        }
    }
}
