/*
 * Wires ArticleDetailActivity's header, comment, like and progress views into its fields by id,
 * and attaches debounced click handlers that call the activity's post, like, comment-count,
 * comment-list, back and share methods. A view that both fills a field and takes a click is found
 * once and then cast. Each clickable view is also kept in its own field so unbind can remove the
 * listener. Every lookup is required, so a layout missing any id throws when the binding is built.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  private View view2131296621;

  private View view2131296393;

  private View view2131296314;

  private View view2131296309;

  private View view2131296498;

  private View view2131296587;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // This form searches the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.articleTitle, "field 'articleTitle'", LatoRegularTextView.class);
    target.dividerSectionFloat = Utils.findRequiredViewAsType(source, R.id.dividerSectionFloat, "field 'dividerSectionFloat'", RelativeLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    target.allCommentsList = Utils.findRequiredViewAsType(source, R.id.allCommentsList, "field 'allCommentsList'", ListView.class);
    // Two field names differ from their ids: barBackgroundImg comes from imgMain and
    // alphaBackground from alphaColorView. The ids and the field names therefore have to be kept
    // in step by hand.
    target.barBackgroundImg = Utils.findRequiredViewAsType(source, R.id.imgMain, "field 'barBackgroundImg'", ImageView.class);
    target.alphaBackground = Utils.findRequiredViewAsType(source, R.id.alphaColorView, "field 'alphaBackground'", ImageView.class);
    target.articleName = Utils.findRequiredViewAsType(source, R.id.articleName, "field 'articleName'", LatoRegularTextView.class);
    target.articleDate = Utils.findRequiredViewAsType(source, R.id.articleDate, "field 'articleDate'", LatoRegularTextView.class);
    // findRequiredView and castView check presence and type separately. If the view is missing or
    // has the wrong type, the error text names both the postBtn field and the postComment method.
    view = Utils.findRequiredView(source, R.id.postBtn, "field 'postBtn' and method 'postComment'");
    target.postBtn = Utils.castView(view, R.id.postBtn, "field 'postBtn'", LatoRegularTextView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postComment();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    // The floating comment count, like icon and comment icon are bound under the ids
    // commentsNumber, likeImg and commentImg. Each one both fills a field and triggers an activity
    // method.
    view = Utils.findRequiredView(source, R.id.commentsNumber, "field 'commentsNumberFloating' and method 'commentNumberClicked'");
    target.commentsNumberFloating = Utils.castView(view, R.id.commentsNumber, "field 'commentsNumberFloating'", LatoRegularTextView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentNumberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.likeImg, "field 'likeImgFloating' and method 'likeArticle'");
    target.likeImgFloating = Utils.castView(view, R.id.likeImg, "field 'likeImgFloating'", ImageView.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentImg, "field 'commentImgFloating' and method 'showListFirstPosition'");
    target.commentImgFloating = Utils.castView(view, R.id.commentImg, "field 'commentImgFloating'", ImageView.class);
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showListFirstPosition();
      }
    });
    // likesNumber and notificationIcon fill fields only and get no click handler.
    target.likesNumberFloating = Utils.findRequiredViewAsType(source, R.id.likesNumber, "field 'likesNumberFloating'", LatoRegularTextView.class);
    target.notificationIconFloating = Utils.findRequiredViewAsType(source, R.id.notificationIcon, "field 'notificationIconFloating'", ImageView.class);
    // back_arrow and shareBtn take clicks but fill no activity field, so only the stored view
    // references let unbind reach their listeners.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'shareUrl'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareUrl();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // Clearing target first makes a second call throw rather than run the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.articleTitle = null;
    target.dividerSectionFloat = null;
    target.commentEditText = null;
    target.allCommentsList = null;
    target.barBackgroundImg = null;
    target.alphaBackground = null;
    target.articleName = null;
    target.articleDate = null;
    target.postBtn = null;
    target.progressBar = null;
    target.mainView = null;
    target.commentsNumberFloating = null;
    target.likeImgFloating = null;
    target.commentImgFloating = null;
    target.likesNumberFloating = null;
    target.notificationIconFloating = null;

    // Each listener is detached before its stored view is dropped, so these views can no longer
    // call back into the activity after unbinding.
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
  }
}
