/*
 * Hosts the screen for one coaching task inside a single AddCoachingTaskFragment. onCreate reads a
 * last-task flag and a serialized CoachTaskResponse from the launching intent and copies both into
 * the fragment's arguments under the same keys. onActivityResult passes every result on to all
 * attached fragments.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;

public class AddCoachingTaskActivity extends AppCompatActivity{

    private static final String TAG = "AddTaskAct";

    public static final String IS_LAST_TASK_EXTRA = "last_task_extra";
    public static final int CAMERA_REQUEST = 4888;
    public static final int CAMERA_REQUEST_PERM = 6888;
    /**
     * Stays null when there is no intent or no "taskModel" extra, and is then handed to the
     * fragment as null.
     */
    CoachTaskResponse taskModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coaching_task);

        // Defaults to false when the activity starts without an intent or without the extra.
        boolean lastTask = false;

        Intent intent = getIntent();
        if(intent != null){
           lastTask = intent.getBooleanExtra(IS_LAST_TASK_EXTRA,false);
           taskModel = (CoachTaskResponse) intent.getSerializableExtra("taskModel");
        }

        Log.i(TAG, "lastTask "+lastTask);

       if (savedInstanceState == null) {
       Fragment addRoutineFragment = new AddCoachingTaskFragment();
       Bundle bundle = new Bundle();
       bundle.putSerializable(IS_LAST_TASK_EXTRA,lastTask);
       bundle.putSerializable("taskModel",taskModel);
       addRoutineFragment.setArguments(bundle);
       // Only on first creation; on recreation the fragment manager keeps the fragment it
       // restored.
       getSupportFragmentManager().beginTransaction().replace(R.id.coaching_fragment_view,addRoutineFragment).commit();
       }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result goes to every fragment whatever its request code, so a receiving fragment
        // must check the code itself.
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
