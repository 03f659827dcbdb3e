/*
 * Builds and shows a full-screen dialog that summarizes one stored sleep session: a progress arc
 * against the wake-up goal, start, middle and end clock labels, time per sleep stage, a line chart
 * and a share button. The caller must hand over a SleepSession before create(), since every step
 * reads it. create() fills the goal and duration texts at once, then reads the session's samples
 * from the database on a worker thread. The samples go down one of two paths, chosen by whether
 * the session has a MAC address, and each path folds them into windowed maxima in sleepValues and
 * stage totals. It posts text updates to the UI thread and finally has setSleepGraph draw the
 * chart from sleepValues.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Intended order of use: construct with an Activity, call setSleepSession, then create; dismiss
 * only works after create has built the dialog.
 */
public class SleepProgressDialog {

    /**
     * Used for resources, database access, starting the share chooser and posting work back to the
     * UI thread from the worker thread.
     */
    Activity context;
    public static final String TAG = "Sleep-Dial";
    Dialog dialog;
    private SleepProgressView sleepProgressView;
    private View.OnClickListener okayButtonListener;
    LatoMediumTextView sleepStartHourText, sleepEndHourText;
    LatoRegularTextView hoursSleptText;
    LatoMediumTextView salutationText;
    TextView sleepLightText,sleepDeepText,sleepAwakeText,startTimeSleepText,midTimeSleepText,endTimeSleepText;
    LineChart sleepChart;
    private SleepSession sleepSession;
    private List<Float> sleepData = new ArrayList<>();
    /**
     * Chart points, one per window of samples, with x counting up from 0 and y the window's
     * largest value; written on the worker thread and read by setData only after that thread has
     * finished its calculation.
     */
    ArrayList<Entry> sleepValues = new ArrayList<Entry>();

    public SleepProgressDialog(Activity context) {
        this.context = context;
    }


    public SleepProgressDialog dismiss(){
        dialog.dismiss();
        return this;
    }

    /**
     * Only stores the session; the returned progress view is the one found in create, so before
     * create it is still null.
     */
    public SleepProgressView setSleepSession(SleepSession sleepSession){
        this.sleepSession = sleepSession;
        return sleepProgressView;
    }


    /**
     * Builds the dialog from its layout, wires the buttons, fills the texts that need no database
     * work, starts the background load and shows the dialog before the chart data exists.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.sleep_progress_dialog);
        // The transparent window background together with the MATCH_PARENT layout lets the
        // layout's own root view fill the screen instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // All views are looked up here, before setSalutationText and setStartEndTimes below,
        // because those methods write straight into these fields.
        sleepProgressView = (SleepProgressView)dialog.findViewById(R.id.sleepProgressArc);
        LatoRegularButton gotIt = (LatoRegularButton)dialog.findViewById(R.id.gotItBtn);
        sleepStartHourText = (LatoMediumTextView)dialog.findViewById(R.id.sleepStartHourText);
        sleepEndHourText = (LatoMediumTextView)dialog.findViewById(R.id.sleepEndHourText);
        hoursSleptText = (LatoRegularTextView)dialog.findViewById(R.id.hoursSleptText);
        salutationText = (LatoMediumTextView)dialog.findViewById(R.id.salutationText);
        sleepLightText = (TextView)dialog.findViewById(R.id.sleep_lightText);
        sleepDeepText = (TextView)dialog.findViewById(R.id.sleep_deepText);
        sleepAwakeText = (TextView)dialog.findViewById(R.id.sleep_awakeText);
        startTimeSleepText = (TextView)dialog.findViewById(R.id.startTimeSleep);
        midTimeSleepText = (TextView)dialog.findViewById(R.id.midTimeSleep);
        endTimeSleepText = (TextView)dialog.findViewById(R.id.endTimeSleep);
        sleepChart = (LineChart)dialog.findViewById(R.id.sleepGraph);
        ImageView shareBtn = (ImageView) dialog.findViewById(R.id.shareBtn);
        RelativeLayout mainView = (RelativeLayout) dialog.findViewById(R.id.mainView);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are hidden first so the bitmap drawn from mainView leaves them out;
                // they are shown again right after, because screenShot draws synchronously.
                shareBtn.setVisibility(View.GONE);
                gotIt.setVisibility(View.GONE);
                Bitmap bm = screenShot(mainView);

                // insertImage stores the bitmap in the shared image collection and returns its
                // content URI as a string, or null on failure, in which case nothing is shared.
                String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, "title", null);
                Uri bmpUri = imagePath != null ? Uri.parse(imagePath) : null;
                if (bmpUri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK lets the chooser start as its own task from this context.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra("id",sleepSession.getServerId());
                    shareIntent.setType("image/png");
                    context.startActivity(Intent.createChooser( shareIntent,"Send Email"),null);
                }

                shareBtn.setVisibility(View.VISIBLE);
                gotIt.setVisibility(View.VISIBLE);
            }
        });
        // The salutation and goal/duration texts depend only on the clock, the stored settings and
        // the session times, so they are set synchronously here.
        setSalutationText();
        setStartEndTimes();
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sleepSession.getId();
        // The database read and sample folding run off the UI thread; every view update inside
        // them is posted back with runOnUiThread, and the chart is only set up once the
        // calculation has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                calculateSleepTrackingDataOfDate();
                if(context!=null){
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSleepGraph();
                        }
                    });
                }
            }
        }).start();
        // The dialog appears immediately with empty chart and stage texts, which are filled in
        // when the worker thread's posts run.
        dialog.show();
        return dialog;
    }


    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; Bitmap.createBitmap
     * throws if the view has not been measured and its width or height is 0.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Path for sessions with a MAC address: each sample counts as a fixed 300 (5*60) toward one
     * stage, and the chart gets the maximum of small groups of samples after values above 100 are
     * compressed.
     */
    private void calculateAutoSleepTrackingDataOfDate() {

        final int sessionId = sleepSession.getId();
        Log.i(TAG, "going to get data for session id " + sessionId);
        DatabaseEditor dbEditor = DatabaseEditor.getInstance(context);
        // Nothing below runs when the session has no samples, so sleepValues and all texts keep
        // their previous contents.
        List<SleepData> sleepData = dbEditor.getSleepDataWithDate(sessionId);
        if(sleepData.size()>0) {
            sleepValues.clear();



            //compute start time and end time for graph in string
            Calendar startTime = ( sleepData.get(0)).getTime();
            final ArrayList<String> startTimeArray = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY),startTime.get(Calendar.MINUTE),context);
            // Here the end label comes from the session's stored end time rather than from the
            // last sample, unlike the other path.
            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(sleepSession.getEndTime());
            final ArrayList<String> endTimeArray = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY),endTime.get(Calendar.MINUTE),context);
            // The middle label is the plain average of the two instants, e.g. 23:00 and 07:00 the
            // next day give 03:00.
            long midTime = (startTime.getTimeInMillis() + endTime.getTimeInMillis())/2;
            Calendar midTimeCal = Calendar.getInstance();
            midTimeCal.setTimeInMillis(midTime);
            final ArrayList<String> midTimeArray = Utilities.getTimeFormat(midTimeCal.get(Calendar.HOUR_OF_DAY),midTimeCal.get(Calendar.MINUTE),context);
            // Views may only be touched on the UI thread, so the three formatted labels are posted
            // there.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startTimeSleepText.setText(startTimeArray.get(0) + " " + startTimeArray.get(1));
                    endTimeSleepText.setText(endTimeArray.get(0) + " " + endTimeArray.get(1));
                    midTimeSleepText.setText(midTimeArray.get(0) + " " + midTimeArray.get(1));
                }
            });


            // result holds the largest value of the current chart window and is reset after each
            // entry; valueToInsert is reset every sample and only feeds the log lines below.
            SleepData result = new SleepData(), valueToInsert = new SleepData();
            Calendar zeroCalendar = Calendar.getInstance();
                long timeMillis = 0;
                zeroCalendar.setTimeInMillis(timeMillis); //zero your time
            result.setTime(zeroCalendar);

            Log.i(TAG,"sleep data size " + sleepData.size());

            //for 3 values
            int index = 0;

            double deepSleep = 0,lightSleep = 0,awake = 0;

            for (int i = 0; i < sleepData.size(); i++) {

                SleepData sleepDataValue = sleepData.get(i);
                double sleepValue = sleepDataValue.getValue();

                //compress values above 100
                if(sleepValue>100){
                    Log.i(TAG,"value was " + sleepValue);

                    // Values above 100 keep 13% of their excess, e.g. 200 becomes 100 + 0.13 * 100
                    // = 113, which keeps peaks near the chart's 121 ceiling.
                    double slope =  0.13;
                    double y = sleepValue-100;
                    sleepValue = (slope*y) + 100;

                    Log.i(TAG,"value is now " + sleepValue);

                }

                if (result.getValue() < sleepValue) {
                    result.setValue((float) sleepValue);
                    result.setTime(sleepDataValue.getTime());
                }

                if (valueToInsert.getValue() < sleepValue) {
                    valueToInsert.setValue((float) sleepValue);
                    valueToInsert.setTime(sleepDataValue.getTime());
                }

                Log.i(TAG,"sleep value is " + valueToInsert.getValue());

                // Each sample adds the same 300 to exactly one bucket by its compressed value:
                // below 0 or up to 26 is deep, above 26 up to 63 is light, above 63 is awake.
                if(sleepValue<0 || (sleepValue>=0&&sleepValue<=26)){
                    deepSleep+= (5*60);
                    Log.i(TAG,"in deep value is " + valueToInsert.getValue());
                }
                else if(sleepValue>26&&sleepValue<=63){
                    Log.i(TAG,"in light value is " + valueToInsert.getValue());
                    lightSleep+= (5*60);
                }
                else if(sleepValue>63){
                    Log.i(TAG,"in awake value is " + valueToInsert.getValue() + " index count 1");
                    awake+= (5*60);
                }

                valueToInsert.setValue(0);
                // Windows close at i = 3, 6, 9, … and at the last sample, so the first window
                // holds four samples and later ones three; for 8 samples, entries are added at i =
                // 3, 6 and 7.
                if (((i % 3 == 0 && i != 0))||i==sleepData.size()-1) {


                    if(i==sleepData.size()-1){
                        Log.i("BABE","in LAST kb condition, index is " + index + " ..and adding value " + result.getValue());
                    }

                    Log.i("BABE","in kb condition, index is " + index + " ..and adding value " + result.getValue());
                    sleepValues.add(new Entry(index++, result.getValue()));
                    result.setValue(0);

                }
            }


            Log.i(TAG,"deep sleep is " + deepSleep + " light sleep " + lightSleep + " awake " + awake);
            final double finalAwake = awake;
            final double finalDeepSleep = deepSleep;
            final double finalLightSleep = lightSleep;
            // The progress view receives the raw stored values, without the compression applied to
            // the chart.
            final List<Float> sleepFloatData = new ArrayList<>();
            for (int i = 0; i < sleepData.size(); i++) {
                sleepFloatData.add(sleepData.get(i).getValue());
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sleepProgressView.setSleepData(sleepFloatData, sleepSession.getMacAddress(), false);
                    sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
                    sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
                    sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
                }
            });


        Date startDate = new Date();
        startDate.setTime(sleepSession.getStartTime());
        Date endDate = new Date();
        endDate.setTime(sleepSession.getEndTime());
        }
    }


    /**
     * Chooses the calculation by the session's MAC address: non-null goes to the compressed
     * per-sample path, null to the path below that clamps values to 7 and works in windows of 450
     * samples.
     */
    private void calculateSleepTrackingDataOfDate() {

        if(sleepSession.getMacAddress()!=null){
            calculateAutoSleepTrackingDataOfDate();
        }
        else {
            final int sessionId = sleepSession.getId();
            Log.i(TAG, "going to get data for session id " + sessionId);
            DatabaseEditor dbEditor = DatabaseEditor.getInstance(context);
            List<SleepData> sleepData = dbEditor.getSleepDataWithDate(sessionId);
            double interval = (2.02);
            Log.i(TAG, "got data from db,size " + sleepData.size() + " sleep night id is " + sleepSession.getServerId());
            if (sleepData.size() > 0) {
                // Seconds per sample from the session span, e.g. an 8-hour span of 28,800,000 ms
                // over 14,400 samples gives 2000 ms, so interval is 2.0; the long division happens
                // before the 1000.0 division.
                interval = ((sleepSession.getEndTime() - sleepSession.getStartTime()) / sleepData.size()) / 1000.0;
                Log.i(TAG, "first time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(0).getTime().getTimeInMillis()) + "  last time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(sleepData.size() - 1).getTime().getTimeInMillis()));
            }

            Log.i(TAG, "interval is " + interval);
            Log.i(TAG, "end time from db is " + Utilities.getDateTimeInHumanReadableFormat(sleepSession.getEndTime()));


            if (sleepData.size() > 0) {

                sleepValues.clear();


                //compute start time and end time for graph in string
                Calendar startTime = (sleepData.get(0)).getTime();

                final ArrayList<String> startTimeArray = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), context);
                // In this path the end label uses the last sample's time.
                Calendar endTime = (sleepData.get(sleepData.size() - 1)).getTime();
                final ArrayList<String> endTimeArray = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), context);
                long midTime = (endTime.getTimeInMillis() + startTime.getTimeInMillis()) / 2;
                Calendar midTimeCal = Calendar.getInstance();
                midTimeCal.setTimeInMillis(midTime);
                final ArrayList<String> midTimeArray = Utilities.getTimeFormat(midTimeCal.get(Calendar.HOUR_OF_DAY), midTimeCal.get(Calendar.MINUTE), context);

                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startTimeSleepText.setText(startTimeArray.get(0) + " " + startTimeArray.get(1));
                            endTimeSleepText.setText(endTimeArray.get(0) + " " + endTimeArray.get(1));
                            midTimeSleepText.setText(midTimeArray.get(0) + " " + midTimeArray.get(1));
                        }
                    });
                }

                int KB = 36;


                int result = sleepData.size() / KB;
                if (sleepData.size() / KB > 0)
                    result = result + 1;
                Log.i(TAG, "sub array count " + result);

                // max tracks the largest clamped value of the current window for the chart, and
                // valueToInsert the same maximum for choosing the window's stage.
                SleepData max = new SleepData(), valueToInsert = new SleepData();
                Calendar zeroCalendar = Calendar.getInstance();
                long timeMillis = 0;
                zeroCalendar.setTimeInMillis(timeMillis); //zero your time
                max.setTime(zeroCalendar);


                int index = 0;

                double deepSleep = 0, lightSleep = 0, awake = 0;
                int indexCount = 1;
                for (int i = 0; i < sleepData.size(); i++) {

                    SleepData sleepDataValue = sleepData.get(i);
                    float val = sleepDataValue.getValue();
                    // Values are clamped to 7 so chart points stay within the 0 to 7 left axis set
                    // in setSleepGraph.
                    if (val > 7.0f)
                        val = 7.0f;

                    if (max.getValue() < val) {
                        max.setValue(val);
                        max.setTime(sleepDataValue.getTime());
                    }

                    if (valueToInsert.getValue() < val) {
                        valueToInsert.setValue(val);
                        valueToInsert.setTime(sleepDataValue.getTime());
                    }
                    // Windows close at i = 450, 900, … and at the last sample; the whole window is
                    // credited to one stage, chosen by its maximum value.
                    if ((i % 450 == 0 && i != 0) || i == sleepData.size() - 1) {

                        // Stage limits here are 0 to 2 deep, above 2 to 5 light, above 5 awake;
                        // e.g. a window whose largest value is 4.5 adds all its samples times
                        // interval to light.
                        if ((valueToInsert.getValue() >= 0) && (valueToInsert.getValue() <= 2)) {
                            deepSleep += (indexCount) * interval;
                        } else if ((valueToInsert.getValue() > 2) && (valueToInsert.getValue() <= 5)) {
                            lightSleep += (indexCount) * interval;
                        } else if ((valueToInsert.getValue() > 5)) {
                            awake += (indexCount) * interval;
                        }

                        valueToInsert.setValue(0);
                        // Set to 0 and then raised to 1 by the increment below, so the next window
                        // counts from its first sample; the first window starts at 1 and ends at
                        // 451, which covers samples 0 to 450.
                        indexCount = 0;
                    }

                    indexCount++;
                    if ((i % 450 == 0 && i != 0) || i == sleepData.size() - 1) {


                        if (i == sleepData.size() - 1) {
                            Log.i("BABE", "in LAST kb condition, index is " + index + " ..and adding value " + max.getValue());
                        }


                        // Same window boundary as above, so each stage window also yields exactly
                        // one chart point, its maximum.
                        sleepValues.add(new Entry(index++, max.getValue()));
                        max.setValue(0);

                    }
                }


                Log.i(TAG, "deep sleep is " + deepSleep);
                final double finalAwake = awake;
                final double finalDeepSleep = deepSleep;
                final double finalLightSleep = lightSleep;


                // The progress view again gets the unclamped stored values.
                final List<Float> sleepFloatData = new ArrayList<>();
                for (int i = 0; i < sleepData.size(); i++) {
                    sleepFloatData.add(sleepData.get(i).getValue());
                }

                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sleepProgressView.setSleepData(sleepFloatData, sleepSession.getMacAddress(), false);
                        }
                    });
                }

                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
                            sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
                            sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
                        }
                    });
                }


                Date startDate = new Date();
                startDate.setTime(sleepSession.getStartTime());
                Date endDate = new Date();
                endDate.setTime(sleepSession.getEndTime());
            }
        }
    }


    /**
     * Configures the chart's look and hands it the data; it runs after the calculation, so
     * sleepValues is complete, and no data is set when it is empty, leaving the no-data text
     * blank.
     */
    void setSleepGraph(){
        Log.i(TAG,"sleep set graph ");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sleepChart.invalidate();
                sleepChart.setNoDataText("");
                Description description = new Description();
                description.setText("");
                sleepChart.setDescription(description);
                sleepChart.setDrawBorders(false);
                sleepChart.setBorderWidth(10);
                // Touch, drag, scale and pinch are all off so the chart is a static picture.
                sleepChart.setTouchEnabled(false);
                sleepChart.setDragEnabled(false);
                sleepChart.setScaleEnabled(false);
                sleepChart.setPinchZoom(false);
                LimitLine high = new LimitLine(10, "Index 10");
                high.setLineWidth(4f);
                high.enableDashedLine(10f, 10f, 0f);
                high.disableDashedLine();
                high.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                high.setLabel("");
                high.setTextSize(10f);
                XAxis xAxis = sleepChart.getXAxis();
                xAxis.disableGridDashedLine();
                xAxis.setDrawLabels(false);
                YAxis leftAxis = sleepChart.getAxisLeft();
                // Clearing first keeps repeated setup from stacking limit lines on the axis.
                leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
                // The axis ceiling matches each path's value range: 121 for compressed values, 7
                // for clamped ones.
                if(sleepSession.getMacAddress()!=null)
                {
                    leftAxis.setAxisMaxValue(121f);
                }
                else {
                    leftAxis.setAxisMaxValue(7f);
                }
                leftAxis.setAxisMinValue(0f);
                leftAxis.enableGridDashedLine(10f, 10f, 0f);
                leftAxis.setDrawZeroLine(true);

                leftAxis.setDrawAxisLine(false);
                // Axis labels and the right axis are hidden; only the dashed grid and the zero
                // line remain.
                leftAxis.setDrawLabels(false);
                leftAxis.setDrawLimitLinesBehindData(true);
                YAxis rightAxis = sleepChart.getAxisRight();
                rightAxis.setEnabled(false);

                Legend legend = sleepChart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setFormSize(0f);

                if (sleepValues.size() > 0)
                    setData(0, 0);
            }
        });
    }

    /**
     * Builds the single line data set from sleepValues; the count and range arguments are not
     * read.
     */
    private void setData(int count, float range) {
        int deepSleepLimit,lightSleepLimit;
        List<Integer> colors = new ArrayList<>();
        sleepSession.getMacAddress();
        // The stage limits repeat those used in the two calculations, so a point's circle color
        // matches the stage its window was counted under.
        if(sleepSession.getMacAddress()==null)
        {
            deepSleepLimit = 2;
        }
        else {
            deepSleepLimit = 26;
        }

        if(sleepSession.getMacAddress()==null)
        {
            lightSleepLimit = 5;
        }
        else {
            lightSleepLimit = 63;
        }

        // One circle color per entry, in entry order, so colors line up with points by index.
        for (int i = 0; i < sleepValues.size(); i++) {

            if ((sleepValues.get(i).getY() >= 0&&sleepValues.get(i).getY()<=deepSleepLimit))
                colors.add(context.getResources().getColor(R.color.graph_deep_sleep));
            else if (sleepValues.get(i).getY() > deepSleepLimit&&(sleepValues.get(i).getY()<=lightSleepLimit))
                colors.add(context.getResources().getColor(R.color.settings_yellow));
            else if (sleepValues.get(i).getY() > lightSleepLimit)
                colors.add(context.getResources().getColor(R.color.graph_orange));

        }

        LineDataSet set1;
        set1 = new LineDataSet(sleepValues, "");
        // A cubic curve with a very thin line and filled area gives a smooth shaded profile; value
        // text size 0 hides the point labels.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setColor(context.getResources().getColor(R.color.dark_blue_grad_graph));
        set1.setCircleColors(colors);
        set1.setLineWidth(0.1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(0f);
        set1.setDrawFilled(true);
        // Gradient fill drawables need API level 18, so older devices get a plain black fill.
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sleep_graph_gradient);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets


        LineData data = new LineData(dataSets);

        // set data
        sleepChart.setData(data);
    }

    /**
     * Repeats the 450-sample window accounting of the path with no MAC address for a given list
     * and writes the stage totals straight into the views, so it must be called on the UI thread
     * after create; it builds no chart entries.
     */
    void calculateSleepTypeTimes(List<SleepData> sleepData){
        double interval = 2.02;
        if(sleepData.size()>0) {
            // Same seconds-per-sample derivation as in calculateSleepTrackingDataOfDate, taken
            // from the stored session's start and end times.
            interval = ((sleepSession.getEndTime() - sleepSession.getStartTime()) / sleepData.size()) / 1000.0;
            Log.i(TAG, "first time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(0).getTime().getTimeInMillis()) + "  last time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(sleepData.size()-1).getTime().getTimeInMillis()));
        }


        int KB = 36;


        int result = sleepData.size()/KB;
        if(sleepData.size()/KB>0)
            result = result + 1;
        Log.i(TAG,"sub array count " + result);

        SleepData max = new SleepData(),valueToInsert = new SleepData();
        Calendar zeroCalendar =  Calendar.getInstance();
        long timeMillis = 0;
        zeroCalendar.setTimeInMillis( timeMillis); //zero your time
        max.setTime(zeroCalendar);


        int index = 0;

        double deepSleep = 0,lightSleep = 0,awake = 0;
        int indexCount = 1;
        for (int i = 0; i < sleepData.size(); i++) {

            SleepData sleepDataValue = sleepData.get(i);
            float val = sleepDataValue.getValue();
            if (val > 7.0f)
                val = 7.0f;


            if (max.getValue() < val) {
                max.setValue(val);
                max.setTime(sleepDataValue.getTime());
            }

            if (valueToInsert.getValue() < val) {
                valueToInsert.setValue(val);
                valueToInsert.setTime(sleepDataValue.getTime());
            }

            if ((i % 450 == 0 && i != 0) || i == sleepData.size() - 1) {

                if ((valueToInsert.getValue() >= 0)&&(valueToInsert.getValue() <= 2)) {
                    deepSleep += (indexCount)*interval;
                }

                else if ((valueToInsert.getValue() > 2)&&(valueToInsert.getValue() <= 5)) {
                    lightSleep += (indexCount)*interval;
                }

                else if ((valueToInsert.getValue() > 5)) {
                    awake += (indexCount)*interval;
                }

                valueToInsert.setValue(0);
                indexCount = 0;




            }

            indexCount ++;
            if ((i % 450 == 0 && i != 0) || i == sleepData.size() - 1) {


                if(i==sleepData.size()-1){
                    Log.i("BABE","in LAST kb condition, index is " + index + " ..and adding value " + max.getValue());
                }


                Log.i("BABE","in kb condition, index is " + index + " ..and adding value " + max.getValue());
                ++index;
                max.setValue(0);

            }
        }


        Log.i(TAG,"deep sleep is " + deepSleep);
        // Direct view writes with no runOnUiThread, unlike the worker-thread paths.
        sleepAwakeText.setText(FragmentDashboard.getHoursMins(awake));
        sleepDeepText.setText(FragmentDashboard.getHoursMins(deepSleep));
        sleepLightText.setText(FragmentDashboard.getHoursMins(lightSleep));
    }


    /**
     * Sets the progress view's goal and slept time and writes the duration labels; the goal is the
     * wake-up time read from settings, measured from midnight.
     */
    void setStartEndTimes(){
        Calendar wakeupCal = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        int hour =  Utilities.getSleepNotificationHoursMins(context, true);
        int min =  Utilities.getSleepNotificationHoursMins(context, false);
        wakeupCal.add(Calendar.HOUR_OF_DAY, hour);
        wakeupCal.add(Calendar.MINUTE, min);
        Calendar midnightCal = Utilities.getMidnightTimeOfDate(Calendar.getInstance());


        // Both calendars are today's midnight, so the difference is just the stored hours and
        // minutes, e.g. 7 and 30 give 27,000,000 ms.
        long goalTime = (wakeupCal.getTimeInMillis() - midnightCal.getTimeInMillis());
        long sleepTime = sleepSession.getEndTime() - sleepSession.getStartTime();
        sleepProgressView.setTotalGoalTime(goalTime);
        sleepProgressView.setSleepTime(sleepTime);

        Log.i(TAG,"goal time " + goalTime + "  sleep time " + sleepTime);

        sleepStartHourText.setText("0h");

        Calendar midnightCalHours = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        // Adds the slept duration to a midnight calendar and reads the clock fields back to split
        // it, e.g. 27,000,000 ms reads as 7 h 30 m and becomes "7h30m".
        midnightCalHours.add(Calendar.MILLISECOND,(int)sleepTime);
        int hours = midnightCalHours.get(Calendar.HOUR_OF_DAY);
        int mins = midnightCalHours.get(Calendar.MINUTE);
        int secs = midnightCalHours.get(Calendar.SECOND);
        String miniSecsStr = "";
        // Seconds are shown only when the whole duration is under a minute, e.g. 45 seconds gives
        // "0h45s"; minutes are omitted when zero.
        if(hours==0&&mins==0&&secs>0)
        {
            miniSecsStr = secs + "s";
        }
        String hoursMinsText = hours + "h" + (mins>0?(mins+"m"):"") + miniSecsStr;
        String milliTimeFormat = hoursMinsText;



        // The end label shows the larger of goal and slept time, so the arc's scale ends at
        // whichever is reached last.
        if(goalTime>sleepTime) {
            //open with sleep goal time
            String goalTimeStr = hour + "h" + (min>0?(min+"m"):"");
            sleepEndHourText.setText(goalTimeStr);
        }
        else {
            sleepEndHourText.setText(milliTimeFormat);
        }
        hoursSleptText.setText(hoursMinsText);

    }



    /**
     * Picks the greeting from the current hour: 0 to 11 morning, 12 to 15 afternoon, 16 to 23
     * evening, so every hour matches one branch.
     */
    void setSalutationText(){
        Calendar mCal = Calendar.getInstance();
        int hours = mCal.get(Calendar.HOUR_OF_DAY);
        if(hours>=0&&hours<12)
        {
            salutationText.setText("Good Morning");
        }
        else if(hours>=12&&hours<16)
        {
            salutationText.setText("Good Afternoon");
        }
        else if(hours>=16&&hours<24)
        {
            salutationText.setText("Good Evening");
        }
    }
}
