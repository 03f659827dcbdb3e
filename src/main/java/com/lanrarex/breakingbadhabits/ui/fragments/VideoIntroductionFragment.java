/*
 * Loads the list of intro videos from the server when the view is created and fills a plain list
 * with one row per video. The videos field and the adapter's rows come from the same response in
 * the same order. Because of that, the item click handler can index videos by row position and
 * open that video's URL with an ACTION_VIEW intent.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideosResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The app's intro videos, by name; tapping one plays it in the device's video player.
 */
public class VideoIntroductionFragment extends ChildStackFragment {
    @BindView(R.id.videoList)
    ListView videoList;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Replaced as a whole by each successful load. Row positions index into this list, so it must
     * stay in step with the adapter.
     */
    List<IntroVideosResponse> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_introduction, container, false);
        ButterKnife.bind(this, view);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videos.get(position).getUrl()), "video/*");
                startActivity(intent);
            }
        });
        getVideos();
        return view;
    }

    void getVideos() {
        progressBar.setVisibility(View.VISIBLE);
        // The platform string "android" is sent with the token. The progress bar stays visible
        // until a callback hides it.
        ApiFactory.getInstance().getIntroVideos(Utilities.getAuthToken(getActivity()), "android", new Callback<List<IntroVideosResponse>>() {
            @Override
            public void success(List<IntroVideosResponse> introVideosResponses, Response response) {
                // Guards against a reply that arrives after the fragment is detached, when
                // getActivity() is null.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // A null body leaves the earlier list and adapter as they were. Only the progress
                // bar is hidden.
                if (introVideosResponses != null) {
                    videos = introVideosResponses;
                    List<String> names = new ArrayList<>();
                    for (IntroVideosResponse video : videos) {
                        // Each row shows the video's name, a line break, then its text, so one
                        // entry spans two lines.
                        names.add(video.getName() + "\n" + video.getText());
                    }
                    videoList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }
}
