/*
 * Shows one answer to a question together with the comments under it, and lets the user page
 * through those comments, post new ones, and edit, delete, report or mark them helpful. Arguments
 * supply the answer and question id. getComments appends server pages to allAnswers, and
 * showListViewComments hands that same list to an AllCommentsAdapter. Each row's buttons call back
 * into the fragment's dialog and API methods, which change allAnswers and then refresh and
 * re-measure the list. The row's edit button writes answerIdToEdit, positionToEdit and
 * isInEditMode, and answerQuestion and updateComment later read them, so the adapter and the
 * fragment share that state.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.AnswersResponse;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.Comment;
import com.lanrarex.breakingbadhabits.api.CommentPostParam;
import com.lanrarex.breakingbadhabits.api.EditAnswerParam;
import com.lanrarex.breakingbadhabits.api.EditQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.FlagAnswerParam;
import com.lanrarex.breakingbadhabits.api.FlagQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnswerDetailFragment extends ChildStackFragment {

    /**
     * Bundle key under which the caller stores the serialized parent answer read in onCreateView.
     */
    public static final String ANSWER_EXTRA = "answer_extra";

    @BindView(R.id.answerDetailProgressbar)
    ProgressBar progressBar;

    @BindView(R.id.question_text)
    LatoRegularTextView questionText;

    @BindView(R.id.answerPersonName)
    LatoRegularTextView answerPersonName;

    @BindView(R.id.answer_person_name_text)
    LatoRegularTextView answerPersonNameInitials;

    @BindView(R.id.answer_real_text)
    LatoRegularTextView answerText;

    @BindView(R.id.allCommentsList)
    ListView allCommentsListView;

    @BindView(R.id.comment)
    ImageView commentImg;

    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;

    @BindView(R.id.comment_box_text)
    EditText commentEditBox;

    @BindView(R.id.commentBtn)
    Button commentBtn;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Footer row inflated in onCreateView; its visibility tells the user whether another page of
     * comments can be requested.
     */
    RelativeLayout loadMore;

    int pageNumber = 1;

    /**
     * Set while a comment request is in flight so repeated taps on the footer do not start
     * overlapping requests that would append the same page twice.
     */
    boolean isLoadingComments = false;

    /**
     * Comments held so far, newest first. The adapter wraps this same list, so every change must
     * be followed by notifyDataSetChanged or a new adapter. Its size is also the paging offset
     * sent to the server.
     */
    List<AnswersResponse> allAnswers = new ArrayList<>();

    /**
     * The answer whose comments are listed; its id limits the comment request and is attached to
     * each new comment.
     */
    AnswersResponse answer;

    /**
     * True between tapping a row's edit button and the end of the update request; it makes
     * answerQuestion update instead of post.
     */
    boolean isInEditMode = false;

    int questionId;

    /**
     * Id and list index of the comment being edited, both written by the row's edit button;
     * updateComment uses the id for the request and the index to replace the list entry.
     */
    int answerIdToEdit = 0;

    int positionToEdit = 0;

    /**
     * When true the comment box opens as soon as the view is created.
     */
    boolean openAnswer;

    AllCommentsAdapter adapter;

    public AnswerDetailFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ButterKnife.bind must run before any bound view is touched, because the annotated fields
        // are null until then.
        View view = inflater.inflate(R.layout.fragment_answer_detail, container, false);

        ButterKnife.bind(this, view);

        String questionTextValue = "";
        // Arguments may be missing, in which case answer stays null, setAnswer shows nothing, and
        // questionId keeps its default of 0.
        Bundle args = getArguments();
        if (args != null) {
            answer = (AnswersResponse)
                    args.getSerializable(ANSWER_EXTRA);
            questionId = args.getInt("question_id");
            openAnswer = args.getBoolean("open_answer_extra");
            questionTextValue = args.getString("question_text");
        }

        questionText.setText("Question: " + questionTextValue);

        if(openAnswer) {

            openAnswer();
        }

        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        RelativeLayout footerView = (RelativeLayout) inflater1.inflate(
                R.layout.question_list_footer, null);

        // The footer is added before any adapter is set, since older ListView versions accept
        // footers only before setAdapter. Once it is added, the adapter the ListView reports is a
        // wrapper whose count includes this footer row.
        allCommentsListView.addFooterView(footerView);

        loadMore = (RelativeLayout) footerView.findViewById(
                R.id.load_more);

        loadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getComments();
            }
        });

        setAnswer();

        // The fragment instance, and so allAnswers, can outlive its view, for example when it
        // comes back from the back stack. An already filled list is then shown again instead of
        // being fetched a second time.
        if(allAnswers != null && allAnswers.size() > 0) {

            showListViewComments(0);

        } else {

            getComments();
        }

        commentEditBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus hides the soft keyboard so it does not stay open over the list.
                if(!hasFocus) {

                    hideKeyboard(v);
                }
            }
        });

        return view;
    }

    /**
     * Hides the soft keyboard for the window of the given view. It returns early when the fragment
     * is detached, because getActivity would give nothing to ask for the input service.
     */
    public void hideKeyboard(View v) {

        if(!isAdded()) {

            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The toolbar is set up again on every resume, so its title, navigation and menu stay correct
     * after returning to this fragment.
     */
    @Override
    public void onResume() {

        super.onResume();

        setToolbar();

    }

    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

        toolbar.setTitle("Comments");

        // A back arrow is shown only when getDepth reports more than one level. Tapping it hides
        // any open keyboard and then calls pop.
        if(getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isAdded() && getActivity().getCurrentFocus() != null) {

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                    pop();
                }
            });
        }

        // Clearing before inflating keeps repeated resumes from adding the menu items again.
        toolbar.getMenu().clear();

        toolbar.inflateMenu(R.menu.menu_apps);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch(item.getItemId()) {

                    case R.id.help:

                        Utilities.openHelp(getActivity());
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Fetches the next page of comments and appends it to allAnswers. Only one request runs at a
     * time, guarded by isLoadingComments, which both callbacks reset.
     */
    private void getComments() {

        if(isLoadingComments) {

            return;
        }

        isLoadingComments = true;

        progressBar.setVisibility(View.VISIBLE);

        // Pages hold 10 comments, newest first. The offset is the number of comments already held,
        // so comments posted or deleted here keep it in step with the server list. The answer id
        // limits the request to comments on this answer.
        ApiFactory.getInstance().getComments(String.valueOf(9), String.valueOf(questionId), 10, "created_at desc", allAnswers.size(),
                answer.getId(), new Callback<List<AnswersResponse>>() {
                    @Override
                    public void success(List<AnswersResponse> answersResponses, Response response) {

                        // The flag is cleared before the isAdded check, so a response that arrives
                        // after detaching still releases the guard.
                        isLoadingComments = false;

                        if(!isAdded()) {

                            return;
                        }

                        pageNumber++;

                        progressBar.setVisibility(View.GONE);

                        // A page shorter than 10 means the server has no more, so the footer is
                        // hidden. For example, 7 results hide it while exactly 10 keep it visible,
                        // even if the next page turns out to be empty.
                        if(answersResponses.size() == 0 || answersResponses.size() < 10) {
                            loadMore.setVisibility(View.GONE);
                        } else {
                            loadMore.setVisibility(View.VISIBLE);
                        }

                        for(int i=0; i<answersResponses.size(); i++) {

                            allAnswers.add(answersResponses.get(i));
                        }

                        // The adapter is rebuilt, so the current scroll position is read first and
                        // passed on to keep the view near where the user was.
                        int firstVisisblePosition = allCommentsListView.getFirstVisiblePosition();

                        showListViewComments(firstVisisblePosition);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if(isAdded()) {

                            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        isLoadingComments = false;
                    }
                });
    }

    /**
     * Builds a new adapter over allAnswers, scrolls so that row scrollToPosition+1 sits at the
     * top, and then fixes the list height to its content. It does nothing when the fragment is
     * detached, because the adapter needs the activity.
     */
    public void showListViewComments(int scrollToPosition) {

        if(isAdded()) {

            adapter = new AllCommentsAdapter(getActivity(), R.layout
                    .habit_answer_list_item, allAnswers);

            allCommentsListView.setAdapter(adapter);

            allCommentsListView.setSelectionFromTop(scrollToPosition+1, 0);

            setListViewHeightBasedOnItems(allCommentsListView);
        }
    }

    /**
     * Sets the ListView's height to the sum of its rows' measured heights plus the dividers
     * between them, so every row shows without inner scrolling. It returns false only when no
     * adapter is set. The count includes the footer row, so the footer is measured as well.
     */
    public boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Each row is measured with a width of at most 300 dp in pixels; on a screen with
                // density 2.0 that is 600 px. The height is unspecified, so each row reports its
                // full natural height.
                int px = (int) (listView.getResources().getDisplayMetrics().density * 300);
                item.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 120, 80 and 100 px with a 2 px divider give 300 + 2 × 2 = 304
            // px.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Asks the user to confirm before deleting. The position and id come from the row as it was
     * bound and are passed to deleteAnswer unchanged.
     */
    private void showDeleteDialog(final int position, final int answerId) {

        new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this comment?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        deleteAnswer(position, answerId);

                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Asks the user to confirm before flagging the comment as inappropriate through reportAnswer.
     */
    private void showReportDialog(final int answerId) {

        new AlertDialog.Builder(getActivity())
                .setTitle("Report")
                .setMessage("Are you sure you want to report this?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        reportAnswer(answerId);

                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Asks whether the comment was helpful; Yes calls markHelpfulAnswer.
     */
    private void showHelpFulDialog(final int answerId) {

        new AlertDialog.Builder(getActivity())
                .setTitle("Helpful")
                .setMessage("Was this helpful?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        markHelpfulAnswer(answerId);

                    }})
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Deletes the comment on the server and, on success, removes it from allAnswers at the given
     * position.
     */
    private void deleteAnswer(final int position, int answerId) {

        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().deleteAnswer(String.valueOf(answerId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                // The size check keeps remove from throwing if the list has become shorter than
                // the position recorded when the row was bound.
                if(allAnswers.size() > position) {

                    allAnswers.remove(position);

                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                        // The list height was fixed to its old content, so it is measured again
                        // after the row count changes.
                        setListViewHeightBasedOnItems(allCommentsListView);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "Something went wrong. Try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header views from the parent answer. charAt(0) needs getPersonName to return a
     * non-empty string, or it throws.
     */
    private void setAnswer() {

        if(answer != null) {

            String personName = Utilities.getPersonName(answer.getUser().getName());

            answerPersonName.setText("" + personName);

            answerPersonNameInitials.setText("" + personName.toUpperCase().charAt(0));

            answerText.setText("" + answer.getBody());
        }
    }

    /**
     * Opens the comment box and hides the comment icon. It is called from the icon, at creation
     * when openAnswer is set, and from a row's edit button.
     */
    @OnClick(R.id.comment)
    public void openAnswer() {

        commentLayout.setVisibility(View.VISIBLE);

        commentImg.setVisibility(View.GONE);
    }

    /**
     * Sends the text in the comment box, as an edit of the chosen comment when isInEditMode is set
     * and as a new comment otherwise. The local variable answer hides the field of the same name
     * here.
     */
    @OnClick(R.id.commentBtn)
    public void answerQuestion() {

        String answer = commentEditBox.getText().toString();

        if(answer.equals("")) {

            Toast.makeText(getActivity(), "Please write something to comment",
                    Toast.LENGTH_SHORT).show();

        } else {

            commentBtn.setText("Comment");

            progressBar.setVisibility(View.VISIBLE);

            if(isInEditMode) {

                // updateComment and postComment read the box text while they build their request,
                // before the layout below is hidden. The text itself is cleared only when a
                // request succeeds.
                updateComment();

            } else {

                postComment();
            }

            // The box closes as soon as the request starts, without waiting for the response.
            commentLayout.setVisibility(View.GONE);

            commentImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the trimmed box text as the new body of comment answerIdToEdit. On success it leaves
     * edit mode, clears the box through cancelAnswer, and replaces the entry at positionToEdit. A
     * failure also leaves edit mode, but the box text stays.
     */
    private void updateComment() {

        EditAnswerParam answerParam = new EditAnswerParam(new EditQuestionAnswer(commentEditBox.getText().toString().trim()));

        ApiFactory.getInstance().editAnswer(String.valueOf(answerIdToEdit), answerParam, new Callback<AnswersResponse>() {
            @Override
            public void success(AnswersResponse answersResponse, Response response) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                isInEditMode = false;

                cancelAnswer();

                if(answersResponse != null) {

                    // set does not change the list size, so the paging offset is unaffected.
                    allAnswers.set(positionToEdit, answersResponse);

                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnItems(allCommentsListView);
                    }

                    return;
                }
            }

            @Override
            public void failure(RetrofitError error) {

                isInEditMode = false;

                if(isAdded()) {

                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Posts the trimmed box text as a new comment attached to the parent answer's id. On success
     * the server's copy is put first in the list.
     */
    private void postComment() {

        CommentPostParam commentPostParam = new CommentPostParam(new Comment(commentEditBox.getText().toString().trim(),
                answer.getId()));

        ApiFactory.getInstance().postAnswer(String.valueOf(9), String.valueOf(questionId), commentPostParam, new
                Callback<AnswersResponse>() {
                    @Override
                    public void success(AnswersResponse answersResponse, Response response) {

                        if(!isAdded()) {

                            return;
                        }

                        progressBar.setVisibility(View.GONE);

                        commentEditBox.setText("");

                        if(answersResponse != null) {

                            // Index 0 keeps the list newest first, and the extra entry raises the
                            // offset the next getComments sends by one.
                            allAnswers.add(0, answersResponse);

                            showListViewComments(0);

                            return;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if(isAdded()) {

                            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Resets the box to its closed, non-editing state. It is bound to the cancel button and is
     * also called after a successful edit.
     */
    @OnClick(R.id.cancelBtn)
    public void cancelAnswer() {

        isInEditMode = false;

        commentLayout.setVisibility(View.GONE);

        commentImg.setVisibility(View.VISIBLE);

        commentBtn.setText("Comment");

        commentEditBox.setText("");
    }

    /**
     * Flags a comment as inappropriate. Only a 201 status counts as success for the toast. A 304
     * inside the error means it was already flagged.
     */
    private void reportAnswer(int answerId) {

        progressBar.setVisibility(View.VISIBLE);

        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("inappropriate"));

        ApiFactory.getInstance().flagAnswer(String.valueOf(answerId), flagAnswerParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                if(response.getStatus() == 201) {

                    Toast.makeText(getActivity(), "Successfully reported",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                // getResponse is null when no HTTP response arrived, such as on a network failure,
                // so it is checked before reading the status.
                if(error.getResponse() != null && error.getResponse().getStatus() == 304) {

                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getActivity(), "Something went wrong. Try again later",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Uses the same flag endpoint as reportAnswer, with the flag value useful instead of
     * inappropriate, and handles status codes the same way: 201 shows a toast, 304 means already
     * flagged.
     */
    private void markHelpfulAnswer(int answerId) {

        progressBar.setVisibility(View.VISIBLE);

        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("useful"));

        ApiFactory.getInstance().flagAnswer(String.valueOf(answerId), flagAnswerParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                if(response.getStatus() == 201) {

                    Toast.makeText(getActivity(), "Success",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {

                if(!isAdded()) {

                    return;
                }

                progressBar.setVisibility(View.GONE);

                if(error.getResponse() != null && error.getResponse().getStatus() == 304) {

                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getActivity(), "Something went wrong. Try again later",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {}

    /**
     * Row adapter for comments over the fragment's own allAnswers list. Being an inner class, it
     * reads and writes the fragment's edit-mode fields and calls its dialog methods directly.
     */
    public class AllCommentsAdapter extends ArrayAdapter<AnswersResponse> {

        Context mContext;
        int layoutResourceId;

        List<AnswersResponse> data = null;

        /**
         * Created with a placeholder image for each adapter instance, and a new adapter is built
         * on every showListViewComments call.
         */
        public ImageLoader imageLoader;

        public AllCommentsAdapter(Context context, int resource,
                                  List<AnswersResponse> objects) {
            super(context, resource, objects);

            layoutResourceId = resource;
            this.mContext = context;
            data = objects;

            imageLoader=new ImageLoader(context, R.drawable.placeholder_icon);


        }

        /**
         * Binds one comment row. New rows look up their child views once and store them in a
         * ViewHolder tag, which recycled rows then reuse. All per-row state is set again on every
         * call, because a recycled view still carries the previous comment's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                LayoutInflater inflater = ((Activity) mContext)
                        .getLayoutInflater();

                holder = new ViewHolder();

                convertView = inflater.inflate(layoutResourceId, parent,
                        false);

                holder.answerTitle = (LatoRegularTextView) convertView
                        .findViewById(R.id.answer_real_text);

                holder.answerPersonNameInitials = (LatoRegularTextView) convertView.findViewById(R.id.answer_person_name_text);

                holder.answerPersonName = (LatoRegularTextView) convertView
                        .findViewById(R.id.answerPersonName);

                holder.commentInnerImg = (ImageView) convertView
                        .findViewById(R.id.comment_img);

                holder.editComment = convertView.findViewById(R.id.edit_answer);

                holder.deleteComment = convertView.findViewById(R.id.delete_answer);

                holder.reportComment = convertView.findViewById(R.id.report_answer);

                holder.helpFulComment = convertView.findViewById(R.id.helpful_answer);

                holder.arrow = convertView.findViewById(R.id.arrow);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.commentInnerImg.setVisibility(View.GONE);

            holder.arrow.setVisibility(View.GONE);

            // New params are built from a copy of the current ones and given the margins
            // WRAP_CONTENT, 0, 5, 0. Only width, height and these margins carry over; any
            // RelativeLayout rules the row layout held are not copied.
            ViewGroup.MarginLayoutParams mlp4editComment = new ViewGroup.MarginLayoutParams(holder.editComment.getLayoutParams());
            mlp4editComment.setMargins(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5, 0);
            RelativeLayout.LayoutParams rlp4EditComment = new RelativeLayout.LayoutParams(mlp4editComment);
            holder.editComment.setLayoutParams(rlp4EditComment);

            ViewGroup.MarginLayoutParams mlp4helpfulComment = new ViewGroup.MarginLayoutParams(holder.helpFulComment.getLayoutParams());
            mlp4helpfulComment.setMargins(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5, 0);
            RelativeLayout.LayoutParams rlp4HelpfulComment = new RelativeLayout.LayoutParams(mlp4helpfulComment);
            holder.helpFulComment.setLayoutParams(rlp4HelpfulComment);

            final AnswersResponse answerItem = data.get(position);

            // Visibility depends on getActivity to read the stored user id, so it is skipped while
            // detached.
            if(isAdded()) {

                // Rows written by the current user offer edit and delete, and all other rows offer
                // report and helpful; one of the two pairs is always hidden.
                if (answerItem.getUser().getId() == Utilities.getUserId(getActivity())) {

                    holder.editComment.setVisibility(View.VISIBLE);

                    holder.deleteComment.setVisibility(View.VISIBLE);

                    holder.reportComment.setVisibility(View.GONE);

                    holder.helpFulComment.setVisibility(View.GONE);

                } else {

                    holder.reportComment.setVisibility(View.VISIBLE);

                    holder.helpFulComment.setVisibility(View.VISIBLE);

                    holder.editComment.setVisibility(View.GONE);

                    holder.deleteComment.setVisibility(View.GONE);
                }
            }

            String personName = Utilities.getPersonName(answerItem.getUser().getName());

            holder.answerPersonName.setText("" + personName);

            holder.answerPersonNameInitials.setText("" + personName.toUpperCase().charAt(0));

            holder.answerTitle.setText("" + answerItem.getBody());

            // Listeners are replaced on every bind, so a recycled row acts on the comment it now
            // shows and not on an earlier one.
            holder.editComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These fields tell updateComment which comment to send and which list index
                    // to replace when the user presses Update.
                    answerIdToEdit = answerItem.getId();

                    positionToEdit = position;

                    isInEditMode = true;

                    openAnswer();

                    commentEditBox.setText("" + answerItem.getBody());

                    commentBtn.setText("Update");

                    commentEditBox.requestFocus();

                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open so the user can edit straight away in the
                    // pre-filled box.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            holder.deleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDeleteDialog(position, answerItem.getId());
                }
            });

            holder.reportComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showReportDialog(answerItem.getId());
                }
            });

            holder.helpFulComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showHelpFulDialog(answerItem.getId());
                }
            });

            return convertView;
        }

        /**
         * Holds the child views found once when a row is inflated, so rebinding skips
         * findViewById.
         */
        class ViewHolder {

            LatoRegularTextView answerTitle;

            LatoRegularTextView answerPersonName;

            LatoRegularTextView answerPersonNameInitials;

            ImageView commentInnerImg;

            ImageView arrow;

            LatoRegularButton editComment;

            LatoRegularButton deleteComment;

            LatoRegularButton reportComment;

            LatoRegularButton helpFulComment;
        }

    }

}
