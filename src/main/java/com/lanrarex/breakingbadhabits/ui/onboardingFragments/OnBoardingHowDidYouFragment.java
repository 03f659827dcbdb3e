/*
 * Collects one answer from preset buttons, a free-text field or a skip link, then hands off in
 * goNext. Each path sets the shared fields trackingStr and text before calling goNext, which reads
 * trackingStr to name the analytics event and saves text, so both must be set first. The other
 * button swaps itself for the edit text, and a typed answer is taken only when the keyboard's Done
 * action fires. Back, by arrow or through onBackPressed, finishes the whole activity.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

/**
 * Asks where the device was bought, logs a "PurchasedLocation_" event to Firebase, saves the
 * answer text through Utilities, then moves on to OnBoardingLanrarexGifFragment.
 */
public class OnBoardingHowDidYouFragment extends OnboardingFragment {
    public static final String TAG = "howDidYou";
    @BindView(R.id.amazonBtn)
    Button amazonBtn;

    @BindView(R.id.lanrarexBtn)
    Button lanrarexBtn;
    /**
     * Tapping the background reverses otherBtn: the field hides and the button returns, while
     * trackingStr keeps its last value.
     */
    @OnClick(R.id.mainLayout)
    void mainClick(){
        editTextOther.setVisibility(View.GONE);
        otherBtn.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.other)
    Button otherBtn;

    @BindView(R.id.otherEditText)
    EditText editTextOther;

    @BindView(R.id.skipBtn)
    LatoHeavyTextView skipbtn;


    /**
     * trackingStr supplies the event-name suffix and text is the answer that gets saved; skip sets
     * only trackingStr, so text keeps whatever it last held.
     */
    String trackingStr = "";
    String text = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_did_you_fragment, container, false);
        ButterKnife.bind(this, view);
        // ORing in UNDERLINE_TEXT_FLAG keeps the existing paint flags while underlining the skip
        // link.
        skipbtn.setPaintFlags(skipbtn.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackingStr = "[skip]";
                goNext();
            }
        });
        editTextOther.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, for example after mainClick hides it, the keyboard
                // is closed.
                if(!hasFocus){
                    hideKeyboard(v);
                }
            }
        });
        editTextOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done submits; returning false for other actions leaves them to the default
                // handling.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    text = editTextOther.getText().toString();
                    goNext();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * The event is logged first using the current trackingStr, the keyboard is hidden while
     * editTextOther is still attached, the answer is saved, and only then is this fragment
     * replaced.
     */
    void goNext(){
        sendTracking();
        hideKeyboard(editTextOther);
        Utilities.saveHowDidYouGotLanrarexText(getActivity(), text);
        OnBoardingLanrarexGifFragment onBoardingLanrarexGifFragment = new OnBoardingLanrarexGifFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Recording the entry under TAG lets a back-stack pop restore this question from the next
        // screen.
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, onBoardingLanrarexGifFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.amazonBtn)
    void amazonBtn(){

        text = "I got it on Amazon";
        trackingStr = "[Amazon]";
        goNext();
    }

    @OnClick(R.id.lanrarexBtn)
    void lanrarexBtn(){

        text = "On www. lanrarex.com";
        trackingStr = "[LanrarexCom]";
        goNext();
    }


    @OnClick(R.id.other)
    void otherBtn(){
        // The field must be focusable in touch mode before requestFocus can give it focus; setting
        // trackingStr here means a later Done logs the "[Other]" event.
        editTextOther.setFocusableInTouchMode(true);
        editTextOther.requestFocus();
        editTextOther.setVisibility(View.VISIBLE);
        otherBtn.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editTextOther, InputMethodManager.SHOW_IMPLICIT);
        trackingStr = "[Other]";
    }

    void sendTracking(){
        // Only "[Other]" attaches the typed answer as a "text" parameter; skip, for example, logs
        // "PurchasedLocation_[skip]" with null parameters.
        if (trackingStr.equals("[Other]")) {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("PurchasedLocation" + "_" + trackingStr, bundle);
        } else {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("PurchasedLocation" + "_" + trackingStr, null);
        }
    }

    public void hideKeyboard(View v) {
        // Returns early once the fragment is detached, when getActivity would give null.
        if (!isAdded()) return;
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @OnClick(R.id.back_arrow)
    void back(){
        // finish ends the hosting activity, not just this step.
        getActivity().finish();
    }



}
