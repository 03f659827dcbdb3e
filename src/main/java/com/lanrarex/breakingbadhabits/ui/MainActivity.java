package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hosopy.actioncable.ActionCable;
import com.hosopy.actioncable.Channel;
import com.hosopy.actioncable.Consumer;
import com.hosopy.actioncable.Subscription;
import com.lanrarex.breakingbadhabits.BulkSyncApisManager;
import com.lanrarex.breakingbadhabits.ChatSubscription;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SleepUtilities;
import com.lanrarex.breakingbadhabits.StackInterface;
import com.lanrarex.breakingbadhabits.UserFlagsManager;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.RefreshParam;
import com.lanrarex.breakingbadhabits.api.SignInResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ProfilePicture;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ProfilePictureParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatReceivedObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserHashResponse;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.manager.GeneralApiManager;
import com.lanrarex.breakingbadhabits.model.event.ChangeTabToFeedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnBuyVoltsFailedPushEvent;
import com.lanrarex.breakingbadhabits.model.event.OnCommitWonLossResultEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRemoteOpenClose;
import com.lanrarex.breakingbadhabits.model.event.SendChatMessageEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ExploreFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.FeedFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.CommitWinLossDialog;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.HomeFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.IFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.LandingPageFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MeFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;
import com.lanrarex.breakingbadhabits.utils.WhatsNewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen: a tab bar (Home, Explore, Ledger, Me) over one ParentStackFragment per tab,
 * each holding its own stack of ChildStackFragments, and the remote panel that screens open
 * through FragmentHostInterface. It also shows the alarm-ringing dialog when the device reports
 * a ringing alarm.
 */
public class MainActivity extends AppCompatActivity implements StackInterface, FragmentHostInterface,
        ConnectionStateInterface {

    public static final String TAG = "MainActivity";

    /**
     * Minimum time in milliseconds between two disconnect toasts (UpgradeInfoActivity).
     */
    public static final long MAX_DURATION_DISCONNECT_TOAST = 5000;

    /**
     * The alarm-ringing dialog; screens start no data read while it shows.
     */
    public static ProgressDialogBuilder pd;
    public static boolean isReadingSleepTrackingData = false;

    private static final int TAB_HOME = 0, TAB_EXPLORE = 1, TAB_LEDGER = 2, TAB_ME = 3;
    private static final int[] TAB_BUTTONS = {R.id.tab_home, R.id.tab_explore, R.id.tab_ledger, R.id.tab_me};

    private final ParentStackFragment[] tabs = new ParentStackFragment[4];
    private int currentTab = -1;
    private View tabLayout;
    private View remotePanel;
    private ChatSubscription chatSubscription;
    private Consumer chatConsumer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_main);
        // the user-to-user chat opens over the tabs when StartUserChatEvent is posted
        ((ViewGroup) findViewById(android.R.id.content)).addView(new UserChatMessengerView(this));

        tabLayout = findViewById(R.id.tab_layout);
        remotePanel = findViewById(R.id.remote_panel);
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            final int tab = i;
            findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        findViewById(R.id.remote_beep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStimulus(0, 1, Utilities.getBeepRemoteValue(MainActivity.this), "beep_type");
            }
        });
        findViewById(R.id.remote_zap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStimulus(1, Utilities.getStimulusCountRemote(MainActivity.this),
                        Utilities.getZapRemoteValue(MainActivity.this), "zap_type_remote");
            }
        });
        findViewById(R.id.remote_vibrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStimulus(2, 1, Utilities.getVibRemoteValue(MainActivity.this), "vibrate_type");
            }
        });

        EventBus.getDefault().register(this);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);

        // the device service keeps (re)connecting the paired device while the app runs
        startService(new Intent(this, BluetoothLeService.class));

        // the tabs and the syncs send the session's token, so a session being renewed opens them when the refresh has answered
        if (LandingPageFragment.shouldRefreshLoginToken) {
            LandingPageFragment.shouldRefreshLoginToken = false;
            refreshLoginToken();
        } else {
            openTabs();
        }
        GeneralApiManager.getMinimumApiVersion(this);
        WhatsNewUtils.showWhatsNewPopUp(this);
    }

    /**
     * Opens the Home tab and starts the syncs: the local check-ins, stimuli and nights from the server (the screens
     * read them), the user flags both ways, what the account says of the user, and a profile picture not yet uploaded.
     */
    private void openTabs() {
        selectTab(TAB_HOME);
        BulkSyncApisManager.getBulkCheckIns(this);
        BulkSyncApisManager.getBulkStimuli(this);
        BulkSyncApisManager.getBulkSleepData(this);
        UserFlagsManager.syncUserFlagsToServer(this);
        getUniqueHash();
        syncProfilePicture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        if (chatConsumer != null) {
            chatConsumer.disconnect();
            chatConsumer = null;
            chatSubscription = null;
        }
    }

    /**
     * Shows the tab's stack, creating it with its root screen on first use. A tab shown again
     * tells its top screen that it is visible.
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab != -1) {
            ft.hide(tabs[currentTab]);
        }
        boolean isNew = tabs[tab] == null;
        if (isNew) {
            tabs[tab] = new ParentStackFragment();
            tabs[tab].push(createRootFragment(tab), null);
            ft.add(R.id.main_container, tabs[tab]);
        } else {
            ft.show(tabs[tab]);
        }
        ft.commitNow();
        currentTab = tab;
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            findViewById(TAB_BUTTONS[i]).setSelected(i == tab);
        }
        if (!isNew && tabs[tab].getTop() instanceof IFragment) {
            ((IFragment) tabs[tab].getTop()).onFragmentVisible();
        }
    }

    private ChildStackFragment createRootFragment(int tab) {
        switch (tab) {
            case TAB_EXPLORE:
                return new ExploreFragment();
            case TAB_LEDGER:
                return new FeedFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    private ParentStackFragment getParentOf(ChildStackFragment fragment) {
        if (fragment != null && fragment.getParentId() != null) {
            for (ParentStackFragment parent : tabs) {
                if (parent != null && parent.getIdentifier().equals(fragment.getParentId())) {
                    return parent;
                }
            }
        }
        return tabs[currentTab];
    }

    /**
     * ChildStackFragment.push calls this with the new fragment first and the calling one second.
     */
    @Override
    public void push(ChildStackFragment fragment, ChildStackFragment fromFragment, Bundle arg) {
        getParentOf(fromFragment).push(fragment, arg);
    }

    @Override
    public void pop(ChildStackFragment fragment) {
        getParentOf(fragment).pop();
    }

    @Override
    public void forcePop(ChildStackFragment fragment) {
        getParentOf(fragment).forcePop();
    }

    @Override
    public int getDepth(ChildStackFragment fragment) {
        return getParentOf(fragment).getDepth();
    }

    @Override
    public void onBackPressed() {
        if (remotePanel.getVisibility() == View.VISIBLE) {
            showHideRemote();
        } else if (currentTab == -1 || !tabs[currentTab].pop()) {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onTabLayoutChangeEvent(TabLayoutChangeEvent event) {
        tabLayout.setVisibility(event.shouldShow ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onChangeTabToFeedEvent(ChangeTabToFeedEvent event) {
        selectTab(TAB_LEDGER);
    }

    /**
     * Sends what the coach chat typed to its conversation over the backend's Action Cable, as the
     * signed-in user; the chat channel is joined on the first message. What the channel then receives
     * (the user's messages and the coaches') is shown in its conversation.
     */
    @Subscribe
    public void onSendChatMessageEvent(SendChatMessageEvent event) {
        if (chatSubscription == null) {
            chatConsumer = ActionCable.createConsumer(URI.create(ApiFactory.ENDPOINT.getUrl() + "/cable?access_token=" + Utilities.getAuthToken(this)));
            chatSubscription = chatConsumer
                    .getSubscriptions().create(new Channel("ChatChannel"), ChatSubscription.class);
            chatSubscription.onReceived(new Subscription.ReceivedCallback() {
                @Override
                public void call(JsonElement data) {
                    ChatMessengerView.getChatCoachForANewMessage(new Gson().fromJson(data, ChatReceivedObject.class), MainActivity.this);
                }
            });
            chatSubscription.join();
        }
        chatSubscription.sendMessage(event.getChat().getMessage(), event.getCoachObject().getConversationId());
    }

    /**
     * The tour that called this is not part of the app; there is nothing to advance.
     */
    @Override
    public void advanceTourIf(String activity, View view) {
    }

    @Override
    public void showHideRemote() {
        boolean isClose = remotePanel.getVisibility() == View.VISIBLE;
        remotePanel.setVisibility(isClose ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new OnRemoteOpenClose(isClose));
    }

    /**
     * One stimulus from the remote panel at the remote's stored strength, logged like the
     * widget's: 0 beep, 1 zap, 2 vibrate.
     */
    private void sendStimulus(int type, int count, int strength, String logType) {
        if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
            Toast.makeText(this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseEditor.getInstance(this).insertZapLogValue(this, new Date().getTime(), count, strength, logType, 0l);
        ServiceCallbackRegistrar.getInstance().takeAction(type, count, 640, 640, strength, false);
        LoggingUtilities.syncStimuliLogsToServer(this, false);
    }

    /**
     * Renews the stored session with the refresh token, then opens the tabs; a refused one (401) signs the user out.
     */
    private void refreshLoginToken() {
        ApiFactory.getInstance().refreshSignIn(new RefreshParam(Utilities.getRefreshToken(this)), new Callback<SignInResult>() {
            @Override
            public void success(SignInResult signInResult, Response response) {
                if (isFinishing()) return;
                if (signInResult.getAccessToken() != null) {
                    Utilities.saveSignInDetails(MainActivity.this, signInResult.getAccessToken(), Utilities.getEmail(MainActivity.this),
                            signInResult.getExpiresIn(), signInResult.getRefreshToken(), Utilities.getUserId(MainActivity.this));
                }
                openTabs();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Utilities.logout(MainActivity.this, true);
                    startActivity(new Intent(MainActivity.this, SignInActivity.class));
                    finish();
                } else {
                    openTabs();
                }
            }
        });
    }

    /**
     * Keeps what the account says of the user: its unique hash (the DNA coach's session), whether a card is on file
     * (the bets then skip the card page) and whether its gratitude pages past the overview are unlocked.
     */
    private void getUniqueHash() {
        ApiFactory.getInstance().getUniqueHash(new Callback<UserHashResponse>() {
            @Override
            public void success(UserHashResponse userHashResponse, Response response) {
                if (userHashResponse == null) return;
                Utilities.saveUserHash(MainActivity.this, userHashResponse.getUnique_hash());
                Utilities.setHasUserCreditCard(MainActivity.this, userHashResponse.getHasCreditCard());
                Utilities.saveHasGratitudeFullyUnlocked(MainActivity.this, userHashResponse.getHasGratitudeFullyUnlocked());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Uploads the profile picture set on this device while it is flagged not synced, and then marks it synced.
     */
    private void syncProfilePicture() {
        if (Utilities.getHasProfilePicSyncedToServer(this)) return;
        Bitmap picture = Utilities.loadProfileImageFromStorage(this);
        if (picture == null) return;
        ApiFactory.getInstance().updateProfilePicture(new ProfilePictureParam(Utilities.getAuthToken(this),
                new ProfilePicture("data:image/jpeg;base64," + Utilities.getString64BaseEncodedImageJPEG(picture))), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                Utilities.saveHasProfilePicSyncedToServer(MainActivity.this, true);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * A challenge-result push: shows whether the user won or lost the challenge, with the push's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitWonLossResultEvent(OnCommitWonLossResultEvent event) {
        new CommitWinLossDialog(this).setData(event.hasWon, event.message, event.challengeId).create();
    }

    /**
     * A purchase_error push: the volts dialog tells the user that the purchase failed, with the push's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVoltsFailedPushEvent(OnBuyVoltsFailedPushEvent event) {
        BuyVoltsDialog dialog = new BuyVoltsDialog(this);
        dialog.create();
        dialog.setErrorBuyUI(event.getMessage());
    }

    /**
     * The gratitude overview's share chooser (GRATITUDE_SHARE) answers here: the share is reported, which earns its volts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GratitudeOverviewFragment.GRATITUDE_SHARE) {
            GratitudeOverviewFragment.gratitudeShareApi(this);
        }
    }

    /**
     * True when the advertisement carries one of the device's service UUIDs (Lanrarex, new
     * Lanrarex, Lanrarex S); the name is only logged.
     */
    public static boolean isLanrarexDevice(byte[] scanRecord, String deviceName) {
        List<UUID> uuids = Utilities.parseUUIDs(scanRecord);
        if (uuids != null) {
            for (UUID uuid : uuids) {
                if (uuid.equals(UUID.fromString(LanrarexGattAttributes.FILTER_FOR_LANRAREX))
                        || uuid.equals(UUID.fromString(LanrarexGattAttributes.FILTER_FOR_NEW_LANRAREX))
                        || uuid.equals(UUID.fromString(LanrarexGattAttributes.FILTER_FOR_LANRAREX_S))) {
                    Log.i(TAG, "Device: " + deviceName + " UUID is " + uuid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Alarm key 8, event 2, state 0: an alarm is ringing on the device. Shows the ringing dialog,
     * with the QR button when that alarm is stopped by a QR code.
     */
    @Override
    public void onAlarmStateChanged(final int alarmKey, final int event, final int alarmState, int alarmId, final byte[] alarmData) {
        if (alarmKey != 8 || event != 2 || alarmState != 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (pd != null && pd.isDialogShowing())) {
                    return;
                }
                ProgressDialogBuilder alarmFinder = new ProgressDialogBuilder(MainActivity.this);
                alarmFinder.getCurrentTitle(alarmData);
                boolean isQr = alarmFinder.currentTriggeredAlarm != null && alarmFinder.currentTriggeredAlarm.isQrAlarm() == 1;
                pd = new ProgressDialogBuilder(MainActivity.this, isQr)
                        .setCustomView(getLayoutInflater().inflate(R.layout.alarm_ringing_view, null))
                        .setViewType(ProgressDialogBuilder.ViewTypes.JUMPING_JACKS)
                        .setAlarmData(alarmData)
                        .setCancellable(false);
                pd.create(false);
            }
        });
    }

    @Override
    public void onServiceStateChanged(int newState) {
    }

    @Override
    public void progressBarIndicator(boolean show, String message) {
    }

    @Override
    public void onPercentageUpdate(int percentage, String message) {
    }

    @Override
    public void onEnableSleepTrackingResult(boolean isEnabled) {
    }

    @Override
    public void onReadingSleepTrackingData(boolean isReading, boolean haveFullDay) {
        // the nights a read stored go up to the server
        SleepUtilities.syncSleepDataToServer(this, true);
    }

    @Override
    public void onReadingZapLogData(boolean isReading, boolean isNewData) {
    }
}
