/*
 * Builds a "Today I Have Done" screen: an outer list with one section per habit or activity name,
 * each holding an inner list of sentences about completed work. The data comes from serialized
 * lists in the fragment arguments or, if either list is missing, from two asynchronous API calls.
 * addData and addCompletedData both append rows to the shared rowsList and add any new names to
 * sectionList. Each then regroups every row under its section and calls showList, which replaces
 * the outer adapter. MoreInfoAdapter draws each section with a nested ListView backed by
 * MoreInfoDetailAdapter, and setListViewHeightBasedOnItems stretches that nested list to fit all
 * its rows.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ActivitiesResponse;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.Media;
import com.lanrarex.breakingbadhabits.api.SubscribedHabits;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Relies on getDepth() and pop() from ChildStackFragment to decide on and handle the toolbar back
 * arrow.
 */
public class MoreInfoFragment extends ChildStackFragment {
    @BindView(R.id.more_info_list)
    ListView moreInfoListView;
    @BindView(R.id.more_info_progressbar)
    ProgressBar progressBar;
    /**
     * Filled only from the fragment arguments; a missing or absent list leaves the field null.
     */
    ArrayList<ActivitiesResponse> activities;
    ArrayList<SubscribedHabits> habits;
    /**
     * Sections keep the order in which their names first appear. When both lists come from the
     * arguments, activity sections come before habit sections.
     */
    List<Section> sectionList = new ArrayList<Section>();
    /**
     * Rows are never removed, so each regroup pass rebuilds every section from all rows added so
     * far by either method.
     */
    List<Row> rowsList = new ArrayList<Row>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    MoreInfoAdapter adapter;

    public static final String TAG = "More-Info";

    /**
     * Both keys must map to Serializable ArrayLists of the matching type, or the casts below throw
     * and the catch leaves the fields null.
     */
    public static final String HABIT_CHECK_INS_EXTRA = "habit_checkins_extra";
    public static final String COMPLETED_ACTIVITIES_EXTRA = "completed_activities_extra";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_more_info, container, false);
        ButterKnife.bind(this, view);
        // If getArguments() returns null, data.getSerializable throws inside this try. Both fields
        // stay null, so the network branch below runs.
        try {
            Bundle data = getArguments();
            activities = (ArrayList<ActivitiesResponse>) data.getSerializable(COMPLETED_ACTIVITIES_EXTRA);
            habits = (ArrayList<SubscribedHabits>) data.getSerializable(HABIT_CHECK_INS_EXTRA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both lists are required. If only one was passed, both are fetched again from the API.
        if (activities != null && habits != null){
            // addData keeps the rows in rowsList, so the activity rows added here stay in their
            // sections alongside any habit rows that share a section name.
            addCompletedData(activities);
            addData(habits);
        }
        else {
            // The two requests run independently, and each callback adds its part and redraws. The
            // list can therefore appear in two steps, in either order.
            getMyHabits();
            getCompletedActivities();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Today I Have Done");
        // The back arrow and its click handler are set only when getDepth() reports more than one
        // level.
        if(getDepth() > 1)
        {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        // Clearing first stops repeated onResume calls from inflating the menu items a second
        // time.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_dashboard);
        Menu menu = toolbar.getMenu();
        // Of the items inflated from menu_dashboard, only action_help is left visible.
        for(int i=0;i<menu.size();++i) {
            if(menu.getItem(i).getItemId()==R.id.action_help){
                menu.getItem(i).setVisible(true);
            }else{
                menu.getItem(i).setVisible(false);
            }
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;

                }
                // Returns true for every item, so each click counts as handled even when no case
                // matches.
                return true;
            }
        });
    }

    public void getMyHabits() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getMyHabits(new Callback<List<SubscribedHabits>>() {
            @Override
            public void success(List<SubscribedHabits> habits, Response response) {
                // The callback can arrive after the fragment is detached, and getActivity() or
                // getString() would then fail. Such a late result is dropped.
                if (isAdded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    addData(habits);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void addData(List<SubscribedHabits> habits) {
        if (isAdded()) {
            // This keeps any rows from an earlier addCompletedData call.
            rowsList = new ArrayList<Row>(rowsList);
            for (int i = 0; i < habits.size(); i++) {
                // Any status string other than exactly "false" counts as a check-in. Unchecked
                // habits are only logged and get no rows or section.
                if (!habits.get(i).getCheckInStatus().equals("false")) {
                    Log.i(TAG, "done added " + habits.get(i).getName());
                    // Each checked-in habit adds two rows. For example, "Reading" with counts 3
                    // and 12 gives "You checked in  3 times last week" and "You checked in  12
                    // times last month", both keyed to "Reading".
                    Row row1 = new Row("You checked in  " + habits.get(i).getLastWeekCheckInCount() + " times last week", habits.get(i).getIcon(), habits.get(i).getName());
                    Row row2 = new Row("You checked in  " + habits.get(i).getLastMonthCheckInCount() + " times last month", habits.get(i).getIcon(), habits.get(i).getName());
                    rowsList.add(row1);
                    rowsList.add(row2);
                    boolean addSection = true;
                    // A linear scan by name keeps a habit that repeats, or that matches an
                    // activity name, from creating a second section.
                    for (int j = 0; j < sectionList.size(); j++) {
                        if (sectionList.get(j).getName().equals(habits.get(i).getName())) {
                            addSection = false;
                            break;
                        }
                    }
                    if (addSection)
                        sectionList.add(new Section(habits.get(i).getName()));
                } else
                    Log.i(TAG, "pending added " + habits.get(i).getName());
            }
            // Regroup pass: each section receives a new list holding every row whose sectionName
            // equals its name, in insertion order. For example, if rowsList holds rows for A, B
            // and A, section A gets the first and third rows.
            for (int j = 0; j < sectionList.size(); j++) {
                List<Row> rows = new ArrayList<Row>();
                for (int k = 0; k < rowsList.size(); k++) {
                    if (rowsList.get(k).getSectionName().equals(sectionList.get(j).getName())) {
                        rows.add(rowsList.get(k));
                    }
                }
                // A section with no matching rows keeps whatever rows it had before.
                if (rows.size() > 0) {
                    Section section = sectionList.get(j);
                    section.setRows(rows);
                    sectionList.set(j, section);
                }
            }
            showList();
        }
    }


    public void getCompletedActivities() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getCompletedActivities(new Callback<List<ActivitiesResponse>>() {
            @Override
            public void success(List<ActivitiesResponse> activities, Response response) {
                if (isAdded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    addCompletedData(activities);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void addCompletedData(List<ActivitiesResponse> activities) {

        // Walks each activity's courses, then their lessons, then four kinds of items in each
        // lesson: audios, videos, questions and tasks. Each completed item becomes one row under
        // the activity's name.
        for (int i = 0; i < activities.size(); i++) {
            // add starts true and turns false once any completed item is found for this activity.
            // sectionAdd turns false if the name already has a section.
            boolean add = true;
            boolean sectionAdd = true;
            String sectionName = activities.get(i).getName();
            List<Course> courses = activities.get(i).getCourses();
            for (int j = 0; j < courses.size(); j++) {
                List<Lessons> lessons = courses.get(j).getLessonsList();
                for (int k = 0; k < lessons.size(); k++) {
                    List<Media> audios = lessons.get(k).getAudios();
                    for (int m = 0; m < audios.size(); m++) {
                        // There is one row per completed item, so two finished audios in one
                        // lesson give two identical rows.
                        if (audios.get(m).getIsCompleted()) {
                            Row row = new Row("You listened an audio for  " + lessons.get(k).getName(), lessons.get(k).getIcon(), sectionName);
                            rowsList.add(row);
                            add = false;
                        }
                    }

                    List<Media> videos = lessons.get(k).getVideos();
                    for (int m = 0; m < videos.size(); m++) {
                        if (videos.get(m).getIsCompleted()) {
                            Row row = new Row("You watched a video for  " + lessons.get(k).getName(), lessons.get(k).getIcon(), sectionName);
                            rowsList.add(row);
                            add = false;
                        }
                    }

                    List<HabitQuestions> questions = lessons.get(k).getHabitQuestionsList();

                    for (int m = 0; m < questions.size(); m++) {
                        if (questions.get(m).getIsCompleted()) {
                            Row row = new Row("You answered a question for  " + lessons.get(k).getName(), lessons.get(k).getIcon(), sectionName);
                            rowsList.add(row);
                            add = false;
                        }
                    }

                    List<HabitTasks> habitTasks = lessons.get(k).getHabitsTasksList();

                    for (int m = 0; m < habitTasks.size(); m++) {
                        if (habitTasks.get(m).getIsCompleted()) {
                            // The task type is compared through its string form. Only "url" is
                            // worded as an article; any other type is worded as a task.
                            if (habitTasks.get(m).getTaskType().toString().equals("url")) {
                                Row row = new Row("You read an article for  " + lessons.get(k).getName(), lessons.get(k).getIcon(), sectionName);
                                rowsList.add(row);
                            } else {
                                Row row = new Row("You completed a task for  " + lessons.get(k).getName(), lessons.get(k).getIcon(), sectionName);
                                rowsList.add(row);
                            }
                            add = false;
                        }
                    }
                }
            }

            for (int m = 0; m < sectionList.size(); m++) {
                if (sectionList.get(m).getName().equals(sectionName)) {
                    sectionAdd = false;
                    break;
                }
            }
            // A section is created only for a new name whose activity produced at least one row.
            // An activity with nothing completed gets no header at all.
            if (sectionAdd && !add)
                sectionList.add(new Section(sectionName));
        }
        // This is the same regroup as in addData. Because rowsList may already hold habit rows, a
        // section shared by a habit and an activity gets both kinds of rows.
        for (int i = 0; i < sectionList.size(); i++) {
            List<Row> rows = new ArrayList<Row>();
            for (int j = 0; j < rowsList.size(); j++) {
                if (rowsList.get(j).getSectionName().equals(sectionList.get(i).getName())) {
                    rows.add(rowsList.get(j));
                }
            }
            if (rows.size() > 0) {
                Section section = sectionList.get(i);
                section.setRows(rows);
                sectionList.set(i, section);
            }
        }
        showList();
    }

    public void showList() {
        // The adapter wraps the live sectionList, and getActivity() must be an Activity because
        // both adapters cast their context to Activity.
        adapter = new MoreInfoAdapter(getActivity(), R.layout.more_info_list_item, sectionList);
        moreInfoListView.setAdapter(adapter);
    }


    /**
     * Sets the list's fixed height to the sum of its items' natural heights plus the dividers
     * between them. For example, 3 items of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
     * Returns false, leaving the layout unchanged, when there is no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // A fresh view is built for each position, without recycling, only so it can be
                // measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // A spec of 0 means UNSPECIFIED with size 0, so each item reports its
                // unconstrained preferred height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            // Setting the parameters and requesting layout makes the new height take effect on the
            // next layout pass.
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * One line of text in a section. sectionName is the grouping key, matched to Section names by
     * exact string equality.
     */
    class Row {
        private String desc;
        private String icon;
        private String sectionName;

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
     * A section header with its rows. rows stays null after the name-only constructor until
     * setRows runs; the add methods call setRows in the same pass that creates the section.
     */
    class Section {
        private String name;
        private List<Row> rows;

        public Section(String name, List<Row> rows) {
            this.name = name;
            this.rows = rows;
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
    }

    /**
     * Outer adapter: one list item per Section, showing the name as a header above a nested list
     * of that section's rows.
     */
    public class MoreInfoAdapter extends ArrayAdapter<Section> {

        public ImageLoader imageLoader;
        Context mContext;
        int layoutResourceId;
        List<Section> data = null;

        public MoreInfoAdapter(Context mContext, int layoutResourceId, List<Section> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (row == null) {
                // This needs an Activity context for its layout inflater; a different Context type
                // throws ClassCastException.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            Section item = data.get(position);
            LatoRegularTextView text = (LatoRegularTextView) row.findViewById(R.id.more_info_header_text);
            text.setText(item.getName());
            ListView header_list = (ListView) row.findViewById(R.id.more_info_details_list);
            List<Row> rows = item.getRows();
            // A new detail adapter is built on every getView call, so a recycled view always shows
            // the current section's rows.
            MoreInfoDetailAdapter adapter = new MoreInfoDetailAdapter(getActivity(), R.layout.more_info_detail_list_item, rows);
            header_list.setAdapter(adapter);
            // Without this, the nested list inside a list item would not be sized to show every
            // row.
            setListViewHeightBasedOnItems(header_list);
            return row;
        }

    }

    /**
     * Inner adapter that shows each Row's description as one line of text.
     */
    public class MoreInfoDetailAdapter extends ArrayAdapter<Row> {

        public ImageLoader imageLoader;
        Context mContext;
        int layoutResourceId;
        List<Row> data = null;

        public MoreInfoDetailAdapter(Context mContext, int layoutResourceId, List<Row> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            Row item = data.get(position);
            LatoRegularTextView text = (LatoRegularTextView) row.findViewById(R.id.text_detail_more_info);
            text.setText(item.getDesc());
            ImageView arrow = (ImageView) row.findViewById(R.id.arrow);
            // The arrow in the shared item layout is hidden in every detail row.
            arrow.setVisibility(View.GONE);
            return row;
        }

    }

}
