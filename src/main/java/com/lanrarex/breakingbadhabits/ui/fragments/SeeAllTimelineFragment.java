/*
 * Shows one lesson's available activities of a single kind (questions, audio, video or tasks) as a
 * list, and opens the matching screen when a row is tapped. On first view creation it fetches
 * every habit from the API, walks habit → course → lesson by the names passed in the arguments,
 * and turns each available item of the requested kind into a Row. The Row list, the per-type lists
 * and the two ids live on the fragment instance, so they outlive the view. While the fetch runs,
 * the window ignores touches; the flag is cleared once the list is shown, or on failure. Taps on
 * tasks that are links open a browser and then report the task complete to the server.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.Media;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SeeAllTimelineFragment extends ChildStackFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.see_all_timeline_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.see_all_timeline_list)
    ListView seeAllListView;

    /**
     * These defaults apply only when the fragment has no arguments bundle; habitName and
     * activityType are later compared with equals, and courseName and lessonName with
     * equalsIgnoreCase.
     */
    String habitName = "";
    String courseName = "";
    String lessonName = "";
    String activityType = "";

    SeeAllTimelineAdapter adapter;

    /**
     * Filled in parallel with rowsList, one list per activity kind; only the list matching
     * activityType gets entries on a given load.
     */
    List<HabitQuestions> questionList = new ArrayList<>();
    List<HabitTasks> tasksList = new ArrayList<>();
    List<Media> videosList = new ArrayList<>();
    List<Media> audioList = new ArrayList<>();

    /**
     * One entry per visible list row. The adapter is built over this same list object, so its
     * contents decide what is shown and what a tap opens.
     */
    List<Row> rowsList = new ArrayList<Row>();

    /**
     * Set from the matched habit and passed on to the question and task screens; it keeps its
     * previous value, initially 0, when no habit name matches.
     */
    int habitCategoryId = 0;
    /**
     * Id of the matched lesson, handed to the question screen as "lesson_id".
     */
    int lessonId = 0;

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    static String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dashboard_see_all_timeline, container, false);
        ButterKnife.bind(this, view);

        // "lesson_name" fills both the static title and lessonName, and the toolbar shows
        // lessonName.
        Bundle args = getArguments();
        if (args != null) {
            habitName = args.getString("habit_name");
            title = args.getString("lesson_name");
            courseName = args.getString("course_name");
            lessonName = args.getString("lesson_name");
            activityType = args.getString("activity_type");
        }

        // When this instance already holds rows, for example after its view was destroyed and
        // rebuilt on returning from a pushed fragment, the existing rows are rebound without
        // another network call.
        if(rowsList != null && rowsList.size() > 0) {

            showList();

        }else {

            getAvailableActivities();
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar is rebuilt each time the fragment comes back to the
        // foreground.
        setToolbar();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        // The title is applied 500 ms after resume on the main thread; the isAdded check stops the
        // callback from touching the toolbar if the fragment was removed during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isAdded()) return;

                toolbar.setTitle(lessonName);
            }
        },500);

        // A back arrow is added only when this fragment sits above another one on the child stack;
        // pop returns to the previous entry.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    pop();
                }
            });
        }


        // Clearing before inflating keeps repeated resumes from stacking duplicate menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_dashboard);


        toolbar.getMenu();


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                if (id == R.id.action_help) {
                    Utilities.openHelp(getActivity());
                }

                // Every menu click is reported as handled, including items other than help.
                return true;
            }
        });
    }


    public void getAvailableActivities() {

        // The Activity is captured before the async call because getActivity returns null once the
        // fragment is detached, and the detached branches still need the window to clear the
        // touch-blocking flag.
        final Activity activity = getActivity();
        progressBar.setVisibility(View.VISIBLE);
        // Blocks all touches on the window until showList or a failure path clears the flag, so
        // nothing can be tapped while the list is empty and loading.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        ApiFactory.getInstance().getAvailableActivities(new Callback<List<ActivitiesResponse>>() {
            @Override
            public void success(List<ActivitiesResponse> activitiesResponses, Response response) {
                // If the fragment was removed while the request was in flight, only the touch flag
                // is cleared; the response is dropped and the views are left alone.
                if (!isAdded()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }

                progressBar.setVisibility(View.INVISIBLE);
                addAvailableData(activitiesResponses);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }

                // On network failure the rows stay as they were, which is empty on a first load,
                // and touches are re-enabled so the user can navigate away.
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void addAvailableData(List<ActivitiesResponse> activitiesResponse) {

        // With no response the flag is cleared and the existing rows are kept; the lists below are
        // not cleared.
        if (activitiesResponse == null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }

        // Every list is reset before rebuilding so a repeated load does not append duplicates.
        questionList.clear();
        tasksList.clear();
        videosList.clear();
        audioList.clear();
        rowsList.clear();
        // Starting from empty lists means that when no habit or course matches, the later size
        // checks fail and showList binds an empty list instead of failing on null.
        List<Course> coursesList = new ArrayList<>();
        List<Lessons> lessonsList = new ArrayList<>();
        List<Media> moviesList;
        List<Media> audiosList;

        if (activitiesResponse != null) {

            //Checking which habit is selected
            for (int i = 0; i < activitiesResponse.size(); i++) {
                // The habit is matched by exact, case-sensitive name, while the course and lesson
                // below are matched ignoring case.
                if (habitName.equals(activitiesResponse.get(i).getName())) {
                    habitCategoryId = activitiesResponse.get(i).getHabitCategoryId();
                    coursesList = activitiesResponse.get(i).getCourses();
                    break;
                }
            }

            //Checking which course is selected
            if (coursesList != null && coursesList.size() > 0) {

                for (int i = 0; i < coursesList.size(); i++) {

                    if (coursesList.get(i).getName().toString().equalsIgnoreCase(courseName)) {

                        lessonsList = coursesList.get(i).getLessonsList();
                        break;
                    }
                }
            }

            if (lessonsList != null && lessonsList.size() > 0) {

                for (int i = 0; i < lessonsList.size(); i++) {

                    // Only the first lesson whose name matches is used; the break after the type
                    // branches ends the search even when activityType is none of the four codes,
                    // though lessonId has already been set.
                    if (lessonsList.get(i).getName().toString().equalsIgnoreCase(lessonName)) {

                        lessonId = lessonsList.get(i).getId();

                        // The single-letter codes select one kind: "q" questions, "a" audio, "v"
                        // video, "t" tasks. Only items whose isAvailable flag is true become rows.
                        if (activityType.equals("q")) {

                            List<HabitQuestions> habitQuestionsList = lessonsList.get(i).getHabitQuestionsList();

                            if (habitQuestionsList != null && habitQuestionsList.size() > 0) {

                                for (int j = 0; j < habitQuestionsList.size(); j++) {

                                    if (habitQuestionsList.get(j).getIsAvailable()) {

                                        // Question rows carry the question's own name as their
                                        // text and no URL; opening one needs only the id.
                                        rowsList.add(new Row("question", habitQuestionsList.get(j).getName(), "",
                                                habitQuestionsList.get(j).getId(), ""));

                                        questionList.add(habitQuestionsList.get(j));

                                    }
                                }
                            }

                            break;

                        } else if (activityType.equals("a")) {

                            audiosList = lessonsList.get(i).getAudios();
                            if (audiosList != null && audiosList.size() > 0) {

                                for (int j = 0; j < audiosList.size(); j++) {

                                    if (audiosList.get(j).getIsAvailable()) {

                                        // Audio and video rows carry the media source as their
                                        // URL, which is later handed to the player fragment.
                                        rowsList.add(new Row("audio", "Listen to this audio", "",
                                                audiosList.get(j).getId(), audiosList.get(j).getSource()));

                                        audioList.add(audiosList.get(j));
                                    }
                                }
                            }

                            break;

                        } else if (activityType.equals("v")) {

                            moviesList = lessonsList.get(i).getVideos();
                            if (moviesList != null && moviesList.size() > 0) {

                                for (int j = 0; j < moviesList.size(); j++) {

                                    if (moviesList.get(j).getIsAvailable()) {

                                        rowsList.add(new Row("video", "Check out this video to break a bad habit", "",
                                                moviesList.get(j).getId(), moviesList.get(j).getSource()));

                                        videosList.add(moviesList.get(j));
                                    }
                                }
                            }

                            break;

                        } else if (activityType.equals("t")) {

                            List<HabitTasks> habitsTasksList = lessonsList.get(i).getHabitsTasksList();

                            if (habitsTasksList != null && habitsTasksList.size() > 0) {

                                for (int j = 0; j < habitsTasksList.size(); j++) {

                                    if (habitsTasksList.get(j).getIsAvailable()) {

                                        // The row text encodes the task type: the adapter maps the
                                        // text "Read this article" back to "url" when tapped. For
                                        // example, a task with type "url" becomes Row("tasks",
                                        // "Read this article", "", id, content) and opens in the
                                        // browser, so changing this label without changing the
                                        // adapter turns links into in-app tasks.
                                        if (habitsTasksList.get(j).getTaskType().equals("url")) {

                                            rowsList.add(new Row("tasks", "Read this article", "",
                                                    habitsTasksList.get(j).getId(), habitsTasksList.get(j).getTaskContent()));

                                        } else {

                                            rowsList.add(new Row("tasks", "Complete this task", "",
                                                    habitsTasksList.get(j).getId(), habitsTasksList.get(j).getTaskContent()));
                                        }

                                        tasksList.add(habitsTasksList.get(j));

                                    }
                                }
                            }
                            break;
                        }
                        break;
                    }
                }
            }

            // Runs on every path past the null check, even when no row matched, which also clears
            // the touch-blocking flag.
            showList();
        }
    }


    public void showList() {

        // A new adapter is built on each call; it wraps rowsList itself, so it shows whatever the
        // list holds at that moment.
        adapter = new SeeAllTimelineAdapter(getActivity(), R.layout.see_all_timeline_list_item, rowsList);
        seeAllListView.setAdapter(adapter);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    private void openQuestion(int questionId, int currentNodeId) {
        Bundle bundle = new Bundle();

        bundle.putInt("habit_category_id", habitCategoryId);
        // The question screen receives the lesson id under "lesson_id" along with the shared habit
        // category id.
        bundle.putInt("lesson_id", currentNodeId);
        bundle.putInt("question_id", questionId);
        bundle.putBoolean("is_from_dashboard", true);

        push(new QuestionsFragment(), bundle);
    }

    private void openVideo(String videoUrl, int videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("lesson_title", lessonName);
        bundle.putString("lesson_url",videoUrl);
        bundle.putInt("video_id",videoId);
        bundle.putBoolean("is_from_dashboard", true);

        push(new VideoPlayFragment(), bundle);
    }

    private void openAudio(String audioUrl,int audioId) {

        Bundle bundle = new Bundle();
        bundle.putString("lesson_title",lessonName);
        bundle.putString("course_title", courseName);
        bundle.putString("lesson_url", audioUrl);
        bundle.putInt("audio_id",audioId);
        bundle.putBoolean("is_from_dashboard", true);

        push(new PlayAudioFragment(), bundle);
    }

    /**
     * taskType comes from the row text, not the server, and is either "url" or "task".
     */
    private void openTask(String taskType,String taskContent,int taskId) {

        if (taskType.equals("url")) {

            Utilities.ChangeUpdateFlags();

            // For link tasks the URL stored as the task content is opened with an external viewer,
            // and completion is reported right after the launch, without waiting for the user to
            // read the page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(taskContent)));

            markTaskComplete(taskId);

        } else {

            // Other tasks open in-app with task_completed set to false; completing them is left to
            // TasksFragment.
            Bundle bundle = new Bundle();
            bundle.putInt("habit_category_id", habitCategoryId);
            bundle.putInt("task_id", taskId);
            bundle.putString("task_content", taskContent);
            bundle.putBoolean("task_completed", false);
            bundle.putBoolean("is_from_dashboard", true);

            push(new TasksFragment(), bundle);
        }
    }


    private void markTaskComplete(int taskId) {

        progressBar.setVisibility(View.VISIBLE);
        // The stored auth token is sent with the task id as a string; the progress bar stays
        // visible until either callback runs on a still-added fragment.
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().completeTask(accessTokenParam, String.valueOf(taskId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!SeeAllTimelineFragment.this.isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);

                // A successful HTTP response can still report failure in its body, and that case
                // shows the same message as a network failure.
                if (forgetPasswordResult.getSuccess()) {
                    Toast.makeText(getActivity(), "Task is marked completed!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!SeeAllTimelineFragment.this.isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Inner, non-static, so row clicks can call the fragment's open methods and read lessonId
     * directly.
     */
    public class SeeAllTimelineAdapter extends ArrayAdapter<Row> {

        int layoutResourceId;
        Context mContext;
        /**
         * Holds the same list object passed to the constructor, which in this fragment is
         * rowsList.
         */
        List<Row> data = null;

        public SeeAllTimelineAdapter(Context mContext, int resource, List<Row> objects) {
            super(mContext, resource, objects);
            this.layoutResourceId = resource;
            this.mContext = mContext;
            this.data = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            // Recycled row views are reused; the cast requires the adapter's context to be an
            // Activity, which holds here because it is built with getActivity().
            if (row == null)
                row = ((Activity) mContext).getLayoutInflater().inflate(
                        layoutResourceId, parent, false);

            final Row rowItem = data.get(position);
            LatoRegularTextView title = (LatoRegularTextView) row
                    .findViewById(R.id.list_item_title);
            LatoRegularTextView info = (LatoRegularTextView) row.findViewById(R.id.list_item_text);
            LinearLayout listItem = (LinearLayout) row.findViewById(R.id.list_item);

            // The listener is reattached on every bind because a recycled view would otherwise
            // keep the click target of the row it showed before.
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rows with a type outside the four handled strings do nothing when tapped and
                    // keep whatever title text the view already had.
                    if (rowsList != null && rowsList.size() > 0) {

                        if (rowItem.getType().equals("audio")) {

                            openAudio(rowItem.getUrl(),rowItem.getId());

                        } else if (rowItem.getType().equals("video")) {

                            openVideo(rowItem.getUrl(),rowItem.getId());

                        } else if (rowItem.getType().equals("tasks")) {

                            // The task type is recovered from the row's display text, matching the
                            // labels chosen when the rows were built.
                            String taskType = (rowItem.getDesc().equals("Read this article")) ? "url" : "task";
                            openTask(taskType,rowItem.getUrl(),rowItem.getId());

                        } else if (rowItem.getType().equals("question")) {

                            openQuestion(rowItem.getId(), lessonId);
                        }
                    }

                }
            });


            if (rowItem.getType().equals("audio")) {
                title.setText("Audio");
            } else if (rowItem.getType().equals("video")) {
                title.setText("Video");
            } else if (rowItem.getType().equals("tasks")) {
                title.setText("Task");
            } else if (rowItem.getType().equals("question")) {
                title.setText("Question");
            }

            info.setText(rowItem.getDesc());

            return row;
        }

    }

    /**
     * Plain holder for one list row; every row built in this fragment has an empty icon.
     */
    class Row {
        private String type;
        private int id;
        private String url;
        private String desc;
        private String icon;

        /**
         * The parameter order (type, desc, icon, id, url) differs from the field order, so callers
         * pass the text second and the URL last.
         */
        public Row(String type, String desc, String icon,int id,String url) {
            this.type = type;
            this.id = id;
            this.url = url;
            this.desc = desc;
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }
    }

}
