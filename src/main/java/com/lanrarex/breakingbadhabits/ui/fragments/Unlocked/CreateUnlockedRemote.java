/*
 * Creates a new remote or edits an existing one. Six tiles choose which actions the remote allows
 * (vibrate, beep, zap or combinations), a seek bar sets the maximum zap percentage, a switch marks
 * it anonymous, and a description field feeds a live URL preview. typeNumber records the chosen
 * tile and is kept in step with the capability flags on mUnlockedRemote. setTypeBasedOnObj, the
 * tile listener and setTypesAlpha all read or write it. A "remote" argument switches to edit mode,
 * and generateBtn then calls update instead of create. Server error bodies are parsed for a
 * message to show.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteUnlockedParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorSingleResponse;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CreateUnlockedRemote extends ChildStackFragment {

    /**
     * After the user drags the seek bar this holds 15–100 in steps of 5. It starts at 100 and is
     * replaced by the saved maximum in edit mode.
     */
    int zapValue = 100;
    /**
     * Mutated in place by setRemoteType and generateBtn, then sent as the request body. In edit
     * mode it is replaced by the object passed in the arguments.
     */
    UnlockedRemote mUnlockedRemote = new UnlockedRemote();
    /**
     * Tile codes: 0 vibrate, 1 beep, 2 zap, 3 vibrate+zap, 4 beep+zap, 5 all three. The default 5
     * matches the all-true flags set for a new remote.
     */
    int typeNumber = 5;
    private static final String TAG = "CreateUnlocked";
    boolean isEdit = false;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.mediumType_)
    RelativeLayout mediumtype;

    @BindView(R.id.vibType_)
    RelativeLayout vibType;

    @BindView(R.id.beepType_)
    RelativeLayout beepType;

    @BindView(R.id.zapLayout)
    LinearLayout zapLayout;

    @BindView(R.id.zapType_)
    RelativeLayout zapType;

    @BindView(R.id.easyType_)
    RelativeLayout easyType;

    @BindView(R.id.fullType_)
    RelativeLayout fullType;

    @BindView(R.id.anonSwitch)
    Switch anonSwitch;

    @BindView(R.id.description)
    EditText description;

    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekbar;

    @BindView(R.id.zapPercentage)
    LatoRegularTextView zapPercentage;

    @BindView(R.id.unlockedUrlText)
    LatoRegularTextView unlockedUrlText;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.create_unlocked_remote, container, false);
        ButterKnife.bind(this, view);


        // Any arguments bundle means edit mode and must hold an UnlockedRemote under "remote".
        Bundle args = getArguments();
        if(args != null) {
            mUnlockedRemote = (UnlockedRemote) args.getSerializable("remote");
            isEdit = true;
            // Must run before setTypesAlpha below, so the highlighted tile matches the saved
            // capabilities.
            setTypeBasedOnObj();
            // The anonymous switch is the inverse of requiresAuth.
            anonSwitch.setChecked(!mUnlockedRemote.isRequiresAuth());
            description.setText(Utilities.getUnlockedDescriptionToDisplay(mUnlockedRemote.getSha()));
            // Set before setZapSeekBar so the seek bar opens at the saved maximum.
            zapValue = mUnlockedRemote.getMaxZap();
            setUpUrlText(mUnlockedRemote.getSha());
            zapPercentage.setText(zapValue+" %");
        }else{
            // A new remote starts with all three actions enabled, matching the default typeNumber
            // 5.
            setRemoteType(true,true,true);
        }
        // The URL listener is added after description.setText, so the prefill does not trigger it.
        // A new remote's preview keeps the layout's text until the user types.
        setUpFilter();
        setTypeListeners();
        setTypesAlpha();
        setZapSeekBar();
        setUpUrlTextListener();
        return view;
    }

    /**
     * Builds the preview as base + "/unlocked/remotes/" + the converted description. The base
     * depends on Utilities.getIsOnMVP.
     */
    private void setUpUrlText(String desc) {
        String url = "";
        url = Utilities.getIsOnMVP(getActivity()) ? "https://app.habits.example" : "https://stage.habits.example" ;
        url = url + "/unlocked/remotes/" + Utilities.convertUnlockedDescriptionForServer(desc);
        unlockedUrlText.setText(url);
    }

    private void setUpUrlTextListener() {

        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit after the input filters, so the preview follows the filtered
                // text.
                String desc = s.toString();
                setUpUrlText(desc);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setZapSeekBar() {

        // The progress is set before the listener is attached, so the starting value is shown
        // as-is, without the 15 floor or rounding.
        zapSeekbar.setProgress(zapValue);
        zapPercentage.setText(zapValue+" %");

        zapSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG,"progress "+progress);
                // Values below 15 snap back to 15. setProgress(15) calls this listener again with
                // 15, which then passes the check.
                if(progress<15) {
                    seekBar.setProgress(15);
                    zapPercentage.setText(15 + " %");
                    zapValue = 15;
                    return;
                }
                // Integer division rounds down to a multiple of 5, e.g. 47/5 = 9 and 9*5 = 45.
                // Only the label and zapValue are snapped; the bar itself stays at 47.
                progress = progress/5;
                progress = progress*5;
                zapPercentage.setText(progress + " %");
                zapValue = progress;
                Log.i(TAG, "zap listner value is " + zapValue);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @OnClick(R.id.copyLayout)
    void copyLayout(){
        if(unlockedUrlText.getText().toString().isEmpty())
            return;
        // Android versions before Honeycomb only offer the older text-only clipboard class.
        if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(unlockedUrlText.getText().toString());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", unlockedUrlText.getText().toString());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getActivity(), "Copied in clipboard.", Toast.LENGTH_SHORT).show();
    }

    private void setTypeBasedOnObj() {
        Log.i(TAG,"can zap "+ mUnlockedRemote.isCanZap());
        // The pairs are checked before the single actions, so the order matters. For example
        // vibrate+beep without zap matches no pair and lands on beep (1). If all three flags are
        // false, typeNumber keeps its previous value.
        if(mUnlockedRemote.isCanVibrate() && mUnlockedRemote.isCanZap() && mUnlockedRemote.isCanBeep())
            typeNumber =5;
        else if(mUnlockedRemote.isCanVibrate() && mUnlockedRemote.isCanZap())
            typeNumber = 3;
        else if(mUnlockedRemote.isCanBeep() && mUnlockedRemote.isCanZap())
            typeNumber = 4;
        else if(mUnlockedRemote.isCanBeep())
            typeNumber = 1;
        else if(mUnlockedRemote.isCanVibrate())
            typeNumber = 0;
        else if(mUnlockedRemote.isCanZap())
            typeNumber = 2;
    }

    private void setUpFilter() {
        // Copies the filters the field already has and puts the alphanumeric filter first, so it
        // runs before the others. setFilters replaces the whole array.
        ArrayList<InputFilter> allFIlters = new ArrayList<>(
                Arrays.asList(description.getFilters()));
        allFIlters.add(0, new Utilities.AlphaNumericInputFilter());
        InputFilter[] newFilters = allFIlters.toArray(new InputFilter[allFIlters.size()]);
        description.setFilters(newFilters);
    }

    private void setTypeListeners() {
        // One listener is shared by all six tiles and picks the action by view id. Each branch
        // sets typeNumber and the three flags together so they stay consistent.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.mediumType_) {
                    typeNumber = 3;
                    // vib and zap
                    setRemoteType(false, true, true);
                }
                else if(view.getId() == R.id.easyType_) {
                    typeNumber = 4;
                    // beep and zap
                    setRemoteType(true, false, true);
                }
                else if(view.getId() ==  R.id.fullType_)
                {
                    typeNumber = 5 ;
                    // activate all three
                    setRemoteType(true, true, true);
                }
                else if(view.getId() == R.id.vibType_)
                {
                    typeNumber = 0 ;
                    // only vib
                    setRemoteType(false, true, false);
                }
                else if(view.getId() == R.id.beepType_)
                {
                    typeNumber = 1 ;
                    // only beep
                    setRemoteType(true, false, false);
                }
                else if(view.getId() == R.id.zapType_)
                {
                    typeNumber = 2 ;
                    // only zap
                    setRemoteType(false, false, true);
                }
                else
                    typeNumber = 5;

                // Refreshes the highlight after every tile click.
                setTypesAlpha();
            }
        };
        mediumtype.setOnClickListener(listener);
        fullType.setOnClickListener(listener);
        easyType.setOnClickListener(listener);
        beepType.setOnClickListener(listener);
        vibType.setOnClickListener(listener);
        zapType.setOnClickListener(listener);
    }

    /**
     * The parameters are ordered (beep, vibrate, zap), which is not the order of the setter calls
     * below.
     */
    private void setRemoteType(boolean b, boolean b1, boolean b2) {
        mUnlockedRemote.setCanVibrate(b1);
        mUnlockedRemote.setCanBeep(b);
        mUnlockedRemote.setCanZap(b2);
    }

    /**
     * Gives the selected tile alpha 1.0 and the others 0.5. The zap settings are shown only for
     * codes that include zap (2–5). A code outside 0–5 leaves every view unchanged.
     */
    void setTypesAlpha() {

        Log.i(TAG, "type number is " + typeNumber);
        switch (typeNumber) {
            case 0:
                // vib
                vibType.setAlpha(1.0f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);

                zapLayout.setVisibility(View.GONE);

                break;
            case 1 :
                // beep
                vibType.setAlpha(0.5f);
                beepType.setAlpha(1.0f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);

                zapLayout.setVisibility(View.GONE);
                break;
            case 2 :
                // zap
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(1.0f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);

                zapLayout.setVisibility(View.VISIBLE);
                break;
            case 3 :
                // medium - vib and zap
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(1.0f);
                fullType.setAlpha(0.5f);

                zapLayout.setVisibility(View.VISIBLE);
                break;
            case 4 :
                // easy - beep and zap
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(1.0f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);

                zapLayout.setVisibility(View.VISIBLE);
                break;
            case 5 :
                // all three
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(1.0f);

                zapLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.backBtn)
    void back()
    {
        pop();
    }

    @OnClick(R.id.generateBtn)
    void generateBtn()
    {
        // A blank description is rejected after trimming, and the trimmed text is what gets sent.
        if(description.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Enter description First.", Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        // The max zap is sent even when zap is not enabled.
        mUnlockedRemote.setMaxZap(zapValue);
        mUnlockedRemote.setRequiresAuth(!anonSwitch.isChecked());
        mUnlockedRemote.setSha(Utilities.convertUnlockedDescriptionForServer(description.getText().toString().trim()));
        RemoteUnlockedParam remoteUnlockedParam = new RemoteUnlockedParam(Utilities.getAuthToken(getActivity()),
                mUnlockedRemote);

        if(isEdit) {
            // The update is keyed by the id of the remote passed in the arguments.
            ApiFactory.getInstance().updateUnlockedRemote(String.valueOf(mUnlockedRemote.getId()), remoteUnlockedParam,
                    new Callback<UnlockedRemote>() {
                        @Override
                        public void success(UnlockedRemote unlockedRemote, Response response) {
                            if (!isAdded()) return;
                            // On success the spinner stays visible because the fragment pops.
                            if (unlockedRemote != null)
                                pop();
                            else {
                                mProgressBar.setVisibility(View.GONE);
                                Utilities.showErrorToast(getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isAdded()) return;
                            mProgressBar.setVisibility(View.GONE);
                            // network failures carry no response body
                            if (error.getResponse() == null) {
                                Utilities.showErrorToast(getActivity());
                                return;
                            }
                            // Takes the error body's raw bytes as text with the platform default
                            // charset and passes them to handleError for a server message.
                            String err = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            handleError(err);
                        }
                    });
        }else{
            ApiFactory.getInstance().createUnlockedRemote(remoteUnlockedParam, new Callback<UnlockedRemote>() {
                @Override
                public void success(UnlockedRemote unlockedRemote, Response response) {
                    if (!isAdded()) return;
                    if (unlockedRemote != null)
                        pop();
                    else {
                        mProgressBar.setVisibility(View.GONE);
                        Utilities.showErrorToast(getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded()) return;
                    mProgressBar.setVisibility(View.GONE);
                    // network failures carry no response body
                    if (error.getResponse() == null) {
                        Utilities.showErrorToast(getActivity());
                        return;
                    }
                    // Same error-body handling as the update path.
                    String err = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                    handleError(err);
                }
            });
        }



    }


    @OnClick(R.id.playZapIcon)
    void zapIconClicked()
    {
        // This local shadows the field and reads the raw bar position. It is floored at 10 and
        // rounded down to a multiple of 10, e.g. 47 gives 40 and 5 gives 10.
        int zapValue = zapSeekbar.getProgress();
        if(zapValue < 10)
            zapValue = 10;

        zapValue = zapValue/10;
        zapValue = zapValue*10;
        // zap the thing
        ServiceCallbackRegistrar.getInstance().takeAction(1,1,640,640, zapValue,false);
    }

    /**
     * Parses the body as ErrorSingleResponse JSON and shows its error text in a long toast. If the
     * body is null or has no error text, a generic toast is shown instead. Malformed JSON is
     * caught and also gets the generic toast.
     */
    private void handleError(String err)
    {
        try {
            Log.i(TAG, "in  json parsing");
            Gson gson = new Gson();
            ErrorSingleResponse errorSingleResponse = gson.fromJson(err, (ErrorSingleResponse.class));
            if (errorSingleResponse != null && errorSingleResponse.getError() != null) {
                Toast.makeText(getActivity(), errorSingleResponse.getError(), Toast.LENGTH_LONG).show();
            } else
                Utilities.showErrorToast(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorToast(getActivity());
        }


    }


}
