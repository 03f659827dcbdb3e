/*
 * Shows one lesson as an ordered list of audio, video, question and task rows, and sends a tap on
 * an available row to the matching screen. The lesson arrives in the fragment arguments and is
 * fetched again by id whenever the shared Constants.shouldUpdateLessonDetail flag is set. showList
 * then builds rows from the lesson's four content lists, sorts them by position and hands them to
 * LessonAdapter. Clicks map a row back to its source item by id and position, so rows and the
 * content lists must come from the same showList run. When every row is completed the lesson is
 * reported complete to the server, and the toolbar menu offers remote, help, chat and logout
 * actions.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.Media;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends ChildStackFragment, whose push, pop and getDepth drive navigation to the detail screens
 * and the toolbar back arrow.
 */
public class LessonDetailFragment extends ChildStackFragment {

    /**
     * Type tags stored in Row.type; onItemClick compares a row's tag with these same constants to
     * pick the destination screen.
     */
    public static final String AUDIO_TYPE = "audio";
    public static final String VIDEO_TYPE = "video";
    public static final String HABIT_QUESTION_TYPE = "question";
    public static final String HABIT_TASKS_TYPE = "tasks";
    /**
     * Same key string that onCreateView reads the serialized Lessons from.
     */
    public static final String LESSON_EXTRA = "lesson_extra";
    static String title = "";
    @BindView(R.id.lesson_detail_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.lessons_detail_list)
    ListView lessonDetailListView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.lesson_desc)
    LatoRegularTextView lessonDesc;
    @BindView(R.id.lesson_name)
    LatoRegularTextView lessonName;
    /**
     * Read from the arguments in onCreateView; courseId falls back to 1 when its key is absent,
     * and lessonId is the id used both to fetch the lesson again and to mark it complete.
     */
    int courseId;
    String courseName;
    Lessons lesson;
    int habitCateogryId;
    int lessonId = 0;
    LessonAdapter adapter;
    /**
     * Sorted snapshot of rowList that backs the adapter and is indexed by click position; it is
     * kept on the fragment instance, so when onCreateView runs again it can be shown without a new
     * fetch.
     */
    Row[] rows;
    List<Row> rowList = new ArrayList<>();
    /**
     * Content lists from the current lesson; showList replaces them with the lesson's own lists,
     * and onItemClick searches them for the tapped item's source, id and content.
     */
    List<Media> audios = new ArrayList<>();
    List<Media> videos = new ArrayList<>();
    List<HabitTasks> tasksList = new ArrayList<>();
    List<HabitQuestions> questionsList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lesson_detail, container, false);
        ButterKnife.bind(this, rootView);
        // Guarded because onCreateView can run again on the same instance while it is still
        // registered until onDestroy, and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        main.setBackgroundResource(Utilities.getHabitBackground());
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getInt("course_id", 1);
            habitCateogryId = bundle.getInt("habit_category_id");
            lessonId = bundle.getInt("lesson_id");
            courseName = bundle.getString("course_title");
            lesson = (Lessons) bundle.getSerializable("lesson_extra");
        }
        lessonDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                // Locked rows ignore taps. Each branch looks for the item whose id and position
                // both equal the row's; if none matches, url stays empty and the id stays 0, and
                // those defaults are still passed on.
                if (rows[position].getIsAvailable()) {
                    String url = "";
                    int mediaOrQuestionOrTaskId = 0;
                    if (rows[position].getType() == AUDIO_TYPE) {
                        for (int i = 0; i < audios.size(); i++) {
                            if (rows[position].getId() == audios.get(i).getId() && rows[position].getPosition() == audios.get(i).getPosition()) {
                                url = audios.get(i).getSource();
                                mediaOrQuestionOrTaskId = audios.get(i).getId();
                                break;
                            }
                        }
                        Bundle extras = new Bundle();
                        extras.putString("lesson_title", lesson.getName());
                        extras.putString("course_title", courseName);
                        extras.putString("lesson_url", url);
                        extras.putInt("audio_id", mediaOrQuestionOrTaskId);
                        extras.putBoolean("is_from_dashboard", false);
                        // push hands the extras to the new fragment on the child stack.
                        push(new PlayAudioFragment(), extras);
                    } else if (rows[position].getType() == VIDEO_TYPE) {
                        for (int i = 0; i < videos.size(); i++) {
                            if (rows[position].getId() == videos.get(i).getId() && rows[position].getPosition() == videos.get(i).getPosition()) {
                                url = videos.get(i).getSource();
                                mediaOrQuestionOrTaskId = videos.get(i).getId();
                                break;
                            }
                        }
                        Bundle extras = new Bundle();
                        extras.putString("lesson_title", lesson.getName());
                        extras.putString("lesson_url", url);
                        extras.putInt("video_id", mediaOrQuestionOrTaskId);
                        push(new VideoPlayFragment(), extras);
                    } else if (rows[position].getType() == HABIT_QUESTION_TYPE) {
                        for (int i = 0; i < questionsList.size(); i++) {
                            if (rows[position].getId() == questionsList.get(i).getId() && rows[position].getPosition() == questionsList.get(i).getPosition()) {
                                mediaOrQuestionOrTaskId = questionsList.get(i).getId();
                                break;
                            }
                        }
                        Bundle extras = new Bundle();
                        extras.putInt("course_id", courseId);
                        extras.putInt("habit_category_id", habitCateogryId);
                        extras.putInt("lesson_id", lessonId);
                        extras.putInt("question_id", mediaOrQuestionOrTaskId);
                        push(new QuestionsFragment(), extras);
                    } else if (rows[position].getType() == HABIT_TASKS_TYPE) {
                        // Starts as an empty task so the type check below works even when no task
                        // matches; with a null type the tap falls through to TasksFragment.
                        HabitTasks task = new HabitTasks();
                        for (int i = 0; i < tasksList.size(); i++) {
                            if (rows[position].getId() == tasksList.get(i).getId() && rows[position].getPosition() == tasksList.get(i).getPosition()) {
                                mediaOrQuestionOrTaskId = tasksList.get(i).getId();
                                task = tasksList.get(i);
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        // Tasks of type url are the rows labelled Article: the content is opened
                        // as a URI in an external viewer and the task is reported complete at
                        // once, with no TasksFragment step.
                        if (task.getTaskType() != null && task.getTaskType().equals("url")) {
                            Utilities.ChangeUpdateFlags();
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(task.getTaskContent()));
                            startActivity(intent);
                            markTaskComplete(mediaOrQuestionOrTaskId);
                        } else {
                            bundle.putInt("course_id", courseId);
                            bundle.putInt("habit_category_id", habitCateogryId);
                            bundle.putInt("task_id", mediaOrQuestionOrTaskId);
                            bundle.putString("task_content", task.getTaskContent());
                            bundle.putBoolean("task_completed", task.getIsCompleted());
                            push(new TasksFragment(), bundle);
                        }
                    }
                }
            }
        });
        // Three cases: rows left from an earlier build are shown again; a lesson with no rows yet
        // is built from the arguments; with no lesson the list stays empty until getLesson
        // succeeds.
        if (rows != null && lesson != null) {
            showLastLoadedList();
            lessonDesc.setText("" + lesson.getText());
            lessonName.setText("" + lesson.getName());
        } else if (lesson != null) {
            showList();
        }
        // The flag is shared and cleared before fetching, so the onResume that follows this view
        // creation sees false and does not fetch a second time.
        if(Constants.shouldUpdateLessonDetail){
            Constants.shouldUpdateLessonDetail = false;
            getLesson();
        }
        return rootView;
    }


    /**
     * Fetches the lesson by lessonId and rebuilds the list from the response. Both callbacks
     * return early once the fragment is detached, because the view fields and getString need an
     * attached fragment. A null body only hides the progress bar and keeps the current rows.
     */
    private void getLesson() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getLessonFromId(String.valueOf(lessonId), new Callback<Lessons>() {

            @Override
            public void success(Lessons lesson, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.INVISIBLE);
                LessonDetailFragment.this.lesson = lesson;
                if (LessonDetailFragment.this.lesson != null) {
                    showList();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Rebuilds every row from the current lesson, which must be non-null. Rows from all four lists
     * are merged and then sorted by position. Collections.sort is stable, so rows with equal
     * positions keep the order audio, video, question, task. Example: audio at 2, video at 1 and
     * task at 2 end up as video, audio, task.
     */
    private void showList() {
        if (rowList != null)
            rowList.clear();

        if (audios != null)
            audios.clear();
        if (videos != null)
            videos.clear();
        if (tasksList != null)
            tasksList.clear();
        if (questionsList != null)
            questionsList.clear();
        lessonDesc.setText("" + lesson.getText());
        lessonName.setText("" + lesson.getName());
        // From here the content fields refer to the lesson's own lists, any of which may be null;
        // a null list adds no rows.
        audios = lesson.getAudios();
        videos = lesson.getVideos();
        tasksList = lesson.getHabitsTasksList();
        questionsList = lesson.getHabitQuestionsList();
        if (audios != null) {
            for (int i = 0; i < audios.size(); i++) {
                rowList.add(new LessonDetailFragment.Row(AUDIO_TYPE, "Audio", "Listen to an audio recording",
                        R.drawable.audio, audios.get(i).getPosition(), audios.get(i).getIsAvailable(), audios.get(i).getIsCompleted(), audios.get(i).getId()));
            }
        }
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                rowList.add(new LessonDetailFragment.Row(VIDEO_TYPE, getString(R.string.watch_a_video), getString(R.string.check_out_this_video),
                        R.drawable.video, videos.get(i).getPosition(), videos.get(i).getIsAvailable(), videos.get(i).getIsCompleted(), videos.get(i).getId()));
            }
        }

        if (questionsList != null) {
            for (int i = 0; i < questionsList.size(); i++) {
                rowList.add(new LessonDetailFragment.Row(HABIT_QUESTION_TYPE, "Question", questionsList.get(i).getName(),
                        R.drawable.questions, questionsList.get(i).getPosition(), questionsList.get(i).getIsAvailable(), questionsList.get(i).getIsCompleted(), questionsList.get(i).getId()));
            }
        }

        if (tasksList != null) {
            for (int i = 0; i < tasksList.size(); i++) {
                // Task rows are titled Article when their type is url and Task otherwise, which
                // matches the external-link branch in onItemClick.
                LessonDetailFragment.Row row = new LessonDetailFragment.Row(HABIT_TASKS_TYPE,
                        "url".equals(tasksList.get(i).getTaskType()) ? "Article" : "Task",
                        tasksList.get(i).getName(), R.drawable.questions, tasksList.get(i).getPosition(), tasksList.get(i).getIsAvailable(), tasksList.get(i).getIsCompleted(), tasksList.get(i).getId());
                rowList.add(row);
            }
        }
        Collections.sort(rowList, new Comparator<LessonDetailFragment.Row>() {
            public int compare(LessonDetailFragment.Row o1, LessonDetailFragment.Row o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        // The adapter and the click handler both index this array, so a click position maps to the
        // same sorted row that was drawn there.
        rows = new LessonDetailFragment.Row[rowList.size()];
        rowList.toArray(rows);
        adapter = new LessonDetailFragment.LessonAdapter(getActivity(),
                R.layout.lessons_list_item, rows);
        lessonDetailListView.setAdapter(adapter);
        // the lesson counts as complete only when every row is completed
        boolean allLessonCompleted = false;
        // The flag is set only when the loop reaches the last index without a break. Example:
        // completed, completed, not completed breaks at index 2 and stays false. An empty list
        // never enters the loop, so a lesson with no rows is not marked complete.
        for (int i = 0; i < rowList.size(); i++) {
            if (rowList.get(i).getIsCompleted()) {
                if (i == rowList.size() - 1)
                    allLessonCompleted = true;
            } else {
                break;
            }
        }
        if (allLessonCompleted)
            markLessonComplete();
    }

    /**
     * Attaches the rows built earlier to a fresh adapter for the new ListView, without touching
     * the content lists.
     */
    private void showLastLoadedList() {
        adapter = new LessonAdapter(getActivity(),
                R.layout.lessons_list_item, rows);
        lessonDetailListView.setAdapter(adapter);
    }

    /**
     * One list entry. The type tag and id identify its source item, and position orders it. The
     * availability and completion flags set the status icon and decide whether a tap does
     * anything. All values are fixed at construction.
     */
    class Row {
        private int id;
        private String type;
        private String title;
        private String desc;
        private int icon;
        private boolean isAvailable;
        private boolean isCompleted;
        private int position;

        public Row(String type, String title, String desc, int icon, int position, boolean isAvailable, boolean isCompleted, int id) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.position = position;
            this.desc = desc;
            this.icon = icon;
            this.isAvailable = isAvailable;
            this.isCompleted = isCompleted;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getIcon() {
            return icon;
        }

        public int getPosition() {
            return position;
        }


        public boolean getIsAvailable() {
            return isAvailable;
        }

        public boolean getIsCompleted() {
            return isCompleted;
        }
    }

    /**
     * Binds Row objects to lessons_list_item views. The context must be an Activity, because
     * getView casts it to get the layout inflater.
     */
    public class LessonAdapter extends ArrayAdapter<LessonDetailFragment.Row> {
        Context mContext;
        int layoutResourceId;
        LessonDetailFragment.Row data[] = null;

        public LessonAdapter(Context mContext, int layoutResourceId, LessonDetailFragment.Row[] data) {

            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused as it is, so every view property set below has to be set in
            // each branch.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            LessonDetailFragment.Row listrow = data[position];

            LatoRegularTextView txtTitle = row.findViewById(R.id.lesson_title);
            LatoRegularTextView txtDesc = row.findViewById(R.id.lessons_detail_text);
            ImageView statusIcon = row.findViewById(R.id.lesson_status_icon);
            ImageView lessonIcon = row.findViewById(R.id.lesson_icon);
            RelativeLayout lesson = row.findViewById(R.id.lesson);
            ImageView above = row.findViewById(R.id.above_line);
            ImageView below = row.findViewById(R.id.below_line);
            lessonIcon.setBackgroundResource(listrow.getIcon());
            // The last row hides its lower connector line so the line of entries ends at that row.
            if (position == data.length - 1) {
                below.setVisibility(View.INVISIBLE);
                above.setVisibility(View.VISIBLE);
            } else {
                below.setVisibility(View.VISIBLE);
                above.setVisibility(View.VISIBLE);
            }
            // Alpha is reset to 1 for available rows because a recycled view may still carry the
            // 0.5 of a locked row.
            if (!listrow.getIsAvailable()) {
                statusIcon.setBackgroundResource(R.drawable.lock_lesson);
                lesson.setAlpha(.5f);
            } else if (listrow.getIsAvailable() && listrow.getIsCompleted()) {
                lesson.setAlpha(1);
                statusIcon.setBackgroundResource(R.drawable.checkmark_lesson);
            } else if (listrow.getIsAvailable() && !listrow.getIsCompleted()) {
                lesson.setAlpha(1);
                statusIcon.setBackgroundResource(R.drawable.play_lesson);
            }
            txtTitle.setText(listrow.getTitle());
            txtDesc.setText(listrow.getDesc());
            return row;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked again here so that a refresh requested after the view was created still runs
        // when the fragment comes back to the foreground.
        if(Constants.shouldUpdateLessonDetail){
            Constants.shouldUpdateLessonDetail = false;
            getLesson();
        }
        // The toolbar is rebuilt on every resume so its menu and remote state match the current
        // activity.
        setToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; the subscription lasts across view
        // recreations and ends only with the fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back arrow appears only when getDepth returns more than 1, and it pops this fragment.
     * The menu is cleared before inflating because inflateMenu adds items to the existing menu, so
     * repeated resumes would otherwise add duplicates. The remote icon is then set from the last
     * stored battery level and the current service connection.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Activities");
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }

        toolbar.getMenu().clear();
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());

        toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item is reported as handled by returning true, including ids without a
                // case.
                switch (item.getItemId()) {
                    case R.id.action_remote:
                        // The host activity must implement FragmentHostInterface, since it is cast
                        // without a check.
                        final FragmentHostInterface activity = (FragmentHostInterface) getActivity();
                        activity.showHideRemote();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_logout:
                        showLogoutDialog();
                        break;

                    case R.id.action_chat:
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LessonDetailFragment.this.getActivity());
                        mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                }
                return true;
            }
        });
    }

    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {
        if (!isAdded()) return;
        Log.i("Lesson", "on battery event");
        Utilities.setRemoteState(event, toolbar, getActivity());
    }

    /**
     * Confirming logs out, deletes all rows of log_table, starts SignInActivity and finishes the
     * current activity; the negative button has no listener and only dismisses the dialog.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);
                        DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("log_table");
                        Intent intent = new Intent(getActivity(), SignInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Reports the lesson complete with the stored auth token; the result and any failure are
     * ignored, so nothing on screen changes.
     */
    private void markLessonComplete() {
        AccessTokenParam param = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().markLessonComplete(param, String.valueOf(lessonId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Reports one task complete and shows the progress bar until a reply arrives. A reply with
     * success false and a network failure both hide the bar and show the same retry message.
     */
    private void markTaskComplete(int taskId) {
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam param = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().completeTask(param, String.valueOf(taskId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);
                if (forgetPasswordResult.getSuccess()) {
                    Toast.makeText(getActivity(), "Task is marked completed!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
