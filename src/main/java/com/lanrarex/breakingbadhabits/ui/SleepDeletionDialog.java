/*
 * Shows a full-screen dialog over a blurred copy of the host screen that plots one sleep session
 * and lets the user share a screenshot of it or delete it. Callers set the session, and optionally
 * test samples and a primary-button listener, through the chaining setters, then call create.
 * create wires the buttons, runs calculateSleepGraph to fill the shared sleepValues list and the
 * time and total texts, then runs setSleepGraph to style the chart and bind those points. The
 * session's MAC address picks the scale: with one, several stored sessions are merged with empty
 * gap points on a 0 to 121 axis; without one, plot data or raw samples are drawn on a 0 to 7 axis.
 * Deleting takes two taps and removes the local row, asking the server first when the session has
 * a server id.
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
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.AddSleepPointsInterface;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepFragment;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SleepDeletionDialog {
    /**
     * Attached to fakeBtn in create, and deleteFromServerAndDB clicks that button after a delete,
     * so this listener is how the caller hears of it. create reads it once, so it must be set
     * before create.
     */
    private View.OnClickListener primaryButtonListener;
    /**
     * Host activity: its content view is blurred behind the dialog, and it supplies the content
     * resolver, the database, runOnUiThread and the share chooser's startActivityForResult.
     */
    private Activity context;
    /**
     * Assigned by create; until then dismissDiaalog only logs.
     */
    Dialog dialog;
    TextView startTimeSleepText, endTimeSleepText, midTimeSleepText, sleepAwakeText, sleepDeepText, sleepLightText;
    ProgressBar progressBar;
    LineChart sleepChart;
    LatoRegularTextView sleepDay, sleepCurrentTime;
    /**
     * Must be set before create: every render path and the share and delete handlers read it
     * without a null check.
     */
    SleepSession session;
    /**
     * Carries primaryButtonListener; deleteFromServerAndDB fires that listener through callOnClick
     * once a delete has gone through.
     */
    TextView fakeBtn;

    public SleepDeletionDialog(Activity context) {
        this.context = context;
    }

    /**
     * Dismisses the dialog built by create; before create it only logs, and it still returns this
     * for chaining.
     */
    public SleepDeletionDialog dismissDiaalog() {
        if (dialog != null)
            dialog.dismiss();
        else
            Log.i("Progress", "dialog is null");

        return this;
    }

    public SleepDeletionDialog setSession(SleepSession session) {
        this.session = session;
        return this;
    }

    /**
     * Samples set here replace the database read in renderGraphWithRawData whenever the list is
     * non-empty; the plot-data and MAC-address paths never read them.
     */
    public SleepDeletionDialog setTestData(List<SleepData> testData) {
        this.testData = testData;
        return this;
    }

    /**
     * Request code for the share chooser, so the host activity can tell this result apart in
     * onActivityResult.
     */
    public static final int SLEEP_SHARE_REQ_CODE = 1119;

    public SleepDeletionDialog setPrimaryButton(View.OnClickListener listener) {
        primaryButtonListener = listener;
        return this;
    }

    /**
     * Builds, wires and shows the dialog, then returns it. The window has no title, a transparent
     * background and full-screen size, so the blurred host screen fills everything around the
     * content. The graph is computed before show, so the texts and chart are already filled when
     * the dialog first appears.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close it; the arrow and background listeners
        // below decide instead, and both hold off while the progress bar is visible.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sleep_deletion_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        BlurView blurView;
        blurView = (BlurView) dialog.findViewById(R.id.blurView);
        // The blur samples the activity's own content view, not the dialog, so what appears behind
        // the dialog is the host screen blurred with radius 10.
        final View decorView = context.getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        final View rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after blur is applied.
        final Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10)
        ;

        final LinearLayout cross = ((LinearLayout) dialog.findViewById(R.id.back_arrow));
        final RelativeLayout backgroundLayout = ((RelativeLayout) dialog.findViewById(R.id.backgroundLayout));
        startTimeSleepText = ((TextView) dialog.findViewById(R.id.startTimeSleep));

        endTimeSleepText = ((TextView) dialog.findViewById(R.id.endTimeSleep));

        midTimeSleepText = ((TextView) dialog.findViewById(R.id.midTimeSleep));

        sleepAwakeText = ((TextView) dialog.findViewById(R.id.sleep_awakeText));

        sleepDeepText = ((TextView) dialog.findViewById(R.id.sleep_deepText));

        sleepLightText = ((TextView) dialog.findViewById(R.id.sleep_lightText));
        sleepCurrentTime = ((LatoRegularTextView) dialog.findViewById(R.id.sleepCurrentTime));

        sleepDay = ((LatoRegularTextView) dialog.findViewById(R.id.sleepDay));

        sleepChart = (LineChart) dialog.findViewById(R.id.sleepGraph);

        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        final ImageView settingBtn = (ImageView) dialog.findViewById(R.id.settingBtn);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
        final TextView deleteBtn = (TextView) dialog.findViewById(R.id.delete);
        fakeBtn = (TextView) dialog.findViewById(R.id.fakeBtn);
        // mainView is what the share button captures and what the first Delete tap fades.
        final RelativeLayout mainView = (RelativeLayout) dialog.findViewById(R.id.mainGraphView);
        final RelativeLayout graphView = (RelativeLayout) dialog.findViewById(R.id.graph);
        final Button lostBtn = (Button) dialog.findViewById(R.id.lostBtn);

        // A tap on the background layout closes the dialog, but not while the progress bar shows a
        // server delete in flight, so that callback still finds the dialog open.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressBar.getVisibility() != View.VISIBLE) {
                    dialog.dismiss();
                }
            }
        });
        TextView shareBtn = ((TextView) dialog.findViewById(R.id.shareBtn));
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                Bundle bundle = null;
                fa.logEvent("Home_Sleep_SleepData_Share", bundle);

                // Draws mainView into a bitmap and stores it in the shared image store, so the
                // chooser can hand other apps a content URI instead of raw pixels.
                Bitmap bitmap = screenShot(mainView);
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", null);
                // insertImage returns null when the image could not be stored
                Uri myUri = path != null ? Uri.parse(path) : null;

                if (myUri != null) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                    // Carries the session's server id, which deleteFromServerAndDB treats as
                    // local-only when it is 0.
                    emailIntent.putExtra("id", session.getServerId());
                    emailIntent.setType("image/png");
                    context.startActivityForResult(Intent.createChooser(emailIntent, "Send Email"), SLEEP_SHARE_REQ_CODE);
                }

            }
        });
        // Passes the caller's listener through; if setPrimaryButton was never called this is null
        // and the button gets no listener.
        fakeBtn.setOnClickListener(primaryButtonListener);

        // The gear enters edit mode: it swaps itself and the close arrow for Cancel and Delete,
        // without fading the graph yet.
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                Bundle bundle = null;
                fa.logEvent("Home_Sleep_SleepDataGear", bundle);
                settingBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
                cross.setVisibility(View.GONE);
            }
        });

        // Cancel leaves edit mode and undoes the gear and first Delete tap together: it clears
        // isInSureMode, restores the Delete label and full opacity, brings back the gear and
        // arrow, and hides lostBtn.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                Bundle bundle = null;
                fa.logEvent("Home_Sleep_SleepDataGear_Cancel", bundle);
                isInSureMode = false;
                deleteBtn.setText("Delete");
                settingBtn.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                mainView.setAlpha(1f);
                graphView.setAlpha(1f);
                lostBtn.setVisibility(View.GONE);
            }
        });

        // Two-tap delete. The first tap sets isInSureMode, relabels the button Confirm?, fades the
        // graph to 35% and shows lostBtn; the second tap clears the flag and starts the delete.
        // Because the flag is cleared before the delete runs, if the delete fails and the dialog
        // stays open, the next tap is handled as a first tap again.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInSureMode) {
                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = null;
                    fa.logEvent("Home_Sleep_SleepDataGear_Confirm", bundle);
                    isInSureMode = !isInSureMode;
                    deleteFromServerAndDB();
                } else {
                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = null;
                    fa.logEvent("Home_Sleep_SleepDataGear_Delete", bundle);
                    isInSureMode = !isInSureMode;
                    deleteBtn.setText("Confirm?");
                    mainView.setAlpha(0.35f);
                    graphView.setAlpha(0.35f);
                    lostBtn.setVisibility(View.VISIBLE);
                }

            }
        });

        // The close arrow, like the background, is ignored while a server delete is in progress.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
                Bundle bundle = null;
                fa.logEvent("Home_Sleep_SleepData_Close", bundle);
                if(progressBar.getVisibility() != View.VISIBLE) {
                    dialog.dismiss();
                }
            }
        });

        // Order matters: calculateSleepGraph fills sleepValues and the texts, and setSleepGraph
        // binds the chart only when sleepValues is non-empty.
        calculateSleepGraph();
        setSleepGraph();

        dialog.show();

        return dialog;
    }

    /**
     * Renders view into a new ARGB_8888 bitmap at its current size; the view must already be laid
     * out with non-zero width and height, since createBitmap rejects zero.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Second-step flag of the two-tap delete: true from the first Delete tap until Cancel or the
     * confirming tap.
     */
    boolean isInSureMode = false;

    /**
     * Deletes the session. A server id of 0 means a local-only delete that finishes at once;
     * otherwise the server is asked first, and the local row is removed only when the reply
     * reports success. Both success paths fire the caller's listener through fakeBtn, close this
     * dialog and show the short Deleted! notice. Failures keep the dialog open and show a toast.
     */
    void deleteFromServerAndDB() {
        //check server id and act accordingly
        if (session.getServerId() == 0) {
            // Removes the local row by its local id, not by the server id.
            DatabaseEditor.getInstance(context).deleteSleepSessionWitId(session.getId());
            fakeBtn.callOnClick();
            dialog.dismiss();
            showDeletedDialog("Deleted!");
        } else {
            // While the bar is visible, the background and arrow cannot close the dialog; both
            // callbacks below hide it again.
            progressBar.setVisibility(View.VISIBLE);

            ApiFactory.getInstance().deleteSleepSession(String.valueOf(session.getServerId()), new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                    progressBar.setVisibility(View.GONE);
                    // A null body or a false success flag is handled like a network failure:
                    // nothing is deleted locally and the dialog stays open.
                    if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                        DatabaseEditor.getInstance(context).deleteSleepSessionWitId(session.getId());
                        fakeBtn.callOnClick();
                        dialog.dismiss();
                        showDeletedDialog("Deleted!");
                    } else {
                        Toast.makeText(context, "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Shows a small cancelable notice with msg and closes it after 1500 ms. The local dialog
     * shadows the field, so the main dialog is not touched. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the UI thread.
     */
    void showDeletedDialog(String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView text = ((LatoRegularTextView) dialog.findViewById(R.id.text));
        text.setText(msg);

        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Test samples from setTestData; it starts empty, so the raw path reads the database unless
     * samples are supplied.
     */
    List<SleepData> testData = new ArrayList<>();

    /**
     * Styles the chart and binds sleepValues. Touch, drag and zoom are off, x labels and the right
     * axis are hidden, and the no-data text is blank, so an empty chart shows nothing. The left
     * axis range must match the value scale the points were built on, which is why it follows the
     * same MAC-address test as setData.
     */
    void setSleepGraph() {
        sleepChart.invalidate();
        sleepChart.setNoDataText("");

        Description description = new Description();
        description.setText("");
        sleepChart.setDescription(description);
        sleepChart.setDrawBorders(false);
        sleepChart.setBorderWidth(10);
        sleepChart.setTouchEnabled(false);
        sleepChart.setDragEnabled(false);
        sleepChart.setScaleEnabled(false);
        sleepChart.setPinchZoom(false);
        LimitLine ll1 = new LimitLine(10f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.disableDashedLine();
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        ll1.setLabel("");
        ll1.setTextSize(10f);

        //  X Axis
        XAxis xAxis = sleepChart.getXAxis();
        xAxis.disableGridDashedLine();
        xAxis.setDrawLabels(false);

        //  Y Axis
        YAxis yAxisLeft = sleepChart.getAxisLeft();
        yAxisLeft.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // The 121 ceiling fits the auto-tracking values, whose part above 100 is compressed in
        // addActualSleepPoints; 7 matches the cap that renderGraphWithRawData applies to raw
        // samples.
        if (session.getMacAddress() != null)
            yAxisLeft.setAxisMaxValue(121f);
        else
            yAxisLeft.setAxisMaxValue(7f);
        yAxisLeft.setAxisMinValue(0f);
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
        yAxisLeft.setDrawZeroLine(true);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawLabels(false);

        // limit lines are drawn behind data (and not on top)
        yAxisLeft.setDrawLimitLinesBehindData(true);

        YAxis yAxisRight = sleepChart.getAxisRight();
        yAxisRight.setEnabled(false);

        // A zero form size keeps the single unnamed data set from drawing a legend marker.
        Legend l = sleepChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(0f);

        // Binding is skipped when no points were built, which leaves the chart blank.
        if (sleepValues.size() > 0)
            setData(0, 0);
    }

    /**
     * Chart points shared by the render methods, which fill them, and setData, which wraps them. X
     * values are consecutive indexes rather than times, so gaps between sessions appear only
     * through inserted empty points.
     */
    ArrayList<Entry> sleepValues = new ArrayList<>();

    /**
     * Wraps sleepValues in one cubic-bezier data set with one circle color per point. Thresholds
     * follow the scale in use: without a MAC address, deep is 0 to 2, light is above 2 up to 5,
     * and awake is above 5; with one, deep is 0 to 26, light is up to 63, and awake is above that.
     * For example, 40 on the MAC scale gets the settings_yellow color, and 70 gets graph_orange.
     */
    private void setData(int count, float range) {

        String macAdress = session.getMacAddress();
        int deepSleepMax = 2;
        int lightSleepMax = 5;

        if (session.getMacAddress() == null) {
            deepSleepMax = 2;
            lightSleepMax = 5;
        } else {
            deepSleepMax = 26;
            lightSleepMax = 63;
        }

        List<Integer> circleColorList = new ArrayList<>();

        for (int i = 0; i < sleepValues.size(); i++) {

            Log.i("SLEEP!", "value X is " + sleepValues.get(i).getX() + "  value Y is " + sleepValues.get(i).getY());

            // Negative values, such as the -111 gap markers, match no sleep branch and get a
            // transparent color, so the color list stays aligned with the entry list.
            if ((sleepValues.get(i).getY() >= 0 && sleepValues.get(i).getY() <= deepSleepMax)) {
                Log.i(TAG, "colors, in deep sleep");
                circleColorList.add(context.getResources().getColor(R.color.graph_deep_sleep));
            } else if ((sleepValues.get(i).getY() > deepSleepMax && sleepValues.get(i).getY() <= lightSleepMax)) {
                Log.i(TAG, "colors, in light sleep");
                circleColorList.add(context.getResources().getColor(R.color.settings_yellow));
            } else if (sleepValues.get(i).getY() > lightSleepMax) {
                Log.i(TAG, "colors, in awake");
                circleColorList.add(context.getResources().getColor(R.color.graph_orange));
            } else {
                circleColorList.add(Color.TRANSPARENT);
            }
        }

        LineDataSet set1;

        set1 = new LineDataSet(sleepValues, "");

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setColor(context.getResources().getColor(R.color.dark_blue_grad_graph));// line color
        set1.setCircleColors(circleColorList);
        set1.setLineWidth(0.1f);// line
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(0f);
        set1.setDrawFilled(true);


        // Below API level 18 the gradient drawable is not used and a plain black fill is set
        // instead.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sleep_graph_gradient);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // set data
        sleepChart.setData(data);
    }

    /**
     * Appends chart points to sleepValues starting at x = index, and reports the totals and the
     * next free index through addListener before returning. With isAutoSleep or no plot array,
     * samples are taken in groups of three, and each group's highest value becomes one point,
     * while every sample adds 300 seconds to deep, light or awake by the 26 and 63 thresholds.
     * Otherwise each plot value becomes one point, and the totals come from the given session's
     * stored fields.
     */
    private void addActualSleepPoints(SleepSession session, final int index, List<SleepData> data,
                                      boolean isAutoSleep, List<Float> plotArraySleep, final AddSleepPointsInterface addListener) {

        int graphIndexValue = index;
        if (isAutoSleep || plotArraySleep == null) {
            Log.i(TAG, "graph index is  " + graphIndexValue);
            SleepData temp = new SleepData();
            Calendar zeroedCal = Calendar.getInstance();
            zeroedCal.setTimeInMillis(0);
            temp.setTime(zeroedCal);

            Log.i(TAG, "sleep data size " + data.size());
            double deepSleep = 0, lightSleep = 0, awake = 0;
            int buzzDeepSleepMax = 26;
            int buzzLightSleepMax = 63;

            for (int i = 0; i < data.size(); i++) {
                SleepData sleepData = data.get(i);
                double sleepTrackerValue = sleepData.getValue();
                // compress values above 100
                if (sleepTrackerValue > 100) {
                    // Only the excess over 100 is scaled by 0.13: for example, 200 becomes 100 +
                    // 13 = 113. Raw values up to about 261 then stay under the chart's 121
                    // ceiling, and compressed values still count as awake.
                    double lightSleepDelta = (sleepTrackerValue - 100);
                    double newValue = lightSleepDelta * 0.13;
                    sleepTrackerValue = newValue + 100;
                }

                // An EMPTY_VALUE sample always overwrites the running value, so a group made only
                // of gap points is plotted at EMPTY_VALUE, which setData colors transparent; a
                // later, higher sample in the same group replaces it again.
                if (temp.getValue() < sleepTrackerValue || sleepTrackerValue == SleepData.EMPTY_VALUE) {
                    temp.setValue((float) sleepTrackerValue);
                    temp.setTime(sleepData.getTime());
                }
                // -111 marks an empty gap point and is not counted as sleep
                if (sleepTrackerValue != SleepData.EMPTY_VALUE && (sleepTrackerValue < 0 || sleepTrackerValue >= 0 && sleepTrackerValue <= buzzDeepSleepMax)) {
                    // Each sample stands for 300 seconds, or five minutes. Negative values other
                    // than EMPTY_VALUE are counted here as deep sleep, and EMPTY_VALUE adds to no
                    // total.
                    deepSleep = deepSleep + 300;
                } else if (sleepTrackerValue > buzzDeepSleepMax && sleepTrackerValue <= buzzLightSleepMax) {
                    lightSleep = lightSleep + 300;
                } else if (sleepTrackerValue > buzzLightSleepMax) {
                    awake = awake + 300;
                }

                // A group closes after every third sample and at the last one. Example with the
                // six samples 10, 40, 5, 70, 20, 30: points are emitted at i = 2 and i = 5, the
                // second with value 70, and the totals are deep 900 (10, 5, 20), light 600 (40,
                // 30) and awake 300 (70) seconds.
                if ((i + 1) % 3 == 0 && i != 0 || i == (data.size() - 1)) {
                    Log.i("BABE", "in kb condition, index is " + graphIndexValue + " ..and adding value " + temp.getValue());

                    sleepValues.add(new Entry(graphIndexValue, temp.getValue()));
                    graphIndexValue = graphIndexValue + 1;
                    // Groups after the first restart from 0, so their point is 0 or more unless an
                    // EMPTY_VALUE sample in the group is not followed by a higher one.
                    temp.setValue(0);

                }
            }
            // Called exactly once and synchronously; the caller relies on this to advance its
            // shared index before its next call.
            addListener.onCalculationDone(deepSleep, lightSleep, awake, graphIndexValue);
        } else {
            // Plot values are added as stored, with no compression or grouping.
            for (int i = 0; i < plotArraySleep.size(); i++) {
                sleepValues.add(new Entry(graphIndexValue, plotArraySleep.get(i)));
                graphIndexValue = graphIndexValue + 1;
            }
            addListener.onCalculationDone(session.getDeepSleep(), session.getLightSleep(), session.getAwake(), graphIndexValue);
        }
    }

    /**
     * Builds the chart for a MAC-address session by loading each id from getAllIds in order and
     * laying the sessions end to end on one x axis. Between consecutive sessions it inserts one
     * empty point per whole five minutes of gap, so the break stays visible. Totals are summed
     * across sessions through the listener callbacks. The start, end and middle times and the date
     * header come from the dialog's own session, not from the loaded ones.
     */
    private void calculateAutoSleepTrackingDataOfDate() {

        List<SleepData> finalDataToRender = new ArrayList<>();
        List<Integer> incuredSessionIds = session.getAllIds();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(session.getStartTime());
        final ArrayList<String> startTimeArray = Utilities.getTimeFormat(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), context);

        Calendar mainServerTime = Calendar.getInstance();
        mainServerTime.setTimeInMillis(session.getEndTime());
        final ArrayList<String> endTimeArray = Utilities.getTimeFormat(mainServerTime.get(Calendar.HOUR_OF_DAY), mainServerTime.get(Calendar.MINUTE), context);

        // Midpoint of start and end: for example, 23:00 and 07:00 the next morning give 03:00.
        // Both values are epoch milliseconds, so their sum stays far within a long.
        long midTime = (mainServerTime.getTimeInMillis() + cal.getTimeInMillis()) / 2;
        Calendar midTimeCal = Calendar.getInstance();
        midTimeCal.setTimeInMillis(midTime);
        final ArrayList<String> midTimeArray = Utilities.getTimeFormat(midTimeCal.get(Calendar.HOUR_OF_DAY), midTimeCal.get(Calendar.MINUTE), context);
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise. setSleepFirstGraphDate later reads startTimeSleepText, so the range line
        // depends on these texts being set first.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startTimeSleepText.setText(startTimeArray.get(0) + " " + startTimeArray.get(1));
                endTimeSleepText.setText(endTimeArray.get(0) + " " + endTimeArray.get(1));
                midTimeSleepText.setText(midTimeArray.get(0) + " " + midTimeArray.get(1));
            }
        });

        // One-element arrays let the anonymous listeners update the totals and the running x
        // index; addActualSleepPoints writes them synchronously, so they are current after each
        // call.
        final double[] deepSleep = {0}, lightSleep = {0}, awake = {0};
        final int[] graphIndex = {0};

        // Starts from an empty point list; each loaded session's points then follow the previous
        // ones.
        sleepValues.clear();

        SleepSession prevSession = null;
        for (int i = 0; i < incuredSessionIds.size(); i++) {
            Log.i(TAG, "going to get data for session id " + (incuredSessionIds.get(i)));
            // This local session shadows the field until the loop ends.
            SleepSession session = DatabaseEditor.getInstance(context).getSleepSessionWithId(incuredSessionIds.get(i));

            if (i != 0) {
                if (prevSession != null) {
                    Log.i(TAG, "last session end time is " + Utilities.getDateTimeInHumanReadableFormat(prevSession.getEndTime())
                            + " this session start time is " + Utilities.getDateTimeInHumanReadableFormat(session.getStartTime()));
                    long timeDiff = (session.getStartTime() - prevSession.getEndTime());
                    long elapsedMins = TimeUnit.MILLISECONDS.toMinutes(timeDiff);

                    Log.i(TAG, "minutes in between are " + elapsedMins);
                    // The division is done on longs before widening to double, so a 47-minute gap
                    // gives 9 points, which the three-sample grouping turns into three gap
                    // entries. A gap under five minutes, or an overlap that makes the difference
                    // negative, adds none.
                    double interval = elapsedMins / 5;
                    Log.i(TAG, "going to add " + interval + " actual empty points ");

                    // fill the gap between sessions with empty points
                    List<SleepData> dataPoints = new ArrayList<>();
                    for (int p = 0; p < interval; p++) {
                        dataPoints.add(new SleepData(SleepData.EMPTY_VALUE));
                    }
                    // Gap points go through the grouping branch (isAutoSleep true), so they take x
                    // positions like real samples but add nothing to the totals.
                    addActualSleepPoints(session, graphIndex[0], dataPoints, true, null, new AddSleepPointsInterface() {
                        @Override
                        public void onCalculationDone(double deepSleepVal, double lightSleepVal, double awakeVal, int graphIndexVal) {
                            deepSleep[0] += deepSleepVal;
                            lightSleep[0] += lightSleepVal;
                            awake[0] += awakeVal;
                            graphIndex[0] = graphIndexVal;
                        }
                    });
                    // Gap points join finalDataToRender, whose size gates the summary below.
                    finalDataToRender.addAll(dataPoints);
                }

            }

            List<SleepData> sleepData = new ArrayList<>();

            List<Float> plotSleepData = null;
            if (SleepFragment.hasSessionPlotData(session)) {
                // The loop's local session shadows the field here, so this reads the session just
                // loaded.
                plotSleepData = Utilities.commaStringToFloatArray(session.getPlotData());
            } else {
                sleepData = DatabaseEditor.getInstance(context).getSleepDataWithDate(incuredSessionIds.get(i));
            }
            // plotSleepData is null when the loaded session has no plot data, so its raw samples
            // are bucketed. Otherwise the plot-array branch adds the loaded session's stored totals.
            addActualSleepPoints(session, graphIndex[0], sleepData, false, plotSleepData, new AddSleepPointsInterface() {
                @Override
                public void onCalculationDone(double deepSleepVal, double lightSleepVal, double awakeVal, int graphIndexVal) {
                    deepSleep[0] += deepSleepVal;
                    lightSleep[0] += lightSleepVal;
                    awake[0] += awakeVal;
                    graphIndex[0] = graphIndexVal;
                }
            });
            finalDataToRender.addAll(sleepData);
            // Remembered so the next pass can measure the gap from this session's end.
            prevSession = session;
        }

        // The totals and the date header are filled only if some points were collected or plotted.
        if (finalDataToRender.size() > 0 || sleepValues.size() > 0) {

            Log.i(TAG, "final sleep values size " + sleepValues.size());
            Log.i(TAG, "deep sleep is " + deepSleep[0] + " light sleep " + lightSleep[0] + " awake " + awake[0]);

            List<Float> floatData = new ArrayList<>();
            for (int i = 0; i < finalDataToRender.size(); i++)
                floatData.add(finalDataToRender.get(i).getValue());


            final double finalAwake = awake[0];
            final double finalDeepSleep = deepSleep[0];
            final double finalLightSleep = lightSleep[0];

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
                    sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
                    sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
                }
            });

            // Outside the loop, session is the field again, so the header spans the dialog's own
            // session rather than the first and last loaded ones.
            Date startTime = new Date();
            startTime.setTime(session.getStartTime());
            Date endTime = new Date();
            endTime.setTime(session.getEndTime());
            setSleepFirstGraphDate(startTime, endTime);
        }
    }

    /**
     * Builds the chart for a session with no MAC address and no plot data from its raw samples, or
     * from testData when that is set. Samples are split into blocks, and each block yields one
     * point at its highest value, capped at 7; the whole block's time goes to the category of that
     * highest value. Start, end and middle times come from the first and last samples rather than
     * from the session. With no samples, nothing is changed. Texts are set directly, so this must
     * run on the UI thread.
     */
    private void renderGraphWithRawData(int sessionId) {

        List<SleepData> sleepData = new ArrayList<>();

        if (testData.size() > 0) {
            Log.i(TAG, "in sleep data test records");
            sleepData.addAll(testData);
        } else {
            sleepData = DatabaseEditor.getInstance(context).getSleepDataWithDate(sessionId);
        }

        Log.i(TAG, "got data from db,size " + sleepData.size());

        if (sleepData.size() > 0)
            Log.i(TAG, "first time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(0).getTime().getTimeInMillis()) +
                    "  last time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(sleepData.size() - 1).getTime().getTimeInMillis()));

        int index = 0;

        double i = 2.02;

        if (sleepData.size() > 0) {
            sleepValues.clear();

            if (sleepData.size() > 0) {
                // Seconds per sample: the millisecond span is divided by the count as a long
                // before dividing by 1000.0. Example: an eight-hour session of 28,800,000 ms with
                // 5,760 samples gives 5,000 ms, so i = 5.0.
                i = (session.getEndTime() - session.getStartTime())
                        / sleepData.size() / 1000.0;
                Log.i(TAG, "first time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(0).getTime().getTimeInMillis()) +
                        "  last time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(sleepData.size() - 1).getTime().getTimeInMillis()));
            }

            Log.i(TAG, "interval is " + i);

            Calendar firstRecord = sleepData.get(0).getTime();
            ArrayList<String> startTimeArray = Utilities.getTimeFormat(firstRecord.get(Calendar.HOUR_OF_DAY), firstRecord.get(Calendar.MINUTE), context);
            startTimeSleepText.setText(startTimeArray.get(0) + " " + startTimeArray.get(1));

            Calendar zeroedCal = Calendar.getInstance();
            Calendar mainServerTime = sleepData.get(sleepData.size() - 1).getTime();
            ArrayList<String> endTimeArray = Utilities.getTimeFormat(mainServerTime.get(Calendar.HOUR_OF_DAY), mainServerTime.get(Calendar.MINUTE), context);
            endTimeSleepText.setText(endTimeArray.get(0) + " " + endTimeArray.get(1));

            long midTime = (mainServerTime.getTimeInMillis() + firstRecord.getTimeInMillis()) / 2;
            Calendar midTimeCal = Calendar.getInstance();
            midTimeCal.setTimeInMillis(midTime);
            ArrayList<String> midTimeArray = Utilities.getTimeFormat(midTimeCal.get(Calendar.HOUR_OF_DAY), midTimeCal.get(Calendar.MINUTE), context);
            midTimeSleepText.setText(midTimeArray.get(0) + " " + midTimeArray.get(1));

            int subArrayLength = (sleepData.size()) / 36;
            Log.i(TAG, "sub array count " + (subArrayLength > 0 ? subArrayLength + 1 : subArrayLength));

            double deepSleep = 0, lightSleep = 0, awake = 0;

            SleepData temp = new SleepData();
            SleepData current = new SleepData();

            Calendar zeroCal = Calendar.getInstance();
            zeroCal.setTimeInMillis(0);

            temp.setTime(zeroCal);

            int count = 1;
            for (int ii = 0; ii < sleepData.size(); ii++) {
                SleepData singleData = sleepData.get(ii);
                float value = singleData.getValue();

                // Caps values at the top of the 0 to 7 axis that setSleepGraph uses for this
                // scale.
                if (value > 7f)
                    value = 7f;

                // temp tracks the block maximum for the plotted point, and current tracks the same
                // maximum for the time totals; both restart at 0 after each block.
                if (temp.getValue() < value) {
                    temp.setValue(value);
                    temp.setTime(singleData.getTime());
                }

                if (current.getValue() < value) {
                    current.setValue(value);
                    current.setTime(singleData.getTime());
                }
                int currentIndexInBlock = ii % 450;

                // A block closes at ii = 450, 900, and so on, and at the last sample, which
                // belongs to the block it closes. count then holds that block's sample count: 451
                // for the first block (indexes 0 to 450) and 450 for later full blocks. Example:
                // with i = 5.0, a first block whose maximum is 4 adds 451 × 5 = 2,255 seconds to
                // light sleep.
                if ((currentIndexInBlock == 0) && ii != 0 || ii == sleepData.size() - 1) {
                    if (current.getValue() >= 0 && current.getValue() <= 2) {
                        deepSleep += count * i;
                    } else if (current.getValue() > 2 && current.getValue() <= 5) {
                        lightSleep += count * i;
                    } else if (current.getValue() > 5) {
                        awake += count * i;
                    }
                    count = 0;
                    current.setValue(0);
                }
                // Incremented after the boundary check, so the reset to 0 plus this step leaves 1,
                // which brings the next full block to 450.
                count++;
                // Same boundary as above, so the point for a block is added in the same pass that
                // books its time, at x = index.
                if ((currentIndexInBlock == 0) && ii != 0 || ii == sleepData.size() - 1) {
                    if (ii == sleepData.size() - 1) {
                        Log.i("BABE", "in LAST kb condition, index is " + index + " ..and adding value " + temp.getValue());
                    }
                    Log.i("BABE", "in kb condition, index is " + index + " ..and adding value " + temp.getValue());
                    sleepValues.add(new Entry(index, temp.getValue()));
                    index = index + 1;
                    temp.setValue(0);
                }
            }

            // Uses this class's own getHoursMins on the summed seconds.
            sleepAwakeText.setText(getHoursMins(awake));
            sleepDeepText.setText(getHoursMins(deepSleep));
            sleepLightText.setText(getHoursMins(lightSleep));

            Date startTime = new Date();
            startTime.setTime(session.getStartTime());
            Date endTime = new Date();
            endTime.setTime(session.getEndTime());
            setSleepFirstGraphDate(startTime, endTime);

        } else {
            Log.i(TAG, "found no data to display");
        }
    }

    public static final String TAG = "SleepDeletion";

    /**
     * Builds the chart from the session's comma-separated plot data: each value becomes one point
     * at its position, uncapped, and the times come from the session's start and end. The totals
     * are the session's stored deep, light and awake values, formatted by
     * FragmentDashboard.getHoursMins. If the parsed list is empty, sleepValues and the time texts
     * stay as they were, but the totals and the date header are still set.
     */
    private void renderGraphWithPlotData() {

        String plotString = session.getPlotData();
        List<Float> plotArraySleep = Utilities.commaStringToFloatArray(plotString);
        Log.i(TAG, "plot array size " + plotArraySleep.size());
        Log.i(TAG, "sleep values size " + sleepValues.size());

        if (plotArraySleep.size() > 0) {
            sleepValues.clear();
            for (int i = 0; i < plotArraySleep.size(); i++) {
                sleepValues.add(new Entry(i, plotArraySleep.get(i)));
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(session.getStartTime());
            final ArrayList<String> startTimeArray = Utilities.getTimeFormat(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), context);

            Calendar mainServerTime = Calendar.getInstance();
            mainServerTime.setTimeInMillis(session.getEndTime());
            final ArrayList<String> endTimeArray = Utilities.getTimeFormat(mainServerTime.get(Calendar.HOUR_OF_DAY), mainServerTime.get(Calendar.MINUTE), context);

            long midTime = (mainServerTime.getTimeInMillis() + cal.getTimeInMillis()) / 2;
            Calendar midTimeCal = Calendar.getInstance();
            midTimeCal.setTimeInMillis(midTime);
            final ArrayList<String> midTimeArray = Utilities.getTimeFormat(midTimeCal.get(Calendar.HOUR_OF_DAY), midTimeCal.get(Calendar.MINUTE), context);

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startTimeSleepText.setText(startTimeArray.get(0) + " " + startTimeArray.get(1));
                    endTimeSleepText.setText(endTimeArray.get(0) + " " + endTimeArray.get(1));
                    midTimeSleepText.setText(midTimeArray.get(0) + " " + midTimeArray.get(1));
                }
            });
        }

        List<Float> sleepChartData = new ArrayList<>();
        for (int i = 0; i < sleepValues.size(); i++)
            sleepChartData.add(sleepValues.get(i).getY());

        Log.i(TAG, "sleep float data " + sleepChartData.size());

        final double finalAwake = session.getAwake();
        final double finalDeepSleep = session.getDeepSleep();
        final double finalLightSleep = session.getLightSleep();

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
                sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
                sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
            }
        });

        Date startTime = new Date();
        startTime.setTime(session.getStartTime());
        Date endTime = new Date();
        endTime.setTime(session.getEndTime());
        setSleepFirstGraphDate(startTime, endTime);

    }

    /**
     * Chooses how the points are built: a MAC address sends the session to the merged
     * multi-session path; otherwise stored plot data is used in preference to raw samples. Each
     * path fills sleepValues and the texts that setSleepGraph and the dialog then show.
     */
    void calculateSleepGraph() {
        if (session.getMacAddress() != null) {
            calculateAutoSleepTrackingDataOfDate();
        } else {
            int id = session.getId();
            Log.i(TAG, "sleep session plot data is " + session.getPlotData());

            if (SleepFragment.hasSessionPlotData(session)) {
                Log.i(TAG, "gonna render graph with plot data");
                renderGraphWithPlotData();
            } else {
                Log.i(TAG, "gonna render graph with raw data");
                renderGraphWithRawData(id);
            }
        }
    }

    /**
     * Formats a second count by its largest non-zero unit and drops the rest: 45 gives 45sec, 754
     * gives 12min, 5400 gives 1h30 and 3725 gives 1h02, with minutes padded to two digits only
     * when hours are shown. Fractions are truncated, so 0.9 gives -, the same mark used for zero.
     */
    String getHoursMins(double timeInSeconds) {
        long hours, minutes, seconds, secs;

        secs = (long) timeInSeconds;
        hours = secs / 3600;
        secs = secs % 3600;
        minutes = secs / 60;
        seconds = secs % 60;
        String returnString;
        if (hours == 0 && minutes == 0) {
            returnString = seconds + "sec";
        } else if (hours == 0) {
            returnString = minutes + "min";
        } else {
            returnString = hours + "";
            String minuteString;
            if (minutes < 10) {
                minuteString = "0" + minutes;
            } else {
                minuteString = minutes + "";
            }
            returnString = returnString + "h" + minuteString;
        }
        if (hours == 0 && minutes == 0 && seconds == 0) {
            returnString = "-";
        }
        return returnString;
    }


    /**
     * Writes the date header and the time range. Days are compared by day of month only
     * (Date.getDate), so a same-day session reads like MONDAY, Jan 05 and one crossing midnight
     * like SUNDAY, Jan 04 - Jan 05, with names in the device locale. The range line joins the
     * start and end texts, so those must be filled before this call; while the start text is
     * empty, sleepDay is left unchanged.
     */
    void setSleepFirstGraphDate(Date startTime, Date endTime) {
        String date = "";
        String dateEnd = (String) DateFormat.format("EEEE", endTime);
        String monthEnd = (String) DateFormat.format("MMM", endTime);
        String dayEnd = (String) DateFormat.format("dd", endTime);
        Date startDate = startTime;
        Date endDate = endTime;
        if (startDate.getDate() == endDate.getDate()) {
            date = dateEnd.toUpperCase() + ", " + monthEnd + " " + dayEnd;
        } else {
            String dateStart = (String) DateFormat.format("EEEE", startTime);
            String monthStart = (String) DateFormat.format("MMM", startTime);
            String dayStart = (String) DateFormat.format("dd", startTime);
            date = dateStart.toUpperCase() + ", " + monthStart + " " + dayStart + " - " + monthEnd + " " + dayEnd;
        }
        sleepCurrentTime.setText(date);
        String finalTime;
        if (!startTimeSleepText.getText().equals("")) {
            finalTime = startTimeSleepText.getText() + "-" + endTimeSleepText.getText();
            sleepDay.setText(finalTime);
        }
    }
}
