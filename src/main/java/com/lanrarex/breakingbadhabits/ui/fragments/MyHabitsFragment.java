/*
 * Shows the user's current habit in a list header and their finished habits as list rows, and a
 * tap on either opens a detail screen. Each resume first fills currentHabit and
 * finishedHabitsArray from the local database and draws them through setViews, then asks the
 * server for the same data. A successful reply is written into the database on a worker thread,
 * and the fragment then rereads the database on the UI thread, so the screen is only ever drawn
 * from stored rows. Battery events posted on the EventBus refresh the remote item in the toolbar.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabitsMyHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.FinishedHabitsMyHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyHabitsResponse;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyHabitsFragment extends ChildStackFragment {

    public static final String TAG = "MyHabits";

    /**
     * Set from the database in getDataFromDb. While it is null, setViews hides the header's
     * current-habit row.
     */
    CurrentHabitsMyHabit currentHabit;

    /**
     * HabitAdapter wraps this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<FinishedHabitsMyHabit> finishedHabitsArray = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.finishedHabitsList)
    ListView finishedHabitsList;

    /**
     * Header holding the current-habit row and the finished-habits caption. It is inflated once
     * per view creation and re-attached by every setViews call.
     */
    LinearLayout listHeaderView;

    ImageLoader imageLoader;

    /**
     * These header views are looked up inside listHeaderView by setViews, not by ButterKnife,
     * because the header is not part of the bound root layout.
     */
    ImageView currentHabitIcon;

    LatoMediumTextView currentHabitName;

    LatoRegularTextView currentHabitStartTime;

    LatoRegularTextView finishedHabitDesc;

    ImageView finishedHabitDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.my_habits_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroy, so onBatteryLifeChangedEvent can fire at
        // any point in between; it checks isAdded before touching views.
        EventBus.getDefault()
                .register(this);

        imageLoader = new ImageLoader(getActivity(),R.color.transparent);
        // Inflated with no parent because ListView.addHeaderView attaches it later.
        listHeaderView  = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.my_habit_list_header, null);

        Bundle bundle  = getArguments();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-attaches the header, fills it from currentHabit and finishedHabitsArray, and installs a
     * fresh adapter and click listeners. It runs after every database read in getDataFromDb.
     */
    void setViews(){
        if(finishedHabitsList != null){
            // Removing the header first stops repeated calls (one per resume, one per finished
            // sync) from adding it twice.
            finishedHabitsList.removeHeaderView(listHeaderView);
        }
        finishedHabitsList.addHeaderView(listHeaderView);

        LinearLayout currentHabitsLayout = (LinearLayout) listHeaderView.findViewById(R.id.currentHabitLayout);
        LinearLayout finishedHabitsLayout = (LinearLayout) listHeaderView.findViewById(R.id.finishedHabitLayout);

        currentHabitIcon = (ImageView) listHeaderView.findViewById(R.id.currentHabitIcon);
        currentHabitName = (LatoMediumTextView) listHeaderView.findViewById(R.id.myHabitName);
        currentHabitStartTime = (LatoRegularTextView) listHeaderView.findViewById(R.id.startTimeMyHabit);

        finishedHabitDesc = (LatoRegularTextView) listHeaderView.findViewById(R.id.finishedHabitDec);
        finishedHabitDivider = (ImageView) listHeaderView.findViewById(R.id.finishedHabitDivider);

        currentHabitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b  = new Bundle();
                // currentHabit is read when the click happens; the row is visible only while
                // currentHabit is non-null.
                b.putString("habit", currentHabit.getName());
                b.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_Click", b);

                // The detail screen gets the habit id, isFinished set to false, the name, and the
                // start text under startedAt.
                Bundle bundle = new Bundle();
                bundle.putInt("id", currentHabit.getId());
                bundle.putBoolean("isFinished",false);
                bundle.putString("name", currentHabit.getName());
                bundle.putString("startedAt", currentHabit.getStartedAt());
                push(new MyHabitDetailFragment(), bundle);
            }
        });

        if(currentHabit != null){
            currentHabitsLayout.setVisibility(View.VISIBLE);
            // The empty-string prefix turns a null name or start text into the text "null" instead
            // of passing null to setText.
            currentHabitName.setText(""+currentHabit.getName());
            currentHabitStartTime.setText(""+currentHabit.getStartedAt());
            if(currentHabit.getIcon() != null) {
                imageLoader.DisplayImage(currentHabit.getIcon(), currentHabitIcon);
            }
        }else{
            currentHabitsLayout.setVisibility(View.GONE);
        }

        // With at least one finished habit, the divider shows and the empty-state description is
        // hidden. With none, it is the other way round.
        if(finishedHabitsArray != null && finishedHabitsArray.size()>0){
            finishedHabitDivider.setVisibility(View.VISIBLE);
            finishedHabitDesc.setVisibility(View.GONE);
        }else{
            finishedHabitDivider.setVisibility(View.GONE);
            finishedHabitDesc.setVisibility(View.VISIBLE);
        }

        // A new adapter over the shared list on each call, so the rows match the list's current
        // contents.
        HabitAdapter habitAdapter = new HabitAdapter(getActivity(),R.layout.my_habit_list_item,finishedHabitsArray);
        finishedHabitsList.setAdapter(habitAdapter);
        finishedHabitsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the list header occupies position 0
                position  = position - 1;

                // Example: tapping the first row gives position 1, which becomes index 0. Tapping
                // the header gives -1, and that is ignored, as is any index past the end of the
                // list.
                if(position < finishedHabitsArray.size() && position >= 0){
                    Bundle b  = new Bundle();
                    b.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                    b.putString("habit", finishedHabitsArray.get(position).getName());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent
                            ("More_Profile_MyHabit_Finished_Click", b);

                    Bundle bundle = new Bundle();
                    bundle.putInt("id", finishedHabitsArray.get(position).getId());
                    bundle.putBoolean("isFinished",true);
                    bundle.putString("name", finishedHabitsArray.get(position).getName());
                    // Finished habits pass their finished-at text under the same startedAt key
                    // that the current habit uses for its start text.
                    bundle.putString("startedAt", finishedHabitsArray.get(position).getFinishedAtStr());
                    push(new MyHabitDetailFragment(), bundle);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is drawn before the network call, so the progress bar in getMyHabits appears
        // only when the database gave nothing.
        setToolbar();
        getDataFromDb();
        getMyHabits();

    }

    void getDataFromDb(){
        // Skips the work once the fragment is detached, since both the database and setViews need
        // the activity.
        if(!isAdded())return;

        HabitDB currentDbHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        if(currentDbHabit != null){
            // The stored start time is turned back into the server's date string, so this model
            // has the same shape as one built from the API reply.
            String startedAtDate = Utilities
                    .getStringForServerDateFormat(currentDbHabit.getStartedAtDate());
            currentHabit = new CurrentHabitsMyHabit(currentDbHabit.getHabitId(),currentDbHabit.getName(),
                    currentDbHabit.getIconUrl(),currentDbHabit.getStartedAtWords(),
                    startedAtDate,
                    HabitDB.convertStringToArray(currentDbHabit.getHabitDaysArray()));
        }

        List<HabitDB> finishedHabitsFromDb = DatabaseEditor.getInstance(getActivity()).getAllFinishedUserHabits();
        // If the database holds no finished habits, the list keeps whatever it already had.
        if(finishedHabitsFromDb.size() > 0){
            finishedHabitsArray.clear();
            for(int i=0;i<finishedHabitsFromDb.size();i++){
                HabitDB dbHabit = finishedHabitsFromDb.get(i);

                String finishedAtDate = Utilities
                        .getStringForServerDateFormat(dbHabit.getFinishedAtDate());

                FinishedHabitsMyHabit finishedHabitsMyHabit = new FinishedHabitsMyHabit(
                        dbHabit.getHabitId(),dbHabit.getName(),dbHabit.getIconUrl(),
                        finishedAtDate,dbHabit.getFinishedAtWords());
                finishedHabitsArray.add(finishedHabitsMyHabit);
            }
        }

        setViews();
    }

    void getMyHabits(){
        // The spinner is shown only when nothing was loaded from the database. Both success and
        // failure hide it.
        if(currentHabit == null && finishedHabitsArray.size() == 0){
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiFactory.getInstance().getMyHabitsForMe(new Callback<MyHabitsResponse>() {
            @Override
            public void success(MyHabitsResponse myHabitsResponse,
                                Response response) {

                // The reply can arrive after the fragment has been removed, and in that case the
                // views are not touched.
                if(!isAdded())return;
                progressBar.setVisibility(View.GONE);

                // The current habit is only stored when it has a non-null name. The finished
                // habits in the same response are stored either way.
                if(myHabitsResponse != null && myHabitsResponse.getFinishedHabits() != null){
                    runInBackgroundInsertUserHabits(myHabitsResponse.getFinishedHabits(),myHabitsResponse.getCurrentHabit());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())return;

                Log.i("ss","error");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Upserts the server's habits into the database off the main thread, matching rows by habit
     * id, then reloads the screen from the database.
     */
    void runInBackgroundInsertUserHabits(final List<FinishedHabitsMyHabit> finishedHabitsList , final CurrentHabitsMyHabit currentHabit){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A current habit with a null name counts as absent, so habitDb stays null and
                // neither branch below runs.
                boolean hasCurrentHabit = currentHabit != null && currentHabit.getName() != null;
                HabitDB habitDb = hasCurrentHabit ? DatabaseEditor.getInstance(getActivity()).checkIfUserHabitExistsInDb(currentHabit.getId()) : null;
                if(habitDb != null){
                    if(currentHabit.getStartedAtDate() != null) {
                        // The date string is parsed into a Calendar and stored as epoch millis. A
                        // null string leaves the stored start date as it was.
                        habitDb.setStartedAtDate(Utilities.getDateForHabitGoalString(currentHabit.getStartedAtDate()).getTimeInMillis());
                    }
                    habitDb.setStartedAtWords(currentHabit.getStartedAt());
                    habitDb.setName(currentHabit.getName());
                    habitDb.setIconUrl(currentHabit.getIcon());
                    habitDb.setHabitDaysArray(HabitDB.convertArrayToString(currentHabit.getDates()));

                    DatabaseEditor.getInstance(getActivity()).updateAUserHabit(habitDb);
                }else if(hasCurrentHabit){
                    //insert habit in db

                    Calendar startedAtDate = Utilities.getDateForHabitGoalString(currentHabit.getStartedAtDate());

                    // The new row takes the parsed start millis, the start words and the encoded
                    // day list from the server, with zeros and empty strings for the other fields.
                    HabitDB currentHabitDb = new HabitDB(currentHabit.getId(),
                            currentHabit.getName(),
                            currentHabit.getIcon(),
                            0L,
                            startedAtDate.getTimeInMillis(),
                            0L,
                            "",
                            currentHabit.getStartedAt(),
                            "",
                            HabitDB.convertArrayToString(currentHabit.getDates())
                            ,0);
                    DatabaseEditor.getInstance(getActivity()).insertUserHabit(currentHabitDb);

                }

                // Same upsert for finished habits. An update clears the start date, as an insert
                // writes it, and keeps the other stored fields the server did not send.
                for(int i=0;i<finishedHabitsList.size();i++){
                    FinishedHabitsMyHabit finishedHabitsMyHabit = finishedHabitsList.get(i);
                    HabitDB checkHabitDb = DatabaseEditor.getInstance(getActivity()).checkIfUserHabitExistsInDb(finishedHabitsMyHabit.getId());
                    if(checkHabitDb != null){
                        if(finishedHabitsMyHabit.getFinishedAtDate() != null) {
                            checkHabitDb.setFinishedAtDate(Utilities.getDateForHabitGoalString(finishedHabitsMyHabit.getFinishedAtDate()).getTimeInMillis());
                        }
                        checkHabitDb.setIconUrl(finishedHabitsMyHabit.getIcon());
                        checkHabitDb.setName(finishedHabitsMyHabit.getName());
                        checkHabitDb.setFinishedAtWords(finishedHabitsMyHabit.getFinishedAtStr());
                        checkHabitDb.setStartedAtDate(0L);

                        DatabaseEditor.getInstance(getActivity()).updateAUserHabit(checkHabitDb);
                    }
                    else{
                        // Stays 0 when the server sends no finish date.
                        long finishedAtDate = 0L;

                        if(finishedHabitsMyHabit.getFinishedAtDate() != null) {
                            finishedAtDate = Utilities.getDateForHabitGoalString(finishedHabitsMyHabit.getFinishedAtDate()).getTimeInMillis();
                        }

                        HabitDB habitDB = new HabitDB(finishedHabitsMyHabit.getId(),
                                finishedHabitsMyHabit.getName(),
                                finishedHabitsMyHabit.getIcon(),
                                0L,0L,
                                finishedAtDate,
                                "",
                                "",finishedHabitsMyHabit.getFinishedAtStr(),
                                "",0);
                        DatabaseEditor.getInstance(getActivity()).insertUserHabit(habitDB);

                    }
                }

                // The writes run off the UI thread, but getDataFromDb touches views, so it is
                // posted back to the UI thread. After detachment getActivity can return null,
                // which is why isAdded is checked first.
                if(isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromDb();
                        }
                    });
                }
            }
        });
        thread.start();
    }


    /**
     * Row adapter for finished habits. It reuses convertView when the ListView offers one and
     * fills in the icon, name and finished-at text for each position.
     */
    public class HabitAdapter extends ArrayAdapter<FinishedHabitsMyHabit> {
        Context mContext;
        int layoutResourceId;
        List<FinishedHabitsMyHabit> data = null;

        public ImageLoader imageLoaderAdapter;

        public HabitAdapter(Context mContext, int layoutResourceId,
                           List<FinishedHabitsMyHabit> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;

            this.mContext = mContext;
            this.data = data;
            imageLoaderAdapter = new ImageLoader(mContext,R.color.transparent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            // position here is the adapter index, which does not count the header, so it maps
            // straight into data.
            FinishedHabitsMyHabit finishedHabit = data.get(position);
            ImageView habitIcon = (ImageView) row.findViewById(R.id.habitIcon);
            LatoMediumTextView habitName = (LatoMediumTextView) row.findViewById(R.id.habitName);
            LatoRegularTextView startTimeHabit = (LatoRegularTextView) row.findViewById(R.id.startTimeHabit);
            if (habitIcon != null && finishedHabit.getIcon() != null) {
                imageLoader.DisplayImage(finishedHabit.getIcon(), habitIcon);
            }
            habitName.setText("" + finishedHabit.getName());
            startTimeHabit.setText(""+finishedHabit.getFinishedAtStr());

            return row;
        }
    }

    /**
     * Reapplied on each resume. A back arrow that pops this fragment is added only when getDepth()
     * is above 1.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.my_habit_string);

        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }

        // Clearing before inflating stops menu items from piling up across resumes.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);

        // Sets the remote item's first state from the last stored battery level and the service
        // connection. Later changes arrive through onBatteryLifeChangedEvent.
        Utilities.setRemoteState(new BatteryLifeChangedEvent(
                Utilities.getLastBatteryLevel(getActivity()),
                ServiceCallbackRegistrar.getInstance().isConnected()
        ), toolbar, getActivity());

        toolbar.getMenu();

        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        int id = item.getItemId();

                        switch (id) {

                            case R.id.action_chat:
                                UtilitiesV3.openReAmazeChat(requireActivity());
                                break;

                            case R.id.action_help:
                                Utilities.openHelp(getActivity());
                                break;

                            case R.id.action_remote:
                                ((FragmentHostInterface) getActivity()).showHideRemote();
                                break;

                        }
                        // Every item click is reported as handled, including ids not listed in the
                        // switch.
                        return true;
                    }

                });

    }

    /**
     * EventBus calls this for each posted BatteryLifeChangedEvent while the fragment is
     * registered.
     */
    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {

        if(!isAdded())return;

        Log.i(TAG, "on battery event");

        Utilities.setRemoteState(event, toolbar, getActivity());

    }

}
