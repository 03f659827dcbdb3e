/*
 * Fetches the available activities from the API, groups their courses by activity name into
 * sections, and shows each section as a header over a nested list of course names.
 * getAvailableActivities shows the progress bar and blocks touches. On success, addAvailableData
 * rebuilds sectionList and rowsList, and showList attaches a MoreInfoAdapter. On failure a toast
 * is shown. Each section row builds its own MoreInfoDetailAdapter and stretches its nested
 * ListView to full content height. Tapping a course sends a local broadcast with the habit and
 * course names.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.ActivitiesResponse;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.SubscribedHabits;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Course;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SeeAllFragment extends BaseFragmentHabits {
    /**
     * Log tag shared by the fragment and both inner adapters.
     */
    public static String TAG = "See-All";

    @BindView(R.id.see_all_list)
    ListView seeAllListView;
    List<SubscribedHabits> seeAllList = new ArrayList<>();
    /**
     * One Section per distinct activity name that has at least one course, in first-seen order. It
     * is also the backing list of MoreInfoAdapter and is searched by the click handler.
     */
    List<Section> sectionList = new ArrayList<>();
    /**
     * Flat list of every course row from the last response, each tagged with the name of its
     * section.
     */
    List<Row> rowsList = new ArrayList<>();

    @BindView(R.id.see_all_progressbar)
    ProgressBar progressBar;

    /**
     * Replaced with a new instance on every showList call.
     */
    MoreInfoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentContainer = inflater.inflate(R.layout.dashboard_see_all, container, false);
        ButterKnife.bind(this, fragmentContainer);

        // sectionList is a field of the fragment instance, so data from an earlier view can be
        // shown at once while the new request runs.
        if (sectionList != null && sectionList.size() > 0) {
            showList();
        }
        // Always refetches, even when cached sections were just shown.
        getAvailableActivities();
        return fragmentContainer;
    }

    @Override
    public int getFragmentIndex() {
        return 3;
    }

    @Override
    public String getTitle() {
        return "Today I Will";
    }

    public void getAvailableActivities() {
        progressBar.setVisibility(View.VISIBLE);
        // The window ignores touches until the list is shown or the request fails. The flag is
        // cleared in showList(), in failure() and on a response after detach, so any new exit path
        // from the success branch must clear it too.
        final Activity activity = getActivity();
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The callback runs later, after the fragment may have detached and getActivity() may
        // return null, so the activity captured above is used to clear the flag.
        ApiFactory.getInstance().getAvailableActivities(new Callback<List<ActivitiesResponse>>() {
            @Override
            public void success(List<ActivitiesResponse> availableActivitiesList, Response response) {
                // Once detached, the progress bar and list may no longer belong to a live view, so
                // only the touch block is lifted.
                if (!isAdded()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // showList, reached through addAvailableData, clears the touch block on this path.
                addAvailableData(availableActivitiesList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Works in two passes. The first appends a Row per course and adds a Section the first time a
     * name with courses is seen. The second gives each Section the rows tagged with its name. For
     * example, [A:{c1,c2}, B:{}, A:{c3}] yields rows c1,c2,c3 tagged A and the single section A
     * holding all three, because B has no courses and the repeated A merges.
     */
    public void addAvailableData(List<ActivitiesResponse> availableActivitiesList) {
        // Clearing both lists makes a reload replace the previous data instead of appending to it.
        sectionList.clear();
        rowsList.clear();
        for (int i = 0; i < availableActivitiesList.size(); i++) {
            boolean hasRows = false, isNewSection = true;
            String sectionName = availableActivitiesList.get(i).getName();
            List<Course> listCourses = availableActivitiesList.get(i).getCourses();

            for (int j = 0; j < listCourses.size(); j++) {
                hasRows = true;
                // Concatenating with "" turns a null course name into the text "null" instead of a
                // null desc.
                rowsList.add(new Row("" + listCourses.get(j).getName(), listCourses.get(j).getIcon(), sectionName));
            }

            for (int hab = 0; hab < sectionList.size(); hab++) {
                if (sectionList.get(hab).getName().equals(sectionName)) {
                    isNewSection = false;
                    break;
                }
            }

            // Activities without courses get no section and so never appear in the list.
            if (isNewSection && hasRows) {
                sectionList.add(new Section(sectionName));
            }

        }

        for (int i = 0; i < sectionList.size(); i++) {
            List<Row> listRows = new ArrayList<>();
            for (int j = 0; j < rowsList.size(); j++) {
                if (rowsList.get(j).getSectionName().equals(sectionList.get(i).getName())) {
                    listRows.add(rowsList.get(j));
                }
            }
            if (listRows.size() > 0) {
                Section hObj = sectionList.get(i);
                hObj.setRows(listRows);
                sectionList.set(i, hObj);
            }
        }

        showList();
    }

    /**
     * Must run on the UI thread while the view is bound. It also lifts the touch block set in
     * getAvailableActivities.
     */
    public void showList() {
        adapter = new MoreInfoAdapter(getActivity(), R.layout.more_info_list_item, sectionList);
        seeAllListView.setAdapter(adapter);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Gives a ListView a fixed height equal to all its items plus dividers, so a list nested in
     * another list's row shows every item without scrolling itself. For example, 3 items of 48px
     * with a 2px divider give 144 + 2*2 = 148. Returns false and leaves the height unchanged when
     * no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null makes the adapter inflate a fresh view for each position, just for
                // measuring.
                View item = listAdapter.getView(itemPos, null, listView);
                // A spec of 0 is MeasureSpec.UNSPECIFIED, so each item reports its natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Binds each Row's desc into the text view of a course item, reusing a recycled row view when
     * one is given.
     */
    public class MoreInfoDetailAdapter extends ArrayAdapter<Row> {
        Context mContext;
        List<Row> data = null;
        public ImageLoader imageLoader;
        int layoutResourceId;

        public MoreInfoDetailAdapter(Context mContext, int layoutResourceId, List<Row> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            Log.i(TAG, "data size adapetr " + data.size());
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                // The cast requires the context passed in to be an Activity; both adapters are
                // built with getActivity().
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            Row item = data.get(position);

            LatoRegularTextView text_detail_more_info = (LatoRegularTextView) row.findViewById(R.id.text_detail_more_info);
            text_detail_more_info.setText(item.getDesc());

            return row;
        }
    }

    /**
     * One item per Section, showing its name over a nested list of its rows.
     */
    public class MoreInfoAdapter extends ArrayAdapter<Section> {
        Context mContext;
        List<Section> data = null;
        public ImageLoader imageLoader;
        int layoutResourceId;

        public MoreInfoAdapter(Context mContext, int layoutResourceId, List<Section> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            Log.i(TAG, "data size adapetr " + data.size());
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            // Declared final so the click listener created below can read it.
            final Section habitItem = data.get(position);

            LatoRegularTextView more_info_header_text = (LatoRegularTextView) row.findViewById(R.id.more_info_header_text);
            more_info_header_text.setText(habitItem.getName());

            ListView more_info_details_list = (ListView) row.findViewById(R.id.more_info_details_list);
            List<Row> listRowFilter = habitItem.getRows();
            // A new detail adapter is built on every bind, because a recycled row may have shown a
            // different section.
            MoreInfoDetailAdapter adapterDetail = new MoreInfoDetailAdapter(getActivity(), R.layout.more_info_detail_list_item, listRowFilter);
            more_info_details_list.setAdapter(adapterDetail);
            // Must follow setAdapter, since the height is computed from the adapter's items.
            SeeAllFragment.setListViewHeightBasedOnItems(more_info_details_list);

            more_info_details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // With either list empty, no broadcast is sent.
                    if (sectionList != null && sectionList.size() > 0) {
                        if (rowsList != null && rowsList.size() > 0) {
                            Log.i(TAG, "habit " + habitItem.getName());
                            Section headerObj = new Section();
                            // The section is found again by name in the current sectionList. If no
                            // match exists, headerObj stays a new Section with null name and rows.
                            for (int j = 0; j < sectionList.size(); j++) {
                                if (sectionList.get(j).getName().equals(habitItem.getName())) {
                                    headerObj = sectionList.get(j);
                                    break;
                                }
                            }

                            List<Row> rows = headerObj.getRows();
                            // position is the index of the tapped item within this section's rows.
                            Log.i(TAG, "course " + rows.get(position).getDesc());
                            // Delivered in-process through LocalBroadcastManager, with the value
                            // 6, the habit name and the course text as extras.
                            Intent schedule = new Intent("update_frag_dashboard");
                            schedule.putExtra("value_frag_dashboard", 6);
                            schedule.putExtra("habit_name", habitItem.getName());
                            schedule.putExtra("course_name", rows.get(position).getDesc());

                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(schedule);
                        }

                    }
                }
            });

            return row;
        }
    }


    /**
     * One course: its display text, icon, and the name of the section it groups under.
     */
    class Row {
        private String desc;
        private String icon;
        private String sectionName;
        private int courseId;

        public Row(String desc, String icon, String sectionName) {
            this.sectionName = sectionName;
            this.desc = desc;
            this.icon = icon;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

    }

    /**
     * An activity name and its course rows. rows stays null until setRows, and the no-argument
     * constructor leaves the name null too.
     */
    class Section {
        private String name;

        public Section(String name, List<Row> rows) {
            this.name = name;
            this.rows = rows;
        }

        public Section() {

        }

        public Section(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }

        private List<Row> rows;

    }
}
