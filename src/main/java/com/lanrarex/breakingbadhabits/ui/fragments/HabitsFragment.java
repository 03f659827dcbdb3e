/*
 * Shows the user's subscribed habits in a list, with a toolbar menu and navigation to habit
 * details or to the catalogue of all habits. The list is fetched from the API only when the static
 * Constants.shouldUpdateHabits flag is set. Otherwise onCreateView redraws from habitsItemsList,
 * which this instance keeps from an earlier fetch. showListView turns a list into an array-backed
 * HabitAdapter, or shows the empty-state text instead. Tapping a row reads habitsItemsList at the
 * same position to build the arguments for HabitDetailFragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.SubscribedHabits;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the ListView's item click listener in onCreateView.
 */
public class HabitsFragment extends ChildStackFragment implements
        AdapterView.OnItemClickListener {

    public static final String TAG = "habitsFragment";

      @BindView(R.id.toolbar)
   Toolbar toolbar;

   @BindView(R.id.myHabits_progressbar)
   ProgressBar progressBar;

   @BindView(R.id.myHabits_list)
   ListView habitListView;

   @BindView(R.id.add_habit_text)
   LatoRegularTextView addHabitText;

    /**
     * Holds the last list received from the API and stays null until the first successful fetch.
     * Row clicks index into it, and it is in the same order as the adapter because the adapter is
     * built from it.
     */
    List<SubscribedHabits> habitsItemsList;
    /**
     * Array snapshot that backs the adapter; it is rebuilt on every showListView call.
     */
    SubscribedHabits[] habitsArray;
    HabitAdapter adapter;
    /**
     * Bundle key under which updateFragment passes true to AllHabitsFragment.
     */
    public static final String IS_HABIT="is_hbait";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View profile = inflater.inflate(R.layout.fragment_habits, container, false);
        ButterKnife.bind(this,profile);

        habitListView.setOnItemClickListener(this);


        // A list from an earlier fetch on this instance is shown again without a network call.
        if(habitsItemsList != null) {
            Log.i(TAG, "habits list  size " + habitsItemsList.size());
            showListView(habitsItemsList);
        }

        // The flag is cleared before fetching, so only this view creation triggers the request.
        // Later creations reuse the cached list until other code sets the flag again.
        if(Constants.shouldUpdateHabits) {
            Constants.shouldUpdateHabits = false;
            getMyHabits();
        }
        return profile;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar's title, navigation and menu are set here rather than in onCreateView, so
        // they are reapplied on every resume.
        setToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle("Habits");

        // A back arrow appears only when this fragment sits above another on the child stack
        // (depth greater than 1). At depth 1, no navigation icon or listener is set.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }


        // The menu is cleared before inflating because inflateMenu appends. Without the clear,
        // each resume would add the items again.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.action_remote:
                      ((FragmentHostInterface)getActivity()).showHideRemote();
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_help:
                        // open the help dialog
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_logout:
                        // show alert dialog
                        showLogoutDialog();
                        break;
                }
                // Every item, whether matched by a case or not, is reported as handled.
                return true;
            }
        });
    }

    /**
     * The sign-out steps run only when the positive button is pressed; the negative button just
     * dismisses the dialog.
     */
    public void showLogoutDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.removeProfile(getActivity());
                        Utilities.removeShockClockUpgradeValue(getActivity());
                        Utilities.removeIsUserNew(getActivity());
                        // sendUserData is called with the serial number before
                        // removeDeviceFromPrefs runs on the next line.
                        BluetoothLeService.sendUserData(getActivity(), Utilities.getSerialNumber(getActivity()), false, true);
                        Utilities.removeDeviceFromPrefs(getActivity());
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.remove("device_address_backup");
                        // commit writes synchronously, so the backup address is already removed
                        // before the sign-in screen starts.
                        editor.commit();

                        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
                        Utilities.clearSignInDetails(getActivity());
                        DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("log_table");
                        Intent i = new Intent(getActivity(), SignInActivity.class);
                        startActivity(i);
                        // Finishing the hosting activity after starting SignInActivity means back
                        // does not return to it.
                        getActivity().finish();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shows the progress bar, then requests the habits asynchronously; both callbacks hide the bar
     * again.
     */
    public void getMyHabits() {
        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().getMyHabits(new Callback<List<SubscribedHabits>>() {
            @Override
            public void success(List<SubscribedHabits> habitsItems, Response arg1) {
                // The callback can arrive after the fragment is detached. UI work and caching
                // happen only while isAdded() is true, so a detached fragment discards the result.
                if (isAdded()) {
                    habitsItemsList = habitsItems;
                    progressBar.setVisibility(View.INVISIBLE);
                    showListView(habitsItems);
                }
            }

            @Override
            public void failure(RetrofitError arg1) {
                // On failure, any list already on screen stays, and only a toast is shown.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * Returns early when detached, because getActivity(), which the adapter uses as its context,
     * would be null.
     */
    public void showListView(List<SubscribedHabits> habitsItems) {
        if (!isAdded())
            return;

        // A null list and an empty list both hide the ListView and show the add-habit text. For
        // example, a response with zero habits shows only that text.
        if (habitsItems != null && habitsItems.size() > 0) {
            habitListView.setVisibility(View.VISIBLE);
            addHabitText.setVisibility(View.GONE);
            // toArray fills an array sized to the list. The adapter therefore works from a
            // snapshot, and later changes to the list do not reach it.
            habitsArray = new SubscribedHabits[habitsItems.size()];
            habitsItems.toArray(habitsArray);
            adapter = new HabitAdapter(getActivity(), R.layout.subscribed_habits_list_item, habitsArray);
            habitListView.setAdapter(adapter);
        } else {
            habitListView.setVisibility(View.GONE);
            addHabitText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Array-backed adapter that loads each habit's icon through ImageLoader with a placeholder and
     * shows the habit's check-in state.
     */
    public class HabitAdapter extends ArrayAdapter<SubscribedHabits> {
        Context mContext;
        int layoutResourceId;
        SubscribedHabits data[] = null;

        public ImageLoader imageLoader;

        public HabitAdapter(Context mContext, int layoutResourceId,
                            SubscribedHabits[] data) {

            super(mContext, layoutResourceId, data);

            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            // Each adapter creates its own ImageLoader, so a new one is made on every showListView
            // call.
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // A new row is inflated only when convertView is null; otherwise the given row is
            // reused. The context is cast to Activity to get its inflater, so the adapter must be
            // built with an Activity.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            final SubscribedHabits habits = data[position];

            ImageView habitIcon;
            LatoRegularTextView habitName;
            LatoRegularTextView habitCheckInStatusText;
            ImageView checkedInImage;

            // ---get the TextView and then set the text (item name) and tag
            // (item ID) values---
            habitName = (LatoRegularTextView) row.findViewById(R.id.myHabit_title);
            habitCheckInStatusText = (LatoRegularTextView) row.findViewById(R.id.checkIn_status_text);
            checkedInImage = (ImageView) row.findViewById(R.id.checkedIn_icon);
            habitIcon = (ImageView) row.findViewById(R.id.myHabits_icon);

            // The icon is loaded only when the row layout actually contains the icon view.
            if (habitIcon != null)
                imageLoader.DisplayImage(habits.getIcon(), habitIcon);

            // Check-in status is a string. "false" shows the to-do text and hides the check mark,
            // while "true" shows the checked-in text and the mark. Any other value leaves those
            // two views as they were.
            if (habits.getCheckInStatus().equals("false")) {
                habitCheckInStatusText.setText("Todo : check in");
                checkedInImage.setVisibility(View.GONE);
            } else if (habits.getCheckInStatus().equals("true")) {
                habitCheckInStatusText.setText(R.string.checked_in);
                checkedInImage.setVisibility(View.VISIBLE);
            }
            habitName.setText(habits.getName());
            // The habit id is stored as a string tag on the name view.
            habitName.setTag("" + habits.getId());

            return row;

        }


    }

    /**
     * position indexes habitsItemsList, which is in the same order as the adapter's array because
     * that array was copied from it.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, final View arg1, int position,
                            long id) {
        Bundle bundle = new Bundle();
        bundle.putString("habit_name", habitsItemsList.get(position).getName());
        bundle.putInt("habit_id", habitsItemsList.get(position).getId());
        bundle.putInt("habit_category_id", habitsItemsList.get(position).getHabitCategoryId());
        bundle.putInt("habit_checkin_count", habitsItemsList.get(position).getLastMonthCheckInCount());
        // habit_checked_in is true for any status other than "false", including values the adapter
        // does not recognise.
        bundle.putBoolean("habit_checked_in", (!habitsItemsList
                .get(position).getCheckInStatus().equals("false")));
        push(new HabitDetailFragment(),bundle);
    }

    @OnClick(R.id.plus_habits)
    public void addHabits() {

        updateFragment();
    }

    /**
     * Opens AllHabitsFragment with IS_HABIT set to true. Nothing happens when the fragment is not
     * attached.
     */
    private void updateFragment() {
        if (!isAdded())
            return;

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_HABIT, true);
        push(new AllHabitsFragment(), bundle);
    }


}
