/*
 * Reads the task and the last-task flag from the arguments, fills the header, and opens the pager
 * on page 1 for a completed task, else page 0. A task is completed in one of two ways.
 * completeTask sends the reflection straight to the API. The photo path saves the camera picture
 * and hands the task to PictureUploadManagerCoach. Both set lastTaskDeleted from isLastTask and
 * finish the host activity, as a successful delete also does. Camera request codes come from
 * AddCoachingTaskActivity, which passes the capture result on to this fragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.PictureUploadManagerCoach;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTaskMetaData;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CompleteCoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.model.event.TaskCompletedIndexEvent;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one coach task. The pager's first page completes it, with a reflection and optionally a
 * photo as proof; the second page shows a completed task's reflection. The task can be deleted.
 */
public class AddCoachingTaskFragment extends Fragment {

    /**
     * Set when the task that completes the day's bet was just done; CoachBetFragment then
     * congratulates once and clears it.
     */
    public static boolean lastTaskDeleted = false;

    @BindView(R.id.taskName)
    LatoMediumTextView taskName;
    @BindView(R.id.deleteTaskBtn)
    ImageView deleteTaskBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.dueDateText)
    LatoRegularTextView dueDateText;
    @BindView(R.id.assignedByText)
    LatoLightTextView assignedByText;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.description)
    LatoLightTextView description;
    @BindView(R.id.habitDayText)
    LatoLightTextView habitDayText;

    CoachTaskResponse taskModel;
    boolean isLastTask;
    /**
     * Set by TaskPagerAdapter's constructor, so it is null until the adapter is created in
     * onCreateView.
     */
    EditText commentEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_coaching_task_fragment, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // Arguments are required. Missing arguments, or no CoachTaskResponse under "taskModel",
        // throw here or when the task is first read below.
        taskModel = (CoachTaskResponse) args.getSerializable("taskModel");
        isLastTask = args.getBoolean(AddCoachingTaskActivity.IS_LAST_TASK_EXTRA);

        taskName.setText(taskModel.getName());
        description.setText(taskModel.getDescription());
        // The due time arrives as a string; it is parsed into a date and then shown in the
        // readable format.
        dueDateText.setText(Utilities.getDateTimeInHumanReadableFormat(Utilities.getDateForHabitGoalString(taskModel.getDueTime()).getTimeInMillis()));
        // A task with no assigning user is one the user added.
        assignedByText.setText(taskModel.getUser() != null ? "Assigned by " + taskModel.getUser().getName() : "Added by you");
        if (taskModel.getSequenceNumber() != null) {
            habitDayText.setText("Habit: Day " + taskModel.getSequenceNumber());
        } else {
            habitDayText.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new TaskPagerAdapter(inflater));
        viewPager.setPagingEnabled(false);
        // A completed task opens on its saved reflection, any other task on the completion form.
        viewPager.setCurrentItem(taskModel.isComplete() ? 1 : 0);
        return view;
    }

    /**
     * Page 0 holds the reflection input and the done and photo buttons; page 1 the saved
     * reflection of a completed task.
     */
    class TaskPagerAdapter extends PagerAdapter {
        /**
         * Both pages are built once, in the constructor, and handed out again on each
         * instantiateItem.
         */
        final View[] pages = new View[2];

        TaskPagerAdapter(LayoutInflater inflater) {
            pages[0] = inflater.inflate(R.layout.coach_task_complete_page, viewPager, false);
            pages[1] = inflater.inflate(R.layout.coach_task_done_page, viewPager, false);
            // The reflection box lives on page 0 and is stored on the fragment for completeTask
            // and the camera result.
            commentEditText = pages[0].findViewById(R.id.commentEditText);
            pages[0].findViewById(R.id.doneBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeTask();
                }
            });
            pages[0].findViewById(R.id.photoBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            ((TextView) pages[1].findViewById(R.id.commentText)).setText(taskModel.getComment());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is the prebuilt view itself, so destroyItem must remove it before it is
            // added again; adding a view that still has a parent throws.
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view, so identity decides.
            return view == object;
        }
    }

    /**
     * Marks the task complete with the reflection entered, then tells the task lists and closes.
     */
    void completeTask() {
        // Shown until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The trimmed reflection is stored on the task before the call, so it travels both in the
        // request metadata and in the posted event.
        taskModel.setComment(commentEditText.getText().toString().trim());
        // The completion time is the current moment, in the server's date format.
        CoachTaskMetaData metaData = new CoachTaskMetaData(taskModel.getComment(), null,
                Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
        ApiFactory.getInstance().markCoachTaskComplete(String.valueOf(taskModel.getId()),
                new CompleteCoachTaskParam(Utilities.getAuthToken(getActivity()), metaData), new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {
                // The response can arrive after the fragment has left its activity; getActivity()
                // would then be null, so nothing is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Set only once the server has accepted the completion.
                lastTaskDeleted = isLastTask;
                // The task lists receive the completed task before this screen closes.
                EventBus.getDefault().post(new TaskCompletedIndexEvent(taskModel));
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    void takePhoto() {
        // Without camera permission the system is asked first; a grant re-enters takePhoto from
        // onRequestPermissionsResult.
        if (!ProfilePictureActivity.checkCameraPermission(getActivity())) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, AddCoachingTaskActivity.CAMERA_REQUEST_PERM);
            return;
        }
        // Started from the activity so the result keeps its request code when the activity passes
        // it on to this fragment.
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), AddCoachingTaskActivity.CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; a refusal leaves the task as it was.
        if (requestCode == AddCoachingTaskActivity.CAMERA_REQUEST_PERM && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * The camera's picture is saved to a file and queued for upload; PictureUploadManagerCoach
     * marks the task complete once it is stored, and the task list shows it as uploading until then.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code, or a result with no extras leaves the task
        // untouched.
        if (requestCode != AddCoachingTaskActivity.CAMERA_REQUEST || resultCode != Activity.RESULT_OK
                || data == null || data.getExtras() == null) {
            return;
        }
        // When no output file is given, the camera app returns only a small bitmap in the "data"
        // extra, and that bitmap is what gets saved.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // Named after the task id in the cache directory, so a second picture for the same task
        // overwrites the first.
        File file = new File(getActivity().getCacheDir(), "coach_task_" + taskModel.getId() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; try-with-resources closes the stream when the block
            // ends, even on failure.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // Any failure to write shows an error and keeps the screen open, with nothing queued.
            Utilities.showErrorToast(getActivity());
            return;
        }
        // The reflection typed so far goes along with the picture.
        taskModel.setComment(commentEditText.getText().toString().trim());
        taskModel.setImageUri(Uri.fromFile(file));
        // Set now, before the upload has finished, not when it ends.
        lastTaskDeleted = isLastTask;
        PictureUploadManagerCoach.syncPictureToServer(getActivity(), taskModel);
        // The screen closes without waiting for the upload.
        getActivity().finish();
    }

    @OnClick(R.id.deleteTaskBtn)
    void deleteTaskBtnClicked() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteCoachTask(String.valueOf(taskModel.getId()), new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A delete posts no event; on success the screen simply closes.
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    @OnClick(R.id.backBtn)
    void back() {
        // Leaves without saving any reflection typed so far.
        getActivity().finish();
    }
}
