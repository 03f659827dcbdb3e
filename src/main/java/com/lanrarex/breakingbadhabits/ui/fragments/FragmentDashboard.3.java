package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyCurrentHabitResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.ui.OtaNewFlowActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingVideoPlayer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * Habit dashboard screen: current habit, daily tasks, device connection state and the habit calendar.
 */
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface,PairingCallbackInterface,CompoundButton.OnCheckedChangeListener,IFragment {

    @BindView(R.id.checkInPanel) LinearLayout checkInPanel;
    @BindView(R.id.calenderOpenArrow) ImageView calenderOpenArrow;
    @BindView(R.id.DailyTaskPanel) LinearLayout DailyTaskPanel;
    @BindView(R.id.calenderViewLayout) LinearLayout calenderViewLayout;
    @BindView(R.id.habitNameTop) LatoHeavyTextView habitGoalName;
    @BindView(R.id.habitProgressText) LatoRegularTextView habitProgressText;
    @BindView(R.id.habitCompletionSeekBar) CircularSeekBar habitCompletionSeekBar;
    @BindView(R.id.videoDashboardLayout) RelativeLayout videoDashboardLayout;
    @BindView(R.id.usingMyDevicePanel) RelativeLayout usingMyDevicePanel;


    @BindView(R.id.video_view) VideoView videoView;
    @BindView(R.id.play) ImageView playBtn;
    @BindView(R.id.connectionWarning) Button connectionWarning;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.percentageHabit) LatoRegularTextView percentageHabit;

    DailyTaskAdapter dailyTaskAdapter;

    CurrentHabit currentHabitGoal=null;
    int habitIndex=0;
    int habitId=-100;
    List<String> habitDays=new ArrayList<>();
    float highVal=0;
    List<MidiaResponse> dailyPicturesArray=new ArrayList<>();
    List<HistoryLogsResponse> alertLogValues=new ArrayList<>();
    List<DailyTasks> dailyTasks=new ArrayList<>();
    boolean isDiscoverLanrarex=false;
    boolean isAutomaticHabitSelectionScreenShown=false;



    @OnClick(R.id.cancel_btn_video)
    void cancelVideo(){
        //save the event
        if(videoView.getCurrentPosition()>0){
            Bundle bundle=new Bundle();
            bundle.putString("time", OnBoardingVideoPlayer.milliSecondsToTimer(videoView.getCurrentPosition()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIntroCourse_Day1_Video_UMD_Abort", bundle);
        }else
        {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIC_Day1_Vid_UMD_CancelXOut",null);
        }

        // The video is marked as shown on both paths, abort or cancel.
        Utilities.markHasDashboardVideoShown(getActivity(),true);
        videoView.pause();
        videoDashboardLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.play)
    void play(){
        FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIC_Day1_Video_UsingMyDevice_Start", null);
        playBtn.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(1);
        videoView.start();

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Music volume is raised to its maximum; flags of 0 change it without showing the system
        // volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    private void PlayVideoStream(String src) {
        Log.i("video","in play stream");
        try {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaController.setMediaPlayer(videoView);
            Uri video = Uri.parse(src);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The loading spinner is hidden once the stream is prepared, or in the catch
                    // block if setup throws.
                    progressBar.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }

    @OnClick(R.id.CustomHabitEditHabit)
    void goBack2(){
        goBack();
    }

    void editHabit(boolean openAutomatically){
        Bundle bundle=new Bundle();
        // The flag tells the edit screen whether it was opened automatically or by the user.
        bundle.putBoolean("openAutomaticallyExtra", openAutomatically);
        push(new EditMyHabitFragment(), bundle);

        if(isDiscoverLanrarex)
        Log.i("FragDashboard","is discover lanrarex");
    }

    Calendar getDateFromHabitDaysAccordingToHabitIndex(){
        Calendar date=null;
        // Returns null when the day list is empty or habitIndex is past its end, so callers must
        // handle a null date.
        if(habitIndex<habitDays.size()&&habitDays.size()>0) {
            date=Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
        }

        return date;
    }


    void getHistoryEventListFromDb(){
        Calendar calenderToday=getDateFromHabitDaysAccordingToHabitIndex();
        if(calenderToday!=null){
            // The day's calendar is copied so adding a day does not move calenderToday itself; the
            // query window runs from the habit day to the same time one day later.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTimeInMillis(calenderToday.getTimeInMillis());
            tomorrow.add(Calendar.DATE,1);
            alertLogValues= DatabaseEditor.getInstance(getActivity()).getHistoryEventsBetweenDates(calenderToday,tomorrow);
            Log.i("FragDashboard","history log events size "+alertLogValues.size());

            // Each entry's time string is parsed into millis before sorting, because the
            // comparator below reads only the millis and never the string.
            for(int i=0;i<alertLogValues.size();i++){
                long timeMillis=CheckInsUtilities.getMillisFromString(alertLogValues.get(i).getTime());
                alertLogValues.get(i).setTimeInMilis(timeMillis);
            }

            // newest first
            Collections.sort(alertLogValues, new Comparator<HistoryLogsResponse>() {
                @Override
                public int compare(HistoryLogsResponse o1, HistoryLogsResponse o2) {
                    return o2.getTimeInMilis().compareTo(o1.getTimeInMilis());
                }
            });
        }

    }

    void addHistoryEventsInDb(List<HistoryLogsResponse> historyLogsResponses){
        if(!isAdded()){
            return;
        }

        for(int i=0;i<historyLogsResponses.size();i++){
            HistoryLogsResponse historyLogsResponse=historyLogsResponses.get(i);
            // Events whose id already exists in the database are skipped, so fetching the same
            // logs again adds no duplicate rows.
            if(DatabaseEditor.getInstance(getActivity()).checkIfHistoryEventWithIdExists(historyLogsResponses.get(i).getId())==null)
                DatabaseEditor.getInstance(getActivity()).insertHistoryEvent(historyLogsResponse);
        }
    }

    void addItemsInHistoryLogs(List<HistoryLogsResponse> historyLogsResponses){
        // Walking the incoming list backwards while inserting at index 0 puts new entries at the
        // front in their incoming order; for incoming [A, B, C], none stored yet, the list starts
        // A, B, C. Entries whose id is already present are skipped, and existing entries keep
        // their order behind the new ones.
        for(int i = historyLogsResponses.size()-1;i>=0;i--){
            boolean isPresent=false;
            for(int j=0;j<alertLogValues.size();j++){
                Log.i("FragDashboard","going to check for id "+historyLogsResponses.get(i).getId());
                if(alertLogValues.get(j).getId()==historyLogsResponses.get(i).getId())
                {
                    isPresent=true;
                    break;
                }
            }

            if(!isPresent){
                Log.i("FragDashboard","going to add in global array");
                alertLogValues.add(0,historyLogsResponses.get(i));
            }
        }
    }

    void checkBatteryLevel(){
        if(!isAdded()){
            return;
        }

        if(ServiceCallbackRegistrar.getInstance().isConnected())
        {
            int level = Utilities.getLastBatteryLevel(getActivity());
            // A stored level of 0 through 30 counts as low battery.
            if (level == 0|| level >= 1 && level <= 30) {
                connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                connectionWarning.setText(getString(R.string.low_battery_please_charge));
            }

            String currentVersion=Utilities.getFirmwareVersion(getActivity());
            String serverVersion=Utilities.getServerFirmwareVersion(getActivity());
            Log.i("FragDashboard","current "+currentVersion+"  server "+serverVersion);
            // The firmware check runs only when both versions are known; an empty string or a
            // server value of "null" in any letter case skips it. A false result from
            // compareFirmwareVersions is treated as an update being available. Because this runs
            // after the battery check, the firmware text replaces the low-battery text when both
            // apply.
            if(!currentVersion.isEmpty()&&!serverVersion.toLowerCase().equals("null")&&!serverVersion.isEmpty()){
                if(!Utilities.compareFirmwareVersions(currentVersion,serverVersion)){
                    connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                    connectionWarning.setText(R.string.update_firmware_text);
                }
            }
        } else {
            connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
            connectionWarning.setText(R.string.disconnected_tap_to_pair);
        }
    }

    @OnClick(R.id.connectionWarning)
    void connect(){
        String currentVersion=Utilities.getFirmwareVersion(getActivity());
        String serverVersion=Utilities.getServerFirmwareVersion(getActivity());
        Log.i("FragDashboard","text is "+connectionWarning.getText().toString());
        // Follows the same rules as checkBatteryLevel, so a tap matches the banner: pair when
        // disconnected, open the firmware update flow when an update is due, and do nothing
        // otherwise.
        if(!ServiceCallbackRegistrar.getInstance().isConnected()){
            sendConnectBroadcast();
        }else if(!currentVersion.isEmpty()&&!serverVersion.toLowerCase().equals("null")&&!serverVersion.isEmpty()){
                if(!Utilities.compareFirmwareVersions(currentVersion,serverVersion)) {
                    Intent i=new Intent(getActivity(),OtaNewFlowActivity.class);
                    startActivity(i);
                }
            }
    }

    void sendConnectBroadcast(){
        // The action string is the only link to the receiver that starts the connection, so it
        // must match the action that receiver listens for.
        Intent intent=new Intent("connect-lanrarex-broadcast");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    void getCurrentHabit(){
        ApiFactory.getInstance().getMyCurrentHabit(new Callback<MyCurrentHabitResponse>() {
            @Override
            public void success(MyCurrentHabitResponse myCurrentHabitResponse, Response response) {
                // The request can finish after the fragment has left its activity; views and
                // getActivity() are not touched in that case.
                if(!isAdded())
                    return;

                if(myCurrentHabitResponse!=null&&myCurrentHabitResponse.getCurrentHabit()!=null){
                    showHideCalenderView(true);
                    setHabitRelatedUi(myCurrentHabitResponse.getCurrentHabit());
                    setHabitProgressText(myCurrentHabitResponse.getCurrentHabit().getStreaks());
                    dailyPicturesArray=myCurrentHabitResponse.getCurrentHabit().getDailyPicture();
                    setTakeAPicCheckMark();
                }
                else {
                    habitProgressText.setVisibility(View.INVISIBLE);
                    Log.i("FragDashboard","no habit");
                    showHideCalenderView(false);
                    // Id 0 with an empty name is stored to record that there is no current habit.
                    Utilities.saveCurrentHabitId(getActivity(),0,"");
                    DailyTaskPanel.setVisibility(View.GONE);
                    usingMyDevicePanel.setVisibility(View.GONE);
                    currentHabitGoal = null;
                    habitGoalName.setText(R.string.habit_string);
                    checkInPanel.setVisibility(View.GONE);
                    setCheckInCountAndToday();
                    setTakeAPicCheckMark();
                    // The flag opens the habit picker automatically only once per fragment
                    // instance, however often this response arrives.
                    if(!isAutomaticHabitSelectionScreenShown) {
                        isAutomaticHabitSelectionScreenShown=true;
                        editHabit(true);
                    }

                    // Without a habit the trend graph is switched to zap input; data is
                    // recalculated and the chart redrawn only when the stored type actually
                    // changes.
                    if(Utilities.getTrendGraphInputType(getActivity())!= WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()){
                        Utilities.saveTrendGraphInputType(getActivity(), WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal());
                        highVal=calculateTrendGraphData();
                        setTrendChart();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())
                    return;

                DailyTaskPanel.setVisibility(View.GONE);
                usingMyDevicePanel.setVisibility(View.GONE);
                currentHabitGoal = null;
                habitGoalName.setText(R.string.habit_string);
                checkInPanel.setVisibility(View.GONE);
                setCheckInCountAndToday();
                setTakeAPicCheckMark();
                // fall back to the habit stored locally
                HabitDB habitDB= DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
                if(habitDB!=null){
                    showHideCalenderView(true);
                    String startedAtDateString= Utilities.getStringForServerDateFormat(habitDB.getStartedAtDate());
                    String createdAt= Utilities.getStringForServerDateFormat(habitDB.getCreatedAt());
                    Log.i("FragDashboard","started at actual "+startedAtDateString);
                    // Dates from the local record are turned back into server-format strings so
                    // setHabitRelatedUi handles this fallback the same way as a server habit.
                    CurrentHabit currentHabit=new CurrentHabit(habitDB.getHabitId(),habitDB.getName(),createdAt,habitDB.getStartedAtWords(),
                            startedAtDateString,habitDB.getDescription(),HabitDB.convertStringToArray(habitDB.getHabitDaysArray()),habitDB.getHabitCategoryId());
                    setHabitRelatedUi(currentHabit);
                }
                else{
                    Log.i("FragDashboard","no habit in on failure");
                    showHideCalenderView(false);
                    if(!isAutomaticHabitSelectionScreenShown) {
                        isAutomaticHabitSelectionScreenShown=true;
                        editHabit(true);
                    }

                    if(Utilities.getTrendGraphInputType(getActivity())!= WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()){
                        Utilities.saveTrendGraphInputType(getActivity(), WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal());
                        highVal=calculateTrendGraphData();
                        setTrendChart();
                    }
                }

                // A 401 signs the user out after the local fallback UI is set; finishing the
                // activity keeps Back from returning to the dashboard.
                if(error!=null&&error.getResponse()!=null&&error.getResponse().getStatus()==401){
                    Utilities.logout(getActivity(),true);
                    Intent i=new Intent(getActivity(),SignInActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
    }

    void setTakeAPicCheckMark(){
        if(dailyPicturesArray!=null){
            Calendar todayFromHabitDays=getDateFromHabitDaysAccordingToHabitIndex();
            List<MidiaResponse> todayPictures=new ArrayList<>();
            List<MidiaResponse> todayVideos=new ArrayList<>();

            for(int i=0;i<dailyPicturesArray.size();i++){
                MidiaResponse midia=dailyPicturesArray.get(i);
                Calendar dateOfTimeLine= Utilities.getDateForDailyPictureString(midia.getSentAt());
                // Same day means same year and day of year; the time of day is ignored.
                if(todayFromHabitDays.get(Calendar.YEAR)==dateOfTimeLine.get(Calendar.YEAR)&&todayFromHabitDays.get(Calendar.DAY_OF_YEAR)==dateOfTimeLine.get(Calendar.DAY_OF_YEAR)){
                    // Only media described exactly as "Habit Daily Video" counts as the daily
                    // video; every other item counts as a picture.
                    if(midia.getDescription().equals("Habit Daily Video")){
                        todayVideos.add(midia);
                    }
                    else {
                        todayPictures.add(midia);
                    }
                }
            }

            if(dailyTasks.size()>1 && dailyTaskAdapter!=null) {

                // Index 1 holds the picture task and index 2 the video task.
                if(todayPictures.size()>0){
                    dailyTasks.get(1).setIsCompleted(true);
                }
                else{
                    dailyTasks.get(1).setIsCompleted(false);
                }

                if(todayVideos.size()>0){
                    dailyTasks.get(2).setIsCompleted(true);
                }
                else {
                    dailyTasks.get(2).setIsCompleted(false);
                }
                dailyTaskAdapter.notifyDataSetChanged();
            }
            // The percentage is refreshed even when the task list or adapter is not ready.
            setDailyTaskPercentage();
        }
    }

    @OnClick(R.id.DailyTaskPanel)
    void openDailyTaskDetailScreen(){
        Bundle bundle=new Bundle();
        bundle.putInt("habitIndex",habitIndex);
        // Bundle takes lists only as ArrayList, so both lists are copied into one; the copy also
        // keeps later changes here out of the pushed fragment.
        bundle.putStringArrayList("daysList",new ArrayList<>(habitDays));
        bundle.putInt("habitId",habitId);
        bundle.putSerializable("pictures",new ArrayList<>(dailyPicturesArray));
        push(new DailyTasksFragment(),bundle);
    }

    @OnClick(R.id.calenderViewAction)
    void openCloseCalender(){
        if(calenderViewLayout.getVisibility()==View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_calender);
            calenderViewLayout.startAnimation(animation);
            // The layout is hidden only when the slide-up ends, so the animation stays visible
            // while it runs.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    calenderViewLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        else {
            // The calendar opens only when there are habit days to show; it is made visible at
            // once so the slide-down can be seen.
            if(habitDays.size()>0){
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_calender);
                calenderViewLayout.startAnimation(animation);
                calenderViewLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    void showHideCalenderView(boolean isShow){
        if(isShow) {
            percentageHabit.setVisibility(View.VISIBLE);
            // The circular seek bar is hidden in both states; the percentage text stands in for it
            // when a habit is shown.
            habitCompletionSeekBar.setVisibility(View.GONE);
            calenderOpenArrow.setVisibility(View.VISIBLE);
            habitProgressText.setVisibility(View.VISIBLE);
        }
        else{
            percentageHabit.setVisibility(View.GONE);
            habitCompletionSeekBar.setVisibility(View.GONE);
            calenderOpenArrow.setVisibility(View.GONE);
            habitProgressText.setVisibility(View.GONE);
        }
    }
}
