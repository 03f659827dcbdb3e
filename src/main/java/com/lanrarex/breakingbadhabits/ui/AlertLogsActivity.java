/*
 * Shows a list of alert log entries passed in through the launching Intent's "list" extra, drawing
 * each row's icon, message and local time through the inner AlertAdapter. Tapping a row that
 * carries note data opens a dialog with that note. An edit-mode flag, read by the adapter on every
 * row bind, swaps the note arrow for a delete icon and a shaking icon; the cancel button clears
 * it. A server delete removes the entry by position from the shared alertList, refreshes the
 * adapter and announces the removal by local broadcast.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlertLogsActivity extends AppCompatActivity {

    public static final String TAG = "AlertActivity";
    public static final String TIME_FRAME_DAY = "day";
    public static final String TIME_FRAME_HOUR = "hour";
    public static final String TIME_FRAME_MINUTE = "minute";
    public static final String TIME_FRAME_MONTH = "month";
    public static final String TIME_FRAME_WEEK = "week";
    @BindView(R.id.alertLogsList)
    ListView alertLogListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * When true, getView shows the delete icon and shakes the row icon instead of showing the note
     * arrow. It is only read during row binding, so a change shows up only after
     * notifyDataSetChanged.
     */
    boolean isAlertListInEditMode = false;
    @BindView(R.id.cancel)
    Button cancelbtn;

    /**
     * Utilities.changeLanguageToEnglish is called before the layout is inflated. ButterKnife.bind
     * must follow setContentView because the binding looks views up in the window's decor view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_alert_logs);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // The same list object is handed to the adapter below, so later removals from
            // alertList show up in the ListView once the adapter is notified.
            alertList = (List<HistoryLogsResponse>) getIntent().getSerializableExtra("list");
            Log.i(TAG, "alert list size"+alertList.size());
        }
        adapter = new AlertAdapter(this, R.layout.alert_log_list_item, alertList);
        alertLogListView.setAdapter(adapter);
        alertLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only rows with note data open the dialog. Rows without note data do nothing on
                // tap, which matches getView hiding their arrow.
                if (alertList.get(position).getNoteData() != null)
                    showAlertNote("Note", alertList.get(position).getNoteData());
            }
        });
        alertLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * Clearing the flag alone would leave the visible rows unchanged, so the adapter is told to
     * rebind them, and the cancel button then hides itself.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        isAlertListInEditMode = false;
        adapter.notifyDataSetChanged();
        cancelbtn.setVisibility(View.GONE);
    }

    /**
     * Binds each HistoryLogsResponse to a row view that may be recycled. A row's look depends on
     * its position, whether it has note data, and the outer edit-mode flag.
     */
    public class AlertAdapter extends ArrayAdapter<HistoryLogsResponse> {

        int layoutResourceId;
        Context mContext;
        List<HistoryLogsResponse> data = null;
        public ImageLoader imageLoader;
        View firstElement;

        public AlertAdapter(Context context, int layoutResourceId, List<HistoryLogsResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.alert_others);
            firstElement = null;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A recycled row is reused when one is given. Otherwise a new row is inflated without
            // attaching it, since the ListView adds it to the parent itself.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }
            HistoryLogsResponse alertlogitem = data.get(position);
            LatoBoldTextView alertListText = (LatoBoldTextView) convertView.findViewById(R.id.alertTitle);
            LatoRegularTextView timeAlert = (LatoRegularTextView) convertView.findViewById(R.id.timeAlert);
            ImageView img = (ImageView) convertView.findViewById(R.id.icon);
            ImageView DeleteBtn;
            ImageView forward_arrowImg = (ImageView) convertView.findViewById(R.id.forward_arrow);
            ImageView above_line = (ImageView) convertView.findViewById(R.id.above_line);
            ImageView below_line = (ImageView) convertView.findViewById(R.id.below_line);
            LatoRegularTextView arrow_desc = (LatoRegularTextView) convertView.findViewById(R.id.arrow_descAlert);
            DeleteBtn = (ImageView) convertView.findViewById(R.id.delete);
            // The connector lines are hidden at the ends of the list. For example, with 3 alerts,
            // row 0 hides above_line and row 2 hides below_line. Both branches set visibility
            // because a recycled view keeps the previous row's state.
            if (position == 0) {
                above_line.setVisibility(View.INVISIBLE);
            } else {
                above_line.setVisibility(View.VISIBLE);
            }
            // alertList is the same list the adapter holds as data, so its size matches getCount.
            if (position == alertList.size() - 1) {
                below_line.setVisibility(View.INVISIBLE);
            } else {
                below_line.setVisibility(View.VISIBLE);
            }


            if (alertlogitem.getNoteData() != null) {
                forward_arrowImg.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.VISIBLE);
            } else {
                forward_arrowImg.setVisibility(View.GONE);
                arrow_desc.setVisibility(View.GONE);
            }



            // This block must come after the note check, because edit mode overrides the arrow
            // visibility set there. The shake restarts on each bind, and clearAnimation stops
            // recycled rows from shaking once edit mode ends.
            if (isAlertListInEditMode) {
                DeleteBtn.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.GONE);
                forward_arrowImg.setVisibility(View.GONE);
                Animation shake = AnimationUtils.loadAnimation(AlertLogsActivity.this, R.anim.shake);
                img.startAnimation(shake);
            } else {
                img.clearAnimation();
                DeleteBtn.setVisibility(View.GONE);
            }
            alertListText.setText(alertlogitem.getMessage());
            // Server times are UTC; shown in local time
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The 'Z' in the pattern is a quoted literal, not a zone field, so without an explicit
            // UTC zone the text would be read as local time.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            // If parsing throws ParseException, date keeps its initial value of the current
            // moment, so the row shows the present time instead.
            Date date = new Date();
            try{
                date = df.parse(alertlogitem.getTime());
            } catch (ParseException e){
                e.printStackTrace();
            }
            // Calendar.getInstance uses the device's default zone, so the hour and minute come out
            // as local time. For example, 18:30 UTC on a UTC+2 device gives hour 20 and minute 30.
            // The two strings returned by getTimeFormat are joined with a space.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(date.getTime());
            ArrayList<String> formattedTime = Utilities.getTimeFormat(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), AlertLogsActivity.this);
            timeAlert.setText(formattedTime.get(0) + " " + formattedTime.get(1));
            if (img != null) {
                imageLoader.DisplayImage(alertlogitem.getIcon(), img);
            }
            DeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }
    /**
     * Filled from the Intent in onCreate and shared with the adapter. The item click and the
     * delete callback both index into it by list position.
     */
    List<HistoryLogsResponse> alertList;

    /**
     * requestWindowFeature must run before setContentView for the dialog to lose its title. The
     * transparent window background leaves only the layout's own drawing visible, and the okay
     * button dismisses the dialog.
     */
    void showAlertNote(String title, String subarticleName) {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.display_note_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        TextView subarticleNameTV = (TextView) dialog.findViewById(R.id.subTitle);
        titleTV.setText(title);
        subarticleNameTV.setText(subarticleName);
        Button yes = (Button) dialog.findViewById(R.id.okay);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Broadcasts the action "removeFromAlertList" with the entry's time under "timeExtra".
     * LocalBroadcastManager delivers it only to receivers registered inside this app process.
     */
    void sendRemoveItemBroadcast(long time) {
        Intent myIntent = new Intent("removeFromAlertList");
        myIntent.putExtra("timeExtra", time);
        LocalBroadcastManager.getInstance(AlertLogsActivity.this).sendBroadcast(myIntent);
    }

    /**
     * The progress bar stays visible until either callback runs.
     */
    void deleteCheckInUrgeNote(int id, final int position, final long time) {
        Log.i(TAG, "in funtion sever");
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteCheckIn(String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                // Only status 204 counts as a successful delete. The position check skips the
                // local removal if the list is now shorter, but the broadcast is still sent. Any
                // other success status just hides the progress bar.
                if (response.getStatus() == 204) {

                    if (position < alertList.size()) {
                        Log.i(TAG, "in delete btn");
                        alertList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    sendRemoveItemBroadcast(time);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AlertLogsActivity.this, "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created in onCreate. cancel and the delete callback call notifyDataSetChanged on it, so they
     * rely on onCreate having run first.
     */
    AlertAdapter adapter;

    /**
     * Bound to the back_arrow view; it closes this screen with finish.
     */
    @OnClick(R.id.back_arrow)
    public void cancelSettings() {
        finish();
    }
}
