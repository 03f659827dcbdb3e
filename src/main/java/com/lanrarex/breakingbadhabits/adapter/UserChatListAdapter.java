package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.ui.UserChatMessengerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * One row per chat room, showing the other member's or the group's name and avatar.
 */
public class UserChatListAdapter extends ArrayAdapter<ChatRoom> {
    private static final String TAG = "";
    int layoutResourceId;
    List<ChatRoom> data = null;
    Context mContext;

    public UserChatListAdapter(Context context, int layoutResourceId,
                               List<ChatRoom> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

        View listItem = convertView;

        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            listItem = inflater.inflate(layoutResourceId, parent, false);
        }

        LatoMediumTextView mCoachNameText = (LatoMediumTextView) listItem.findViewById(R.id.coachName);
        CircleImageView mCoachImage = (CircleImageView) listItem.findViewById(R.id.coachImg);

        LatoLightTextView mLastMessageText = (LatoLightTextView) listItem.findViewById(R.id.lastMessageText);
        LatoLightTextView mLastMessageTime = (LatoLightTextView) listItem.findViewById(R.id.timeText);
        RelativeLayout mUnreadLayout = (RelativeLayout) listItem.findViewById(R.id.unreadLayout);
        LatoHeavyTextView mUnreadCount = (LatoHeavyTextView) listItem.findViewById(R.id.unreadCountText);

        ChatRoom room = data.get(position);

        Log.i(TAG,"is group chat "+room.isGroupChat());

        // Put user/group name
        mCoachNameText.setText(UserChatMessengerView.getOtherMemberName(room.getUsers(), room, mContext));

        // Put user/group picture
        String otherMemberAvatarImage = UserChatMessengerView.getOtherMemberAvatar(room, mContext);

        // An empty avatar string means none, and the placeholder is set as background. Otherwise
        // the placeholder shows while Picasso loads.
        if (!otherMemberAvatarImage.equals("")) {
            Picasso.with(mContext).load(otherMemberAvatarImage).placeholder(R.drawable.profile_placeholder_gray).into(mCoachImage);
        } else {
            mCoachImage.setBackgroundResource(R.drawable.profile_placeholder_gray);
        }

        // The unread badge and last message fields are reset on every bind, so a recycled row
        // never shows another room's values.
        mUnreadCount.setText("0");
        mUnreadLayout.setVisibility(View.GONE);

        mLastMessageText.setText("");
        mLastMessageTime.setText("");


        return listItem;
    }
}
