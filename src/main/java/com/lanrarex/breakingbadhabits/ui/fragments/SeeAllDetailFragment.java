/*
 * Lists the lessons available from the user's activities and lets a tap on a lesson's question,
 * video, audio or task area continue it. When the view is created with no lessons held,
 * getAvailableActivities fetches the activity list. addAvailableData then flattens activities into
 * courses and lessons in lessonList, tagging each lesson with its activity and course, and
 * showList hands the list to SeeAllDetailAdapter. Each row hides the areas with nothing left to
 * complete. A tap opens the single remaining item directly, or the timeline screen when several
 * remain, by pushing a fragment onto the child stack.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SeeAllDetailFragment extends ChildStackFragment {
    public static final String TAG = "seeAll-detail";
    @BindView(R.id.see_all_detail_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.see_all_detail_list)
    ListView seeAllListView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    SeeAllDetailAdapter adapter;
    /**
     * Shared by addAvailableData, showList, the adapter and goNext. It lives on the fragment
     * instance, so it outlasts the view and survives a recreated view.
     */
    List<Lessons> lessonList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dashboard_see_all_detail, container, false);
        ButterKnife.bind(this, rootView);

        // An empty list triggers a network fetch. If the view is created again while lessons are
        // still held, they are shown at once without a new request.
        if(lessonList == null || lessonList.size() <= 0) {
            getAvailableActivities();
        }else {
            showList();
        }


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured on every resume, so the title, back arrow and menu are set
        // afresh each time the fragment returns to the front.
        setToolbar();
    }

    private void setToolbar(){

        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle("Today I Will");
        // The back arrow is added only when this fragment sits above another one in the child
        // stack, that is when getDepth is above 1.
        if(getDepth() > 1){
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }

        Menu menu;
        // Clearing before inflating keeps repeated resumes from stacking duplicate menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_dashboard);
        menu = toolbar.getMenu();
        // Every item of menu_dashboard except action_help is hidden, so help is the only visible
        // action.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.action_help) {
                menu.getItem(i).setVisible(true);
            } else {
                menu.getItem(i).setVisible(false);
            }
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_help) {
                    Utilities.openHelp(getActivity());
                }
                // Returns true for any item, so the click counts as handled even when it is not
                // help.
                return true;
            }
        });
    }

    //get list of available activities
    public void getAvailableActivities() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getAvailableActivities(new Callback<List<ActivitiesResponse>>() {
            @Override
            public void success(List<ActivitiesResponse> activitiesResponseList, Response response) {
                // The callback arrives asynchronously. If the fragment was removed in the
                // meantime, it returns before touching views or resources.
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                addAvailableData(activitiesResponseList);
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded()){
                    return;
                }
                // On failure lessonList keeps whatever it held, and the list on screen is not
                // changed.
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    //stored all available lessons in list
    public void addAvailableData(List<ActivitiesResponse> activitiesResponseList) {
        // Cleared first so that a repeated fetch replaces the lessons rather than appending to
        // them.
        lessonList.clear();
        List<Course> courseList = new ArrayList<>();
        // With a null response, or activities that contain no lessons, the list ends up empty and
        // the check below skips showList.
        if(activitiesResponseList != null) {
            for (int i = 0; i < activitiesResponseList.size(); i++) {
                int habitCategoryId = activitiesResponseList.get(i).getHabitCategoryId();
                String habitName = activitiesResponseList.get(i).getName();
                courseList = activitiesResponseList.get(i).getCourses();
                for (int j = 0; j < courseList.size(); j++) {
                    String courseName = courseList.get(j).getName();
                    List<Lessons> lessonsList = courseList.get(j).getLessonsList();
                    for (int k = 0; k < lessonsList.size(); k++) {
                        Lessons lesson = lessonsList.get(k);
                        // Each lesson is tagged with its activity's category id and name and its
                        // course's name, because the row handlers later pass these to
                        // openQuestion, openTask, openAudio and goNext. Example: an activity with
                        // category 3 named Sleep, holding course Basics with two lessons, adds two
                        // entries, each tagged 3, Basics, Sleep.
                        lesson.setHabitCategoryId(habitCategoryId);
                        lesson.setCourseName(courseName);
                        lesson.setHabitName(habitName);
                        lessonList.add(lesson);
                    }
                }
            }
        }
        if(lessonList != null && lessonList.size() > 0){
            showList();
        }
    }

    //show available created list
    public void showList() {
        // A new adapter is built on each call. Its data field is the same list object as
        // lessonList, so the rows read the fragment's list directly.
        adapter = new SeeAllDetailAdapter(getActivity(), R.layout.see_all_list_item, lessonList);
        seeAllListView.setAdapter(adapter);
    }

    /**
     * Renders one lesson per row: its name, its icon, and four content areas whose visibility and
     * tap behaviour depend on how many items of each kind are still incomplete.
     */
    public class SeeAllDetailAdapter extends ArrayAdapter<Lessons> {

        List<Lessons> data = null;
        Context mContext;
        int layoutResourceId;
        public ImageLoader imageLoader;

        public SeeAllDetailAdapter(Context mContext, int layoutResourceId, List<Lessons> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader=new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // A recycled row is reused as it is, and only a null convertView is inflated;
            // inflating requires mContext to be an Activity for the cast to succeed.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            // The position indexes data, which is the fragment's lessonList.
            final Lessons lessonsItem = data.get(position);

            final RelativeLayout questionLayout = (RelativeLayout) row.findViewById(R.id.questions_layout);
            final RelativeLayout videoLayout = (RelativeLayout) row.findViewById(R.id.video_layout);
            final RelativeLayout audioLayout = (RelativeLayout) row.findViewById(R.id.audio_layout);
            final RelativeLayout taskLayout = (RelativeLayout) row.findViewById(R.id.tasks_layout);

            LatoRegularTextView lessonName = (LatoRegularTextView) row.findViewById(R.id.habit_name);
            ImageView lessonIcon = (ImageView) row.findViewById(R.id.seeAll_detail_icon);

            lessonName.setText(lessonsItem.getName());
            // The row layout may lack the icon view, so the image is requested only when the view
            // exists.
            if (lessonIcon != null) {
                imageLoader.DisplayImage(lessonsItem.getIcon(), lessonIcon);
            }

            // Listeners are replaced on every getView call, so a recycled row always acts on its
            // current lesson rather than the one it showed before.
            questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts unfinished questions and remembers the index of the last one found;
                    // that index is used only when the count is exactly 1. Example: completion
                    // flags true, false, true give count 1 and index 1, so question 1 opens
                    // directly. Flags false, false give count 2, so the timeline opens with type
                    // q.
                    int questionsNotCompleted = 0;
                    int questionIndex = 0;
                    List<HabitQuestions> hasQuestion = lessonsItem.getHabitQuestionsList();
                    // A null or empty question list makes the tap do nothing.
                    if (hasQuestion != null && hasQuestion.size() > 0) {
                        for (int i = 0; i < hasQuestion.size(); i++) {
                            if (!hasQuestion.get(i).getIsCompleted()) {
                                questionsNotCompleted = questionsNotCompleted + 1;
                                questionIndex = i;
                            }
                        }
                        // A count of 0 also takes the else branch, although the visibility code
                        // below hides the area in that case.
                        if (questionsNotCompleted == 1) {
                            //open question directly when only 1 question is left to complete
                            int habitCatId = lessonsItem.getHabitCategoryId();
                            int lessonId = lessonsItem.getId();
                            int questionId = hasQuestion.get(questionIndex).getId();
                            openQuestion(questionId, lessonId, habitCatId);
                        } else {
                            //otherwise open intermediate screen
                            goNext("q", lessonsItem.getName(), lessonsItem.getCourseName(), lessonsItem.getHabitName());
                        }
                    }
                }
            });
            // Videos follow the question rule: exactly one unfinished video opens the player with
            // its source, its id and the lesson name; otherwise the timeline opens with type v.
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int videosNotCompleted = 0;
                    int videoIndex = 0;
                    List<Media> hasVideo = lessonsItem.getVideos();
                    if (hasVideo != null && hasVideo.size() > 0) {
                        for (int i = 0; i < hasVideo.size(); i++) {
                            if (!hasVideo.get(i).getIsCompleted()) {
                                videosNotCompleted = videosNotCompleted + 1;
                                videoIndex = i;
                            }
                        }
                        if (videosNotCompleted == 1) {
                            //open video directly when only 1 video is left to complete
                            openVideo(hasVideo.get(videoIndex).getSource(), hasVideo.get(videoIndex).getId(), lessonsItem.getName());
                        } else {
                            //otherwise open intermediate screen
                            goNext("v", lessonsItem.getName(), lessonsItem.getCourseName(), lessonsItem.getHabitName());
                        }
                    }
                }
            });
            // Audio follows the same rule: exactly one unfinished audio opens the audio player
            // with the lesson name as its title, its source and id, and the course name; otherwise
            // the type is a.
            audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int audiosNotCompleted = 0;
                    int audioIndex = 0;
                    List<Media> hasAudio = lessonsItem.getAudios();
                    if (hasAudio != null && hasAudio.size() > 0) {
                        for (int i = 0; i < hasAudio.size(); i++) {
                            if (!hasAudio.get(i).getIsCompleted()) {
                                audiosNotCompleted = audiosNotCompleted + 1;
                                audioIndex = i;
                            }
                        }
                        if (audiosNotCompleted == 1) {
                            //open audio directly when only 1 audio is left to complete
                            openAudio(lessonsItem.getName(), hasAudio.get(audioIndex).getSource(), hasAudio.get(audioIndex).getId(),
                                    lessonsItem.getCourseName());
                        } else {
                            //otherwise open intermediate screen
                            goNext("a", lessonsItem.getName(), lessonsItem.getCourseName(), lessonsItem.getHabitName());
                        }
                    }
                }
            });
            // Tasks follow the same rule: exactly one unfinished task goes to openTask with its
            // type, content, id and the lesson's category id; otherwise the type is t.
            taskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tasksNotCompleted = 0;
                    int taskIndex = 0;
                    List<HabitTasks> hasTask = lessonsItem.getHabitsTasksList();
                    if (hasTask != null && hasTask.size() > 0) {
                        for (int i = 0; i < hasTask.size(); i++) {
                            if (!hasTask.get(i).getIsCompleted()) {
                                tasksNotCompleted = tasksNotCompleted + 1;
                                taskIndex = i;
                            }
                        }
                        if (tasksNotCompleted == 1) {
                            //open task directly when only 1 task is left to complete
                            openTask(hasTask.get(taskIndex).getTaskType(), hasTask.get(taskIndex).getTaskContent(), hasTask.get(taskIndex).getId(),
                                    lessonsItem.getHabitCategoryId());
                        } else {
                            //otherwise open intermediate screen
                            goNext("t", lessonsItem.getName(), lessonsItem.getCourseName(), lessonsItem.getHabitName());
                        }
                    }
                }
            });

            // Each area is shown only while at least one of its items is unfinished. A null or
            // empty list, or one with every item completed, hides it with GONE. This runs on every
            // getView call, so a recycled row never keeps the previous lesson's visibility.
            List<Media> hasVideo = lessonsItem.getVideos();
            if (hasVideo != null && hasVideo.size() > 0) {
                int video_not_completed = 0;
                for (int i = 0; i < hasVideo.size(); i++) {
                    if (!hasVideo.get(i).getIsCompleted()) {
                        video_not_completed = video_not_completed + 1;
                    }
                }
                if (video_not_completed > 0) {
                    videoLayout.setVisibility(View.VISIBLE);
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }

            List<Media> hasAudio = lessonsItem.getAudios();
            if (hasAudio != null && hasAudio.size() > 0) {
                int audio_not_completed = 0;
                for (int i = 0; i < hasAudio.size(); i++) {
                    if (!hasAudio.get(i).getIsCompleted()) {
                        audio_not_completed = audio_not_completed + 1;
                    }
                }
                if (audio_not_completed > 0) {
                    Log.i(TAG, "audios visible true "  + lessonsItem.getName());
                    audioLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "audios visible false" + lessonsItem.getName());
                    audioLayout.setVisibility(View.GONE);
                }
            } else {
                Log.i(TAG, "audio2 visible false"+ lessonsItem.getName());
                audioLayout.setVisibility(View.GONE);
            }

            List<HabitQuestions> hasQuestion = lessonsItem.getHabitQuestionsList();
            if (hasQuestion != null && hasQuestion.size() > 0) {
                int question_not_completed = 0;
                for (int i = 0; i < hasQuestion.size(); i++) {
                    if (!hasQuestion.get(i).getIsCompleted()) {
                        question_not_completed = question_not_completed + 1;
                    }
                }
                if (question_not_completed > 0) {
                    Log.i(TAG, "question visible true " + lessonsItem.getName());
                    questionLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "question visible false " + lessonsItem.getName());
                    questionLayout.setVisibility(View.GONE);
                }
            } else {
                Log.i(TAG, "question2 visible false"+ lessonsItem.getName());
                questionLayout.setVisibility(View.GONE);
            }

            List<HabitTasks> hasTask = lessonsItem.getHabitsTasksList();
            if (hasTask != null && hasTask.size() > 0) {
                int task_not_completed = 0;
                for (int i = 0; i < hasTask.size(); i++) {
                    if (!hasTask.get(i).getIsCompleted()) {
                        task_not_completed = task_not_completed + 1;
                    }
                }
                if (task_not_completed > 0) {
                    taskLayout.setVisibility(View.VISIBLE);
                } else {
                    taskLayout.setVisibility(View.GONE);
                }
            } else {
                taskLayout.setVisibility(View.GONE);
            }


            return row;
        }
    }

    //create bundle for lessons component listing of tapped lesson and pass it to SeeAllTimelineFragment
    private void goNext(String value, String lessonName, String courseName, String habitName) {
        // Nothing is pushed when the lesson name is null or the fragment holds no lessons. The
        // value q, v, a or t tells the timeline which content area was tapped, alongside the
        // lesson, course and activity names.
        if (lessonName != null && lessonList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("course_name", courseName);
            bundle.putString("habit_name", habitName);
            bundle.putString("lesson_name", lessonName);
            bundle.putString("activity_type", value);

            SeeAllTimelineFragment timelineFragment = new SeeAllTimelineFragment();
            push(timelineFragment, bundle);
        }
    }

    //open question for answer
    private void openQuestion(int questionId, int lessonId, int habitCategoryId) {
        Bundle bun=new Bundle();
        bun.putInt("habit_category_id", habitCategoryId);
        bun.putInt("lesson_id", lessonId);
        bun.putInt("question_id", questionId);
        // Every direct opener in this fragment sets is_from_dashboard to true; goNext does not put
        // this key in its bundle.
        bun.putBoolean("is_from_dashboard",true);
        QuestionsFragment questionfrag=new QuestionsFragment();
        push(questionfrag, bun);
    }

    //open video for watch purpose
    private void openVideo(String videoUrl, int videoId, String lessonTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("lesson_title", lessonTitle);
        bundle.putString("lesson_url", videoUrl);
        bundle.putInt("video_id", videoId);
        bundle.putBoolean("is_from_dashboard",true);
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        push(videoPlayFragment, bundle);
    }

    //open audio for listen purpose
    private void openAudio(String audioTitle, String audioUrl, int audioId, String courseName) {
        Bundle bundle = new Bundle();
        // The lesson name travels as lesson_title and the course name as course_title, and the
        // audio source goes under lesson_url, the same key openVideo uses.
        bundle.putString("lesson_title", audioTitle);
        bundle.putString("course_title", courseName);
        bundle.putString("lesson_url", audioUrl);
        bundle.putInt("audio_id", audioId);
        bundle.putBoolean("is_from_dashboard",true);
        PlayAudioFragment playAudioFragment = new PlayAudioFragment();
        push(playAudioFragment, bundle);
    }

    //check type of task
    private void openTask(String taskType, String taskContent, int taskId, int habitCategoryId) {
        // Only the exact string url takes the external view path. Any other type, including a
        // different case, goes to TasksFragment with the task content.
        if (taskType.equals("url")) {
            //open link of task
            Utilities.ChangeUpdateFlags();
            // The content is opened with ACTION_VIEW as a URI. The task is then reported complete
            // right after the activity starts, without waiting for the user to return.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(taskContent)));
            markTaskComplete(taskId);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("habit_category_id", habitCategoryId);
            bundle.putInt("task_id", taskId);
            bundle.putString("task_content", taskContent);
            // The pushed task screen always starts with task_completed set to false.
            bundle.putBoolean("task_completed", false);
            bundle.putBoolean("is_from_dashboard",true);
            TasksFragment tasksFragment = new TasksFragment();
            push(tasksFragment, bundle);
        }
    }

    //mark complete task
    private void markTaskComplete(int id) {
        // The progress bar shows while the request is in flight and is hidden again on success or
        // failure, unless the fragment was removed first.
        progressBar.setVisibility(View.VISIBLE);
        String token = Utilities.getAuthToken(getActivity());
        // The request carries the stored auth token wrapped in AccessTokenParam, and the task id
        // is sent as a decimal string.
        AccessTokenParam accessTokenParam = new AccessTokenParam(token);

        ApiFactory.getInstance().completeTask(accessTokenParam, String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);

                // A response whose success flag is false shows the same message as a network
                // failure.
                if (forgetPasswordResult.getSuccess()) {
                    Toast.makeText(getActivity(), "Task is marked completed!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
