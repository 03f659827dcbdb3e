/*
 * Shows a list of the user's video testimonials. Entries stored locally in the database come
 * first, and entries fetched from the server are added after them. Both kinds live in one
 * List<Object>, so the adapter and the row click handler use instanceof to decide how to draw or
 * open each row. Upload results arrive over EventBus and update the matching local entry in place
 * before the adapter is refreshed. The subscription is registered in onCreateView and ends in
 * onDestroyView.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.VideoTestimonialSyncManager;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TestimonialPostedModel;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TestimonialPostedResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;
import com.lanrarex.breakingbadhabits.model.event.OnVideoUploadEvent;
import com.lanrarex.breakingbadhabits.ui.dialog.BasicTextDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoTestimonialEntries extends ChildStackFragment {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Holds VideoTestimonialLocalDB and TestimonialPostedModel objects, local ones first. The
     * adapter is built on this same list, so in-place edits appear after notifyDataSetChanged.
     */
    List<Object> videos = new ArrayList<>();
    VideoAdapter adapter;

    private static final String TAG = "videoEntries";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_testimonial_entries, container, false);
        ButterKnife.bind(this, v);
        // EventBus throws if an already registered subscriber registers again, so the check guards
        // repeated onCreateView calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clearing first keeps a recreated view from showing every entry twice; server entries are
        // appended later by getAllTestimonials.
        videos.clear();
        List<VideoTestimonialLocalDB> temp = DatabaseEditor.getInstance(getActivity()).getVideoTestimonials();
        for (int i = 0; i < temp.size(); i++) {
            videos.add(temp.get(i));
        }

        // No adapter is set until this request either succeeds or fails, so the list stays empty
        // until then, even for local entries.
        getAllTestimonials();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "on item click");
                // An empty server path means the video was never uploaded or its upload failed, so
                // tapping such a row does nothing.
                if (videos.get(position) instanceof VideoTestimonialLocalDB) {
                    VideoTestimonialLocalDB video = (VideoTestimonialLocalDB) videos.get(position);
                    if (!video.getServerPath().equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", video.getServerPath());
                        push(new TestimonialVideoPlayerFragment(), bundle);
                    }
                } else {
                    // Any entry that is not local is treated as a server entry. If it has text, it
                    // is a written testimonial and opens in a dialog; otherwise its URL is played.
                    TestimonialPostedModel posted = (TestimonialPostedModel) videos.get(position);
                    if (posted.getText() != null) {
                        Calendar posteddate=Utilities.getDateForHabitGoalString(posted.getSentAt());
                        String postedDateString="";
                        // If sentAt cannot be parsed, the date string stays empty and the dialog
                        // title is just "Testimonial - ".
                        if(posteddate!=null){
                            postedDateString =postedDateString+ Utilities.getDateTimeTestimonialFormat(posteddate.getTimeInMillis());
                        }


                        BasicTextDialog dialog = new BasicTextDialog("Testimonial - "+postedDateString, posted.getText(), getActivity());
                        dialog.create();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", posted.getUrl());
                        push(new TestimonialVideoPlayerFragment(), bundle);
                    }
                }
            }
        });

        return v;
    }

    void getAllTestimonials() {
        // A detached fragment has no activity to read the auth token from.
        if (!isAdded()) {
            return;
        }
        ApiFactory.getInstance().getAllPostedTestimonials(Utilities.getAuthToken(getActivity()), new Callback<TestimonialPostedResponse>() {
            @Override
            public void success(TestimonialPostedResponse testimonialPostedResponse, Response response) {
                // The callback can arrive after the fragment is detached, and then getActivity()
                // and the list view must not be used.
                if (!isAdded()) {
                    return;
                }
                if (testimonialPostedResponse != null) {
                    List<TestimonialPostedModel> temp = testimonialPostedResponse.getTestimonials();
                    if (temp != null) {
                        Log.i(TAG, "testimonial size " + temp.size());
                        for (int i = 0; i < temp.size(); i++) {
                            videos.add(temp.get(i));
                        }
                    }
                }
                // A new adapter is built even when the response or its list is null, so local
                // entries still show.
                adapter = new VideoAdapter(getActivity(), R.layout.video_testimonial_list_item, videos);
                listView.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // When the request fails, only the local entries loaded in onCreateView are shown.
                adapter = new VideoAdapter(getActivity(), R.layout.video_testimonial_list_item, videos);
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Finds the local entry whose id matches the uploaded video. Server entries are skipped
     * because they cannot match.
     */
    @Subscribe
    public void OnVideoUploadEvent(OnVideoUploadEvent event) {
        if (!isAdded()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i) instanceof VideoTestimonialLocalDB) {
                VideoTestimonialLocalDB temp = (VideoTestimonialLocalDB) videos.get(i);
                if (event.getVideo().getId() == temp.getId()) {
                    index = i;
                    break;
                }
            }
        }
        Log.i(TAG, "video upload event called index is " + index);


        // An index of -1 means the video is not in this list, and the event is ignored.
        if (index != -1 && videos.get(index) instanceof VideoTestimonialLocalDB) {

            VideoTestimonialLocalDB video = (VideoTestimonialLocalDB) videos.get(index);

            // A successful upload stores the server path. A failed one sets the path to empty,
            // which getView draws as the red upload-failed row with its retry button.
            if (event.getIsSucceeded()) {
                video.setIsLoading(false);
                video.setServerPath(event.getVideo().getServerPath());
                // The adapter is still null if the event arrives before the server request
                // returns. The entry is updated anyway and is drawn once the adapter is created.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                video.setIsLoading(false);
                video.setServerPath("");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick(R.id.back)
    void back() {
        pop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so a destroyed view receives no further upload
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws both kinds of entry on the same row layout and fills its name, duration, date button
     * and progress bar differently for each kind.
     */
    public class VideoAdapter extends ArrayAdapter<Object> {
        List<Object> data = null;
        int layoutResourceId;
        Activity mContext;

        public VideoAdapter(Activity context, int layoutResourceId, List<Object> items) {
            super(context, layoutResourceId, items);
            this.layoutResourceId = layoutResourceId;
            mContext = context;
            this.data = items;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            View v = convertView;


            // Rows are recycled, so each branch below sets every visibility, text, colour,
            // background and listener again to overwrite what the previous row left.
            if (v == null) {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                v = inflater.inflate(layoutResourceId, parent, false);


            }

            LatoHeavyTextView habitName = (LatoHeavyTextView) v.findViewById(R.id.habitName);
            LatoHeavyTextView time = (LatoHeavyTextView) v.findViewById(R.id.duration);
            LatoHeavyButton date = (LatoHeavyButton) v.findViewById(R.id.submitionBtn);
            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBarList);
            if (data.get(position) instanceof VideoTestimonialLocalDB) {
                Log.i(TAG, "in local testi " + position);
                final VideoTestimonialLocalDB item = (VideoTestimonialLocalDB) data.get(position);
                habitName.setText(item.getHabitName());
                // The local duration is in milliseconds. For example, 125000 ms is 125 s, which
                // gives 2 min and 5 s and shows "02:05".
                int minutes = (int) (item.getVideoDuration() / 1000) / 60;
                int seconds = (int) (item.getVideoDuration() / 1000) % 60;
                time.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                // A local entry with no server path shows a spinner while uploading. Otherwise it
                // shows the red upload-failed button that starts a retry.
                if (item.getServerPath().equals("")) {
                    if (item.getIsLoading()) {
                        progressBar.setVisibility(View.VISIBLE);
                        date.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        date.setVisibility(View.VISIBLE);
                    }

                    date.setText("");
                    date.setBackground(getResources().getDrawable(R.drawable.upload_failed_small));
                    time.setTextColor(getResources().getColor(R.color.red_video_testi));
                    habitName.setTextColor(getResources().getColor(R.color.red_video_testi));
                } else {
                    progressBar.setVisibility(View.GONE);
                    date.setVisibility(View.VISIBLE);
                    date.setText("" + Utilities.getDateTimeTestimonialFormat(item.getTime()));
                    date.setBackgroundColor(getResources().getColor(R.color.transparent));
                    time.setTextColor(getResources().getColor(R.color.white));
                    habitName.setTextColor(getResources().getColor(R.color.white));
                }


                // Retry the upload of a video that failed to sync
                date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry starts only for a row with no server path that is not already
                        // uploading. Setting isLoading first swaps the button for the spinner, so
                        // a second tap cannot start another sync.
                        if ((item.getServerPath().equals("")) && (!item.getIsLoading())) {
                            item.setIsLoading(true);
                            notifyDataSetChanged();
                            VideoTestimonialSyncManager.syncVideosToServer(getActivity(), item);
                        }

                    }
                });

            } else {
                Log.i(TAG, "in other server testi " + position);
                final TestimonialPostedModel item = (TestimonialPostedModel) data.get(position);
                habitName.setText(item.getTargetName());
                if (item.getText() != null) {
                    if (item.getText().length() > 8) {
                        time.setText(item.getText().substring(0, 8) + "...");
                    } else {
                        time.setText(item.getText());
                    }
                } else {
                    // The server duration is already in seconds. For example, 125 shows "02:05".
                    int minutes = item.getDuration() / 60;
                    int seconds = item.getDuration() % 60;
                    time.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                }
                progressBar.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                // A recycled view may still carry the retry listener of a local row, so it is
                // cleared here.
                date.setOnClickListener(null);
                if (item.getSentAt() != null) {
                    // A sentAt value that cannot be parsed leaves the date blank instead of
                    // failing.
                    Calendar postedDate=Utilities.getDateForHabitGoalString(item.getSentAt());
                    if(postedDate!=null)
                    date.setText("" + Utilities.getDateTimeTestimonialFormat(postedDate.getTimeInMillis()));
                    else
                        date.setText("");
                } else {
                    date.setText("");
                }
                // Resets the background because a recycled view may still show the upload-failed
                // drawable.
                date.setBackgroundColor(getResources().getColor(R.color.transparent));
                time.setTextColor(getResources().getColor(R.color.white));
                habitName.setTextColor(getResources().getColor(R.color.white));

            }

            return v;

        }


    }
}
