/*
 * Binds unlocked remotes shared with the user into rows that each show the owner's picture, a
 * display title derived from the sha and three stimulus buttons for vibrate, beep and zap. Each
 * button's opacity shows whether the remote allows that stimulus. A tap on an allowed button calls
 * sendStimulus, which packs the server form of the sha, the stimulus value with its type label,
 * and the stored auth token into one request sent through ApiFactory. The divider under a row is
 * hidden only at the last position.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SendStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.StimulusRemoteAccess;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UnlockedRemoteBasic;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnlockedSharedRemoteAdapter extends ArrayAdapter<UnlockedRemote> {
    private static final String TAG = "ALAdapter";
    int layoutResourceId;
    List<UnlockedRemote> data = null;
    Context mContext;
    View firstElement;

    public UnlockedSharedRemoteAdapter(Context context, int layoutResourceId,
                                       List<UnlockedRemote> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
        this.firstElement = null;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

        View listItem = convertView;

        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            listItem = inflater.inflate(layoutResourceId, parent, false);
        }

        // The listeners created below capture this final remote, so each tap acts on the entry
        // bound at that time; rebinding a recycled row replaces all three listeners.
        final UnlockedRemote remote = data.get(position);

        LatoRegularTextView titleView = (LatoRegularTextView) listItem.findViewById(R.id.title);
        ImageView vibButton = (ImageView) listItem.findViewById(R.id.vibBtn);
        ImageView beepButton = (ImageView) listItem.findViewById(R.id.beepBtn);
        ImageView zapButton = (ImageView) listItem.findViewById(R.id.zapBtn);

        ImageView bottomLine = (ImageView) listItem.findViewById(R.id.bottomLine);
        ImageView profileImage = (ImageView) listItem.findViewById(R.id.profileImage);

        if (remote != null) {

            if (remote.getUser() != null) {
                // Picasso loads the user's picture asynchronously, and binding the same ImageView
                // again replaces its earlier pending request.
                Picasso.with(mContext).load(remote.getUser().getPicture_url()).into(profileImage);
            } else {
                // Without a user, only the background is set. Any pending load and any image a
                // recycled row already holds are cleared.
                Picasso.with(mContext).cancelRequest(profileImage);
                profileImage.setImageDrawable(null);
                profileImage.setBackground(mContext.getResources().getDrawable(R.drawable.profile_placeholder_gray));
            }

            titleView.setText(Utilities.getUnlockedDescriptionToDisplay(remote.getSha()));

            // All three buttons stay visible; an unavailable stimulus is only dimmed to 60%
            // opacity, and the click handlers below check the same flag again, so a dimmed button
            // does nothing.
            vibButton.setAlpha(remote.isCanVibrate() ? 1.0f : 0.6f);
            beepButton.setAlpha(remote.isCanBeep() ? 1.0f : 0.6f);
            zapButton.setAlpha(remote.isCanZap() ? 1.0f : 0.6f);

            vibButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(remote.isCanVibrate()){
                        sendStimulus(remote, LanrarexSettings.StimulusSettingType.VIBRATE);
                    }
                }
            });

            beepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(remote.isCanBeep()){
                        sendStimulus(remote, LanrarexSettings.StimulusSettingType.BEEP);
                    }
                }
            });

            zapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(remote.isCanZap()){
                        sendStimulus(remote, LanrarexSettings.StimulusSettingType.ZAp);
                    }
                }
            });

            // Compares against the list's current size, so only the last row shows no divider; for
            // example, with 4 entries only position 3 hides it.
            if(position == data.size()-1){
                bottomLine.setVisibility(View.GONE);
            } else{
                bottomLine.setVisibility(View.VISIBLE);
            }

        }
        return listItem;
    }

    public View getFirstElement(){
        return firstElement;
    }

    private void sendStimulus(final UnlockedRemote remote, LanrarexSettings.StimulusSettingType stimulusSettingType){
        // The remote's sha is converted to the form the server expects and wrapped as the
        // request's remote identifier.
        String buzzWord = Utilities.convertUnlockedDescriptionForServer(remote.getSha());

        UnlockedRemoteBasic unlockedRemoteBasic = new UnlockedRemoteBasic(buzzWord);
        StimulusRemoteAccess stimulusRemoteAccess;

        int stimulusValue = 0;
        String stimulusType = "";

        // Picks the value from the remote's matching field together with the label sent to the
        // server. Any type other than VIBRATE or BEEP, including ZAp, falls to the last branch and
        // sends the zap value labelled Shock.
        if(stimulusSettingType == LanrarexSettings.StimulusSettingType.VIBRATE){
            stimulusValue = remote.getVibrateValue();
            stimulusType = "Vibrate";
        }
        else if(stimulusSettingType == LanrarexSettings.StimulusSettingType.BEEP){
            stimulusValue = remote.getBeepValue();
            stimulusType = "beep";
        }
        else{
            stimulusValue = remote.getZapValue();
            stimulusType = "Shock";
        }

        stimulusRemoteAccess = new StimulusRemoteAccess(stimulusValue, stimulusType, "" );

        // The token is read at every tap, so it is whichever one is currently stored for the
        // context.
        String token = Utilities.getAuthToken(mContext);

        SendStimulusParam sendStimulusParam = new SendStimulusParam(token, unlockedRemoteBasic, stimulusRemoteAccess);

        // The call is asynchronous, and neither the success nor the failure callback does
        // anything, so the row gives no feedback and nothing is retried.
        ApiFactory.getInstance().sendStimulusRemote(sendStimulusParam, new Callback<UnlockedRemote>() {
            @Override
            public void success(UnlockedRemote unlockedRemote, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
