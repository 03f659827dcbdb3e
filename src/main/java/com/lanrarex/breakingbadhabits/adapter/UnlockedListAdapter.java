/*
 * Adapts a list of unlocked remotes into list rows, one per entry, through getView. Each bind
 * reuses a recycled row when one is given, looks up the title, audience text, three capability
 * icons and share control by id, and fills them from the entry at that position. Tapping the share
 * control opens the system share chooser with a plain-text link built from the remote's sha, whose
 * host depends on Utilities.getIsOnMVP at the moment of the tap.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;

import java.util.List;

public class UnlockedListAdapter extends ArrayAdapter<UnlockedRemote> {
    private static final String TAG = "ALAdapter";
    int layoutResourceId;
    List<UnlockedRemote> data = null;
    Context mContext;
    View firstElement;

    public UnlockedListAdapter(Context context, int layoutResourceId,
                               List<UnlockedRemote> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
        this.firstElement = null;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

        // A non-null convertView is an earlier row handed back for reuse; only when it is null is
        // a fresh row inflated, not attached to the parent because attachToRoot is false.
        View listItem = convertView;

        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            listItem = inflater.inflate(layoutResourceId, parent, false);
        }

        final UnlockedRemote remote = data.get(position);

        LatoMediumTextView titleView = (LatoMediumTextView) listItem.findViewById(R.id.title);
        LatoRegularTextView audienceView = (LatoRegularTextView) listItem.findViewById(R.id.audience);
        ImageView vibIcon = (ImageView) listItem.findViewById(R.id.vibIcon);
        ImageView beepIcon = (ImageView) listItem.findViewById(R.id.beepIcon);
        ImageView zapIcon = (ImageView) listItem.findViewById(R.id.zapIcon);
        LatoHeavyTextView shareIcon = (LatoHeavyTextView) listItem.findViewById(R.id.shareIcon);

        // A null entry leaves the row's views exactly as the recycled or freshly inflated layout
        // had them.
        if(remote != null) {


            titleView.setText(Utilities.getUnlockedDescriptionToDisplay(remote.getSha()));
            audienceView.setText("https://habits.example/unlocked/remotes/" + remote.getSha());

            // GONE rather than INVISIBLE, so a missing capability takes no space and the remaining
            // icons close up.
            vibIcon.setVisibility(remote.isCanVibrate() ? View.VISIBLE : View.GONE);
            beepIcon.setVisibility(remote.isCanBeep() ? View.VISIBLE : View.GONE);
            zapIcon.setVisibility(remote.isCanZap() ? View.VISIBLE : View.GONE);

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link base is read when the user taps, not when the row is bound, so a
                    // later change to the getIsOnMVP setting takes effect without rebinding the
                    // row.
                    String url = null;
                    if (Utilities.getIsOnMVP(mContext)) {
                        url = "https://app.habits.example";
                    } else
                        url = "https://stage.habits.example";

                    url = url + "/unlocked/remotes/" + remote.getSha();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

        }
        return listItem;
    }

    public View getFirstElement(){
        return firstElement;
    }
}
