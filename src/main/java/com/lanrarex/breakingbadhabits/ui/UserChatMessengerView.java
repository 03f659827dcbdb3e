/*
 * Keeps the user's chat rooms in rooms, filled from AllUserChatRoomsArrivedEvent and shown through
 * roomsAdapter, and the one open room in activeRoom. openRoom switches the panels. It then
 * attaches a Firestore listener to the room, or fetches the messages once when a listener is
 * already attached. Both routes hand snapshots to showMessages, which rebuilds bubbleAdapter from
 * scratch. activeRoom is the shared gate: callbacks for any other room are dropped, closeRoom
 * clears it, and sendMessage needs it. EventBus delivery starts when the view is attached to a
 * window and stops when it is detached.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.UserChatBubbleAdapter;
import com.lanrarex.breakingbadhabits.adapter.UserChatListAdapter;
import com.lanrarex.breakingbadhabits.manager.sync.FireChatRoomRepository;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.ChatRoomBoolean;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUser;
import com.lanrarex.breakingbadhabits.model.event.AllUserChatRoomsArrivedEvent;
import com.lanrarex.breakingbadhabits.model.event.StartUserChatEvent;
import com.lanrarex.breakingbadhabits.utils.FirebaseChatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Chat between users over Firestore, laid over the activity that holds it. A chat button shows
 * once the user's rooms arrive (AllUserChatRoomsArrivedEvent) and opens their list; a room opens
 * from the list or from StartUserChatEvent, shows its messages live and sends new ones.
 */
public class UserChatMessengerView extends RelativeLayout {

    /** Where a camera picture for the open room is written; read back by FirebaseChatUtils. */
    public static Uri cameraImageUri;
    /** The open room, which a picture being uploaded is posted to. */
    public static ChatRoom activeChatRoomForImageUpload;

    Activity activity;
    /**
     * Built once per view on the default Firestore instance; every read, listener and write below
     * goes through it.
     */
    FireChatRoomRepository repository = new FireChatRoomRepository(FirebaseFirestore.getInstance());
    /**
     * The same list object backs roomsAdapter, so edits show once notifyDataSetChanged runs, and
     * list positions index straight into it.
     */
    List<ChatRoom> rooms = new ArrayList<>();
    /**
     * Rooms that already have a live listener; entries are only added here, never removed.
     */
    List<ChatRoomBoolean> listeningRooms = new ArrayList<>();
    UserChatListAdapter roomsAdapter;
    UserChatBubbleAdapter bubbleAdapter;
    /**
     * Null while no room is open; the message callbacks and sendMessage check it before acting.
     */
    ChatRoom activeRoom;

    View chatBtn, roomsLayout, chatLayout;
    ListView roomsList, messagesList;
    TextView chatTitle;
    EditText chatTextEditText;

    public UserChatMessengerView(Activity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.user_chat_messenger_layout, this);
        chatBtn = findViewById(R.id.userChatBtn);
        roomsLayout = findViewById(R.id.roomsLayout);
        chatLayout = findViewById(R.id.userChatLayout);
        roomsList = findViewById(R.id.roomsList);
        messagesList = findViewById(R.id.messagesList);
        chatTitle = findViewById(R.id.chatTitle);
        chatTextEditText = findViewById(R.id.chatTextEditText);

        roomsAdapter = new UserChatListAdapter(activity, R.layout.coach_list_item, rooms);
        roomsList.setAdapter(roomsAdapter);
        bubbleAdapter = new UserChatBubbleAdapter(activity);
        messagesList.setAdapter(bubbleAdapter);

        chatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either panel is open, both close; otherwise the room list opens. With a chat
                // showing, one tap hides it and leaves the list hidden, so a second tap is needed
                // to see the list.
                boolean open = roomsLayout.getVisibility() == VISIBLE || chatLayout.getVisibility() == VISIBLE;
                chatLayout.setVisibility(GONE);
                roomsLayout.setVisibility(open ? GONE : VISIBLE);
            }
        });
        roomsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter wraps the rooms list itself, so its positions are the
                // list's indices.
                openRoom(rooms.get(position));
            }
        });
        findViewById(R.id.closeChatBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRoom();
            }
        });
        findViewById(R.id.sendChatBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces sends nothing.
                sendMessage(chatTextEditText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the attach above, so a view that is off screen stops receiving room and chat
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rooms and group rooms arrive as separate lists; each room is kept once, by id.
     */
    @Subscribe
    public void onAllUserChatRoomsArrived(AllUserChatRoomsArrivedEvent event) {
        // An incoming room replaces a stored one with the same id and is appended at the end.
        // Example: stored A, B and incoming B2 (the id of B), C give A, B2, C. A stored room with
        // a null id is never matched.
        for (ChatRoom room : event.getRooms()) {
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).getId() != null && rooms.get(i).getId().equals(room.getId())) {
                    rooms.remove(i);
                    break;
                }
            }
            rooms.add(room);
        }
        roomsAdapter.notifyDataSetChanged();
        // The button shows only while at least one room is known.
        chatBtn.setVisibility(rooms.isEmpty() ? GONE : VISIBLE);
    }

    @Subscribe
    public void onStartUserChat(StartUserChatEvent event) {
        // Closes the open room and the list, but leaves rooms and the button as they are.
        if (event.getChatEventType() == StartUserChatEvent.ChatEventType.REMOVE_ALL_CHATS) {
            closeRoom();
            roomsLayout.setVisibility(GONE);
        } else if (event.getCoachObject() != null) {
            // Any other event type opens the room it carries, if it carries one.
            openRoom(event.getCoachObject());
        }
    }

    void openRoom(final ChatRoom room) {
        activeRoom = room;
        // Static copy of the open room, for the image upload path outside this view.
        activeChatRoomForImageUpload = room;
        chatTitle.setText(getOtherMemberName(room.getUsers(), room, activity));
        // Cleared before the new room's messages arrive, so the previous room's bubbles never show
        // under this title.
        bubbleAdapter.deleteAllData();
        roomsLayout.setVisibility(GONE);
        chatLayout.setVisibility(VISIBLE);
        // Shown even when the room came from an event before any room list arrived, so the chat
        // can still be toggled closed.
        chatBtn.setVisibility(VISIBLE);

        // One live listener per room for the life of the view; it draws only while its room is open.
        if (!FirebaseChatUtils.isListeningToRoomAlready(listeningRooms, room)) {
            // Recorded before the listener is attached, so a later open of the same room takes the
            // one-off fetch below.
            listeningRooms.add(new ChatRoomBoolean(room, true));
            repository.listenToChatRoom(room.getId(), new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                    // The listener outlives a switch to another room. Snapshots are drawn only
                    // while this room is the open one, compared by id, and errors are dropped.
                    if (e == null && activeRoom != null && room.getId().equals(activeRoom.getId())) {
                        showMessages(value, room);
                    }
                }
            }, activity);
        } else {
            // A listener that is already attached does not fire again until the room's data
            // changes, so the current messages are fetched once to fill the cleared list.
            repository.getChatOfRoom(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    // Compares the object itself, not the id. If another room was opened before
                    // the result came back, or this one was reopened from a different ChatRoom
                    // instance, the result is dropped.
                    if (task.isSuccessful() && activeRoom == room) {
                        showMessages(task.getResult(), room);
                    }
                }
            }, activity, room.getId());
        }
    }

    /**
     * Draws all of the room's messages oldest first: the user's own on the right, pictures as media.
     */
    void showMessages(QuerySnapshot value, ChatRoom room) {
        List<FirebaseChatModel> messages = new ArrayList<>();
        // Every document in the snapshot becomes a message, so each call redraws the full set the
        // snapshot holds.
        for (QueryDocumentSnapshot doc : value) {
            messages.add(doc.toObject(FirebaseChatModel.class));
        }
        // Sorted by ascending timeStamp; Collections.sort is stable, so messages with equal stamps
        // keep their snapshot order.
        Collections.sort(messages, new Comparator<FirebaseChatModel>() {
            @Override
            public int compare(FirebaseChatModel a, FirebaseChatModel b) {
                return Long.compare(a.timeStamp, b.timeStamp);
            }
        });
        bubbleAdapter.deleteAllData();
        // The user's id as text, the form in which senderUid is compared.
        String myId = String.valueOf(Utilities.getUserId(activity));
        for (FirebaseChatModel message : messages) {
            // Checked in this order, so the user's own messages go right even when they are
            // pictures. Example: an own "[img]..." is RIGHT_SECTION, another member's "[img]..."
            // is MEDIA_SECTION, and another member's plain text is LEFT_SECTION.
            UserChatBubbleAdapter.ChatListType type = myId.equals(message.senderUid)
                    ? UserChatBubbleAdapter.ChatListType.RIGHT_SECTION
                    : message.message != null && message.message.startsWith("[img]")
                    ? UserChatBubbleAdapter.ChatListType.MEDIA_SECTION
                    : UserChatBubbleAdapter.ChatListType.LEFT_SECTION;
            bubbleAdapter.addMessage(new UserChatBubbleAdapter.ChatAdapterModel(message, type, room));
        }
    }

    void sendMessage(String text) {
        if (activeRoom == null || text.isEmpty()) {
            return;
        }
        // Receiver names and ids are taken from the open room; the sender comes from the stored
        // user name and id.
        FirebaseChatModel chatModel = new FirebaseChatModel("", text,
                FirebaseChatUtils.getReceiverNames(activeRoom, activity), FirebaseChatUtils.getReceiverIds(activeRoom, activity),
                Utilities.getUserName(activity), String.valueOf(Utilities.getUserId(activity)), Calendar.getInstance().getTimeInMillis());
        chatModel.chatRoomId = activeRoom.getId();
        // The box is cleared before the write finishes; if the write fails, the text is not
        // restored and only the toast shows.
        chatTextEditText.setText("");
        // Success does nothing here: the open room's listener, attached in openRoom, draws the new
        // message.
        repository.addMessageToChatRoom(chatModel, activeRoom.isGroupChat(), new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(activity, "Message could not be sent.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void closeRoom() {
        // With activeRoom null, later snapshots for the room are dropped and sendMessage does
        // nothing; the room list is not reopened.
        activeRoom = null;
        activeChatRoomForImageUpload = null;
        chatLayout.setVisibility(GONE);
    }

    /** The first member who is not the user; 0 when there is none. */
    public static int getOtherMemberUserId(List<FirebaseChatUser> users, Context context) {
        FirebaseChatUser other = getOtherMember(users, context);
        return other == null ? 0 : other.getId();
    }

    /** A group's name, else the other member's name. */
    public static String getOtherMemberName(List<FirebaseChatUser> users, ChatRoom room, Context context) {
        // Groups use the room's own name and ignore users.
        if (room.isGroupChat()) {
            return room.getName();
        }
        FirebaseChatUser other = getOtherMember(users, context);
        return other == null || other.name == null ? "" : other.name;
    }

    /** The name of the member who sent the message, else the sender name the message carries. */
    public static String getOtherMemberName(ChatRoom room, FirebaseChatModel chatObject, Context context) {
        FirebaseChatUser sender = getSender(room, chatObject);
        // Falls back to the message's own sender field, then to an empty string.
        return sender != null && sender.name != null ? sender.name : chatObject.sender == null ? "" : chatObject.sender;
    }

    /** The other member's picture in a one-to-one room; "" for a group or when there is none. */
    public static String getOtherMemberAvatar(ChatRoom room, Context context) {
        if (room.isGroupChat()) {
            return "";
        }
        FirebaseChatUser other = getOtherMember(room.getUsers(), context);
        return other == null || other.pictureUrl == null ? "" : other.pictureUrl;
    }

    /** The picture of the member who sent the message; "" when there is none. */
    public static String getOtherMemberAvatar(ChatRoom room, FirebaseChatModel chatObject, Context context) {
        FirebaseChatUser sender = getSender(room, chatObject);
        return sender == null || sender.pictureUrl == null ? "" : sender.pictureUrl;
    }

    /**
     * Returns the first member whose id differs from the user's, so in a group the list order
     * decides. A null list, or one holding only the user, gives null.
     */
    private static FirebaseChatUser getOtherMember(List<FirebaseChatUser> users, Context context) {
        if (users != null) {
            for (FirebaseChatUser user : users) {
                if (user.getId() != Utilities.getUserId(context)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Matches each member's id, as text, against senderUid; a null room or member list gives null.
     */
    private static FirebaseChatUser getSender(ChatRoom room, FirebaseChatModel chatObject) {
        if (room != null && room.getUsers() != null) {
            for (FirebaseChatUser user : room.getUsers()) {
                if (String.valueOf(user.getId()).equals(chatObject.senderUid)) {
                    return user;
                }
            }
        }
        return null;
    }
}
