/*
 * Lets the user write a new question for a habit category or edit an existing one, then sends it
 * to the server through ApiFactory. onCreateView reads the arguments: if "edit_string_extra" is
 * present it switches to edit mode and loads the question id and list position; otherwise it reads
 * the habit category id. postQuestion rejects empty text, shows the progress bar and makes either
 * the edit call or the post call. On success both calls run Utilities.ChangeUpdateFlagsDashboard
 * and pop, and the edit call also sends a local broadcast with the server response and the
 * position. The static title is shared by every instance: edit mode overwrites it, onDestroy
 * restores it, and setToolbar reads it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EditQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.EditQuestionParam;
import com.lanrarex.breakingbadhabits.api.Question;
import com.lanrarex.breakingbadhabits.api.QuestionsParam;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link ChildStackFragment} subclass.
 */
public class AskAQuestionFragment extends ChildStackFragment {
    /**
     * These four views are assigned by ButterKnife.bind in onCreateView, so they are not usable
     * before that call.
     */
    @BindView(R.id.question_box_text)
    EditText questionText;

    @BindView(R.id.post)
    LatoRegularButton postQuestionBtn;

    @BindView(R.id.questionProgressbar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Chooses which server call postQuestion makes. It is set only when the arguments carry
     * "edit_string_extra".
     */
    boolean isInEditMode = false;
    /**
     * questionId becomes the id string in the edit request. positionToEdit is returned unchanged
     * in the broadcast under POSITION_EXTRA.
     */
    int questionId = 0, positionToEdit = 0;
    /**
     * Category the new question is posted to. Bundle.getInt yields 0 when the key is absent.
     */
    int habitId = 0;
    /**
     * Static, so one value is shared by all instances. A screen in edit mode changes it for any
     * other instance until onDestroy runs.
     */
    static String title = "Ask a Question";

    /**
     * Keys for the extras of UPDATE_QUESTION_BROADCAST. HABIT_CATEGORY_ID_EXTRA is instead an
     * argument key read in onCreateView.
     */
    public static final String QUESTION_EXTRA="question_extra_broadcast";
    public static final String POSITION_EXTRA="position_extra_broadcast";
    public static final String HABIT_CATEGORY_ID_EXTRA="habit_category_id_extra";

    public static final String UPDATE_QUESTION_BROADCAST="update_question_broadcast";
    public AskAQuestionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ask_a_question, container, false);
        // Must run before the arguments are applied, because the next steps write to questionText
        // and postQuestionBtn.
        ButterKnife.bind(this,view);
        Bundle b = getArguments();
        if (b != null) {
            // The presence of this key alone selects edit mode. If the id or position keys are
            // missing, they read as 0.
            if (b.containsKey("edit_string_extra")) {
                String questionEdit = b.getString("edit_string_extra");
                questionId = b.getInt("question_id_extra");
                positionToEdit=b.getInt("position_extra");
                // Concatenating with "" shows a null string as the text "null".
                questionText.setText("" + questionEdit);
                title="Edit Question";
                postQuestionBtn.setText("Update Question");
                questionText.requestFocus();
                isInEditMode=true;
            } else {
                habitId = b.getInt(HABIT_CATEGORY_ID_EXTRA);
            }
        }
        // Hides the soft keyboard whenever the question box loses focus.
        questionText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard(v);

                }
            }
        });
        return view;
    }
    public void hideKeyboard(View view) {
        // Once the fragment is detached, getActivity() can return null, so the method returns
        // early.
        if (!isAdded()) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @OnClick(R.id.post)
    public void postQuestion() {
        // Only an exactly empty string is rejected. Text made only of spaces passes this check,
        // and both server calls send the trimmed text.
        if (questionText.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please write something to post.", Toast.LENGTH_SHORT).show();
        } else {
            // Stays visible until a success or failure callback hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (isInEditMode) {
                updateQuestionOnServer();
            } else {
                postQuestionOnServer();
            }
        }
    }

    private void updateQuestionOnServer() {
        EditQuestionParam param=new EditQuestionParam(new EditQuestionAnswer(""+questionText.getText().toString().trim()));
        ApiFactory.getInstance().editQuestion(String.valueOf(questionId), param, new Callback<QuestionsResponse>() {
            @Override
            public void success(QuestionsResponse response, Response response2) {
                // The callback can arrive after the user has left this screen. Returning here
                // avoids touching views or the activity while detached.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // If the response is null, the progress bar is hidden, but nothing is broadcast
                // and the screen stays open.
                if(response!=null) {
                    Log.i("Ask-","going to send broadcast");
                    Utilities.ChangeUpdateFlagsDashboard();
                    Intent broadcastIntent = new Intent(UPDATE_QUESTION_BROADCAST);
                    Bundle bundle = new Bundle();
                    // Receivers get the whole server response under QUESTION_EXTRA and the list
                    // position under POSITION_EXTRA.
                    bundle.putSerializable(QUESTION_EXTRA,response);
                    bundle.putInt(POSITION_EXTRA,positionToEdit);
                    broadcastIntent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
                    pop();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // The text stays in the box, so tapping post again repeats the request.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void postQuestionOnServer() {
        com.lanrarex.breakingbadhabits.api.ApiInterface apiFactory = ApiFactory.getInstance();
        // The question is posted under habitId as a string, for example "0" when no category
        // argument was given.
        apiFactory.postQuestion(String.valueOf(habitId),new QuestionsParam(new Question(questionText.getText().toString().trim())), new Callback<QuestionsResponse>() {
            @Override
            public void success(QuestionsResponse response, Response response2) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // The success path never reads the response body, so it closes the screen even
                // when the body is null, unlike the edit path.
                Utilities.ChangeUpdateFlagsDashboard();
                pop();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
    }

    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The title is read when the runnable runs 100 ms later, so it shows whatever the static
        // title holds at that moment, such as "Edit Question" in edit mode.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(""+title);
            }
        }, 100);
        // The back arrow and its listener are added only when getDepth() returns more than 1.
        if(getDepth()>1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAdded()) {
                        // The keyboard is hidden before pop. The getCurrentFocus() check skips
                        // this when no view has focus to supply a window token.
                        if (getActivity().getCurrentFocus() != null) {
                            // Hide the keyboard from the currently focused view
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                        }
                    }
                    pop();
                }
            });
        }
        // onResume runs on every return to this screen, and inflateMenu adds to the existing menu.
        // Clearing first stops the items from being added twice.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The chat item is consumed but does nothing here.
                    case R.id.action_chat:
                        break;

                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;

                    case R.id.help:
                        Utilities.openHelp(getActivity());
                        break;
                }

                // Reports every item as handled, including ids that no case matches.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the default so that a later instance opened without edit arguments shows "Ask a
        // Question".
        title="Ask a Question";
    }
}
