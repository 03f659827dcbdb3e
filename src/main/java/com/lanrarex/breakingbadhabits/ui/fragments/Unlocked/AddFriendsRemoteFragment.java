/*
 * Lets the user type a remote's identifier and ask the server for access to it. The typed text
 * goes through Utilities.convertUnlockedDescriptionForServer and is wrapped with the user's auth
 * token into a grant-access request sent through ApiFactory. A non-null reply pops this fragment
 * off its child stack. A null reply or a failure shows an error toast and hides the spinner. Every
 * step that touches the activity or views first checks isAdded, because the reply can arrive after
 * the fragment has been removed.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteGrantAccessParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UnlockedRemoteBasic;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddFriendsRemoteFragment extends ChildStackFragment {

    private static final String TAG = "CreateUnlocked";

    @BindView(R.id.text)
    EditText text;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.add_friends_remote_unlock, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.backBtn)
    void back()
    {
        pop();
    }

    @OnClick(R.id.generateBtn)
    void generate()
    {
        // Empty input is ignored silently: no request is sent and no spinner is shown.
        if(text.getText().toString().isEmpty())
            return;
        // Logs only the part after the last '/'. For example "x/remotes/abc" logs "abc", and text
        // with no '/' gives index -1+1 = 0, which logs the whole string. The full text is what
        // gets passed on.
        Log.i(TAG, "final string is " + text.getText().toString().substring((text.getText().toString().lastIndexOf('/'))+1));
        grantAccess(text.getText().toString());
    }

    private void grantAccess(String sha) {

        // Returns before the spinner is shown, so a detached fragment never shows a stuck spinner
        // and never asks getActivity for the auth token.
        if (!isAdded()) return;
        // On success the spinner is left visible because the fragment is popped right away.
        mProgressBar.setVisibility(View.VISIBLE);
        sha = Utilities.convertUnlockedDescriptionForServer(sha);

        UnlockedRemoteBasic remote = new UnlockedRemoteBasic(sha);
        RemoteGrantAccessParam grantAccessParam = new RemoteGrantAccessParam(Utilities.getAuthToken(getActivity()), remote);

        ApiFactory.getInstance().grantAccessRemote(grantAccessParam, new Callback<UnlockedRemote>() {
            @Override
            public void success(UnlockedRemote unlockedRemote, Response response) {
                // Without this guard, getActivity and the bound views could be null once the
                // fragment has been removed while the request was in flight.
                if (!isAdded()) return;
                // A successful call with a null body counts as a failure.
                if(unlockedRemote != null)
                    pop();
                else {
                    Utilities.showErrorToast(getActivity());
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                Utilities.showErrorToast(getActivity());
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

}
