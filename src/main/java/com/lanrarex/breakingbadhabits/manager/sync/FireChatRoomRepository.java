/*
 * Wraps Firestore reads, writes and live queries for chat rooms, messages and user profiles, and
 * turns the results into callbacks or EventBus events. Most entry points first pass through
 * checkUserAuthentication, which signs in anonymously when no Firebase user exists and only then
 * runs the query, so that work is skipped if sign-in fails. Live queries are tied to an Activity
 * through removeOnDestroy, which detaches the Firestore listener when that Activity is destroyed.
 * Opening a chat posts a StartUserChatEvent followed by an AllUserChatRoomsArrivedEvent holding
 * just the opened room. All instance methods share the one FirebaseFirestore handed to the
 * constructor.
 */
package com.lanrarex.breakingbadhabits.manager.sync;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.interfaces.FirebaseUserAuthenticationInterface;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUser;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUserWithToken;
import com.lanrarex.breakingbadhabits.model.event.AllUserChatRoomsArrivedEvent;
import com.lanrarex.breakingbadhabits.model.event.StartUserChatEvent;
import com.lanrarex.breakingbadhabits.ui.UserChatMessengerView;
import com.lanrarex.breakingbadhabits.utils.FirebaseChatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads and writes chat data in Firestore. The layout used here is: one-to-one rooms at
 * rooms/{roomName}; group rooms at group_rooms/{generated id} with an "id" field; messages at
 * lanrarex_chats/{roomId}/messages/{generated id}; and profiles at users/{userId}. For example, user
 * id 42 has its profile at users/42.
 */
public class FireChatRoomRepository {

        /**
         * Log tag used by every log call in this class, including those inside the static helpers.
         */
        private static final String TAG = "ChatRoomRepo";

        /**
         * Collection names shared by the writers and readers below. Renaming one moves both sides
         * at once, but data already stored under the old name is then no longer found.
         */
        private static final String GROUP_ROOM_COLLECTION_NAME = "group_rooms";
        private static final String ROOM_COLLECTION_NAME = "rooms";
        private static final String MESSAGES_COLLECTION_NAME = "lanrarex_chats";
        private static final String MESSAGES_SUB_COLLECTION_NAME = "messages";
        private static final String USERS_COLLECTION_NAME = "users";

        /**
         * Injected Firestore instance. Every instance method queries through it, while the static
         * helpers use FirebaseAuth or FirebaseInstanceId directly.
         */
        private FirebaseFirestore  db;


        public FireChatRoomRepository(FirebaseFirestore db) {
            this.db = db;
        }


        /**
         * Runs the callback with a Firebase user, signing in anonymously first when none is
         * cached. With a cached user the callback runs synchronously on the caller's thread.
         * Otherwise it runs later, once sign-in completes. On failure the callback is never called
         * and only a toast is shown, so the caller's work is dropped without any error reaching
         * it.
         */
        public static void checkUserAuthentication (final Activity activity, final FirebaseUserAuthenticationInterface firebaseUserAuthenticationInterface )
        {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            FirebaseUser currentUser = mAuth.getCurrentUser();

            if (currentUser == null)
            {
                Log.i(TAG, "user is null");
                // The completion listener is scoped to the activity, so the Task API removes it
                // when the activity stops. If the activity stops before sign-in finishes, the
                // callback does not run.
                mAuth.signInAnonymously()
                        .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign in success, hand the signed-in user to the callback
                                    Log.d(TAG, "signInAnonymously:success");
                                    // Read back from FirebaseAuth after success, when it holds the
                                    // newly signed-in anonymous user.
                                    FirebaseUser user = mAuth.getCurrentUser();
                                    firebaseUserAuthenticationInterface.onAuthenticated(user);
                                } else {
                                    // If sign in fails, display a message to the user.
                                    Log.w(TAG, "signInAnonymously:failure", task.getException());
                                    Toast.makeText(activity, "Chat Authentication failed.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
            else
            {
                Log.i(TAG, "user is not null");
                firebaseUserAuthenticationInterface.onAuthenticated(currentUser);

            }


        }

        /**
         * Fetches a room after authentication and announces it through EventBus. Group rooms are
         * looked up by their "id" field in group_rooms, and one-to-one rooms by document id in
         * rooms. Nothing is posted when no room is found.
         */
        public void getRoomAndOpenChat(final String chatRoomId, final Activity context, final boolean isGroupChat)
        {
            checkUserAuthentication(context, new FirebaseUserAuthenticationInterface() {
                @Override
                public void onAuthenticated(FirebaseUser user) {

                    Log.i(TAG, "going to fetch chat room to open chat with roomId " + chatRoomId);

                    if(isGroupChat)
                    {
                        // Group rooms are matched on their "id" field rather than on the document
                        // id, since add() gives them generated document ids. The listener is
                        // removed once a match arrives or the server has answered, so the events
                        // are posted once.
                        final ListenerRegistration[] registration = new ListenerRegistration[1];
                        // The one-element array lets the anonymous listener reach the
                        // registration, which is only assigned after addSnapshotListener returns.
                        // The null check below covers an event delivered before that assignment.
                        registration[0] = db.collection(GROUP_ROOM_COLLECTION_NAME).whereEqualTo("id", chatRoomId).addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                                // A failed listen returns before the removal step, so no events
                                // are posted from this call of the callback.
                                if (e != null) {
                                    Log.e(TAG, "Listen failed.", e);
                                    return;
                                }

                                Log.i(TAG, "rooms size group in me " + value.size());


                                List<ChatRoom> chatRoomList = new ArrayList<>();


                                for (QueryDocumentSnapshot doc : value) {

                                    ChatRoom chatRoom = doc.toObject(ChatRoom.class);
                                    chatRoomList.add(chatRoom);


                                    Log.i(TAG, "chat room name is " + doc.getString("name"));
                                }


                                // Example: a first snapshot from the local cache with no rows
                                // keeps the listener alive to wait for the server. A server
                                // snapshot with no rows removes it without posting anything. Any
                                // snapshot with at least one row removes it and posts.
                                if ((chatRoomList.size() > 0 || !value.getMetadata().isFromCache()) && registration[0] != null) {
                                    registration[0].remove();
                                }

                                // When several group rooms share the same id, only the first in
                                // query order is opened and reported.
                                if(chatRoomList.size() > 0)
                                {
                                    List<ChatRoom> chatRoomList2 = new ArrayList<>();
                                    chatRoomList2.add(chatRoomList.get(0));

                                    // The other participant's user id comes from the room's users
                                    // list and is passed on as a string. The
                                    // AllUserChatRoomsArrivedEvent is posted after this event and
                                    // holds only this room.
                                    EventBus.getDefault().post(new StartUserChatEvent(StartUserChatEvent.ChatEventType.START_CHAT,
                                            chatRoomList.get(0), String.valueOf(UserChatMessengerView.getOtherMemberUserId(chatRoomList.get(0).getUsers(), context))));
                                    EventBus.getDefault().post(new AllUserChatRoomsArrivedEvent(chatRoomList2));

                                }

                            }
                        });
                    }
                    else
                    {
                        // A single one-time read, so unlike the group path there is no listener to
                        // remove.
                        db.collection(ROOM_COLLECTION_NAME)
                                .document(chatRoomId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                Log.i(TAG, "found room to be fetched");
                                // toObject returns null when the document does not exist. A
                                // missing room therefore posts nothing and never reaches the
                                // failure listener, which only sees failed reads.
                                ChatRoom chatRoom  = documentSnapshot.toObject(ChatRoom.class);
                                if(chatRoom != null)
                                {
                                    List<ChatRoom> chatRoomList = new ArrayList<>();
                                    chatRoomList.add(chatRoom);
                                    EventBus.getDefault().post(new StartUserChatEvent(StartUserChatEvent.ChatEventType.START_CHAT,
                                            chatRoom, String.valueOf(UserChatMessengerView.getOtherMemberUserId(chatRoom.getUsers(), context))));
                                    EventBus.getDefault().post(new AllUserChatRoomsArrivedEvent(chatRoomList));
                                }

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.i(TAG, "didn't found room to be fetched");

                            }
                        });
                    }

                }
            });
        }


        /**
         * Requests the device's Firebase instance id and hands the task to the caller's listener.
         * Failures arrive there too, so the listener must check isSuccessful before reading the
         * token.
         */
        public static void getFirebaseUserToken(OnCompleteListener<InstanceIdResult> onCompleteListener)
        {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(onCompleteListener);
        }

        /**
         * Reads users/{local user id} without going through checkUserAuthentication. The success
         * listener receives the snapshot even when the document is absent, so callers must check
         * exists(). Failures are only logged and never passed back.
         */
        public void getMyUserFromServer(final Context context, OnSuccessListener<DocumentSnapshot> onSuccessListener)
        {
            db.collection(USERS_COLLECTION_NAME).document(String.valueOf(Utilities.getUserId(context))).get()
                    .addOnSuccessListener(onSuccessListener)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.i(TAG, "getting my user failed");

                            e.printStackTrace();

                        }
                    });
        }

        /**
         * Exact match on the stored "email" field. A query with no matches still succeeds with an
         * empty snapshot. Failures are only logged.
         */
        public void searchUserFromServer(final Context context, OnSuccessListener<QuerySnapshot> onSuccessListener, String email)
        {
            db.collection(USERS_COLLECTION_NAME).whereEqualTo("email", email)
                    .get().addOnSuccessListener(onSuccessListener).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "on user search failed");

                    e.printStackTrace();
                }
            });
        }


        /**
         * Builds the local user's profile from Utilities with the given token list and writes it
         * to users/{user id}. The email is lowercased first, so searchUserFromServer only finds it
         * with a lowercase address. set() without merge options replaces the whole document, so
         * each call drops any field not held in FirebaseChatUserWithToken. The outcome is only
         * logged.
         */
        public void sendUserDataToServer(Context context, List<String> firebaseUserTokens, boolean finishChatActivity)
        {

            FirebaseChatUserWithToken firebaseUser = new FirebaseChatUserWithToken(
                    Utilities.getUserName(context),
                    Utilities.getProfilePictureUrl(context),
                    Utilities.getUserId(context),
                    firebaseUserTokens,
                    Utilities.getEmail(context).toLowerCase());

            // The document id is the numeric user id as a string, e.g. 42 becomes users/42. This
            // is the same key getMyUserFromServer reads.
            db.collection(USERS_COLLECTION_NAME).document(String.valueOf(Utilities.getUserId(context)))
                    .set(firebaseUser)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Log.i(TAG, "on user send success");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.i(TAG, "on user send failed ");
                            e.printStackTrace();

                        }
                    });

        }


    /**
     * Adds a new group room after authentication. Firestore generates the document id, and the
     * caller's listener receives its reference. Failures are only logged, so the caller hears
     * nothing when the write fails.
     */
    public void createGroupRoom(final Activity activity, final List<FirebaseChatUser> users,
                                final String roomName, OnSuccessListener<DocumentReference> onSuccessListener) {

        checkUserAuthentication(activity, new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser user) {
                db.collection(GROUP_ROOM_COLLECTION_NAME)
                        .add(FirebaseChatUtils.getGroupChatRoomObjectToStartChat(users, roomName))
                        .addOnSuccessListener(onSuccessListener)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.i(TAG, "failed in creating group room");
                            }
                        });
            }
        });

    }

    /**
     * Writes the one-to-one room at rooms/{roomName} after authentication and returns the written
     * ChatRoom through onSuccessListener. The document id is the room name, so a second call with
     * the same name replaces the earlier room rather than adding another one.
     */
    public void createRoom(final String roomName, final OnSuccessListener<ChatRoom> onSuccessListener,
                           final OnFailureListener onFailureListener, Activity activity, FirebaseChatModel chatModel, String receiverProfilePicUrl
                             ) {

        checkUserAuthentication(activity, new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser user) {


                FirebaseChatUser sender = new FirebaseChatUser(Utilities.getUserName(activity),
                        Utilities.getProfilePictureUrl(activity), Utilities.getUserId(activity));

                FirebaseChatUser receiver = new FirebaseChatUser(chatModel.receivers.get(0),
                        receiverProfilePicUrl, Integer.valueOf(chatModel.receiverUids.get(0)));

                Map<String, Object> roomModel = new HashMap<>();
                roomModel.put("id", roomName);
                roomModel.put("participantIds",
                        Arrays.asList(new String[] {chatModel.senderUid, chatModel.receiverUids.get(0)}));
                roomModel.put("users", Arrays.asList(new FirebaseChatUser[] {sender, receiver}));

                // This ChatRoom, built by FirebaseChatUtils from the chat model, is what gets
                // stored and handed back on success.
                ChatRoom chatRoomModel = FirebaseChatUtils.getChatRoomObjectToStartChat(chatModel, activity,
                        receiverProfilePicUrl, roomName);

                db.collection(ROOM_COLLECTION_NAME).document(roomName)
                        .set(chatRoomModel)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                onSuccessListener.onSuccess(chatRoomModel);

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                onFailureListener.onFailure(e);
                            }
                        });
            }
        });
    }

    /**
     * Starts a live query for group rooms whose participantIds contains the local user id as a
     * string. array-contains compares types, so ids stored as numbers would not match. The
     * listener gets the full result set on each change until the activity is destroyed.
     */
    public void getMyGroupRooms(final EventListener<QuerySnapshot> onEventListener, final Activity activity) {

        checkUserAuthentication(activity, new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser user) {
                removeOnDestroy(activity, db.collection(GROUP_ROOM_COLLECTION_NAME)
                        .whereArrayContains("participantIds", String.valueOf(Utilities.getUserId(activity)))
                        .addSnapshotListener(onEventListener));
            }
        });
    }


    /**
     * Same live query as getMyGroupRooms, but over the one-to-one rooms collection.
     */
    public void getMyRooms(final EventListener<QuerySnapshot> eventListener, final Activity activity) {

        checkUserAuthentication(activity, new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser user) {
                removeOnDestroy(activity, db.collection(ROOM_COLLECTION_NAME)
                        .whereArrayContains("participantIds", String.valueOf(Utilities.getUserId(activity)))
                        .addSnapshotListener(eventListener));
            }
        });


    }

    /**
     * One-time read of a room's messages, with no authentication step and no lifecycle tie. The
     * chatRoomId filter also drops any message whose stored chatRoomId differs from the parent
     * document id.
     */
    public void getChatOfRoom(OnCompleteListener<QuerySnapshot> onCompleteListener, final Activity activity,
                              String chatRoomId) {
        db.collection(MESSAGES_COLLECTION_NAME)
                .document(chatRoomId).collection(MESSAGES_SUB_COLLECTION_NAME)
                .whereEqualTo("chatRoomId", chatRoomId).get()
                .addOnCompleteListener(onCompleteListener);

    }

    /**
     * Live version of getChatOfRoom. After authentication, each change in the room's messages
     * delivers the whole filtered set to eventListener, until the activity is destroyed.
     */
    public void listenToChatRoom(final String chatRoomId, final EventListener<QuerySnapshot> eventListener, final Activity activity)
    {

        checkUserAuthentication(activity, new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser user) {
                removeOnDestroy(activity, db.collection(MESSAGES_COLLECTION_NAME)
                        .document(chatRoomId)
                        .collection(MESSAGES_SUB_COLLECTION_NAME)
                        .whereEqualTo("chatRoomId", chatRoomId)
                        .addSnapshotListener(eventListener));
            }
        });
    }


    /**
     * Appends the message under lanrarex_chats/{chatModel.chatRoomId}/messages with a generated id.
     * The chatRoomId stored in the message must equal that parent id, or the readers' chatRoomId
     * filter skips it.
     */
    public void addMessageToChatRoom(final FirebaseChatModel chatModel, boolean isGroup,
                                     final OnSuccessListener<DocumentReference> onSuccessListener,
                                     final OnFailureListener onFailureListener) {
        if (isGroup)
        {
            // add() gives each message a generated id, so the same model sent twice is stored as
            // two messages. Results go straight to the caller's listeners.
            db.collection(MESSAGES_COLLECTION_NAME).document(chatModel.chatRoomId).collection(
                    MESSAGES_SUB_COLLECTION_NAME).add(chatModel)
                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            onSuccessListener.onSuccess(documentReference);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            onFailureListener.onFailure(e);
                        }
                    });
        }
        else
        {
            db.collection(MESSAGES_COLLECTION_NAME).document(chatModel.chatRoomId).collection(
                    MESSAGES_SUB_COLLECTION_NAME).add(chatModel)
                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            onSuccessListener.onSuccess(documentReference);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            onFailureListener.onFailure(e);
                        }
                    });
        }
    }

    /**
     * Ties a Firestore listener to one activity's lifetime by watching application-wide lifecycle
     * callbacks. These callbacks arrive for every activity, so the identity check picks out the
     * one that registered. After removing the Firestore listener, the callback unregisters itself
     * so callbacks do not pile up across calls.
     */
    private static void removeOnDestroy(final Activity activity, final ListenerRegistration registration) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    registration.remove();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
