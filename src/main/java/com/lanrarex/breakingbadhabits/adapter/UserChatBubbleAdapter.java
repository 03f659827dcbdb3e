/*
 * Holds the rows of a chat conversation in one list and binds each to a layout chosen by its
 * ChatListType: incoming messages on the left, outgoing on the right, animated media, and a typing
 * indicator. Callers add entries through addMessage or addMessageAtTheTop, which post the change
 * to the UI thread. They remove entries with the delete methods or with removeLoadingLayout, which
 * expects the loading entry to sit last. getView inflates a row per view type and caches its child
 * views in a ViewHolder stored as the row's tag; for incoming items it looks one position ahead to
 * decide whether the sender's name and avatar appear. The loading row animates through a shared
 * Handler that is cancelled and restarted on each bind.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.customUtils.RoundedCornersTransformation;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.ui.UserChatMessengerView;
import com.lanrarex.breakingbadhabits.ui.fragments.DnaFragment;
import com.squareup.picasso.Picasso;

import io.intercom.com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UserChatBubbleAdapter extends BaseAdapter {
    private static final String TAG = "ChatListAdap";
    /**
     * View type ids returned by getItemViewType; ListView requires them to run from 0 to
     * getViewTypeCount() - 1, and MAX_LAYOUT_COUNT below is that count.
     */
    private static final int LAYOUT_MESSAGE_LEFT = 0;
    private static final int LAYOUT_MESSAGE_RIGHT = 1;
    private static final int LAYOUT_MEDIA = 2;
    private static final int LAYOUT_LOADING = 3;
    private static final int LAYOUT_BOT_OPTIONS = 4;

    private static final int MAX_LAYOUT_COUNT = 5;

    /**
     * Backing list in display order, with position 0 at the top. The add methods change it on the
     * UI thread, but the delete methods change it on whatever thread calls them, so they must be
     * called from the UI thread, as notifyDataSetChanged requires.
     */
    private List<ChatAdapterModel> mData = new ArrayList<ChatAdapterModel>();
    Activity context;
    public ImageLoader imageLoaderAdapter;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * it carries only the loading animation's runnables.
     */
    Handler handler;
    int flag = -1;
    DnaFragment.DnaAdapter adapter;

    public enum ChatListType {
        LEFT_SECTION,
        RIGHT_SECTION,
        MEDIA_SECTION,
        LOADING_SECTION
    }

    private LayoutInflater mInflater;

    public UserChatBubbleAdapter(Activity context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        imageLoaderAdapter = new ImageLoader(context,R.drawable.circle_white_alpha_60);
        handler = new Handler();
    }

    public void deleteAllData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void deleteAtIndex(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Drops the last entry and stops the dot animation. With one entry or none, nothing changes,
     * so a loading entry that is the only item stays. The caller must make sure the last entry is
     * the loading one.
     */
    public void removeLoadingLayout(){
        if(mData.size() >1) {
            mData.remove(mData.size() - 1);
            handler.removeCallbacksAndMessages(null);
            notifyDataSetChanged();
        }
    }

    /**
     * Posted with runOnUiThread so that a callback on a background thread can add a message; when
     * already on the UI thread, it runs at once.
     */
    public void addMessage(final ChatAdapterModel listItem) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.add(listItem);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Inserts at position 0, shifting every existing entry down by one.
     */
    public void addMessageAtTheTop(final ChatAdapterModel listItem) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.add(0, listItem);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps each entry's dnaType to a layout id; an entry whose type matches none of the four
     * sections, such as one with a null dnaType, is drawn as an outgoing message.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).dnaType == ChatListType.LEFT_SECTION) {
            return LAYOUT_MESSAGE_LEFT;
        } else if (mData.get(position).dnaType == ChatListType.RIGHT_SECTION) {
            return LAYOUT_MESSAGE_RIGHT;
        } else if(mData.get(position).dnaType == ChatListType.MEDIA_SECTION){
            return LAYOUT_MEDIA;
        } else if(mData.get(position).dnaType == ChatListType.LOADING_SECTION){
            return LAYOUT_LOADING;
        }


        return LAYOUT_MESSAGE_RIGHT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public List<ChatAdapterModel> getData() {
        return mData;
    }

    @Override
    public ChatAdapterModel getItem(int position) {
        return mData.get(position);
    }

    /**
     * Ids are positions, so they shift whenever entries are inserted at the top or deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each entry carries its message and its room; only incoming rows use the room, for the
        // group-chat check and for the sender's name and avatar.
        final ChatAdapterModel model = mData.get(position);
        final FirebaseChatModel chatObject = mData.get(position).chatObject;
        final ChatRoom mPeldavikChatRoom = mData.get(position).mPeldavikChatRoom;

        int type = getItemViewType(position);
        ViewHolder holder = null;
        View vi = convertView;
        // A recycled convertView always has the same view type, because getViewTypeCount lets
        // ListView keep one pool per type, so its tagged ViewHolder already holds the right child
        // views.
        if (vi == null) {
            holder = new ViewHolder();
            switch (type) {
                case LAYOUT_MESSAGE_LEFT:
                    // Inflated without a parent, so the layout params of the row's root element
                    // are not resolved against the list.
                    vi = mInflater.inflate(R.layout.chat_message_left_list_item, null);
                    holder.messageLeft = (LatoMediumTextView) vi.findViewById(R.id.textLeft);
                    holder.profileImage = (CircularImageView) vi.findViewById(R.id.profileImage);
                    holder.userName = (LatoBoldTextView) vi.findViewById(R.id.userName);
                    holder.imageLeft = (RoundRectCornerImageView) vi.findViewById(R.id.image);
                    break;
                case LAYOUT_MESSAGE_RIGHT:
                    vi = mInflater.inflate(R.layout.chat_message_right_list_item, null);
                    holder.imageRight = (RoundRectCornerImageView) vi.findViewById(R.id.image);
                    holder.messageRight = (LatoMediumTextView) vi.findViewById(R.id.textRight);
                    break;
                case LAYOUT_MEDIA:
                    vi = mInflater.inflate(R.layout.message_media_list_item, null);
                    holder.gifImageView = (ImageView) vi.findViewById(R.id.gifImage);
                    holder.profileImageMedia = (ImageView) vi.findViewById(R.id.profileImageMedia);
                    break;
                case LAYOUT_LOADING:
                    vi = mInflater.inflate(R.layout.message_loading_list_item, null);
                    holder.firstCircle = (ImageView) vi.findViewById(R.id.firstCircle);
                    holder.secondCircle = (ImageView) vi.findViewById(R.id.secondCircle);
                    holder.thirdCircle = (ImageView) vi.findViewById(R.id.thirdCircle);
                    break;
                case LAYOUT_BOT_OPTIONS:
                    vi = mInflater.inflate(R.layout.bot_reply_list_item, null);
                    break;
            }
        } else {
            //view already defined, retrieve view holder
            holder = (ViewHolder) vi.getTag();
        }

        switch (type) {
            case LAYOUT_MESSAGE_LEFT:

                Log.i(TAG, "message left case");

                // A null message becomes empty text, so a recycled row never keeps the previous
                // message.
                if (model.getChatObject().message!= null) {
                    holder.messageLeft.setText(model.getChatObject().message.trim());
                } else {
                    holder.messageLeft.setText("");
                }

                // An entry with a non-empty imageUrl shows only the rounded image. Otherwise the
                // image is cleared and hidden, so a recycled row does not show an earlier picture.
                if(model.getChatObject().imageUrl!=null && !model.getChatObject().imageUrl.isEmpty()){
                    holder.imageLeft.setVisibility(View.VISIBLE);
                    holder.messageLeft.setVisibility(View.GONE);
                    Picasso.with(context).load(model.getChatObject().imageUrl)
                            .transform(new RoundedCornersTransformation(15,0))
                            .placeholder(R.drawable.placeholder_default).into(holder.imageLeft);
                } else {
                    holder.imageLeft.setImageBitmap(null);
                    holder.imageLeft.setVisibility(View.GONE);
                    holder.messageLeft.setVisibility(View.VISIBLE);
                }

                //If the next message comes from the same sender, remove the name and image
                if((position+1)<mData.size() && (getItemViewType(position+1) == LAYOUT_MEDIA  || getItemViewType(position+1) == LAYOUT_MESSAGE_LEFT) && chatObject.senderUid.equals(mData.get((position + 1)).chatObject.senderUid)){
                    holder.profileImage.setVisibility(View.INVISIBLE);
                    holder.userName.setVisibility(View.GONE);
                    holder.userName.setText("");
                    holder.profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_placeholder_gray));
                } else{

                    Log.i(TAG, "message to display picture");

                    //Setting user name, shown only for group chats
                    if(mPeldavikChatRoom.isGroupChat()) {
                        holder.userName.setVisibility(View.VISIBLE);
                    } else{
                        holder.userName.setVisibility(View.GONE);
                    }

                    holder.userName.setText(UserChatMessengerView.getOtherMemberName(mPeldavikChatRoom, chatObject, context));

                    //Enable Profile Image
                    holder.profileImage.setVisibility(View.VISIBLE);

                    //Setting the image
                    String otherMemberAvatarImage = UserChatMessengerView.getOtherMemberAvatar(mData.get(position).mPeldavikChatRoom, mData.get(position).chatObject, context);

                    Log.i(TAG, "other user avatar is " +otherMemberAvatarImage);

                    // An empty avatar string means there is no picture: the pending load is
                    // cancelled and the gray placeholder background is used instead.
                    if(!otherMemberAvatarImage.equals("")) {
                        Picasso.with(context).load(otherMemberAvatarImage).into(holder.profileImage);
                    } else {
                        Picasso.with(context).cancelRequest(holder.profileImage);
                        holder.profileImage.setImageDrawable(null);
                        holder.profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_placeholder_gray));
                    }

                }

                break;
            case LAYOUT_MESSAGE_RIGHT:

                if (model.getChatObject().message != null) {
                    holder.messageRight.setText(model.getChatObject().message.trim());
                } else {
                    holder.messageRight.setText("");
                }

                if(model.getChatObject().imageUrl!=null && !model.getChatObject().imageUrl.isEmpty()){
                    holder.imageRight.setVisibility(View.VISIBLE);
                    holder.messageRight.setVisibility(View.GONE);
                    Picasso.with(context).load(model.getChatObject().imageUrl)
                            .transform(new RoundedCornersTransformation(15,0))
                            .placeholder(R.drawable.placeholder_default).into(holder.imageRight);
                } else {
                    holder.imageRight.setImageBitmap(null);
                    holder.imageRight.setVisibility(View.GONE);
                    holder.messageRight.setVisibility(View.VISIBLE);
                }

                break;
            case LAYOUT_MEDIA:

                // The message wraps the media address in [img] and [/img] markers. Both are
                // stripped, so [img]X[/img] becomes X, and the result is handed to Glide.
                String substring = model.getChatObject().message.replace("[img]", "").replace("[/img]", "");
                Log.i(TAG, "substring is " + substring);


                //Enabling the gif
                Glide.with(context)
                        .load(substring)
                        .into(holder.gifImageView);

                // Hide the profile image when the next item is also a left-side message or media
                if((position+1<mData.size()) && (getItemViewType(position+1) == LAYOUT_MEDIA  || getItemViewType(position+1) == LAYOUT_MESSAGE_LEFT)){

                    // Unlike the left-message case, no sender comparison is made here; any
                    // following incoming or media item hides the avatar.
                    holder.profileImageMedia.setVisibility(View.INVISIBLE);

                } else{

                    holder.profileImageMedia.setVisibility(View.VISIBLE);

                }

                break;

            case LAYOUT_LOADING:

                // Cancels every pending runnable on the shared handler before starting a new
                // cycle, so rebinding the loading row does not stack animations. The first step
                // runs 235 ms after binding, and each step reposts itself 235 ms later.
                handler.removeCallbacksAndMessages(null);

                final ViewHolder finalHolder = holder;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Moves the fully opaque dot one step (first to second, second to third,
                        // third back to first) and dims the others to 0.4. The exact comparison
                        // with 1 holds because alpha is only ever set here to exactly 1.0f or
                        // 0.4f. If no dot is at 1, nothing changes on that tick.
                        if (finalHolder.firstCircle.getAlpha() == 1) {
                            finalHolder.firstCircle.setAlpha(0.4f);
                            finalHolder.secondCircle.setAlpha(1.0f);
                            finalHolder.thirdCircle.setAlpha(0.4f);
                        } else if (finalHolder.secondCircle.getAlpha() == 1) {
                            finalHolder.firstCircle.setAlpha(0.4f);
                            finalHolder.secondCircle.setAlpha(0.4f);
                            finalHolder.thirdCircle.setAlpha(1.0f);
                        } else if (finalHolder.thirdCircle.getAlpha() == 1) {
                            finalHolder.firstCircle.setAlpha(1.0f);
                            finalHolder.secondCircle.setAlpha(0.4f);
                            finalHolder.thirdCircle.setAlpha(0.4f);
                        }

                        // Reposts itself until the activity finishes. It is also cancelled by the
                        // next bind of a loading row and by removeLoadingLayout.
                        if (!context.isFinishing()) {
                            handler.postDelayed(this, 235);
                        }
                    }
                }, 235);
                break;

            case LAYOUT_BOT_OPTIONS:

                break;
        }

        // The holder is stored on every bind, so a recycled row carries it into the next getView.
        vi.setTag(holder);
        return vi;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct ids getItemViewType can return, because ListView
        // sizes its recycling pools from this value.
        return MAX_LAYOUT_COUNT;
    }

    /**
     * One chat row: the message, the section that picks its layout, and the room it belongs to.
     * The no-argument constructor leaves all three null.
     */
    public static class ChatAdapterModel{
        public FirebaseChatModel chatObject;
        public UserChatBubbleAdapter.ChatListType dnaType;
        public ChatRoom mPeldavikChatRoom;

        public ChatAdapterModel(){

        }

        public ChatAdapterModel(FirebaseChatModel chatObject, ChatListType dnaType, ChatRoom mPeldavikChatRoom) {
            this.chatObject = chatObject;
            this.dnaType = dnaType;
            this.mPeldavikChatRoom = mPeldavikChatRoom;
        }

        public ChatListType getDnaType() {
            return dnaType;
        }

        public FirebaseChatModel getChatObject() {
            return chatObject;
        }

        public ChatRoom getPeldavikChatRoom() {
            return mPeldavikChatRoom;
        }
    }

    /**
     * Child views looked up once at inflation. Only the group matching the row's view type is
     * filled; the others stay null.
     */
    public class ViewHolder {

        //Left Side
        LatoMediumTextView messageLeft;
        CircularImageView profileImage;
        LatoBoldTextView userName;
        RoundRectCornerImageView imageLeft;

        //Right Side
        LatoMediumTextView messageRight;
        RoundRectCornerImageView imageRight;

        //Media Side
        ImageView gifImageView;
        ImageView profileImageMedia;

        //Loading side
        ImageView firstCircle;
        ImageView secondCircle;
        ImageView thirdCircle;

    }

}
