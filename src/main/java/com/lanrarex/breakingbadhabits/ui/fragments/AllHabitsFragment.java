/*
 * Lists either habits or courses the user has not subscribed to yet, fetched over the network, and
 * subscribes to the one tapped. onCreateView reads the "is_hbait" argument to choose the mode:
 * habit mode calls getAllHabits, and course mode calls getCoursesForHabit with habit_category_id.
 * Each success callback filters the response into habitsItemsList or courseItemsList, and the
 * matching show method turns that list into Row objects for HabitAdapter. onItemClick uses the
 * tapped position as an index into the same list, so the rows and the list must stay in the same
 * order. A successful subscribe call pops the fragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Habits;
import com.lanrarex.breakingbadhabits.api.SubscribeHabitParam;
import com.lanrarex.breakingbadhabits.api.SubscribeHabitsTemp;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllHabitsFragment extends ChildStackFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "AllHabits";

    @BindView(R.id.allhabits_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.habits_list)
    ListView habitListView;


    HabitAdapter adapter;
    /**
     * Built from whichever item list is active, one Row per entry at the same index.
     */
    Row[] rows;
    List<Habits> habitsItemsList = new ArrayList<>();

    Habits[] habitsArray;
    /**
     * Static, so the last fragment to run onCreateView sets the title for every instance.
     */
    static String title = "Subscribe Habits";
    List<CoursesForHabitResponse> courseItemsList = new ArrayList<>();

    /**
     * Stays true when there are no arguments, so habit mode is the default.
     */
    boolean isHabit = true;
    int habitCategoryId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_habits, container, false);
        ButterKnife.bind(this, v);

        Bundle args = getArguments();
        if (args != null) {
            // The key is "is_hbait" exactly as written, with a default of true.
            isHabit = args.getBoolean("is_hbait", true);
        }
        if (isHabit) {
            title = "Subscribe Habits";
        } else {
            // Course mode reads the category id, which is 0 if the bundle lacks that key.
            habitCategoryId = args.getInt("habit_category_id");
            title = "Subscribe a Course";
        }

        habitListView.setOnItemClickListener(this);
        if (isHabit) {
            getAllHabits();
        } else {
            getCoursesForHabit();
        }

        return v;
    }

    public AllHabitsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
    }

    private void setToolbar() {
        {
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            Handler handler =
                    new Handler(Looper.getMainLooper());
            // The title is set 150 ms later on the main looper, and the isAdded check keeps the
            // delayed task from touching the toolbar after detach.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            toolbar.setTitle(title);

                        }
                    },
                    150);
            // The back arrow and pop handler are added only when getDepth() returns more than 1.
            if (getDepth() > 1) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop();
                    }
                });
            }

            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_dashboard);
            Menu menu = toolbar.getMenu();

            // Only the help item stays visible
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.action_help) {
                    menu.getItem(i).setVisible(true);
                } else {
                    menu.getItem(i).setVisible(false);
                }
            }

            // Only action_help is handled, and true is returned for any item.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.action_help:
                            Utilities.openHelp(getActivity());
                            break;

                    }
                    return true;
                }
            });

        }
    }

    private void getCoursesForHabit() {
        progressBar.setVisibility(View.VISIBLE);
        // The category id is sent as a string, for example 12 becomes "12".
        ApiFactory.getInstance().getCoursesOfHabit(String.valueOf(habitCategoryId), new Callback<List<CoursesForHabitResponse>>() {
            @Override
            public void success(final List<CoursesForHabitResponse> coursesForHabitResponses, Response response) {
                // A null body or a detached fragment hides the spinner and stops before any rows
                // are built.
                if (coursesForHabitResponses == null || !isAdded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }

                progressBar.setVisibility(View.INVISIBLE);
                // Clears FLAG_NOT_TOUCHABLE so the window receives touches again.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Keeps only courses whose getIsSubscribed() is false; for example, three courses
                // with one subscribed give two rows.
                for (int i = 0; i < coursesForHabitResponses.size(); i++) {
                    if (!coursesForHabitResponses.get(i).getIsSubscribed()) {
                        courseItemsList.add(coursesForHabitResponses.get(i));
                        Log.i(TAG, "pending added " + coursesForHabitResponses.get(i).getName());
                    } else {
                        Log.i(TAG, "done added " + coursesForHabitResponses.get(i).getName());
                    }


                }

                showListViewCourse(courseItemsList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // On failure the touch flag is also cleared and the spinner hidden, but only
                    // while the fragment is attached.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void getAllHabits() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getHabits(new Callback<List<Habits>>() {
            @Override
            public void success(final List<Habits> habits, Response response) {

                if (!isAdded()) {
                    return;
                }

                // Keeps only habits whose getStatus() is false, appending them to habitsItemsList
                // in response order.
                for (int i = 0; i < habits.size(); i++) {
                    if (habits.get(i).getStatus() == false) {
                        habitsItemsList.add(habits.get(i));
                    }


                }
                progressBar.setVisibility(View.INVISIBLE);
                showListViewHabits(habitsItemsList);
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


    public void showListViewHabits(List<Habits> lstHabits) {

        if (!isAdded()) {
            return;
        }

        // Each row takes its name and icon URL from the same index of habitsItemsList, which is
        // the index onItemClick later uses for subscribeHabit.
        rows = new Row[habitsItemsList.size()];

        for (int i = 0; i < habitsItemsList.size(); i++) {
            rows[i] = new Row(habitsItemsList.get(i).getName(), habitsItemsList.get(i).getIconUrl());
        }


        adapter = new HabitAdapter(getActivity(), R.layout.habits_list_item, rows);

        habitListView.setAdapter(adapter);

    }

    public void showListViewCourse(List<CoursesForHabitResponse> lstHabits) {

        if (!isAdded()) {
            return;
        }

        // Courses use getIcon() for the row image, while habits use getIconUrl().
        rows = new Row[courseItemsList.size()];

        for (int i = 0; i < courseItemsList.size(); i++) {
            rows[i] = new Row(courseItemsList.get(i).getName(), courseItemsList.get(i).getIcon());
        }


        adapter = new HabitAdapter(getActivity(), R.layout.habits_list_item, rows);

        habitListView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is passed on as a list index. In habit mode
        // Constants.shouldUpdateHabits is set before the request, whatever its outcome.
        progressBar.setVisibility(View.VISIBLE);
        if (isHabit) {
            Constants.shouldUpdateHabits = true;
            subscribeHabit(position);
        } else {
            subscibeCourse(position);
        }


    }

    /**
     * id is the list position; the course is looked up by it and its own getId() is sent as a
     * string.
     */
    private void subscibeCourse(int id) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().subscribeCourse(String.valueOf(courseItemsList.get(id).getId()), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult subscribeHabitResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null response skips both toasts but still reaches pop().
                if (subscribeHabitResponse != null) {
                    if (subscribeHabitResponse.getSuccess()) {
                        Toast.makeText(getActivity(), "Subscribed!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                // Any success callback pops the fragment, even when getSuccess() is false.
                pop();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void subscribeHabit(int id) {
        Habits habit = habitsItemsList.get(id);
        // Sends the habit's name and id, with each of the eight remaining arguments fixed at "1".
        final SubscribeHabitsTemp subscribeHabits = new SubscribeHabitsTemp(habit.getName(),
                habit.getId(), "1", "1", "1", "1", "1",
                "1", "1", "1");
        SubscribeHabitParam paramSubscribeHabit = new SubscribeHabitParam(subscribeHabits);

        ApiFactory.getInstance().subscribeHabit(paramSubscribeHabit, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult subscribeHabitResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                Log.i(TAG, "result " + subscribeHabitResponse.getSuccess());
                if (subscribeHabitResponse.getSuccess()) {
                    Toast.makeText(getActivity(), "Subscribed!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_SHORT).show();
                }
                pop();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the spinner is hidden and a network-error toast is shown, but the
                // fragment stays on screen so the user can retry.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                Log.i(TAG, "error");
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds the title and icon URL shown for one list entry.
     */
    class Row {
        private String mainTitle;
        private String icon;

        public Row(String title, String icon) {
            this.mainTitle = title;
            this.icon = icon;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getIcon() {
            return icon;
        }


    }

    /**
     * Keeps its own reference to the Row array for getView and creates one ImageLoader per
     * adapter, which uses placeholder_icon as its fallback image.
     */
    public class HabitAdapter extends ArrayAdapter<Row> {
        Context mContext;
        int layoutResourceId;
        Row data[] = null;
        public ImageLoader imageLoader;

        public HabitAdapter(Context mContext, int layoutResourceId, Row[] data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            this.imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            // A new row is inflated and given a holder only when convertView is null; recycled
            // rows reuse the holder from their tag.
            if (row == null) {
                // The cast needs mContext to be an Activity; the fragment passes getActivity().
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                holder = new ViewHolder();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder.imageView = (ImageView) row.findViewById(R.id.habits_icon);
                holder.titleView = (LatoRegularTextView) row.findViewById(R.id.habit_title);
                holder.addText = (LatoRegularTextView) row.findViewById(R.id.add_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            Row rowitem = data[position];

            if (holder.imageView != null) {
                // Hands the icon URL and target view to ImageLoader.DisplayImage.
                imageLoader.DisplayImage(rowitem.getIcon(), holder.imageView);
            } else {
                Log.i(TAG, "in imageview is null " + position);
            }

            // Reads the outer fragment's isHabit, so every row's label follows the current mode.
            if (isHabit) {
                holder.addText.setText(R.string.add_to_your_habits);
            } else {
                holder.addText.setText("Add To Your Course");
            }

            holder.titleView.setText(rowitem.getMainTitle());

            return row;
        }

        class ViewHolder {
            LatoRegularTextView titleView;
            LatoRegularTextView addText;
            ImageView imageView;
        }

    }


}
