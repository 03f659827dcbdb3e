/*
 * Lists the user's coach conversations and opens the chosen one in a chat view laid over them.
 * onCreateView starts two independent requests, which can finish in either order. One request
 * replaces the static coaches list, and the other fills conversations and sets the list adapter. A
 * tap finds the conversation's participant other than the user and starts a chat with them in a
 * ChatMessengerView placed in chatContainer. Between onStart and onStop the fragment listens on
 * the event bus and adds incoming coach messages to the open chat.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ConversationsResponse;
import com.lanrarex.breakingbadhabits.model.VoltsUser;
import com.lanrarex.breakingbadhabits.model.event.OnCoachFoundForANewMessageEvent;
import com.lanrarex.breakingbadhabits.model.event.StartChatEvent;
import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The user's conversations with their hired coaches. Tapping one opens it in the chat view.
 * Also keeps the hired coaches in {@link #coaches}, which the chat view uses to find the coach of
 * a message that arrives.
 */
public class CoachListFragment extends Fragment {

    /**
     * The list is static, so it outlives this fragment. A successful fetch replaces it as a whole,
     * and a failed or null result leaves it as it was.
     */
    public static List<CoachObject> coaches = new ArrayList<>();

    ListView coachList;
    FrameLayout chatContainer;
    ChatMessengerView chatMessengerView;
    /**
     * Holds the same list that backs the adapter, so a tapped row's position indexes it directly.
     */
    List<ConversationsResponse> conversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coach_list_fragment, container, false);
        chatContainer = view.findViewById(R.id.chatContainer);
        coachList = view.findViewById(R.id.coachList);
        // noChatsText shows while the list has no adapter yet or the adapter has no rows.
        coachList.setEmptyView(view.findViewById(R.id.noChatsText));
        coachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                openChat(conversations.get(position));
            }
        });

        // There is no isAdded check here because success only touches the static list; a failure
        // is ignored without a message to the user.
        ApiFactory.getInstance().getCoaches(Utilities.getAuthToken(getActivity()), String.valueOf(0), new Callback<List<CoachObject>>() {
            @Override
            public void success(List<CoachObject> coachObjects, Response response) {
                if (coachObjects != null) {
                    coaches = coachObjects;
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        ApiFactory.getInstance().getConversations(Utilities.getAuthToken(getActivity()), new Callback<List<ConversationsResponse>>() {
            @Override
            public void success(List<ConversationsResponse> conversationsResponses, Response response) {
                // The reply can arrive after the fragment has left its activity, and getActivity
                // would then be null, so the result is dropped in that case.
                if (!isAdded() || conversationsResponses == null) {
                    return;
                }
                conversations = conversationsResponses;
                coachList.setAdapter(new UserChatAdapter(getActivity(), R.layout.coach_list_item, conversations));
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    // The error toast needs an activity, so it is shown only while the fragment is
                    // still added.
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered to it, so a message that
        // arrives then does not reach the chat view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A message that the chat cable received for one of the user's coaches goes into the chat.
     */
    @Subscribe
    public void onCoachFoundForANewMessageEvent(OnCoachFoundForANewMessageEvent event) {
        // chatMessengerView stays null until a conversation has been opened, and messages that
        // arrive before that are dropped.
        if (chatMessengerView != null) {
            chatMessengerView.addInMainChat(event.chatReceivedObject.getMessage(), event.coachObject);
        }
    }

    /**
     * Opens the conversation with its coach, the first participant who is not the user.
     */
    void openChat(ConversationsResponse conversation) {
        VoltsUser coach = getOtherParticipant(conversation, getActivity());
        if (coach == null) {
            return;
        }
        // The existing view is reused unless it no longer sits in the current chatContainer, as
        // happens after the fragment's view is rebuilt; in that case a new one is created and
        // added full size.
        if (chatMessengerView == null || chatMessengerView.getParent() != chatContainer) {
            chatMessengerView = new ChatMessengerView(getActivity(), null);
            chatContainer.addView(chatMessengerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The coach's name, picture and id are combined with the conversation id, so the chat view
        // knows both who it talks to and which conversation it belongs to.
        chatMessengerView.startChat(new CoachObject(coach.getName(), coach.getPictureUrl(), coach.getId(), conversation.getId()),
                StartChatEvent.ChatEventType.START_CHAT);
    }

    /**
     * Returns the first participation whose user is non-null and whose id differs from the stored
     * user id, or null if participations is null or only the user is found. For example,
     * participants with ids [5 (the user), 9] give the user with id 9.
     */
    static VoltsUser getOtherParticipant(ConversationsResponse conversation, Context context) {
        if (conversation.getParticipations() != null) {
            for (int i = 0; i < conversation.getParticipations().size(); i++) {
                VoltsUser user = conversation.getParticipations().get(i).getUser();
                if (user != null && user.getId() != Utilities.getUserId(context)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * One row per conversation: the coach's picture and name, the last message and its time.
     * Messages come newest first.
     */
    public static class UserChatAdapter extends ArrayAdapter<ConversationsResponse> {

        Context mContext;
        int layoutResourceId;
        List<ConversationsResponse> data;

        public UserChatAdapter(Context context, int layoutResourceId, List<ConversationsResponse> data) {
            super(context, layoutResourceId, data);
            this.mContext = context;
            this.layoutResourceId = layoutResourceId;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listItem = convertView;
            if (listItem == null) {
                listItem = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }
            LatoMediumTextView coachName = listItem.findViewById(R.id.coachName);
            CircleImageView coachImg = listItem.findViewById(R.id.coachImg);
            LatoLightTextView lastMessageText = listItem.findViewById(R.id.lastMessageText);
            LatoLightTextView timeText = listItem.findViewById(R.id.timeText);
            RelativeLayout unreadLayout = listItem.findViewById(R.id.unreadLayout);
            LatoHeavyTextView unreadCountText = listItem.findViewById(R.id.unreadCountText);

            ConversationsResponse conversation = data.get(position);
            VoltsUser coach = getOtherParticipant(conversation, mContext);
            // When no other participant is found, the row falls back to the conversation's own
            // name.
            coachName.setText(coach != null ? coach.getName() : conversation.getName());
            // The picture is loaded only for a non-empty URL. Otherwise the placeholder is set
            // explicitly, so a reused row does not keep the previous coach's picture.
            if (coach != null && coach.getPictureUrl() != null && !coach.getPictureUrl().isEmpty()) {
                Picasso.with(mContext).load(coach.getPictureUrl()).placeholder(R.drawable.profile_placeholder_gray).into(coachImg);
            } else {
                coachImg.setImageResource(R.drawable.profile_placeholder_gray);
            }
            List<ChatObject> messages = conversation.getMessages();
            // Because messages come newest first, index 0 is the latest message; with a null or
            // empty list the text is blank.
            lastMessageText.setText(messages != null && messages.size() > 0 ? messages.get(0).getBody() : "");
            // updatedAt is parsed into a date, then shown in a readable form through its
            // milliseconds; the text is blank when updatedAt is missing.
            timeText.setText(conversation.getUpdatedAt() != null
                    ? Utilities.getDateTimeInHumanReadableFormat(Utilities.getDateForHabitGoalString(conversation.getUpdatedAt()).getTimeInMillis()) : "");
            // The unread badge is always reset to "0" and hidden, whatever the conversation holds.
            unreadCountText.setText("0");
            unreadLayout.setVisibility(View.GONE);
            return listItem;
        }
    }
}
