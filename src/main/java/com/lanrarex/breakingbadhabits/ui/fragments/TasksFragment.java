/*
 * Shows one habit task's text with a save button; saving marks the task complete on the server,
 * then its lesson if one was passed, and then shows a completion dialog that pops this screen.
 * onCreateView reads the task id, content, completion flag, dashboard flag and lesson from the
 * arguments, and hides the save button when the task is already completed. On every resume the
 * toolbar is rebuilt: it gets a back arrow when the fragment sits above the stack root, and a menu
 * whose remote icon is refreshed from battery events delivered over EventBus. Network callbacks
 * and the dialog check isAdded before touching views, because replies may arrive after the
 * fragment is detached.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.HabitTasks;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TasksFragment extends ChildStackFragment {
    List<HabitTasks> tasksList=new ArrayList<>();

    @BindView(R.id.tasks_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.tasks_list)
    ListView tasksListView;
    @BindView(R.id.task_save)
    LatoRegularButton taskSave;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.task_content)
    LatoRegularTextView taskContent;

    /**
     * Server id of the task, sent as a string to completeTask; it defaults to 1 only when a bundle
     * exists without task_id.
     */
    int taskId;
    int id;
    int habitCateogryId;
    String content;
    /**
     * When true the save button is hidden, so an already completed task can't be submitted again
     * from this screen.
     */
    boolean isTaskCmpleted;
    /**
     * Only changes the label of the completion dialog's back button.
     */
    boolean isFromDashBoard = false;
    /**
     * Optional; when present, a successful task completion also marks this lesson complete before
     * the dialog appears.
     */
    Lessons lesson;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tasks, container, false);
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy; between the two calls,
        // onBatteryLifeChangedEvent receives battery updates.
        EventBus.getDefault().register(TasksFragment.this);
        Bundle bundle=getArguments();
        // With no bundle, the getInt defaults of 1 are never applied, so taskId stays 0, content
        // stays null and lesson stays null.
        if (bundle!=null){
            id=bundle.getInt("course_id",1);
            habitCateogryId=bundle.getInt("habit_category_id");
            taskId=bundle.getInt("task_id",1);
            content=bundle.getString("task_content");
            isTaskCmpleted=bundle.getBoolean("task_completed");
            isFromDashBoard=bundle.getBoolean("is_from_dashboard",false);
            // If lesson_extra is absent, lesson is null, and a successful task save goes straight
            // to the dialog.
            lesson = (Lessons) bundle.getSerializable("lesson_extra");
        }
        taskContent.setText(""+content);
        if (isTaskCmpleted){
            taskSave.setVisibility(View.GONE);
        }else {
            taskSave.setVisibility(View.VISIBLE);
        }
        tasksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                tasksList.get(position).getIsCompleted();
            }
        });

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TasksFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a pushed fragment restores this screen's title,
        // menu and remote state.
        setToolbar();
    }

    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.tasks_string);
        // getDepth comes from ChildStackFragment; at depth 1, the stack root, no back arrow or
        // navigation listener is set.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }
        // Clearing first stops each resume from inflating the menu again and duplicating its
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        // Seeds the remote icon from the last stored battery level and the current service
        // connection before any new battery event arrives.
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
        Menu menuNav = toolbar.getMenu();
        for (int i = 0; i < menuNav.size(); i++) {
            if (menuNav.getItem(i).getItemId() == R.id.action_help) {
                menuNav.getItem(i).setVisible(true);
            } else {
                menuNav.getItem(i).setVisible(true);
            }
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This local id hides the course id field inside the listener.
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_remote: {
                        ((FragmentHostInterface)getActivity()).showHideRemote();
                        break;
                    }
                    case R.id.action_help: {
                        Utilities.openHelp(getActivity());
                        break;
                    }
                    case R.id.action_chat: {
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    }

                    default: {
                        break;
                    }
                }
                // Returns true for every item, unhandled ones included, so each click counts as
                // consumed.
                return true;
            }
        });
    }

    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent e) {
        // Events can arrive while the fragment is detached; returning early keeps setRemoteState
        // from receiving a null activity.
        if (!isAdded()) {
            return;
        }
        Log.i("task","on battery event");
        Utilities.setRemoteState(e,toolbar,getActivity());
    }

    @OnClick(R.id.task_save)
    public void taskSave(){
        // Runs before the request starts, so it takes effect even if the completion request later
        // fails.
        Utilities.ChangeUpdateFlags();
        markTaskComplete();
    }
    private void markTaskComplete(){
        // The spinner covers only the task request and is hidden in both of its callbacks; the
        // lesson request runs without it.
        progressBar.setVisibility(View.VISIBLE);
        final AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().completeTask(accessTokenParam, String.valueOf(taskId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // The success flag picks the path. True with a lesson chains to
                // markLessonComplete, and true without a lesson opens the dialog. False shows a
                // toast and leaves the screen open so save can be pressed again.
                if (forgetPasswordResult.getSuccess()) {
                    if (lesson != null) {
                        markLessonComplete();
                    } else {
                        showCompletionDialog();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // Failure only hides the spinner: no message appears and the save button stays
                // available.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reached only after the task request succeeded and lesson is non-null. Both outcomes show the
     * dialog, so a failed lesson update does not block the user.
     */
    private void markLessonComplete() {
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().markLessonComplete(accessTokenParam, String.valueOf(lesson.getId()), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                showCompletionDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                showCompletionDialog();
            }
        });
    }

    public void showCompletionDialog() {
        // This guard also covers the markLessonComplete callbacks, which do not check isAdded
        // themselves.
        if (!isAdded()) {
            return;
        }

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complete_dialog);
        // Not cancelable, so the back key and outside taps can't close it; the only exit is
        // backBtn, which also pops this fragment.
        dialog.setCancelable(false);

        LatoRegularTextView title = (LatoRegularTextView) dialog.findViewById(R.id.title);
        LatoRegularTextView desc = (LatoRegularTextView) dialog.findViewById(R.id.desc);
        title.setText("NICE!");
        desc.setText("You have read the blog");

        LatoRegularButton backBtn = (LatoRegularButton) dialog.findViewById(R.id.back_btn);
        // Only the dashboard case changes the label; otherwise the button keeps the text from
        // complete_dialog.
        if (isFromDashBoard) {
            backBtn.setText("Go back");
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed first so it does not stay on screen after the fragment
                // is removed.
                pop();
            }
        });
        dialog.show();

    }


}
