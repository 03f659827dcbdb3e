/*
 * Shows one question from a lesson as a list of single-choice options and submits the chosen
 * option. onCreateView reads the lesson and question ids from the arguments, then fetches the
 * lesson. The matching question is rendered through OptionsAdapter, whose click handlers write the
 * choice into the shared hash map from question id to option id. questionSave() reads that map for
 * the current question, posts the answer and, when a lesson was passed in, marks that lesson
 * complete before showing a non-cancelable completion dialog that pops the fragment. The fragment
 * also listens on the default EventBus for battery events to update the toolbar's remote state.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.AnswerParam;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.Options;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuestionsFragment extends ChildStackFragment {

  @BindView(R.id.answers_list)
  ListView answerList;

  @BindView(R.id.questions_progressbar)
  ProgressBar progressBar;

  @BindView(R.id.main_question)
  LatoRegularTextView questionText;

  @BindView(R.id.question_save)
  LatoRegularButton save;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  Lessons lesson;


  public static final String TAG = "question";
  /**
   * Set from "course_id" (default 1) but not read anywhere else in this class.
   */
  int id;
  int habitCateogryId;
  int lessonId = 0;
  /**
   * Identifies which question from the fetched lesson is shown and is the path id used when saving
   * the answer.
   */
  int questionId = 0;
  List<HabitQuestions> questionsList = new ArrayList<>();
  /**
   * Stays null until getQuestions() finds an entry whose id equals questionId. showListView() does
   * nothing while it is null.
   */
  HabitQuestions question;
  QuestionsAdapter adapter;

  boolean isFromDashboard = false;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_questions, container, false);
    // Binding must come first because getQuestions() below immediately touches progressBar.
    ButterKnife.bind(this, view);
    // The guard keeps a recreated view from registering this fragment twice. Registration is
    // undone only in onDestroy, not when the view is destroyed.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Without arguments, lessonId and questionId stay 0, so the lesson with id "0" is requested
    // and no question with id 0 may match.
    Bundle bundle = getArguments();
    if (bundle != null) {
      this.id = bundle.getInt("course_id", 1);
      habitCateogryId = bundle.getInt("habit_category_id");
      lessonId = bundle.getInt("lesson_id");
      questionId = bundle.getInt("question_id");
      isFromDashboard = bundle.getBoolean("is_from_dashboard",false);
      lesson = (Lessons) bundle.getSerializable("lesson_extra");

    }
    getQuestions();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilt on every resume so the back arrow, the menu and the remote state reflect the current
    // stack depth and connection.
    setToolbar();
  }

  @Override
  public void onPause() {
    super.onPause();
  }


  @Subscribe
  public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent) {
    // Events can arrive after the fragment is detached, when getActivity() would be null.
    if(!isAdded()) return;
    Log.i(TAG, "on battery event");
    Utilities.setRemoteState(batteryLifeChangedEvent, toolbar, getActivity());
  }

  private void setToolbar() {
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setTitle("Questions");
    // The back arrow appears only when another fragment sits beneath this one in the child stack,
    // so the root question screen shows no navigation icon.
    if (getDepth() > 1) {
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          pop();
        }
      });
    }
    // Clearing before inflating keeps repeated onResume calls from stacking duplicate menu items.
    toolbar.getMenu().clear();
    toolbar.inflateMenu(R.menu.menu_remote);
    // Seeds the toolbar from the last stored battery level and the current connection, so it is
    // correct before the next event arrives.
    BatteryLifeChangedEvent batteryLifeChangedEvent = new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected());
    Utilities.setRemoteState(batteryLifeChangedEvent, toolbar, getActivity());
    Menu menu = toolbar.getMenu();
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getItemId() == R.id.action_help) {
        menu.getItem(i).setVisible(true);
      } else {
        menu.getItem(i).setVisible(true);
      }
    }
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {

        // Every id, including unknown ones, is reported as handled.
        switch (menuItem.getItemId()) {
          case R.id.action_help:
            Utilities.openHelp(getActivity());
            return true;
          case R.id.action_remote:
            ((FragmentHostInterface) getActivity()).showHideRemote();
            return true;
          case R.id.action_chat:
            UtilitiesV3.openReAmazeChat(requireActivity());
            return true;
          default:
            return true;
        }
      }
    });
  }


  /**
   * Renders each question as a row containing its own options list. For each row, getView builds a
   * fresh OptionsAdapter and sizes that inner ListView to its content.
   */
  public class QuestionsAdapter extends ArrayAdapter<HabitQuestions> {

    HabitQuestions[] data = null;
    public ImageLoader imageLoader;
    int layoutResourceId;
    Context mContext;
    String[] isViewAddedArray;

    public QuestionsAdapter(Context mContext, int layoutResourceId,
                            HabitQuestions[] data) {
      super(mContext, layoutResourceId, data);
      this.layoutResourceId = layoutResourceId;
      this.mContext = mContext;
      this.data = data;
      Log.i("question", "data size adapetr " + this.data.length);
      imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
      // One slot per question. getView sets the slot for its position to an empty string each time
      // the row is bound.
      isViewAddedArray = new String[data.length];

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;
      // Rows are reused when possible. Every bind still rebuilds the inner adapter, so option
      // state does not carry over between questions.
      if (row == null) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
      }
      final HabitQuestions question = data[position];
      LatoRegularTextView question_text = (LatoRegularTextView) row.findViewById(R.id.main_question);
      question_text.setText(question.getName());
      Log.i("question", "question id " + question.getId());
      final ListView answerList = (ListView) row.findViewById(R.id.answers_list);
      List<Options> optionsList = question.getOptionList();
      Options[] optionData = new Options[optionsList.size()];
      optionsList.toArray(optionData);
      isViewAddedArray[position] = "";
      Log.i("YOO", "adding poition " + position);
      OptionsAdapter adapter = new OptionsAdapter(getActivity(), R.layout.answer_list_item, optionData, question);
      answerList.setAdapter(adapter);
      // A ListView nested inside a list row cannot scroll on its own, so its height is forced to
      // fit every option.
      setListViewHeightBasedOnItems(answerList);

      return row;
    }
  }


  private void getQuestions() {
    progressBar.setVisibility(View.VISIBLE);
    // The lesson id travels as a string path value. The callback runs after the request completes,
    // possibly after the fragment has left.
    ApiFactory.getInstance().getLessonFromId(String.valueOf(lessonId), new Callback<Lessons>() {
      @Override
      public void success(Lessons lessons, Response response) {
        // Returning early when detached avoids touching views or getString() with no activity.
        if(!isAdded()) return;
        progressBar.setVisibility(View.INVISIBLE);
        questionsList = lessons.getHabitQuestionsList();
        // This is a linear scan for the first question whose id equals questionId. If none
        // matches, question keeps its previous value, which is null on first load.
        for (int i = 0; i < questionsList.size(); i++) {
          if (questionsList.get(i).getId() == questionId) {
            question = questionsList.get(i);
            break;
          }
        }
        showListView();
      }

      @Override
      public void failure(RetrofitError error) {
        if(!isAdded()) return;
        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.INVISIBLE);
      }
    });

  }

  /**
   * Shows one question's options with a radio button each and keeps at most one checked. It tracks
   * the last checked button and position, and records the choice into the fragment's hash map so
   * questionSave() can find it.
   */
  public class OptionsAdapter extends ArrayAdapter<Options> {

    Options[] data = null;
    public ImageLoader imageLoader;
    int layoutResourceId;
    RadioButton selected;
    HabitQuestions question;
    int selectedPosition = 0;
    Context mContext;

    /**
     * -1 means nothing has been clicked yet. A click sets it to that row's position.
     */
    private int mSelectedPosition = -1;
    /**
     * The radio button most recently checked, so a new choice can uncheck it. Rows are recycled,
     * so this reference can point to a view now showing another option.
     */
    private RadioButton mSelectedRB;
    private String mUserApllication = "";

    public OptionsAdapter(Context mContext, int layoutResourceId,
                          Options[] data, HabitQuestions question) {
      super(mContext, layoutResourceId, data);
      this.layoutResourceId = layoutResourceId;
      this.question = question;
      this.mContext = mContext;
      this.data = data;
      Log.i("question", "data size adapetr " + this.data.length);
      Log.i("question", "question in option adapter " + question.getId());
      imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View row = convertView;
      if (row == null) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);

      }
      final Options mItem = data[position];

      LatoRegularTextView answer_text = (LatoRegularTextView) row.findViewById(R.id.option);
      final RadioButton radio = (RadioButton) row.findViewById(R.id.radio_btn_answer);
      Iterator myVeryOwnIterator = hash.entrySet().iterator();
      while (myVeryOwnIterator.hasNext()) {
        Map.Entry<Integer, Integer> me = (Map.Entry) myVeryOwnIterator.next();
        int habitQuestionId = me.getKey();
        if (question.getId() == habitQuestionId) {
          int optionId = me.getValue();
          break;
        }
      }
      // Only the entry at this row's position matters. This row is checked when its option id
      // equals the question's stored answer id. For example, with answerId 7 and option ids [5, 7,
      // 9], only position 1 is checked, and any previously checked button is cleared.
      for (int i = 0; i < data.length; i++) {

        if (i == position && question.getAnswerId() == data[i].getId()) {
          Log.i("GGG", "found id " + data[i].getId());
          if (mSelectedRB != null) {
            mSelectedRB.setChecked(false);
          }
          radio.setChecked(true);
          mSelectedRB = radio;
        } else {
          Log.i("GGG", "id not found " + data[i].getId());
        }
      }

      radio.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.i("question", "question position : option position " + question.getId() + ":" + mItem.getId());
          // The later click for the same question overwrites the earlier one, because the key is
          // the question id.
          hash.put(question.getId(), mItem.getId());
          // Clicking the row that is already selected keeps its button checked. Only a different
          // position unchecks the old one.
          if (position != mSelectedPosition && mSelectedRB != null) {
            mSelectedRB.setChecked(false);
          }
          mUserApllication = "";
          mSelectedPosition = position;
          mSelectedRB = (RadioButton) v;
        }
      });
      // Tapping the option text behaves like tapping its radio button. It also checks the radio
      // explicitly, since the text click does not toggle it.
      answer_text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          hash.put(question.getId(), mItem.getId());
          radio.setChecked(true);
          if (position != mSelectedPosition && mSelectedRB != null) {
            mSelectedRB.setChecked(false);
          }
          mUserApllication = "";
          mSelectedPosition = position;
          mSelectedRB = radio;
        }
      });

      // The option text is trimmed so leading or trailing whitespace from the server does not show
      // in the row.
      answer_text.setText(mItem.getOption().trim());

      return row;
    }

    public int getmSelectedPosition() {
      return mSelectedPosition;
    }

  }

  /**
   * Called after the lesson arrives. It fills the header with the question name and lists its
   * options, sizing the list so the whole set shows inside the screen's layout.
   */
  public void showListView() {
    if (question == null) return;
    questionText.setText(question.getName() + "");

    List<Options> optionsList = question.getOptionList();
    Options[] optionData = new Options[optionsList.size()];
    optionsList.toArray(optionData);
    QuestionsFragment.OptionsAdapter adapter = new QuestionsFragment.OptionsAdapter(getActivity(), R.layout.answer_list_item, optionData, question);
    answerList.setAdapter(adapter);
    setListViewHeightBasedOnItems(answerList);

  }

  /**
   * Maps question id to the chosen option id. Option clicks write it and questionSave() reads it.
   * It lives on the fragment, so a rebuilt adapter does not lose the choice.
   */
  HashMap<Integer, Integer> hash = new HashMap<>();

  /**
   * Returns false and leaves the list untouched when no adapter is set. Otherwise it fixes the
   * list height to the sum of all item heights plus the dividers between them.
   */
  public static boolean setListViewHeightBasedOnItems(ListView listView) {

    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {

      int numberOfItems = listAdapter.getCount();

      // Get total height of all items.
      int totalItemsHeight = 0;
      for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
        // Each item is inflated fresh, not recycled, and measured with unspecified width and
        // height, so its natural height is used.
        View item = listAdapter.getView(itemPos, null, listView);
        item.measure(0, 0);
        totalItemsHeight += item.getMeasuredHeight();
      }

      // Get total height of all item dividers.
      int totalDividersHeight = listView.getDividerHeight() *
              (numberOfItems - 1);

      // Set list height.
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      // For example, three items of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px.
      params.height = totalItemsHeight + totalDividersHeight;
      listView.setLayoutParams(params);
      listView.requestLayout();

      return true;

    } else {
      return false;
    }

  }

  @OnClick(R.id.question_save)
  public void questionSave() {
    // The update flags are changed before the request, so this happens even when saving fails.
    Utilities.ChangeUpdateFlags();
    progressBar.setVisibility(View.VISIBLE);
    // Stays -1 when the user picked no option for the current question, and that value is then
    // sent as the answer.
    int optionId = -1;
    Iterator myVeryOwnIterator = hash.entrySet().iterator();
    while (myVeryOwnIterator.hasNext()) {
      Map.Entry<Integer, Integer> me = (Map.Entry) myVeryOwnIterator.next();
      int habitQuestionId = me.getKey();
      if (question.getId() == habitQuestionId) {
        optionId = me.getValue();
        Log.i("question", "option id " + optionId);
        break;
      }
    }
    AnswerParam answerParam = new AnswerParam(optionId);
    // The answer is posted under questionId, the id read from the arguments, not under
    // question.getId().
    ApiFactory.getInstance().saveAnswer(String.valueOf(questionId), answerParam, new Callback<ForgetPasswordResult>() {
      @Override
      public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
        if(!isAdded()) return;
        progressBar.setVisibility(View.GONE);
        if (forgetPasswordResult.getSuccess()) {
          // Lesson completion is attempted only when a lesson was passed in the arguments.
          // Otherwise the dialog shows right after a successful save.
          if (lesson != null) {
            markLessonComplete();
          } else {
            showCompletionDialog();
          }
        } else {
          Toast.makeText(getActivity(), "something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        if(!isAdded()) return;
        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void markLessonComplete() {
    final String token = Utilities.getAuthToken(getActivity());
    AccessTokenParam accessTokenParam = new AccessTokenParam(token);
    // The completion dialog follows either way. A failed completion call is not reported to the
    // user.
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
    // The check is needed because this method is reached from network callbacks that may fire
    // after detach.
    if (!isAdded()) return;
    final Dialog mainActivityAlertDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
    mainActivityAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mainActivityAlertDialog.setContentView(R.layout.complete_dialog);
    // Not cancelable, so the back button inside the dialog is the only way out, and it always pops
    // this fragment.
    mainActivityAlertDialog.setCancelable(false);
    LatoRegularTextView title = (LatoRegularTextView) mainActivityAlertDialog.findViewById(R.id.title);
    LatoRegularTextView desc = (LatoRegularTextView) mainActivityAlertDialog.findViewById(R.id.desc);
    title.setText("KEEP IT UP!");
    desc.setText("You have successfully answered \n this question");
    LatoRegularButton backBtn = (LatoRegularButton) mainActivityAlertDialog.findViewById(R.id.back_btn);
    // Only the dashboard entry path changes the button text. Other callers keep the label from the
    // layout.
    if (isFromDashboard) {
      backBtn.setText("Go back");
    }
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainActivityAlertDialog.dismiss();
        pop();
      }
    });
    mainActivityAlertDialog.show();
  }

}
