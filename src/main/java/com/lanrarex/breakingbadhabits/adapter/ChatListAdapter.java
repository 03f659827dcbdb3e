/*
 * Backs a ListView of chat rows built from ChatAdapterModel entries. Each entry pairs a ChatObject
 * with a row kind: incoming text on the left, outgoing text on the right, an image, or a three-dot
 * loading indicator. addMessage and addMessageAtTheTop change the list through runOnUiThread on
 * the owning Activity, while the delete and remove methods change it on the calling thread.
 * getView inflates a layout per kind for new rows, keeps the found views in a ViewHolder stored as
 * the row's tag, and fills them from the entry on every call. Avatars show only on the last row of
 * a run of incoming rows, and one Handler drives the loading dots.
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
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.fragments.DnaFragment;

import io.intercom.com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    public enum ChatListType {
        LEFT_SECTION, RIGHT_SECTION, MEDIA_SECTION, LOADING_SECTION
    }

    /**
     * Pairs one chat message with the kind that picks its layout. The no-argument constructor
     * leaves both fields null, and a null kind falls through to the right-hand layout in
     * getItemViewType.
     */
    public static class ChatAdapterModel {

        public ChatObject chatObject;
        public ChatListType dnaType;

        public ChatAdapterModel() {
        }

        public ChatAdapterModel(ChatObject chatObject, ChatListType dnaType) {
            this.chatObject = chatObject;
            this.dnaType = dnaType;
        }

        public ChatListType getDnaType() {
            return dnaType;
        }

        public ChatObject getChatObject() {
            return chatObject;
        }
    }

    DnaFragment.DnaAdapter adapter;
    Activity context;

    public ChatListAdapter(Activity context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        imageLoaderAdapter = new ImageLoader(context, R.drawable.circle_white_alpha_60);

        // Bound to the looper of the thread running the constructor; the loading-dot posts run
        // there and change views.
        handler = new Handler();
    }

    private final static String TAG = "ChatListAdap";
    Handler handler;
    /**
     * View type ids returned by getItemViewType. ListView needs each one to lie between 0 and
     * getViewTypeCount() minus 1, which MAX_LAYOUT_COUNT of 5 covers.
     */
    private static final int LAYOUT_MESSAGE_LEFT = 0;
    private static final int LAYOUT_MESSAGE_RIGHT = 1;
    private static final int LAYOUT_MEDIA = 2;
    private static final int LAYOUT_LOADING = 3;
    private static final int LAYOUT_BOT_OPTIONS = 4;

    /**
     * Holds the views of one inflated row; only the fields for that row's kind are filled, and the
     * rest stay null.
     */
    public class ViewHolder {
        LatoMediumTextView messageLeft, messageRight;
        CircularImageView profileImage;
        ImageView gifImageView, profileImageMedia, firstCircle, secondCircle, thirdCircle;
    }

    private List<ChatAdapterModel> mData = new ArrayList<ChatAdapterModel>();
    private LayoutInflater mInflater;
    private static final int MAX_LAYOUT_COUNT = 5;

    public void deleteAllData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void deleteAtIndex(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void removeLoadingLayout() {

        // Removes whatever entry is last, without checking its kind. With one entry or none, the
        // list is left unchanged.
        if (mData.size() > 1) {

            mData.remove(mData.size() - 1);
            notifyDataSetChanged();
        }

    }

    public void addMessage(final ChatAdapterModel listItem) {
        // The entry is added only when the posted runnable runs on the UI thread, not when this
        // method returns. The list change and the notify stay on the thread that ListView reads
        // from.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.add(listItem);
                notifyDataSetChanged();
            }
        });

    }

    public void addMessageAtTheTop(final ChatAdapterModel listItem) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Index 0 places the entry above all others and shifts every existing entry down
                // by one.
                mData.add(0, listItem);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's kind to a layout id. A kind matching none of the four checks, including
        // null, gets the right-hand layout.
        if (mData.get(position).dnaType == ChatListType.LEFT_SECTION) {
            return LAYOUT_MESSAGE_LEFT;
        } else if (mData.get(position).dnaType == ChatListType.RIGHT_SECTION) {
            return LAYOUT_MESSAGE_RIGHT;
        } else if (mData.get(position).dnaType == ChatListType.MEDIA_SECTION) {
            return LAYOUT_MEDIA;
        } else if (mData.get(position).dnaType == ChatListType.LOADING_SECTION) {
            return LAYOUT_LOADING;
        }
        return LAYOUT_MESSAGE_RIGHT;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so this count must exceed every id that
        // getItemViewType returns.
        return MAX_LAYOUT_COUNT;
    }

    public List<ChatAdapterModel> getData() {
        // Returns the live list itself, so changes made through it reach the screen only after a
        // notifyDataSetChanged.
        return this.mData;
    }

    int flag = -1;

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChatAdapterModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added at the top or
        // removed.
        return position;
    }

    // gets called every time but recycles the views
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        int listViewItemType = -1;
        ChatAdapterModel aItem = mData.get(position);
        listViewItemType = getItemViewType(position);

        // ListView hands back a convertView only from the same type's pool, so a tagged holder
        // from it already has the fields this kind needs.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (listViewItemType) {
                case LAYOUT_MESSAGE_LEFT:
                    convertView = mInflater.inflate(R.layout.chat_message_left_list_item, null);
                    holder.messageLeft = (LatoMediumTextView) convertView.findViewById(R.id.textLeft);
                    holder.profileImage = (CircularImageView) convertView.findViewById(R.id.profileImage);
                    break;

                case LAYOUT_MESSAGE_RIGHT:
                    convertView = mInflater.inflate(R.layout.chat_message_right_list_item, null);
                    holder.messageRight = (LatoMediumTextView) convertView.findViewById(R.id.textRight);
                    break;

                case LAYOUT_MEDIA:
                    convertView = mInflater.inflate(R.layout.message_media_list_item, null);
                    holder.gifImageView = (ImageView) convertView.findViewById(R.id.gifImage);
                    holder.profileImageMedia = (ImageView) convertView.findViewById(R.id.profileImageMedia);
                    break;

                case LAYOUT_LOADING:
                    convertView = mInflater.inflate(R.layout.message_loading_list_item, null);
                    holder.firstCircle = (ImageView) convertView.findViewById(R.id.firstCircle);
                    holder.secondCircle = (ImageView) convertView.findViewById(R.id.secondCircle);
                    holder.thirdCircle = (ImageView) convertView.findViewById(R.id.thirdCircle);
                    break;

                case LAYOUT_BOT_OPTIONS:
                    convertView = mInflater.inflate(R.layout.bot_reply_list_item, null);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Assign values if the object is said of type LEFT
        switch (listViewItemType) {
            case LAYOUT_MESSAGE_LEFT:
                if (aItem.getChatObject().getBody() != null) {
                    holder.messageLeft.setText(aItem.getChatObject().getBody().trim());
                } else {
                    holder.messageLeft.setText("test");
                }

                int nextItemPositionLeft = position + 1;
                // Shows the avatar only on the last of consecutive incoming rows. If position 3 is
                // LEFT and 4 is MEDIA, row 3 hides it; if 4 is RIGHT, or 3 is the final entry, row
                // 3 shows it.
                if (!(nextItemPositionLeft < mData.size() && (getItemViewType(nextItemPositionLeft) == LAYOUT_MEDIA || getItemViewType(nextItemPositionLeft) == LAYOUT_MESSAGE_LEFT))) {
                    holder.profileImage.setVisibility(View.VISIBLE);
                    imageLoaderAdapter.DisplayImage(mData.get(position).getChatObject().getUser().getPictureUrl(), holder.profileImage);
                } else {
                    holder.profileImage.setVisibility(View.INVISIBLE);
                    holder.profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_placeholder_gray));
                }
                break;

            // Assign values if the object is said of type RIGHT
            case LAYOUT_MESSAGE_RIGHT:
                if (aItem.getChatObject().getBody() != null) {
                    holder.messageRight.setText(aItem.getChatObject().getBody().trim());
                } else {
                    holder.messageRight.setText("test");
                }
                break;

            // Assign values if the object is said of type MEDIA
            case LAYOUT_MEDIA:
                // Strips the image markers, so a body of "[img]abc.gif[/img]" becomes "abc.gif"
                // before Glide loads it asynchronously into the row.
                String url = aItem.getChatObject().getBody().replace("[img]", "").replace("[/img]", "");
                Log.i(TAG, "substring is " + url);
                Glide.with(context).load(url).into(holder.gifImageView);

                int nextItemPositionMedia = position + 1;
                // Same run rule as incoming text: the media avatar is hidden only when a next
                // entry exists and is MEDIA or LEFT.
                if (nextItemPositionMedia < mData.size() && (getItemViewType(nextItemPositionMedia) == LAYOUT_MEDIA
                        || getItemViewType(nextItemPositionMedia) == LAYOUT_MESSAGE_LEFT)) {
                    holder.profileImageMedia.setVisibility(View.INVISIBLE);
                } else {
                    holder.profileImageMedia.setVisibility(View.VISIBLE);
                }
                break;

            case LAYOUT_LOADING:
                // Clears every pending post on this handler, so each bind of a loading row
                // restarts the cycle and at most one loop runs.
                handler.removeCallbacksAndMessages(null);
                final ViewHolder finalHolder = holder;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves the full-alpha highlight one circle right, wrapping from the third
                        // to the first. If no circle is at exactly 1f, this tick changes nothing
                        // but the loop still reposts.
                        if (finalHolder.firstCircle.getAlpha() == 1f) {
                            finalHolder.firstCircle.setAlpha(0.4f);
                            finalHolder.secondCircle.setAlpha(1f);
                            finalHolder.thirdCircle.setAlpha(0.4f);
                        } else if (finalHolder.secondCircle.getAlpha() == 1f) {
                            finalHolder.firstCircle.setAlpha(0.4f);
                            finalHolder.secondCircle.setAlpha(0.4f);
                            finalHolder.thirdCircle.setAlpha(1f);
                        } else if (finalHolder.thirdCircle.getAlpha() == 1f) {
                            finalHolder.firstCircle.setAlpha(1f);
                            finalHolder.secondCircle.setAlpha(0.4f);
                            finalHolder.thirdCircle.setAlpha(0.4f);
                        }

                        // Reposts itself every 235 ms until the next removeCallbacksAndMessages,
                        // or until the row leaves the window or no loading entry remains.
                        if (finalHolder.firstCircle.getWindowToken() != null && hasLoadingRow()) {
                            handler.postDelayed(this, 235);
                        }
                    }
                }, 235);

        }

        // The tag is written on every call; for a recycled row it is the same holder it already
        // carried.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Linear scan of all entries. The loading loop calls it once per tick, so it runs every 235 ms
     * while the loop continues.
     */
    private boolean hasLoadingRow() {
        for (ChatAdapterModel item : mData) {
            if (item.dnaType == ChatListType.LOADING_SECTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built in the constructor; getView uses it to load avatars on incoming text rows.
     */
    public ImageLoader imageLoaderAdapter;

}
