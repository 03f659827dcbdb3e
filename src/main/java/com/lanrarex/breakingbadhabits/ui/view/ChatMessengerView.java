/*
 * Runs a floating chat-head messenger inside an Activity: a draggable head that opens a panel
 * showing either the list of conversations or one conversation's messages. `startChat` inflates
 * and initialises the view through `init`, which measures the screen after layout and then
 * animates the head open. Opened conversations are kept in `chatHeadList`, where entry 0 is the
 * all-chats placeholder, and each gets a floating head view. Message history comes from
 * `ApiFactory` callbacks and is cached per conversation id in `messagesHistoryMap`, newest message
 * first. `activeConversationId` and `lastOpenedChatHead` decide what the panel and header show.
 * Outgoing messages, closing every chat and coach matching for incoming messages are all sent out
 * as EventBus events.
 */
package com.lanrarex.breakingbadhabits.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.lanrarex.breakingbadhabits.LatoLightButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.UserFlagsManager;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.ChatListAdapter;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatReceivedObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ConversationsResponse;
import com.lanrarex.breakingbadhabits.model.OnTalkToHabitCoachEvent;
import com.lanrarex.breakingbadhabits.model.VoltsUser;
import com.lanrarex.breakingbadhabits.model.event.OnCoachFoundForANewMessageEvent;
import com.lanrarex.breakingbadhabits.model.event.SendChatMessageEvent;
import com.lanrarex.breakingbadhabits.model.event.StartChatEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachListFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The view registers itself as the touch listener for the head and as the click listener for the
 * panel controls, so `onTouch` and `onClick` both branch on the view id.
 */
public class ChatMessengerView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    CircularImageView chatHead;
    CircularImageView userBiggerPicture;
    CircularImageView headerProfilePicture;
    CircularImageView cancelBtn;
    RelativeLayout chatHeadLayout;
    RelativeLayout chatLayout;
    ImageView pointyTriangle;
    RelativeLayout cancelChatView;
    RelativeLayout headerBasicView;
    RelativeLayout mainChatViewLayout;
    /**
     * Offset between the raw touch point and the layout's margins, taken at ACTION_DOWN, so that
     * dragging moves the head by the finger's travel without jumping.
     */
    private int _xDelta;
    private int _yDelta;
    RelativeLayout allChatsLayout;
    RelativeLayout headerChat;
    ImageView headerBottom;
    EditText chatTextEditText;
    ImageView sendChatBtn;


    /**
     * Half-size, in pixels, of the drop zone that closes every chat; the zone is centred
     * horizontally and sits 60dp above the bottom bound.
     */
    private static final int CANCEL_MARGIN_FROM_CENTER = 140;
    /**
     * Root size minus the head size, worked out after layout; a left or top margin inside [0,
     * bound) keeps the whole head on screen.
     */
    int boundWidth;
    int boundHeight;
    /**
     * Margins where the collapsed head last came to rest; closing the panel animates the head back
     * to this top position, on whichever side this left value lies.
     */
    private int lastChatPositionLeft;
    private int lastChatPositionTop;
    RelativeLayout mRrootLayout;
    /**
     * Full measured root size, used only for the half-screen test that picks which side the head
     * snaps to.
     */
    int screenHeight, screenWidth;
    /**
     * Top margin in pixels of the opened head; it is also the top margin of every new floating
     * head.
     */
    private static final int TOP_MARGIN_CHAT_HEAD_OPENED = 100;
    RelativeLayout popupLayoutBox;
    RelativeLayout popUpOptionsLayout;
    ImageView optionsBtn;
    /**
     * Milliseconds between down and up below which a touch counts as a tap rather than a drag.
     */
    private static int CLICK_ACTION_THRESHHOLD = 200;


    RelativeLayout detailsHeader;
    ScrollView detailsLayoutScroll;
    LatoLightButton viewUserProfileBtn;
    ImageView backDetailsBtn;
    LatoLightButton closeChatBtn;
    TextView nameText;
    Activity context;
    ProgressBar progressBarChats;


    /**
     * Value `activeConversationId` takes while the all-chats list is shown, set by `startChat` for
     * the ALL_CHATS event type.
     */
    private static int ALL_CONVERSATION_ID = -300;
    private static final String TAG = "ChatView";
    /**
     * Gap in pixels subtracted from `boundWidth` when the head snaps or opens on the right, and
     * used directly as the left margin when it snaps left.
     */
    private static final int SIDE_MARGIN_CHAT_HEAD = 15;
    ListView allChatsList;
    /**
     * Conversation the panel currently shows. Header text, the sent message's target and the
     * history rendering all look it up through `getCoachObjFromConversationId`.
     */
    int activeConversationId;
    LinearLayout chatHeadsFloatLayout;
    List<CoachObject> allChats = new ArrayList<>();
    ChatListAdapter adapter;
    ListView mainChatList;
    /**
     * Stops the scroll listener from asking for older pages while a history or page request is in
     * flight.
     */
    boolean isLoadingMessages=false;
    /**
     * Kept in the same order as the rows of `allChatsList`, so an item click's position picks the
     * matching conversation.
     */
    List<ConversationsResponse> allConversations=new ArrayList<>();

    /**
     * Each new head adds one list entry and one floating view, while the placeholder at index 0
     * adds no view. So floating child i matches entry i, and the last entry is drawn on the main
     * `chatHead`.
     */
    List<CoachObject> chatHeadList = new ArrayList<>();
    LatoMediumTextView userNameProfileDetail;
    LatoLightTextView userAboutText;
    /**
     * View id of the head whose panel is open: either `chatHead`'s id or a floating head's index.
     * Tapping that same head again closes the panel.
     */
    int lastOpenedChatHead = 0;

    /**
     * Only this constructor stores the Activity. Views built with the other constructors need
     * `setContext` before `startChat`, because `init` calls `context.getWindow()`.
     */
    public ChatMessengerView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatMessengerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ChatMessengerView(Context context) {
        super(context);

    }

    /**
     * Fetches the user's conversations and binds them to `allChatsList` with the fragment's
     * adapter. It also installs the item click that opens a conversation.
     */
    public void setAllChats() {
        ApiFactory.getInstance().getConversations(Utilities.getAuthToken(context), new Callback<List<ConversationsResponse>>() {
                    @Override
                    public void success(List<ConversationsResponse> conversationsResponseList, Response response) {
                        // A null response leaves the previous list and adapter in place; a failure
                        // does nothing.
                        if(conversationsResponseList!=null){
                            allConversations=conversationsResponseList;
                            CoachListFragment.UserChatAdapter userChatAdapter=new CoachListFragment.UserChatAdapter(context,R.layout.coach_list_item,conversationsResponseList);
                            allChatsList.setAdapter(userChatAdapter);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );


        // This listener replaces the empty one `init` installs just before calling this method.
        allChatsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Finds the first participant who is not the current user. That participant's
                // name, picture and id become the CoachObject for the opened chat.
                int currentUserId=Utilities.getUserId(context);
                ConversationsResponse conversationsResponse=allConversations.get(position);
                VoltsUser user=null;
                if(conversationsResponse.getParticipations()!=null){
                    for(int i=0;i<conversationsResponse.getParticipations().size();i++){
                        if(conversationsResponse.getParticipations().get(i).getUser().getId()!=currentUserId){
                            user=conversationsResponse.getParticipations().get(i).getUser();
                            break;
                        }
                    }
                }
                // If the conversation has no participations, or only the current user, the click
                // opens nothing.
                if(user!=null){
                    CoachObject coachObject=new CoachObject(user.getName(),user.getPictureUrl(),user.getId(),conversationsResponse.getId());
                    addInMainChat(null,coachObject);
                }


            }
        });

    }

    /**
     * Key is the conversation id and the value is its messages, newest at index 0. A key being
     * present also tells the scroll listener that paging older messages is allowed.
     */
    HashMap<Integer, List<ChatObject>> messagesHistoryMap = new HashMap<>();


    /**
     * Clears the message list and redraws it for the clicked conversation. The cached history is
     * used when present; otherwise it is fetched from the server.
     */
    void getAllChatHistory(CoachObject clickedChatObj,ChatObject newMessageObj) {
        adapter.deleteAllData();
        List<ChatObject> allChats=null;
        if(messagesHistoryMap.containsKey(clickedChatObj.getConversationId())){
            allChats= messagesHistoryMap.get(clickedChatObj.getConversationId());
            // The new message is put into the cache only on a cache hit. On a miss it is not used
            // here.
            if(newMessageObj!=null){
                allChats.add(0,newMessageObj);
            }
        }


        if(allChats!=null){
            Log.i(TAG,"going to display chats with size "+allChats.size());
            // Walks from the oldest to the newest, so the newest message ends at the bottom. A
            // sender id equal to the current user goes on the right; anything else goes on the
            // left.
            for(int i=allChats.size()-1;i>=0;i--){
                if(allChats.get(i).getUser().getId()== Utilities.getUserId(context)){ //right right_section
                    adapter.addMessage(new ChatListAdapter.ChatAdapterModel(allChats.get(i), ChatListAdapter.ChatListType.RIGHT_SECTION));
                }else{
                    adapter.addMessage(new ChatListAdapter.ChatAdapterModel(allChats.get(i), ChatListAdapter.ChatListType.LEFT_SECTION));

                }
            }
            scrollMyListViewToBottom(false);
        }else{

            // Blocks paging until the first page is in place, since the cleared list would
            // otherwise report its top as reached.
            isLoadingMessages=true;
            ApiFactory.getInstance().getConversationWIthId(Utilities.getAuthToken(context)
                    , String.valueOf(clickedChatObj.getConversationId())
                    , new Callback<ConversationsResponse>() {
                        @Override
                        public void success(ConversationsResponse conversationsResponse, Response response) {
                            // The second `containsKey` check stops a duplicate render when another
                            // call cached this conversation while this request was pending.
                            if(conversationsResponse !=null && !messagesHistoryMap.containsKey(clickedChatObj.getConversationId())){
                                messagesHistoryMap.put(clickedChatObj.getConversationId(), conversationsResponse.getMessages());
                                // The history is cached either way, but it is drawn only if the
                                // user is still on this conversation when the response arrives.
                                if(activeConversationId==clickedChatObj.getConversationId()){
                                for(int i=conversationsResponse.getMessages().size()-1;i>=0;i--){
                                    if(conversationsResponse.getMessages().get(i).getUser().getId()==Utilities.getUserId(context)){ //right right_section
                                        adapter.addMessage(new ChatListAdapter.ChatAdapterModel(conversationsResponse.getMessages().get(i), ChatListAdapter.ChatListType.RIGHT_SECTION));
                                    }else{
                                        adapter.addMessage(new ChatListAdapter.ChatAdapterModel(conversationsResponse.getMessages().get(i), ChatListAdapter.ChatListType.LEFT_SECTION));
                                    }
                                }
                                scrollMyListViewToBottom(false);
                                }
                            }
                            // Paging stays blocked for 300 ms after rendering, while the freshly
                            // filled list may still report its first item at the top.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadingMessages=false;
                                }
                            },300);
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            isLoadingMessages=false;
                        }
                    });
        }



    }

    /**
     * Pages older messages for a conversation that is already cached; the scroll listener only
     * calls it when `convId` is a key in `messagesHistoryMap`. The id of the oldest cached message
     * is sent as the limit with the "older" direction.
     */
    private void getMessages(final int convId) {

       progressBarChats.setVisibility(VISIBLE);
        isLoadingMessages=true;
        int limitId=0;
        final List<ChatObject> cachedMessages=messagesHistoryMap.containsKey(convId)?messagesHistoryMap.get(convId):null;
        // Cache size before the fetch, used afterwards to work out how many rows were inserted
        // above the current view.
        final int lastIndex=cachedMessages.size();
        if(cachedMessages!=null&&cachedMessages.size()>0){
            limitId=cachedMessages.get(cachedMessages.size()-1).getId();
        }
        Log.i(TAG,"limit id is "+limitId);
        ApiFactory.getInstance().getMessagesOfAConversation(Utilities.getAuthToken(context)
                , "older"
                , String.valueOf(limitId)
                , String.valueOf(convId)
                , new Callback<List<ChatObject>>() {
                    @Override
                    public void success(List<ChatObject> chatObjectList, Response response) {
                        // Fetched messages are appended to the cache's old end, keeping
                        // newest-first order, and inserted at the top of the adapter.
                        if(chatObjectList!=null){
                            for(int i=0;i<chatObjectList.size();i++){
                                cachedMessages.add(chatObjectList.get(i));
                            }
                            for(int i=chatObjectList.size()-1;i>=0;i--){
                                ChatObject tempChatObject=chatObjectList.get(i);
                                if(tempChatObject.getUser().getId()==Utilities.getUserId(context)){ //right right_section
                                    adapter.addMessageAtTheTop(new ChatListAdapter.ChatAdapterModel(tempChatObject, ChatListAdapter.ChatListType.RIGHT_SECTION));
                                }else{
                                    adapter.addMessageAtTheTop(new ChatListAdapter.ChatAdapterModel(tempChatObject, ChatListAdapter.ChatListType.LEFT_SECTION));
                                }
                            }
                            messagesHistoryMap.put(convId,cachedMessages);
                        }
                        progressBarChats.setVisibility(GONE);
                        mainChatList.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: 20 cached and 15 fetched gives 35 - 20 - 1 = 14. The
                                // row just above the previously top message, now at position 15,
                                // is selected, so the view does not jump.
                                mainChatList.setSelection(cachedMessages.size()-lastIndex-1); //-1 to show in the unread chat from the top.
                                isLoadingMessages=false;


                            }
                        });


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the loading flag and spinner are reset; the cache is
                        // unchanged.
                        isLoadingMessages=false;
                       progressBarChats.setVisibility(GONE);

                    }
                });


    }

    /**
     * Returns the live head list itself, placeholder included, not a copy.
     */
    public List<CoachObject> getAllChatsOpened() {
        return chatHeadList;
    }


    /**
     * Opens or updates the panel for a conversation, optionally with a new message. The work is
     * posted to the UI thread so it can be called from network or event callbacks.
     */
    public void addInMainChat(final ChatObject chatObject, final CoachObject coachObj) {

        int chatHeadIndex = -1;

        for (int i = 0; i < chatHeadList.size(); i++) {
            if (coachObj.getConversationId() == chatHeadList.get(i).getConversationId()) {
                chatHeadIndex = i;
                break;
            }
        }


        Log.i(TAG, "chat head index is " + chatHeadIndex);
        final int finalChatHeadIndex = chatHeadIndex;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switches the panel to the conversation layout before the head is added or
                // changed.
                setUiAccordingToType(coachObj);
                if (finalChatHeadIndex == -1) {
                    // With no existing head, one is added only when the conversation's user is not
                    // the current user.
                    if(coachObj.getUserId()!=Utilities.getUserId(context)){
                        Log.i(TAG, "going to open  a new chat head");
                        addChatHead(coachObj, true);
                        setActiveChatHeadUi(coachObj);
                    }


                } else {
                    changeCurrentActiveChat(coachObj, chatObject, finalChatHeadIndex);
                }
            }
        });


    }

    /**
     * Makes the head for this conversation the active one in the UI. The loop has no break, so the
     * last matching entry wins.
     */
    void setActiveChatHeadUi(CoachObject coachObj) {
        int chatHeadIndex=-1;
        for (int i = 0; i < chatHeadList.size(); i++) {
            if (coachObj.getConversationId() == chatHeadList.get(i).getConversationId()) {
                activeConversationId = coachObj.getConversationId();
                chatHeadIndex = i;
            }
        }
        // The last entry is drawn on the main `chatHead`, so it gets the first triangle slot and
        // that head's id. An unmatched object on an empty list also takes this branch, because -1
        // equals size - 1.
        if (chatHeadIndex == chatHeadList.size() - 1) {
            setPointyTriangleToFirstPosition();
            setLastOpenedChatHeadId(chatHead.getId());
        } else {
            // `activeConversationId` was set in the loop above. It must be set first because
            // `setLastOpenedChatHeadId` fills the header from it.
            setLastOpenedChatHeadId(chatHeadIndex);
            setPointyTrianglePosition(chatHeadIndex);
        }
    }


    /**
     * Adds a message as the newest entry of an already cached history. Uncached conversations or a
     * null message are ignored, so a later full fetch supplies them.
     */
    void addMessageInHistory(CoachObject coachObj,ChatObject chatObject){
        List<ChatObject> allHistoryChats =messagesHistoryMap.get(coachObj.getConversationId());
        if(allHistoryChats!=null&&chatObject!=null){
            allHistoryChats.add(0,chatObject);
            Log.i(TAG,"going to add new chat in existing chats for user "+coachObj.getName()+" chats size is "+allHistoryChats.size());
            messagesHistoryMap.put(coachObj.getConversationId(),allHistoryChats);
        }
    }

    /**
     * `clickedChatId` is the head's index in `chatHeadList`. In the same conversation a new
     * message is appended to the bottom and cached. Otherwise the conversation becomes active and
     * its history is redrawn with the message.
     */
    void changeCurrentActiveChat(CoachObject coachObject, ChatObject chatObject, int clickedChatId) {

        if (activeConversationId == coachObject.getConversationId()) {
            if (chatObject != null) {
                Log.i(TAG, "already in the same conversation so just load message");
                if (chatObject.getUser().getId() == Utilities.getUserId(context)) {
                    adapter.addMessage(new ChatListAdapter.ChatAdapterModel(chatObject, ChatListAdapter.ChatListType.RIGHT_SECTION));
                } else {
                    adapter.addMessage(new ChatListAdapter.ChatAdapterModel(chatObject, ChatListAdapter.ChatListType.LEFT_SECTION));
                }
                scrollMyListViewToBottom(false);
                addMessageInHistory(coachObject,chatObject);
            }
        } else {
            activeConversationId = coachObject.getConversationId();
            Log.i(TAG, "load a new conversation history");
            getAllChatHistory(coachObject,chatObject);
            scrollMyListViewToBottom(false);
        }
        // The last list index is the main `chatHead`, so the triangle points at the first slot;
        // other indexes are floating heads placed from their index.
        if (clickedChatId == chatHeadList.size() - 1) {
            setPointyTriangleToFirstPosition();
            setLastOpenedChatHeadId(chatHead.getId());
        } else {
            setLastOpenedChatHeadId(clickedChatId);
            setPointyTrianglePosition(clickedChatId);
        }

    }

    /**
     * Required before `startChat` when the view was built through a constructor that does not take
     * an Activity.
     */
    public void setContext(Activity context) {
        this.context = context;
    }


    /**
     * Inflates the messenger layout into this view, binds its children and adds the all-chats
     * placeholder as entry 0. It schedules the post-layout measuring and opening, registers
     * listeners, then loads the conversation list.
     */
    private void init(CoachObject coachOject, StartChatEvent.ChatEventType chatEventType) {
        Log.i(TAG, "coach object while init is " + coachOject);
        inflate(getContext(), R.layout.chat_messenger_layout, this);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays
        // visible.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        chatLayout = (RelativeLayout) findViewById(R.id.chatLayout);
        chatHead = (CircularImageView) findViewById(R.id.chatHead);
        mRrootLayout = (RelativeLayout) findViewById(R.id.root);
        chatHeadLayout = (RelativeLayout) findViewById(R.id.chatHeadLayout);
        chatHeadsFloatLayout = (LinearLayout) findViewById(R.id.chatHeadsFloatingLayout);
        cancelChatView = (RelativeLayout) findViewById(R.id.cancelChatView);
        cancelBtn = (CircularImageView) findViewById(R.id.cancelBtn);
        headerBasicView = (RelativeLayout) findViewById(R.id.headerBasicView);
        pointyTriangle = (ImageView) findViewById(R.id.pointyTriangle);
        allChatsLayout = (RelativeLayout) findViewById(R.id.allChatsLayout);

        mainChatViewLayout = (RelativeLayout) findViewById(R.id.mainChatViewLayout);
        allChatsList = (ListView) findViewById(R.id.allChatsList);
        headerChat = (RelativeLayout) findViewById(R.id.headerChat);
        headerBottom = (ImageView) findViewById(R.id.headerBottom);
        mainChatList = (ListView) findViewById(R.id.mainChatList);
        chatTextEditText = (EditText) findViewById(R.id.chatTextEditText);
        sendChatBtn = (ImageView) findViewById(R.id.sendChatBtn);

        popUpOptionsLayout = (RelativeLayout) findViewById(R.id.popUpOptionsLayout);
        optionsBtn = (ImageView) findViewById(R.id.optionsBtn);
        popupLayoutBox = (RelativeLayout) findViewById(R.id.popupLayoutBox);
        detailsHeader = (RelativeLayout) findViewById(R.id.detailsHeader);
        detailsLayoutScroll = (ScrollView) findViewById(R.id.detailsLayoutScroll);
        viewUserProfileBtn = (LatoLightButton) findViewById(R.id.viewUserProfileBtn);
        backDetailsBtn = (ImageView) findViewById(R.id.backDetailsBtn);
        nameText = (TextView) findViewById(R.id.name);
        headerProfilePicture = (CircularImageView) findViewById(R.id.headerProfilePicture);
        userAboutText = (LatoLightTextView) findViewById(R.id.userAboutText);
        userBiggerPicture = (CircularImageView) findViewById(R.id.userBiggerPicture);
        userNameProfileDetail = (LatoMediumTextView) findViewById(R.id.userNameProfileDetail);
        closeChatBtn = (LatoLightButton) findViewById(R.id.closeChatBtn);
        progressBarChats = (ProgressBar) findViewById(R.id.progressBarChats);




        chatHead.setVisibility(VISIBLE);
        Log.i(TAG, "chat head list size while init " + chatHeadList.size());

        // This placeholder has no floating view of its own. Its ALL_CHATS type is what makes a
        // head show the conversation list.
        final CoachObject obj = new CoachObject();
        obj.setChatScreenType(ChatScreenType.ALL_CHATS);
        chatHeadList.add(obj); //for all chats list
        // Measuring is posted, so the specific conversation's head is added later from inside that
        // runnable, not here.
        setScreenWidthHeightPostDrawn(coachOject, chatEventType);

        if (chatEventType == StartChatEvent.ChatEventType.ALL_CHATS) {
            setUiAccordingToType(obj);
        }

        sendChatBtn.setOnClickListener(this);
        optionsBtn.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        mainChatViewLayout.setOnClickListener(this);
        popUpOptionsLayout.setOnClickListener(this);
        viewUserProfileBtn.setOnClickListener(this);
        backDetailsBtn.setOnClickListener(this);
        closeChatBtn.setOnClickListener(this);

        // Placeholder listener; `setAllChats`, called at the end of this method, replaces it.
        allChatsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });
        // The adapter must exist before any history is rendered or the first `addChatHead` runs
        // from the delayed measuring runnable.
        adapter = new ChatListAdapter(context);
        mainChatList.setAdapter(adapter);
        setMainChatScrollListener();
        setAllChats();
    }

    /**
     * Loads older messages when the first row of the message list sits exactly at the top edge, no
     * load is running and the active conversation already has cached history.
     */
    private void setMainChatScrollListener() {
        mainChatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View v = mainChatList.getChildAt(0);
                    // With no child views the offset counts as 0, so the cache check below is what
                    // prevents paging of a conversation never loaded.
                    int offset = (v == null) ? 0 : v.getTop();
                    if (offset == 0) {
                        if (!isLoadingMessages) {
                            Log.i(TAG, "list has reached at the top");
                            if(messagesHistoryMap.containsKey(activeConversationId)){
                                Log.i(TAG,"going to load more messages now");
                                getMessages(activeConversationId);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a conversation as a head. An existing head is reused: its history is redrawn, the
     * triangle placed and the panel opened if closed. Otherwise a new floating head is built,
     * appended to `chatHeadList` and its history loaded.
     */
    public void addChatHead(CoachObject coachObject, boolean animate) {

        int chatHeadIndex = -1;

        for (int i = 0; i < chatHeadList.size(); i++) {
            if (coachObject.getConversationId() == chatHeadList.get(i).getConversationId()) {
                activeConversationId = coachObject.getConversationId();
                chatHeadIndex = i;
            }
        }
        if (chatHeadIndex != -1) { //head is already there
            activeConversationId = coachObject.getConversationId();
            Log.i(TAG, "load a new conversation history");
            getAllChatHistory(coachObject,null);
            scrollMyListViewToBottom(false);
            if (chatHeadIndex == chatHeadList.size() - 1) {
                setPointyTriangleToFirstPosition();
                setLastOpenedChatHeadId(chatHead.getId());

            } else {
                setLastOpenedChatHeadId(chatHeadIndex);
                setPointyTrianglePosition(chatHeadIndex);
            }

            setChatHeadsWithValuesAndIndexes();
            // The panel is reopened only if it was closed, and the main head's id is marked as
            // open.
            if (!isChatViewOpen()) {
                setLastOpenedChatHeadId(chatHead.getId());

                animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, TOP_MARGIN_CHAT_HEAD_OPENED, 0, 0, chatHeadLayout, true);
                enableDisableChatHeadsTouchListener(true);
            }

        } else {

            activeConversationId = coachObject.getConversationId();
            Log.i(TAG, "coach object while adding chat head " + coachObject);
            CircularImageView chatHeadNew = new CircularImageView(context);
            chatHeadNew.addShadow();
            chatHeadNew.setBorderWidth(0);
            chatHeadNew.setShadowRadius(7f);

            // Both sides use the chat head size dimension, converted to pixels by `getDimension`.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.chat_head_size_in_dp), (int) getResources().getDimension(R.dimen.chat_head_size_in_dp));
            Log.i(TAG, "chat head list size " + chatHeadList.size());
            // When only the placeholder exists, the first real head gets a right margin of one
            // head size plus 30 px. For example, a 150 px head gives 180. Later heads get 15 px.
            if (chatHeadList.size() == 1) {
                Log.i(TAG, "right margin is " + ((int) getResources().getDimension(R.dimen.chat_head_size_in_dp)) + "30");
                params.setMargins(0, TOP_MARGIN_CHAT_HEAD_OPENED, ((int) getResources().getDimension(R.dimen.chat_head_size_in_dp)) + 30, 0);
            } else {
                Log.i(TAG, "right margin is " + 15);
                params.setMargins(0, TOP_MARGIN_CHAT_HEAD_OPENED, 15, 0);
            }
            chatHeadNew.setLayoutParams(params);
            // The provisional id equals the index the entry is about to take in `chatHeadList`.
            // `setChatHeadsWithValuesAndIndexes` then renumbers every floating view by its child
            // position.
            chatHeadNew.setId(chatHeadList.size()); //id will be according to list index.

            // The view goes in at child 0 while the entry goes at the end of the list. The later
            // renumbering and image reassignment keep child i matched to entry i.
            chatHeadsFloatLayout.addView(chatHeadNew, 0); //Pass 0 to add at the begining
            coachObject.setChatScreenType(ChatScreenType.CURRENT_CHAT);
            chatHeadList.add(coachObject);
            chatHeadNew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view id is used directly as an index into `chatHeadList`, which only
                    // works while ids match child positions.
                    activeConversationId = chatHeadList.get(view.getId()).getConversationId();

                    Log.i(TAG, "last chat id " + lastOpenedChatHead + " clicked id " + view.getId());
                    if (popUpOptionsLayout.getVisibility() == VISIBLE) {
                        hidePopupLayout();
                    }
                    // Tapping the head that is already open closes the panel; any other head
                    // switches the panel to its entry.
                    if (lastOpenedChatHead == view.getId()) {
                        closeChatAndAnimateChatHeadToPreviousPos();
                    } else {
                        if (chatHeadList.get(view.getId()).getChatScreenType() == ChatScreenType.ALL_CHATS) {
                            Log.i(TAG, "clicked on list coaches");
                            setUiAccordingToType(chatHeadList.get(view.getId()));
                        } else {
                            Log.i(TAG, "chat head with id " + view.getId() + " clicked with value " + chatHeadList.get(view.getId()).getName());
                            setUiAccordingToType(chatHeadList.get(view.getId()));
                        }
                        setLastOpenedChatHeadId(view.getId());
                    }
                    setPointyTrianglePosition(view.getId());
                    if (detailsLayoutScroll.getVisibility() == View.VISIBLE) {
                        hideProfileView();
                    }
                    // The history is redrawn even on the close path, and `activeConversationId`
                    // was already switched above.
                    getAllChatHistory(chatHeadList.get(view.getId()),null);

                }
            });

            setChatHeadsWithValuesAndIndexes();
            // The delayed call from `init` passes false, because the panel was already animated
            // open there.
            if (animate) {
                animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, TOP_MARGIN_CHAT_HEAD_OPENED, 0, 0, chatHeadLayout, true);
                enableDisableChatHeadsTouchListener(true);
            }


            getAllChatHistory(coachObject,null);

        }

    }

    /**
     * Posts to the root so its measured size is known, then to the head so its size can be
     * subtracted for the drag bounds. It then opens the panel and, for a specific conversation,
     * adds its head.
     */
    private void setScreenWidthHeightPostDrawn(final CoachObject coachOject, final StartChatEvent.ChatEventType chatEventType) {
        mRrootLayout.post(new Runnable() {
            @Override
            public void run() {
                boundHeight = mRrootLayout.getMeasuredHeight();
                boundWidth = mRrootLayout.getMeasuredWidth();
                screenHeight = boundHeight;
                screenWidth = boundWidth;
                chatHead.post(new Runnable() {
                    @Override
                    public void run() {
                        final int mHeight = chatHead.getMeasuredHeight();
                        final int mWidth = chatHead.getMeasuredWidth();
                        boundHeight = boundHeight - mHeight;
                        boundWidth = boundWidth - mWidth;
                        Log.i(TAG, "width " + boundWidth + " height " + boundHeight);
                        animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, TOP_MARGIN_CHAT_HEAD_OPENED, 0, 0, chatHeadLayout, true);
                        enableDisableChatHeadsTouchListener(true);
                        // 550 ms outlasts the 300 ms opening animation plus its 200 ms delayed
                        // panel reveal.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (chatEventType != StartChatEvent.ChatEventType.ALL_CHATS) {
                                    addChatHead(coachOject, false);
                                }
                            }
                        }, 550);
                    }
                });
            }
        });

    }

    /**
     * Places the triangle under a floating head. Its right margin grows by one head size plus 15
     * px for each slot counted from the right. Example: a 100 px head, 4 entries and head 1 give
     * index 3, so 3 * 115 - 50 = 295, and the margin is 280.
     */
    void setPointyTrianglePosition(int clickedChatHeadId) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointyTriangle.getLayoutParams();
        int index = chatHeadList.size() - clickedChatHeadId;
        Log.i(TAG, "calculated index is " + index + " and one circle size is " + getResources().getDimension(R.dimen.chat_head_size_in_dp));
        int marginRight = (index * (int) (getResources().getDimension(R.dimen.chat_head_size_in_dp) + 15)) - ((int) getResources().getDimension(R.dimen.chat_head_size_in_dp) / 2);
        Log.i(TAG, "right margin is " + marginRight);
        params.setMargins(0, 0, marginRight - 15, 0);
        pointyTriangle.setLayoutParams(params);
    }

    /**
     * Same formula with index 1, the slot of the main `chatHead`. A 100 px head gives 115 - 50 =
     * 65, so the margin is 50.
     */
    void setPointyTriangleToFirstPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointyTriangle.getLayoutParams();
        int index = 1;
        int marginRight = (index * (int) (getResources().getDimension(R.dimen.chat_head_size_in_dp) + 15)) - ((int) getResources().getDimension(R.dimen.chat_head_size_in_dp) / 2);
        Log.i(TAG, "right margin is " + marginRight);
        params.setMargins(0, 0, marginRight - 15, 0);
        pointyTriangle.setLayoutParams(params);
    }


    /**
     * Renumbers floating heads by child position and reloads their images from the matching
     * `chatHeadList` entries. Child 0, the placeholder, always shows the floating head drawable.
     * Requires a non-empty list, because the last entry's picture goes on the main head.
     */
    void setChatHeadsWithValuesAndIndexes() {
        Log.i(TAG, "floating size " + chatHeadsFloatLayout.getChildCount());
        for (int i = 0; i < chatHeadsFloatLayout.getChildCount(); i++) {
            chatHeadsFloatLayout.getChildAt(i).setId(i);
        }

        for (int i = 0; i < chatHeadsFloatLayout.getChildCount(); i++) {
            CircularImageView circularImageView = (CircularImageView) chatHeadsFloatLayout.getChildAt(i);
            if (i == 0) {
                circularImageView.setImageResource(R.drawable.floating_head);
            } else {
                Log.i(TAG, "chat head list member is " + chatHeadList.get(i).getName() + " at index " + i);

                if (checkIfCanLoadProfilePicture(chatHeadList.get(i).getPictureUrl())) {
                    Picasso.with(context).load(chatHeadList.get(i).getPictureUrl()).into(circularImageView);
                } else {
                    circularImageView.setImageResource(R.drawable.floating_head);
                }
            }
        }
        if (checkIfCanLoadProfilePicture(chatHeadList.get(chatHeadList.size() - 1).getPictureUrl())) {
            Picasso.with(context).load(chatHeadList.get(chatHeadList.size() - 1).getPictureUrl()).into(chatHead);
        } else {
            chatHead.setImageResource(R.drawable.floating_head);
        }
        // Marks the main head as the open one, which also refreshes the header from the active
        // conversation.
        setLastOpenedChatHeadId(chatHead.getId());
    }

    /**
     * True only for a non-null, non-empty URL; anything else falls back to a drawable.
     */
    boolean checkIfCanLoadProfilePicture(String profileUrl) {
        if (profileUrl != null && !profileUrl.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * px = dp * densityDpi / 160, truncated to an int. For example, 60dp at 480 dpi gives 180 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    /**
     * Two touch modes are swapped by `enableDisableChatHeadsTouchListener`. With the panel closed,
     * `chatHeadLayout` is dragged, snapped or dropped on the cancel zone. With it open, a tap on
     * `chatHead` closes the panel or switches conversations. Every event is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.chatHeadLayout) {
            Log.i(TAG, "chat head layout on touch event");
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            RelativeLayout.LayoutParams lParams;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Delta between the finger and the current margins, so the move step keeps the
                    // grab point under the finger.
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    Log.i(TAG, "xDelta " + _xDelta + "   yDelta " + _yDelta);
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "action up");
                    lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int left = X - _xDelta;
                    int rightForSetting = left;
                    // Event time minus down time under the threshold is a tap; anything longer is
                    // the end of a drag.
                    if ((event.getEventTime() - event.getDownTime()) < CLICK_ACTION_THRESHHOLD) {
                        Log.i(TAG, "you clicked");
                        if (isChatViewOpen()) {
                            hideSoftKeyboard(chatTextEditText);
                            chatLayout.setVisibility(View.GONE);
                            enableDisableChatHeadsTouchListener(false);

                            // The head snaps back to the side of the screen it rested on before,
                            // at its remembered top.
                            if (lastChatPositionLeft < screenWidth / 2) {
                                animateChatBubbleToPosition(SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, view, false);
                            } else {
                                animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, view, false);
                            }
                        } else {
                            setLastOpenedChatHeadId(chatHead.getId());
                            animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, TOP_MARGIN_CHAT_HEAD_OPENED, 0, 0, view, true);
                            enableDisableChatHeadsTouchListener(true);
                        }
                        // After a tap the triangle goes to the main head, and the panel and header
                        // refresh for the active conversation.
                        setPointyTriangleToFirstPosition();
                        setUiAccordingToType(getCoachObjFromConversationId());
                        setActiveChatHeadUi(getCoachObjFromConversationId());

                    } else {
                        if (!isChatViewOpen()) {
                            int top = Y - _yDelta;
                            // Inside the bounds, the head snaps horizontally to the nearer half
                            // and keeps the dropped top.
                            if (left >= 0 && top >= 0 && left < boundWidth && top < boundHeight) {
                                if (rightForSetting < screenWidth / 2) {
                                    animateChatBubbleToPosition(SIDE_MARGIN_CHAT_HEAD, top, 0, 0, view, false);

                                } else {
                                    animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, top, 0, 0, view, false);
                                }
                                // These are the margins as dropped, read before the snap animation
                                // starts to change them.
                                lastChatPositionLeft = lParams.leftMargin;
                                lastChatPositionTop = lParams.topMargin;
                            } else {
                                Log.i(TAG, "limits top reaching");
                                if (rightForSetting < screenWidth / 2) {
                                    animateChatBubbleToPosition(SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, view, false);

                                } else {
                                    animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, view, false);
                                }
                            }
                            Log.i(TAG, "last left " + lastChatPositionLeft + "  last top " + lastChatPositionTop);
                            // Drop zone test. Example: boundWidth 900, boundHeight 1700 and 60dp =
                            // 180 px give a left in (310, 590) and a top in (1380, 1660), which
                            // closes every chat.
                            if (left > (boundWidth / 2 - CANCEL_MARGIN_FROM_CENTER) && left < (boundWidth / 2 + CANCEL_MARGIN_FROM_CENTER) && top > (boundHeight - convertDpToPixel(60, context) - CANCEL_MARGIN_FROM_CENTER) && top < (boundHeight - convertDpToPixel(60, context) + CANCEL_MARGIN_FROM_CENTER)) { //cancel chat
                                Log.i(TAG, "can cancel chat now");
                                removeAllChats();
                            }

                            showHideCancelChatView(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isChatViewOpen()) {
                        left = X - _xDelta;
                        int top = Y - _yDelta;
                        // Moves outside the bounds are ignored, so the head stops at the edge
                        // while the finger goes on.
                        if (left >= 0 && top >= 0 && left < boundWidth && top < boundHeight) {
                            moveChatBubbleToPosition(left, top, 0, 0, view);
                        }
                        if (cancelChatView.getVisibility() != VISIBLE) {
                            showHideCancelChatView(true);
                        }
                        if (left > (boundWidth / 2 - CANCEL_MARGIN_FROM_CENTER) && left < (boundWidth / 2 + CANCEL_MARGIN_FROM_CENTER) &&
                                top > (boundHeight - convertDpToPixel(60, context) - CANCEL_MARGIN_FROM_CENTER) &&
                                top < (boundHeight - convertDpToPixel(60, context) + CANCEL_MARGIN_FROM_CENTER)) { //cancel chat

                            Log.i(TAG, "can cancel chat now");

                            // The cancel button grows to 170 px while the head is over the drop
                            // zone and shrinks back to 120 px outside it, giving drop feedback.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();
                            params.height = 170;
                            params.width = 170;
                            cancelBtn.setLayoutParams(params);
                        } else {

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();
                            params.height = 120;
                            params.width = 120;
                            cancelBtn.setLayoutParams(params);
                        }
                    } else {
                        Log.i(TAG, "chat is opened");
                    }

                    break;
            }

            // Forces a redraw of the root after the margin changes.
            mRrootLayout.invalidate();
        } else if (view.getId() == R.id.chatHead) {
            Log.i(TAG, "chat head on touch event");
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if ((event.getEventTime() - event.getDownTime()) < CLICK_ACTION_THRESHHOLD) {
                        Log.i(TAG, "you clicked main chat head");
                        if (popUpOptionsLayout.getVisibility() == VISIBLE) {
                            hidePopupLayout();
                        }
                        if (isChatViewOpen()) {
                            // Tapping the main head while its own conversation is open closes the
                            // panel. Otherwise the panel switches to the last list entry, which
                            // the main head shows.
                            if (lastOpenedChatHead == chatHead.getId()) {
                                closeChatAndAnimateChatHeadToPreviousPos();

                            } else {
                                activeConversationId = chatHeadList.get(chatHeadList.size() - 1).getConversationId();
                                setUiAccordingToType(chatHeadList.get(chatHeadList.size() - 1));
                                setLastOpenedChatHeadId(chatHead.getId());
                                setPointyTriangleToFirstPosition();
                                getAllChatHistory(chatHeadList.get(chatHeadList.size() - 1),null);
                                if (detailsLayoutScroll.getVisibility() == View.VISIBLE) {
                                    hideProfileView();
                                }
                            }

                        } else {
                            // With the panel closed, a tap opens it and switches touches to the
                            // opened mode.
                            animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, TOP_MARGIN_CHAT_HEAD_OPENED, 0, 0, view, true);
                            enableDisableChatHeadsTouchListener(true);
                        }
                    }
                    break;
            }
            mRrootLayout.invalidate();
        }
        return true;
    }

    /**
     * Collapses the panel. Touch goes back to dragging the layout, the head snaps to its
     * remembered side and top, the keyboard hides and the profile details are swapped back for the
     * message view.
     */
    public void closeChatAndAnimateChatHeadToPreviousPos() {
        chatLayout.setVisibility(View.GONE);
        enableDisableChatHeadsTouchListener(false);

        if (lastChatPositionLeft < screenWidth / 2) {
            animateChatBubbleToPosition(SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, chatHeadLayout, false);
        } else {
            animateChatBubbleToPosition(boundWidth - SIDE_MARGIN_CHAT_HEAD, lastChatPositionTop, 0, 0, chatHeadLayout, false);
        }
        hideSoftKeyboard(chatTextEditText);
        if (detailsLayoutScroll.getVisibility() == View.VISIBLE) {

            mainChatViewLayout.setVisibility(View.VISIBLE);
            detailsLayoutScroll.setVisibility(View.GONE);
            headerBasicView.setVisibility(View.VISIBLE);
            detailsHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Records the open head and fills the header name, picture and profile button from the active
     * conversation. The placeholder entry leaves the header unchanged.
     */
    private void setLastOpenedChatHeadId(int _lastOpenedChatHead) {
        this.lastOpenedChatHead = _lastOpenedChatHead;

        CoachObject currChatObj = getCoachObjFromConversationId();
        if (currChatObj.getChatScreenType() == ChatScreenType.CURRENT_CHAT) {
            nameText.setText(currChatObj.getName());
            if (currChatObj.getPictureUrl() != null && !currChatObj.getPictureUrl().isEmpty()) {
                Picasso.with(context).load(currChatObj.getPictureUrl()).into(headerProfilePicture);
            } else {
                headerProfilePicture.setImageResource(R.drawable.profile_placeholder_gray);
            }
            viewUserProfileBtn.setText("View " + currChatObj.getName() + "'s profile");

        }
    }

    /**
     * Closes one conversation by removing its entry and cached history. Floating child 0 is
     * removed rather than the matching view; this works because the renumbering that follows
     * reassigns every remaining view's id and image by position. The panel then shows entry 0,
     * normally the all-chats list.
     */
    public void closeOneChat(int conversationId) {

        int floatingHeadRemovedIndex = -1;
        for (int i = 0; i < chatHeadList.size(); i++) {
            if (conversationId == chatHeadList.get(i).getConversationId()) {
                Log.i(TAG, "going to remove convId " + conversationId);
                chatHeadList.remove(i);
                floatingHeadRemovedIndex = i;
                break;
            }
        }

        Log.i(TAG, "floating chat id is " + floatingHeadRemovedIndex);
        if(messagesHistoryMap.containsKey(conversationId)){
            messagesHistoryMap.remove(conversationId);
        }



        if (chatHeadsFloatLayout.getChildCount() > 0) {
            chatHeadsFloatLayout.removeViewAt(0);
            CoachObject currentLatOpened = chatHeadList.get(0);
            setChatHeadsWithValuesAndIndexes();
            setActiveChatHeadUi(currentLatOpened);
            setUiAccordingToType(currentLatOpened);
        } else {
            // With no floating views left, everything is closed.
            removeAllChats();
        }


    }

    /**
     * Clears every head and hides the messenger, then posts REMOVE_ALL_CHATS so subscribers learn
     * every chat is closed.
     */
    public void removeAllChats() {
        chatHeadList.clear();
        chatHeadsFloatLayout.removeAllViews();
        chatLayout.setVisibility(View.GONE);
        chatHead.setVisibility(View.GONE);
        EventBus.getDefault().post(new StartChatEvent(StartChatEvent.ChatEventType.REMOVE_ALL_CHATS, null, null));
    }

    /**
     * A non-null chatHead means init has already inflated the layout. In that case the
     * conversation is opened through addChatHead, which reuses its head if it has one.
     */
    public void startChat(CoachObject coachObj, StartChatEvent.ChatEventType chatEventType) {
        // All-chats requests use the sentinel id; any other request makes the coach's conversation
        // active straight away.
        activeConversationId = chatEventType == StartChatEvent.ChatEventType.ALL_CHATS ? ALL_CONVERSATION_ID : coachObj.getConversationId();

        if (chatEventType == StartChatEvent.ChatEventType.ALL_CHATS) {
            init(coachObj, chatEventType);
        } else {
            if (chatHead != null) {
                Log.i(TAG, "chat head list size while adding a new chat head " + chatHeadList.size());
                chatHead.setVisibility(VISIBLE);
                // `removeAllChats` empties the list, so the placeholder is restored before a head
                // is added again.
                if (chatHeadList.isEmpty()) {
                    CoachObject allChatsObj = new CoachObject();
                    allChatsObj.setChatScreenType(ChatScreenType.ALL_CHATS);
                    chatHeadList.add(allChatsObj); //for all chats list
                }
                coachObj.setChatScreenType(ChatScreenType.CURRENT_CHAT);
                setUiAccordingToType(coachObj);
                addChatHead(coachObj, true);
            } else {
                init(coachObj, chatEventType);
            }
        }
        // The first chat ever marks the flag locally, posts the coach event and syncs the user's
        // flags to the server; later chats skip this.
        if(context!=null&&!Utilities.hasEverTalkedToACoach(context)){
            Utilities.saveHasEverTalkedToACoach(context,true);
            EventBus.getDefault().post(new OnTalkToHabitCoachEvent());
            UserFlagsManager.syncUserFlagsToServer(context);
        }

    }

    /**
     * The fade-in sets the view visible at once. The fade-out sets it gone only when the animation
     * ends, so the fade can still be seen.
     */
    private void showHideCancelChatView(boolean show) {
        if (show) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_short);
            cancelChatView.startAnimation(animation);
            cancelChatView.setVisibility(VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_short);
            cancelChatView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cancelChatView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * True switches to the opened mode, where `chatHead` takes touches and any cancel zone is
     * hidden. False switches to the collapsed drag mode and hides the floating heads.
     */
    private void enableDisableChatHeadsTouchListener(boolean shouldEnable) {
        if (shouldEnable) {
            chatHead.setOnTouchListener(this);
            chatHeadLayout.setOnTouchListener(null);
            if (cancelChatView.getVisibility() == VISIBLE) {
                showHideCancelChatView(false);
            }
        } else {
            chatHeadLayout.setOnTouchListener(this);
            chatHead.setOnTouchListener(null);
            chatHeadsFloatLayout.setVisibility(GONE);
        }

    }


    /**
     * Each frame moves the margins by interpolatedTime times the remaining distance, so motion
     * eases rather than going linearly. For example, from 0 to 100: t = 0.5 gives 50, then t = 0.6
     * gives 50 + 30 = 80.
     */
    private void animateChatBubbleToPosition(final int end_left, final int end_top, final int right, final int bottom, final View view, final boolean revealChatPanel) {
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin += (int) ((end_left - layoutParams.leftMargin) * interpolatedTime);
                layoutParams.topMargin += (int) ((end_top - layoutParams.topMargin) * interpolatedTime);
                layoutParams.rightMargin = right;
                layoutParams.bottomMargin = bottom;
                view.setLayoutParams(layoutParams);
                // A reveal is posted on every frame; the first one shows the panel and floating
                // heads about 200 ms after the animation starts.
                if (revealChatPanel) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatLayout.setVisibility(View.VISIBLE);
                            chatHeadsFloatLayout.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
            }
        };
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * Sets all four margins at once with no animation; used for each drag step.
     */
    private void moveChatBubbleToPosition(int moveLeft, int moveTop, int moveRight, int moveBottom, View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = moveLeft;
        layoutParams.topMargin = moveTop;
        layoutParams.rightMargin = moveRight;
        layoutParams.bottomMargin = moveBottom;
        Log.i(TAG, "left " + moveLeft + "  top " + moveTop + "  right " + moveRight + " bottom " + moveBottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * ALL_CHATS marks the placeholder entry, which shows the conversation list; CURRENT_CHAT marks
     * an entry for a single conversation.
     */
    public enum ChatScreenType {
        ALL_CHATS,
        CURRENT_CHAT
    }

    /**
     * Also false before `init` has bound `chatLayout`.
     */
    public boolean isChatViewOpen() {
        if (chatLayout != null && chatLayout.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }


    /**
     * Returns the first entry whose conversation id matches the active one. With no match it
     * returns a fresh CoachObject, so callers never get null.
     */
    private CoachObject getCoachObjFromConversationId() {
        for (int i = 0; i < chatHeadList.size(); i++) {
            if (activeConversationId == chatHeadList.get(i).getConversationId()) {
                return chatHeadList.get(i);
            }
        }
        return new CoachObject(); //return empty coach object
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chatHead) {
            Log.i(TAG, "actual button clicked");

        } else if (view.getId() == R.id.sendChatBtn) {
            if (!chatTextEditText.getText().toString().isEmpty()) {
                // The message text is trimmed and sent, together with the active conversation's
                // coach, as an EventBus event. This view makes no API call for it, and the input
                // is cleared.
                ChatResponse chatResponse = new ChatResponse("", 0, chatTextEditText.getText().toString().trim());
                CoachObject activeCoachObj = getCoachObjFromConversationId();
                EventBus.getDefault().post(new SendChatMessageEvent(chatResponse, activeCoachObj));
                chatTextEditText.setText("");
            }
        } else if (view.getId() == R.id.optionsBtn) {
            popUpOptionsLayout.setVisibility(VISIBLE);
            // The options box scales from 0 to full size around its top-right corner (pivot 1, 0);
            // fill-after keeps it there.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            popupLayoutBox.startAnimation(scaleAnimation);

        } else if (view.getId() == R.id.chatLayout) {


        } else if (view.getId() == R.id.mainChatViewLayout) {
            hideSoftKeyboard(chatTextEditText);

        } else if (view.getId() == R.id.popUpOptionsLayout) {
            Log.i(TAG, "popup chat layout clicked");
            if (popUpOptionsLayout.getVisibility() == VISIBLE) {
                hidePopupLayout();
            }


        } else if (view.getId() == R.id.viewUserProfileBtn) {
            // The profile request starts at once, and the details panel swaps in after 300 ms,
            // matching the popup's closing animation.
            getCoachProfileFromServer();
            if (popUpOptionsLayout.getVisibility() == VISIBLE) {
                hidePopupLayout();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "on user profile view click");
                    mainChatViewLayout.setVisibility(View.GONE);
                    detailsLayoutScroll.setVisibility(View.VISIBLE);
                    headerBasicView.setVisibility(View.GONE);
                    detailsHeader.setVisibility(View.VISIBLE);
                }
            }, 300);

        } else if (view.getId() == R.id.backDetailsBtn) {
            hideProfileView();



        } else if (view.getId() == R.id.closeChatBtn) {
            hidePopupLayout();
            // Closes the conversation that is currently active.
            closeOneChat(getCoachObjFromConversationId().getConversationId());
        }else if(view.getId()==R.id.root){
            Log.i(TAG,"clicked on root");
            if (popUpOptionsLayout.getVisibility() == VISIBLE) {
                hidePopupLayout();
            }

            // A root click closes the panel only when the main head is the open one.
            if(isChatViewOpen()){
                if(lastOpenedChatHead==chatHead.getId()){
                    closeChatAndAnimateChatHeadToPreviousPos();
                }
            }
        }
    }

    void hideProfileView() {
        mainChatViewLayout.setVisibility(View.VISIBLE);
        detailsLayoutScroll.setVisibility(View.GONE);
        headerBasicView.setVisibility(View.VISIBLE);
        detailsHeader.setVisibility(View.GONE);
    }

    /**
     * Shows a placeholder picture and the locally known name right away, then overwrites them with
     * the server profile for the coach's user id. A failure returns to the message view.
     */
    private void getCoachProfileFromServer() {
        CoachObject coachObject = getCoachObjFromConversationId();
        userBiggerPicture.setImageResource(R.drawable.profile_placeholder_gray);
        userNameProfileDetail.setText(coachObject.getName());
        userAboutText.setText("");
        ApiFactory.getInstance().getCoachProfile(Utilities.getAuthToken(context), String.valueOf(coachObject.getUserId()), new Callback<VoltsUser>() {
            @Override
            public void success(VoltsUser user, Response response) {
                if (user != null) {
                    if (checkIfCanLoadProfilePicture(user.getPictureUrl())) {
                        Picasso.with(context).load(user.getPictureUrl()).into(userBiggerPicture);
                    } else {
                        userBiggerPicture.setImageResource(R.drawable.profile_placeholder_gray);
                    }
                    userNameProfileDetail.setText(user.getName());
                    if (user.getAbout() != null) {
                        userAboutText.setText("" + user.getAbout());
                    } else {
                        userAboutText.setText("");
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProfileView();
            }
        });
    }

    private void hidePopupLayout() {
        // Mirror of the opening animation, shrinking toward the top-right corner; the layout is
        // set gone only when the shrink ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        popupLayoutBox.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popUpOptionsLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Scrolls the message list to its last row. Both modes post the scroll, so it runs after the
     * adapter's new rows are laid out; the smooth mode waits a further 200 ms.
     */
    private void scrollMyListViewToBottom(boolean smoothScroll) {
        if (smoothScroll) {
            mainChatList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainChatList.smoothScrollToPosition(adapter.getCount() - 1);
                }
            }, 200);
        } else {
            mainChatList.post(new Runnable() {
                @Override
                public void run() {
                    mainChatList.setSelection(adapter.getCount() - 1);
                }
            });
        }

    }

    protected void hideSoftKeyboard(EditText editText) {
        // The keyboard is hidden for the window that holds the given EditText.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * ALL_CHATS entries show the conversation list and hide both headers and the message view. Any
     * other entry shows the message view and headers.
     */
    void setUiAccordingToType(CoachObject coachObject) {
        if (coachObject.getChatScreenType() == ChatScreenType.ALL_CHATS) {
            headerBasicView.setVisibility(View.GONE);
            mainChatViewLayout.setVisibility(View.GONE);
            allChatsLayout.setVisibility(VISIBLE);
            headerChat.setVisibility(GONE);
            headerBottom.setVisibility(GONE);
        } else {
            headerBasicView.setVisibility(VISIBLE);
            mainChatViewLayout.setVisibility(VISIBLE);
            allChatsLayout.setVisibility(GONE);
            headerChat.setVisibility(VISIBLE);
            headerBottom.setVisibility(VISIBLE);

        }
    }

    /**
     * Matches an incoming message to a known coach. When the shared coach list is empty, coaches
     * are fetched first.
     */
    public static void getChatCoachForANewMessage(final ChatReceivedObject chatReceivedObject,Activity activity) {

        if(CoachListFragment.coaches.size()==0){
            loadUserFromServer(chatReceivedObject,activity);
        }else{
            checkIfWeHaveACoachForANewMessage(chatReceivedObject);
        }
    }

    public static void loadUserFromServer(final ChatReceivedObject chatReceivedObject,final Activity activity) {
        // The first page of coaches, page "0", replaces the shared static list and matching runs
        // again. On failure the message is left unmatched.
        ApiFactory.getInstance().getCoaches(Utilities.getAuthToken(activity), String.valueOf(0), new Callback<List<CoachObject>>() {
            @Override
            public void success(List<CoachObject> coachObjects, Response response) {
                if (coachObjects != null) {
                    CoachListFragment.coaches = coachObjects;
                    checkIfWeHaveACoachForANewMessage(chatReceivedObject);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Finds the first coach whose conversation id equals the message's. A match is posted with the
     * message as OnCoachFoundForANewMessageEvent; with no match only a log line is written.
     */
    public static void checkIfWeHaveACoachForANewMessage(ChatReceivedObject chatReceivedObject) {
        CoachObject coachObject=null;
        for(int i=0;i<CoachListFragment.coaches.size();i++){
            if(chatReceivedObject.getMessage().getConversationId()==CoachListFragment.coaches.get(i).getConversationId()){
                coachObject=CoachListFragment.coaches.get(i);
                break;
            }
        }
        if(coachObject!=null){
            EventBus.getDefault().post(new OnCoachFoundForANewMessageEvent(coachObject,chatReceivedObject));
        }else{
            Log.i(TAG,"coach obj not found");
        }


    }

}
