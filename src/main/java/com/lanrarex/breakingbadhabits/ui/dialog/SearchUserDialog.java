/*
 * Finds another user by email, then either opens a one-to-one chat with them or, when a member
 * list was supplied, creates a group room with them added. create builds the dialog and stores the
 * first search result in the user field. A tap on the result row reads that field and branches on
 * whether existingUsers was set. create fills the repository, progressBar and user fields that the
 * click handlers and createRoom read later. A successful direct chat is announced through an
 * EventBus StartUserChatEvent and is not returned to the caller.
 */
package com.lanrarex.breakingbadhabits.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.manager.sync.FireChatRoomRepository;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUser;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUserWithToken;
import com.lanrarex.breakingbadhabits.model.event.StartUserChatEvent;
import com.lanrarex.breakingbadhabits.utils.FirebaseChatUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchUserDialog {

    public static final String TAG = "WelcomeDialog";
    private Activity context;
    Dialog dialog;

    /**
     * Members of a group being built. When it is non-null, tapping a found user creates a group
     * room instead, and this same list gets the new user appended.
     */
    List<FirebaseChatUser> existingUsers;

    public SearchUserDialog(Activity context) {
        this.context = context;
    }

    /**
     * Returns this so it can be chained before create. The list is read when the result row is
     * tapped, not when the dialog is built.
     */
    public SearchUserDialog setExistingUsers(List<FirebaseChatUser> existingUsers) {
        this.existingUsers = existingUsers;
        return this;
    }


    public Dialog create() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.search_user_dialog);

        //Make dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Each call to create makes a new repository on the default Firestore instance.
        repository = new FireChatRoomRepository(FirebaseFirestore.getInstance());

        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(content).windowBackground(windowBackground).blurRadius(10);


        EditText searchET = (EditText) dialog.findViewById(R.id.searchET);
        ImageView searchBtn = (ImageView) dialog.findViewById(R.id.searchBtn);

        RelativeLayout userLayout = dialog.findViewById(R.id.userLayout);

        progressBar = dialog.findViewById(R.id.progressBar);

        CircleImageView userIcon = dialog.findViewById(R.id.userIcon);
        LatoRegularTextView userName = dialog.findViewById(R.id.userName);
        LatoMediumTextView noResultText = dialog.findViewById(R.id.noResultText);


        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a search has found a user.
                if (user == null) {
                    return;
                }
                if (existingUsers != null) {
                    // Group mode: the found user is turned into a FirebaseChatUser and added to
                    // the caller's list. The row is disabled, so later taps cannot add the user
                    // twice. The dialog closes only in the success callback.
                    FirebaseChatUser u = new FirebaseChatUser(user.name, user.getPictureUrl(), user.id);
                    view.setEnabled(false);
                    existingUsers.add(u);

                    repository.createGroupRoom(context, existingUsers, "Test Group Chat", new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            Log.i(TAG, "group room created successfully");
                            Toast.makeText(context, "group created Successfully!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

                    return;
                }

                // Direct chat: unreadCounts holds the found user's name and groupUserNodes their
                // id as a string. The sender name and id come from Utilities for the current user,
                // and the timestamp is the current time in milliseconds.
                List<String> unreadCounts = new ArrayList<>();
                List<String> groupUserNodes = new ArrayList<>();
                unreadCounts.add(user.name);
                groupUserNodes.add(String.valueOf(user.id));

                FirebaseChatModel chat = new FirebaseChatModel("", "test message",
                        unreadCounts, groupUserNodes, Utilities.getUserName(context), String.valueOf(Utilities.getUserId(context)), Calendar.getInstance().getTimeInMillis());

                progressBar.setVisibility(View.VISIBLE);

                // If the found id equals the current user's id, the spinner is hidden again and
                // only a toast is shown; no room is created.
                if (user.id != Utilities.getUserId(context)) {
                    createRoom(chat);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "you cannot start a chat with yourself", Toast.LENGTH_SHORT).show();
                }
            }
        });


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only input only shows a toast and sends no query.
                if (searchET.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "enter an email address to search user", Toast.LENGTH_SHORT).show();
                } else {
                    // Old result views are hidden while the query runs. The icon and name use
                    // INVISIBLE, so they keep their layout space.
                    noResultText.setVisibility(View.GONE);
                    userIcon.setVisibility(View.INVISIBLE);
                    userName.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    // The query sent is the trimmed, lower-cased field text; for example, " AbC "
                    // becomes "abc".
                    repository.searchUserFromServer(context, new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            progressBar.setVisibility(View.GONE);
                            Log.i(TAG, "on success search user");
                            // Only the first matching document is shown: if two match, users has
                            // size two and the row shows users.get(0). With no match, user is
                            // cleared, so tapping the row does nothing. With a null snapshot, the
                            // spinner is hidden but user and the views keep what they had.
                            if (queryDocumentSnapshots != null) {
                                List<FirebaseChatUserWithToken> users = new ArrayList<>();
                                for (QueryDocumentSnapshot doc : queryDocumentSnapshots) {
                                    FirebaseChatUserWithToken u = doc.toObject(FirebaseChatUserWithToken.class);
                                    users.add(u);
                                }

                                Log.i(TAG, "users size  " + users.size());
                                if (users.size() > 0) {
                                    user = users.get(0);

                                    noResultText.setVisibility(View.GONE);
                                    userIcon.setVisibility(View.VISIBLE);
                                    userName.setVisibility(View.VISIBLE);
                                    userName.setText(users.get(0).name);
                                    // A null or empty picture URL skips Picasso, so the icon keeps
                                    // whatever image it already had.
                                    if (users.get(0).getPictureUrl() != null && !users.get(0).getPictureUrl().isEmpty()) {
                                        Picasso.with(context)
                                                .load(users.get(0).getPictureUrl())
                                                .into(userIcon);
                                    }
                                } else {
                                    user = null;
                                    noResultText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, searchET.getText().toString().trim().toLowerCase());
                }
            }
        });


        ImageView crossBtn = (ImageView) dialog.findViewById(R.id.crossBtn);

        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        dialog.show();

        return dialog;
    }


    FirebaseChatUserWithToken user;
    FireChatRoomRepository repository;

    ProgressBar progressBar;


    /**
     * Gets the room id from FirebaseChatUtils.getNodeValue for this chat model and asks the
     * repository to create that room. On success it posts a START_CHAT event carrying the room and
     * the found user's id, then closes the dialog.
     */
    void createRoom(final FirebaseChatModel chatModel) {
        final String uniqueID = FirebaseChatUtils.getNodeValue(chatModel);
        repository.createRoom(uniqueID, new OnSuccessListener<ChatRoom>() {
            @Override
            public void onSuccess(ChatRoom chatRoom) {


                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "success creating room");
                // The room id is written back into chatModel only once creation succeeds.
                chatModel.chatRoomId = uniqueID;

                // user is read when this callback runs, so it holds whatever the latest search
                // left there at that moment.
                EventBus.getDefault().post(new StartUserChatEvent(StartUserChatEvent.ChatEventType.START_CHAT, chatRoom, String.valueOf(user.id)));

                dialog.dismiss();
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the spinner is hidden and the dialog stays open, so the row can be
                // tapped again.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }, context, chatModel, user.getPictureUrl());

    }

    public void dismiss() {
        // Does nothing if create has not run yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False before create has run and after the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

}
