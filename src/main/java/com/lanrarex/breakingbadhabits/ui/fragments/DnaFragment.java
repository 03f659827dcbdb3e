/*
 * Runs two features on one screen: a paged chat with a remote bot, and a sliding card that records
 * a motion sample from a connected device. On the chat side, getMessages loads history pages into
 * DnaAdapter, and bot texts are split on "::" into rows. Quick replies are drawn into
 * repliesLayout, and a tapped reply is echoed as a user row and sent through replyToBot, whose
 * answer breakDownReplyMessage plays back with timed delays. A reply ending in "::Go!" selects a
 * movement fetched by getMoments and starts startTrainingData. That method sends a timed series of
 * device writes, while onNewDataUpdate collects x/y/z samples into xData/yData/zData and the chart
 * until retryUpload posts them. Device callbacks reach the fragment only between onResume and
 * onPause, and the shared handler also drives the adapter's typing indicator.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ApiFactoryMotionAI;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.MotionSomeHash;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RecordMotionParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BotReplyResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DnaMessage;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DnaMessagesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DnaQuickReplies;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Movements;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MovementsResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.background.TrainingDataInterface;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;

import io.intercom.com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives device samples through TrainingDataInterface.onNewDataUpdate and connection changes
 * through ConnectionStateInterface.onServiceStateChanged; onResume and onPause register and remove
 * both callbacks.
 */
public class DnaFragment extends ChildStackFragment implements
        TrainingDataInterface,
        ConnectionStateInterface {
    @BindView(R.id.lineChart)
    LineChart mChart;
    @BindView(R.id.dnaList)
    ListView dnaListView;
    @BindView(R.id.repliesLayout)
    LinearLayout repliesLayout;
    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;
    @BindView(R.id.graphViewLayout)
    RelativeLayout graphViewLayout;
    @BindView(R.id.counterLayout)
    RelativeLayout counterLayout;
    @BindView(R.id.counterText)
    LatoRegularTextView counterText;
    /**
     * Serves as the card's single status line: it shows the not-connected message, "Uploading...",
     * "Success!", "Failed!" and the missing-movement text.
     */
    @BindView(R.id.failureText)
    LatoMediumTextView failureText;
    @BindView(R.id.movementTitle)
    LatoMediumTextView movementTitle;
    @BindView(R.id.trainingUpload)
    ImageView trainingUpload;
    @BindView(R.id.trainingRetry)
    ImageView trainingRetry;
    @BindView(R.id.trainingCancel)
    ImageView trainingCancel;
    /**
     * The sliding training card: show() makes it visible and slides it up, and retryCancel slides
     * it down and hides it when the animation ends.
     */
    @BindView(R.id.graphLayout)
    RelativeLayout graphLayout;


    /**
     * Shown and hidden together with graphLayout, in show() and at the end of retryCancel's
     * slide-down.
     */
    @BindView(R.id.bgAlphaOverlay)
    RelativeLayout bgAlphaOverlay;

    /**
     * Visible while a getMessages request is in flight; both the success and the failure callback
     * hide it.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.graphProgressbar)
    ProgressBar graphProgressbar;

    /**
     * The countdown ring that animate() fills from 0 to 100 three times, once for each counter
     * digit.
     */
    @BindView(R.id.circularSeek)
    CircularSeekBar circularSeek;
    public static final String TAG = "DNA";

    /**
     * getMessages compares each message's from-type with this value; any other value is drawn as a
     * right-side user row.
     */
    public static final String FROM_TYPE_BOT = "bot";
    public static final String FROM_TYPE_USER = "user";
    DnaAdapter adapter;

    /**
     * These hold the x, y and z series. set1 is plotted on the left axis and set2 and set3 on the
     * right axis; setGraphData assigns them, and onNewDataUpdate appends to them directly once the
     * chart holds data.
     */
    LineDataSet set1;
    LineDataSet set2;
    LineDataSet set3;
    /**
     * The spacer footer currently attached to dnaListView; addEmptyFooter removes it and replaces
     * it with a freshly sized one each time.
     */
    LinearLayout listFooterView;

    /**
     * handler is shared with DnaAdapter: the typing-indicator loop posts on it, and
     * removeLoadingLayout and onDestroy clear it. trainingDataHandler only carries the
     * end-of-stream timeout from onNewDataUpdate.
     */
    Handler handler, trainingDataHandler;

    /**
     * Page size for history requests. skip advances by this amount after each successful page, so
     * the requests go skip=0, then 100, then 200, and so on.
     */
    public static final int LIMIT = 100;
    /**
     * Raw samples of the current training run: startTrainingData clears them, onNewDataUpdate
     * appends to them in arrival order, and retryUpload sends all three lists.
     */
    List<Integer> xData = new ArrayList<>(), yData = new ArrayList<>(), zData = new ArrayList<>();

    /**
     * The quick replies currently drawn in repliesLayout, rebuilt by loadRepliesArray.
     */
    List<DnaQuickReplies> replies = new ArrayList<>();
    int skip = 0;
    /**
     * Blocks the scroll-to-top trigger from starting another page while one is pending. It is set
     * at the start of getMessages and cleared at once on failure, or 500 ms after success.
     */
    boolean isLoading = false;
    /**
     * Filled by getMoments and stays empty until that response arrives; addReplyLayout matches
     * reply text against these names.
     */
    List<Movements> movements = new ArrayList<>();
    /**
     * The movement picked by the last "::Go!" reply. retryUpload shows "Something went wrong."
     * instead of uploading while it is null.
     */
    Movements actionMovement = null;
    /**
     * Called once per device sample. Each sample is appended to the three lists and to the chart.
     * When the chart already holds datasets, the new entries get x = the list size after the add,
     * so the first sample after a rebuild is plotted at 1. Otherwise setGraphData rebuilds all
     * three series from the full lists with 0-based x values.
     */
    @Override
    public void onNewDataUpdate(int xVal, int yVal, int zVal) {
        Log.i(TAG, "x is " + xVal);
        xData.add(xVal);
        yData.add(yVal);
        zData.add(zVal);

        // The first sample switches the card from the countdown view to the live graph; repeating
        // this on later samples changes nothing.
        graphViewLayout.setVisibility(View.VISIBLE);
        counterLayout.setVisibility(View.GONE);
        failureText.setVisibility(View.GONE);

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {

            set1.addEntry(new Entry(xData.size(), xVal));
            set2.addEntry(new Entry(yData.size(), yVal));
            set3.addEntry(new Entry(zData.size(), zVal));

            // The LineData must recompute its bounds before the chart recomputes its axes, and
            // invalidate then triggers the redraw; skipping either notify can leave new points
            // outside the drawn range.
            mChart.getData().notifyDataChanged();

            // let the chart know it's data has changed
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        } else {
            setGraphData();
        }

        // Debounces the end of the stream. Every sample cancels the pending runnable and posts a
        // new one, so it only runs 1500 ms after the last sample. For example, samples every 50 ms
        // keep pushing it back until they stop.
        trainingDataHandler.removeCallbacksAndMessages(null);
        trainingDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets the counter text and ring for the next countdown and reveals cancel,
                // retry and upload, so an upload becomes possible only after sampling goes quiet.
                counterText.setTextSize(Utilities.convertDpToPixels(100, getActivity()));
                circularSeek.setVisibility(View.VISIBLE);
                Log.i(TAG, "training data is ended size is " + xData.size());
                counterText.setText("3");

                trainingCancel.setVisibility(View.VISIBLE);
                trainingRetry.setVisibility(View.VISIBLE);
                trainingUpload.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    /**
     * Casts the host activity to FragmentHostInterface, so a host that does not implement it
     * throws ClassCastException on this tap.
     */
    @OnClick(R.id.remoteIcon)
    void remoteClicked() {
        ((FragmentHostInterface) getActivity()).showHideRemote();
    }

    /**
     * The order matters here. Views are bound before any use, and handler exists before the
     * adapter is created, because the adapter posts on it. The chart is configured before any
     * sample arrives, and the first history page (skip 0) and the movement list are requested at
     * once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dna, container, false);
        ButterKnife.bind(this, view);
        handler = new Handler();
        trainingDataHandler = new Handler();

        adapter = new DnaAdapter(getActivity());
        dnaListView.setAdapter(adapter);

        setGraph();

        getMessages();

        getMoments();

        // Draws the remote icon from the last cached battery level and the current connection
        // flag, without waiting for a state callback.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                ServiceCallbackRegistrar.getInstance().isConnected()));

        // Loads the next older history page when the list is dragged to its very top.
        dnaListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The top is only counted as reached when the first row's top edge sits exactly at
                // 0. An empty list has no child, which also counts as 0, so an empty list also
                // triggers a load.
                if (firstVisibleItem == 0) {
                    View v = dnaListView.getChildAt(0);
                    int offset = (v == null) ? 0 : v.getTop();
                    if (offset == 0) {
                        // reached the top:
                        if (!isLoading) {
                            Log.i(TAG, "list has reached at the top");
                            getMessages();
                        }
                    }
                }

            }
        });
        return view;
    }

    /**
     * Picks the remote icon in 20-point steps while connected, for example 45 gives device_40_perc
     * and 100 or more gives device_100_battery. A level of -1 gives the disconnected icon. The
     * isAdded check is needed because state callbacks can arrive after the fragment leaves its
     * activity.
     */
    private void setBatteryIcon(BatteryLifeChangedEvent event) {
        if (!isAdded()) return;
        Log.i(TAG, "in set battery icon");
        int remoteResource = 0;
        if (event.isConnected) {
            int battery = event.life;
            if (battery == -1) {
                remoteResource = R.drawable.device_disconnected;
            }
            if (battery >= 0 && battery < 20) {
                remoteResource = R.drawable.device_0_perc;
            } else if (battery >= 20 && battery < 40) {
                remoteResource = R.drawable.device_20_perc;
            } else if (battery >= 40 && battery < 60) {
                remoteResource = R.drawable.device_40_perc;
            } else if (battery >= 60 && battery < 80) {
                remoteResource = R.drawable.device_60_perc;
            } else if (battery >= 80 && battery < 100) {
                remoteResource = R.drawable.device_80_perc;
            } else if (battery >= 100) {
                remoteResource = R.drawable.device_100_battery;
            }
        } else {
            remoteResource = R.drawable.device_disconnected_new;
        }

        remoteIcon.setImageResource(remoteResource);
    }

    /**
     * Fetches the movements available for training with the stored auth token. A non-null list
     * replaces the field; a failure is ignored and keeps the previous list, so "::Go!" replies
     * then find no match.
     */
    void getMoments() {
        ApiFactory.getInstance().getAvailableMoments(Utilities.getAuthToken(getActivity()), new Callback<MovementsResponse>() {
            @Override
            public void success(MovementsResponse movementsResponse, Response response) {
                if (movementsResponse != null && movementsResponse.getMovements() != null) {
                    movements = movementsResponse.getMovements();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Runs only when the registrar reports a connection and its device-type check passes. It
     * resets the samples and the chart, shows the countdown, and then schedules a fixed script of
     * device operations at 700 ms steps. Each step runs on its own delay from this call, not on
     * completion of the previous step, so the order rests only on the delays.
     */
    void startTrainingData() {
        if (ServiceCallbackRegistrar.getInstance().isConnected() &&
                ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            xData.clear();
            yData.clear();
            zData.clear();
            // Clearing the chart removes its data, so the first sample of the new run goes through
            // setGraphData and rebuilds the three datasets.
            mChart.clear();
            mChart.invalidate();
            counterLayout.setVisibility(View.VISIBLE);
            graphViewLayout.setVisibility(View.GONE);
            failureText.setVisibility(View.GONE);
            trainingCancel.setVisibility(View.VISIBLE);
            trainingRetry.setVisibility(View.GONE);
            trainingUpload.setVisibility(View.GONE);
            // Notifications on the control characteristic are switched on before the first control
            // write at 700 ms and switched off again at 3700 ms.
            ServiceCallbackRegistrar.getInstance().enableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC);
            // new Handler() binds to the calling thread's looper, and every caller in this class
            // runs on the main thread, so these writes also run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = new byte[]{0x00, 0x0a};
                    Log.i(TAG, "00: bytes are " + Arrays.toString(bytes));
                    ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC, bytes);
                }
            }, 700);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = new byte[]{0x01, 0x64};
                    // The countdown starts together with this second write. animate() then takes
                    // 2700 ms, so "GO!" appears about 4100 ms after startTrainingData.
                    animate();
                    Log.i(TAG, "01 bytes are " + Arrays.toString(bytes));
                    ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC, bytes);
                }
            }, 1400);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = new byte[]{0x03, 0x01};
                    Log.i(TAG, "03: bytes are " + Arrays.toString(bytes));
                    ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC, bytes);
                }
            }, 2100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sample notifications are enabled at 2800 ms, between the third and fourth
                    // control writes; onNewDataUpdate then receives them through the registered
                    // callback.
                    ServiceCallbackRegistrar.getInstance().enableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC);
                }
            }, 2800);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = new byte[]{0x04, 0x01};
                    Log.i(TAG, "03: bytes are " + Arrays.toString(bytes));
                    ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC, bytes);
                }
            }, 3500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceCallbackRegistrar.getInstance().disableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC);
                }
            }, 3700);
        } else {
            // Without the device, the card shows an error text with retry and cancel. Upload is
            // made INVISIBLE rather than GONE, so the button row keeps its spacing.
            failureText.setVisibility(View.VISIBLE);
            failureText.setText("Lanrarex-S not connected.");
            graphViewLayout.setVisibility(View.GONE);
            counterLayout.setVisibility(View.GONE);
            showGraphButtons(false);
            trainingCancel.setVisibility(View.VISIBLE);
            trainingRetry.setVisibility(View.VISIBLE);
            trainingUpload.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Chains three 900 ms animators that each fill the ring from 0 to 100. Each one is configured
     * and started only inside the previous one's end callback, so they run strictly one after
     * another. The counter shows "2" during the second, "1" from the start of the third and "GO!"
     * at the end, with a smaller text size.
     */
    void animate() {
        final ValueAnimator anim4 = ValueAnimator.ofInt(0, 100);
        anim4.setDuration(900);
        final ValueAnimator anim3 = ValueAnimator.ofInt(0, 100);
        anim3.setDuration(900);
        final ValueAnimator anim2 = ValueAnimator.ofInt(0, 100);
        anim2.setDuration(900);
        anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                circularSeek.setProgress(animProgress);
            }
        });

        anim4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 before the next animator starts keeps the ring from jumping back
                // visibly from a full circle.
                circularSeek.setProgress(0);
                anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animProgress = (Integer) animation.getAnimatedValue();
                        circularSeek.setProgress(animProgress);
                        counterText.setText("2");
                    }
                });
                anim3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        circularSeek.setProgress(0);
                        counterText.setText("1");
                        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animProgress = (Integer) animation.getAnimatedValue();
                                circularSeek.setProgress(animProgress);
                            }
                        });
                        anim2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                circularSeek.setProgress(0);
                                circularSeek.setVisibility(View.GONE);
                                // convertDpToPixels yields pixels, while setTextSize with one
                                // argument reads its value as scaled points, so the rendered size
                                // also depends on screen density.
                                counterText.setTextSize(Utilities.convertDpToPixels(80, getActivity()));
                                counterText.setText("GO!");
                            }
                        });
                        anim2.start();
                    }
                });
                anim3.start();
            }
        });
        anim4.start();
    }

    /**
     * Turns off sample notifications first and restarts the whole run 400 ms later, so the disable
     * is issued before the new script's steps.
     */
    @OnClick(R.id.trainingRetry)
    void retryTraining() {
        Log.i(TAG, "retry clicked");
        ServiceCallbackRegistrar.getInstance().disableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startTrainingData();
            }
        }, 400);
    }

    /**
     * Closes the card: sample notifications are switched off, the card slides down, and only when
     * the slide ends are the card and overlay hidden and the tab bar shown again through the event
     * bus. retryUpload's success path also calls this method.
     */
    @OnClick(R.id.trainingCancel)
    void retryCancel() {
        ServiceCallbackRegistrar.getInstance().disableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC);

        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dna_card);
        slideUpAnimation.setStartOffset(0);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                graphLayout.setVisibility(View.GONE);
                bgAlphaOverlay.setVisibility(View.GONE);
                EventBus.getDefault().post(new TabLayoutChangeEvent(true));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        graphLayout.startAnimation(slideUpAnimation);
    }

    /**
     * Stops sampling, switches the card to the status line and posts the collected samples under
     * the selected movement's id. On success it shows "Success!" and closes the card 1 s later; on
     * failure it shows "Failed!".
     */
    @OnClick(R.id.trainingUpload)
    void retryUpload() {
        Log.i(TAG, "upload clicked");
        ServiceCallbackRegistrar.getInstance().disableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC);
        failureText.setVisibility(View.VISIBLE);
        graphViewLayout.setVisibility(View.GONE);
        counterLayout.setVisibility(View.GONE);
        if (actionMovement != null) {
            failureText.setText("Uploading...");
            // The payload pairs the movement id with the x, y and z lists in that order, each in
            // the order its samples arrived.
            MotionSomeHash motionSomeHash = new MotionSomeHash(actionMovement.getId(), xData, yData, zData);
            RecordMotionParam motionParam = new RecordMotionParam(Utilities.getAuthToken(getActivity()), motionSomeHash);
            ApiFactory.getInstance().recordMotion(motionParam, new Callback<ForgetPasswordParam>() {
                @Override
                public void success(ForgetPasswordParam forgetPasswordParam, Response response) {
                    // The response can arrive after the fragment has left its activity, and
                    // retryCancel needs getActivity() for its animation, so that case is skipped.
                    if (!isAdded()) return;
                    failureText.setText("Success!");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryCancel();
                        }
                    }, 1000);
                }

                @Override
                public void failure(RetrofitError error) {
                    failureText.setText("Failed!");
                    error.printStackTrace();
                }
            });
        } else {
            failureText.setText("Something went wrong.");
        }
    }

    /**
     * Hides the tab bar, then makes the card and overlay visible before starting the slide-up,
     * because an animation on a GONE view would not be drawn.
     */
    @OnClick(R.id.dnaVisible)
    void show() {
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));
        graphLayout.setVisibility(View.VISIBLE);
        bgAlphaOverlay.setVisibility(View.VISIBLE);

        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dna_card);
        graphLayout.startAnimation(slideUpAnimation);
    }

    /**
     * Switches off any previous sample stream before starting a fresh training run.
     */
    @OnClick(R.id.movement)
    void hide() {
        ServiceCallbackRegistrar.getInstance().disableNotificationOnLanrarex2(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC);
        startTrainingData();
    }

    /**
     * State changes can arrive off the main thread, so the work is moved to the UI thread. The
     * isAdded check keeps getActivity() non-null at that moment. Codes 0 and 5 redraw the battery
     * icon, code 3 only logs, and any other code is ignored.
     */
    @Override
    public void onServiceStateChanged(final int newState) {
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    case 0:
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                                ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 5:
                        Log.i(TAG, "ready in dashboard activity");
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()),
                                ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                }
            }
        });
    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing in this fragment.
     */
    @Override
    public void progressBarIndicator(boolean enable, String text) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean started, boolean completed) {

    }

    @Override
    public void onAlarmStateChanged(int position, int isActivated, int hour, int minute, byte[] days) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean isEnabled) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String text) {

    }

    @Override
    public void onReadingZapLogData(boolean started, boolean completed) {
    }

    /**
     * Registering on resume and removing on pause limits device samples and state changes to the
     * time the fragment is in the foreground; the two methods must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        ServiceCallbackRegistrar.getInstance().registerTrainingDataCallback(this);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceCallbackRegistrar.getInstance().removeTrainingDataCallback(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    /**
     * Copies the given replies into the field. A null or empty list becomes a single "Hi!" reply,
     * so the user always has something to tap. The reply views are then rebuilt.
     */
    void loadRepliesArray(List<DnaQuickReplies> replies) {
        this.replies.clear();
        if (replies != null && replies.size() > 0) {
            for (int i = 0; i < replies.size(); i++) {
                this.replies.add(replies.get(i));
            }
        } else {
            this.replies.add(new DnaQuickReplies("Hi!", "", "text"));
        }
        addReplyLayout();

    }

    /**
     * Builds one tappable view per reply. On tap, text containing "::Go!" is split on "::" and the
     * first piece is matched exactly against the movement names; for example "Squat::Go!" selects
     * the movement named "Squat", opens the card and starts training. Every tap, matched or not,
     * echoes the full text as a user row, adds a loading row and sends the text to the bot.
     */
    private void addReplyLayout() {
        if (!isAdded()) return;
        repliesLayout.removeAllViews();
        for (int i = 0; i < replies.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bot_replies_layout, repliesLayout, false);
            final TextView reply = view.findViewById(R.id.reply);
            reply.setText(replies.get(i).getTitle());
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectedElement = (TextView) v;
                    Log.i(TAG, "text is " + selectedElement.getText().toString());
                    if (selectedElement.getText().toString().contains("::Go!")) {
                        List<String> list = Arrays.asList(selectedElement.getText().toString().split("::"));
                        if (list != null && list.size() > 0) {
                            String moveName = list.get(0);
                            // Cleared before the search, so an earlier selection is not reused
                            // when this reply names no known movement.
                            actionMovement = null;
                            for (int j = 0; j < movements.size(); j++) {
                                if (moveName.equals(movements.get(j).getName())) {
                                    actionMovement = movements.get(j);
                                    break;
                                }
                            }
                            if (actionMovement != null) {
                                show();
                                movementTitle.setText(actionMovement.getName());
                                startTrainingData();
                            }
                        }
                    }
                    DnaMessage message = new DnaMessage();
                    message.setText(selectedElement.getText().toString());
                    // The replies are removed so they cannot be tapped again while the bot answer
                    // is pending; loadRepliesArray draws new ones later.
                    repliesLayout.removeAllViews();
                    adapter.addMessage(new DnaAdapterModel(message, null, DnaType.RIGHT_SECTION));
                    // The loading row must be the last row, because removeLoadingLayout always
                    // removes the final row.
                    adapter.addMessage(new DnaAdapterModel(null, null, DnaType.LOADING_SECTION));
                    scrollMyListViewToBottom(false);
                    replyToBot(selectedElement.getText().toString());
                }
            });
            repliesLayout.addView(view);
        }
    }

    /**
     * Scrolls to the last adapter row after the current layout pass; the list is only scrolled
     * once the rows just added are laid out. The smooth variant waits a further 200 ms.
     */
    private void scrollMyListViewToBottom(boolean smooth) {
        if (smooth) {
            dnaListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dnaListView.smoothScrollToPosition(adapter.getCount() - 1);
                }
            }, 200);

        } else {
            dnaListView.post(new Runnable() {
                @Override
                public void run() {
                    dnaListView.setSelection(adapter.getCount() - 1);
                }
            });
        }
    }

    /**
     * Posted for the same reason as the scroll to bottom: the position refers to rows that were
     * just inserted and not yet laid out.
     */
    private void scrollListViewAtPosition(final int position) {
        dnaListView.post(new Runnable() {
            @Override
            public void run() {
                dnaListView.setSelection(position);
            }
        });
    }

    /**
     * Replaces the footer with a fresh spacer whose inner view is as tall as repliesLayout plus 10
     * pixels. The height is read inside post because the new reply views are only measured after
     * layout; for example 120 px of replies gives a 130 px footer. The footer is also added only
     * inside that post.
     */
    void addEmptyFooter() {
        if (!isAdded()) return;
        if (dnaListView.getFooterViewsCount() > 0) {
            dnaListView.removeFooterView(listFooterView);
        }
        listFooterView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dna_list_footer, null);
        final RelativeLayout mainFooterView = listFooterView.findViewById(R.id.mainFooterView);
        repliesLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "replies height is " + repliesLayout.getHeight());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainFooterView.getLayoutParams();
                params.height = repliesLayout.getHeight() + 10;
                mainFooterView.setLayoutParams(params);
                dnaListView.addFooterView(listFooterView);
            }
        });
    }

    /**
     * Sends the user's text with a session made of the user id and hash joined by "-". A non-empty
     * answer is played back by breakDownReplyMessage with its quick replies. A failure removes the
     * last row, which is the loading row added by the tap.
     */
    void replyToBot(String text) {
        if (!isAdded()) return;
        String session = Utilities.getUserId(getActivity()) + "-" + Utilities.getUserHash(getActivity());
        ApiFactoryMotionAI.getInstance().messageBot("YOUR_MOTION_AI_API_KEY",
                Utilities.getBotId(getActivity()),
                text,
                session, new Callback<BotReplyResponse>() {
                    @Override
                    public void success(BotReplyResponse botReplyResponse, Response response) {
                        if (botReplyResponse != null && botReplyResponse.getBotResponse() != null) {
                            breakDownReplyMessage(botReplyResponse.getBotResponse(), botReplyResponse.getQuickReplies());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        adapter.removeLoadingLayout();
                    }
                });
    }

    /**
     * Requests one page of history with LIMIT and skip. The first page is appended from the last
     * index down to index 0, so index 0 ends up at the bottom and also supplies the quick replies.
     * Later pages insert each message at the top in index order, so a page [a, b, c] appears as c,
     * b, a above the rows already shown.
     */
    void getMessages() {
        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;
        Log.i(TAG, "skip is " + skip);
        // The history session id puts the bot id and "_api_" before the same user-id-and-hash pair
        // that replyToBot uses as its session.
        String sessionId = Utilities.getBotId(getActivity()) + "_api_" + Utilities.getUserId(getActivity()) + "-" + Utilities.getUserHash(getActivity());
        Log.i(TAG, "session is " + sessionId);
        ApiFactoryMotionAI.getInstance().getConversations("YOUR_MOTION_AI_API_KEY",
                Utilities.getBotId(getActivity()),
                String.valueOf(LIMIT),
                String.valueOf(skip),
                sessionId, new Callback<DnaMessagesResponse>() {
                    @Override
                    public void success(DnaMessagesResponse dnaMessagesResponse, Response response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "reponse is " + dnaMessagesResponse + "  list is " + (dnaMessagesResponse != null ? dnaMessagesResponse.getMessages() : null));
                        if (dnaMessagesResponse != null && dnaMessagesResponse.getMessages() != null) {
                            List<DnaMessage> messages = dnaMessagesResponse.getMessages();
                            Log.i(TAG, "messages count is " + messages.size());
                            // Taken before this page is inserted, so the difference below is
                            // exactly the number of rows the page added.
                            int countBefore = adapter.getCount();
                            if (skip == 0) {
                                for (int i = messages.size() - 1; i >= 0; i--) {
                                    if (messages.get(i).getFromType().equals(FROM_TYPE_BOT)) {
                                        breakDownMessages(messages.get(i));
                                    } else {
                                        adapter.addMessage(new DnaAdapterModel(messages.get(i), null, DnaType.RIGHT_SECTION));
                                    }
                                }
                            } else {
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).getFromType().equals(FROM_TYPE_BOT)) {
                                        breakDownMessagesAndAddAtTop(messages.get(i));
                                    } else {
                                        adapter.addMessageAtTheTop(new DnaAdapterModel(messages.get(i), null, DnaType.RIGHT_SECTION));
                                    }
                                }
                            }
                            if (skip == 0) {
                                if (dnaMessagesResponse.getMessages() != null && dnaMessagesResponse.getMessages().size() > 0) {
                                    loadRepliesArray(dnaMessagesResponse.getMessages().get(0).getQuickReplies());
                                } else {
                                    loadRepliesArray(null);
                                }
                                // The footer is sized from repliesLayout, so it is rebuilt only
                                // after loadRepliesArray has drawn the new replies.
                                addEmptyFooter();
                                scrollMyListViewToBottom(false);
                            } else {
                                // This uses the number of rows this page inserted at the top, so
                                // the previous top row stays in view.
                                int position = adapter.getCount() - countBefore;
                                Log.i(TAG, "scrolling at position " + position);
                                scrollListViewAtPosition(position);
                            }
                        }
                        // skip advances even when the response body was null, and only after 500
                        // ms on the main looper. Scroll events raised by the position restore
                        // above still see isLoading as true during that time and do not start
                        // another page.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skip += LIMIT;
                                isLoading = false;
                            }
                        }, 500);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                        Log.i(TAG, "in failure");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Posts each text segment at the running total of all delays read so far. For "Hi::d-1000::How
     * are you::d-500::Bye", "Hi" appears at 0 ms, "How are you" at 1000 ms and "Bye" at 1500 ms.
     * Each posted runnable replaces the loading row with its message and adds a new loading row,
     * unless it is the segment at the last index, which loads the quick replies and footer
     * instead.
     */
    void breakDownReplyMessage(String message, final List<DnaQuickReplies> quickReplies) {
        // Even segments are message texts, odd segments carry a delay as "<label>-<millis>"
        final List<String> list = Arrays.asList(message.split("::"));
        if (list != null && list.size() > 0) {
            Log.i(TAG, "list size " + list.size());
            long totalDelay = 0, previousDelay = 0;
            for (int i = 0; i < list.size(); i++) {
                final DnaMessage messagesResponse = new DnaMessage();
                messagesResponse.setText(list.get(i));
                if (i % 2 == 0) {
                    totalDelay = totalDelay + previousDelay;
                    Log.i(TAG, "at index " + i + " message is " + list.get(i));
                    Log.i(TAG, "total delay is " + totalDelay);
                    messagesResponse.setText(list.get(i));
                    final int index = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.removeLoadingLayout();
                            // A segment starting with "[img]" becomes a media row; any other
                            // segment becomes a left-side text row.
                            if (messagesResponse.getText().startsWith("[img]")) {
                                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.MEDIA_SECTION));
                            } else {
                                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.LEFT_SECTION));
                            }
                            if (index == list.size() - 1) {
                                loadRepliesArray(quickReplies);
                                addEmptyFooter();
                            } else {
                                adapter.addMessage(new DnaAdapterModel(null, null, DnaType.LOADING_SECTION));
                            }
                            scrollMyListViewToBottom(false);
                        }
                    }, totalDelay);
                } else {
                    Log.i(TAG, "message is " + list.get(i));
                    // Only the piece after the first "-" is read as the delay. If it is not a
                    // valid long, previousDelay keeps its earlier value, so the last good delay is
                    // used again.
                    List<String> delayList = Arrays.asList(list.get(i).split("-"));
                    if (delayList != null && delayList.size() > 1) {
                        Log.i(TAG, "delay list is " + delayList.size());
                        if (stringParceableToLong(delayList.get(1))) {
                            previousDelay = Long.parseLong(delayList.get(1));
                        }
                    }
                }
            }
        } else {
            DnaMessage messagesResponse = new DnaMessage();
            messagesResponse.setText(message);
            if (messagesResponse.getText().startsWith("[img]")) {
                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.MEDIA_SECTION));
            } else {
                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.LEFT_SECTION));
            }
        }
    }

    /**
     * Returns true exactly when Long.parseLong accepts the text: "1500" passes, while "1.5", an
     * empty string and numbers beyond the long range fail.
     */
    private boolean stringParceableToLong(String text) {
        boolean isParceable = true;
        try {
            Long.parseLong(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            isParceable = false;
        }
        return isParceable;
    }

    /**
     * Used for older pages inserted at the top. Even segments are inserted from last to first, so
     * they end up in their original order: for [A, d-1, B], B is inserted first and then A above
     * it. Delay segments are dropped and history is shown without waiting.
     */
    void breakDownMessagesAndAddAtTop(DnaMessage messagesResponse) {
        List<String> list = Arrays.asList(messagesResponse.getText().split("::"));
        if (list != null && list.size() > 0) {
            Log.i(TAG, "list size " + list.size());
            for (int i = list.size() - 1; i >= 0; i--) {
                // Each row gets its own clone before its text is set, so the segments of one
                // message do not end up sharing one text value.
                DnaMessage message = messagesResponse.clone();
                if (i % 2 == 0) {
                    Log.i(TAG, "at index " + i + " message is " + list.get(i));
                    message.setText(list.get(i));
                    if (list.get(i).startsWith("[img]")) {
                        adapter.addMessageAtTheTop(new DnaAdapterModel(message, null, DnaType.MEDIA_SECTION));
                    } else {
                        adapter.addMessageAtTheTop(new DnaAdapterModel(message, null, DnaType.LEFT_SECTION));
                    }
                }
            }
        } else {
            if (messagesResponse.getText().startsWith("[img]")) {
                adapter.addMessageAtTheTop(new DnaAdapterModel(messagesResponse, null, DnaType.MEDIA_SECTION));
            } else {
                adapter.addMessageAtTheTop(new DnaAdapterModel(messagesResponse, null, DnaType.LEFT_SECTION));
            }
        }
    }

    /**
     * Appends only the even segments, in order, stepping over the delay segments; history rows
     * appear at once without the delays used for live replies.
     */
    void breakDownMessages(DnaMessage messagesResponse) {
        List<String> list = Arrays.asList(messagesResponse.getText().split("::"));
        if (list != null && list.size() > 0) {
            Log.i(TAG, "list size " + list.size());
            for (int i = 0; i < list.size(); i = i + 2) {
                DnaMessage message = messagesResponse.clone();
                if (i % 2 == 0) {
                    Log.i(TAG, "at index " + i + " message is " + list.get(i));
                    message.setText(list.get(i));
                    if (list.get(i).startsWith("[img]")) {
                        adapter.addMessage(new DnaAdapterModel(message, null, DnaType.MEDIA_SECTION));
                    } else {
                        adapter.addMessage(new DnaAdapterModel(message, null, DnaType.LEFT_SECTION));
                    }
                }
            }
        } else {
            if (messagesResponse.getText().startsWith("[img]")) {
                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.MEDIA_SECTION));
            } else {
                adapter.addMessage(new DnaAdapterModel(messagesResponse, null, DnaType.LEFT_SECTION));
            }
        }
    }

    /**
     * Clearing the shared handler stops the typing-indicator loop that DnaAdapter keeps re-posting
     * every 235 ms.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        System.gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and returns all bytes in order.
     * An empty stream gives an empty array, an IOException propagates to the caller, and the
     * stream is left open for the caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Leaves this screen through the pop() inherited from ChildStackFragment.
     */
    @OnClick(R.id.back)
    void back() {
        pop();
    }

    void showGraphButtons(boolean show) {
    }

    /**
     * Each value chooses a row layout in DnaAdapter.getItemViewType; LOADING_SECTION is the
     * animated typing indicator.
     */
    public static enum DnaType {
        LEFT_SECTION, RIGHT_SECTION, MEDIA_SECTION, LOADING_SECTION, BOT_OPTION
    }

    /**
     * One chat row: the message is null for loading rows, and every constructor call in this class
     * passes null for the bot reply.
     */
    public static class DnaAdapterModel {
        public DnaAdapterModel() {

        }

        private BotReplyResponse botReplyResponse;
        public DnaMessage dnaMessagesResponse;
        public DnaType dnaType;

        public DnaType getDnaType() {
            return dnaType;
        }

        public BotReplyResponse getBotReplyResponse() {
            return botReplyResponse;
        }

        public DnaMessage getDnaMessagesResponse() {
            return dnaMessagesResponse;
        }

        public DnaAdapterModel(DnaMessage dnaMessagesResponse, BotReplyResponse botReplyResponse, DnaType dnaType) {
            this.botReplyResponse = botReplyResponse;
            this.dnaMessagesResponse = dnaMessagesResponse;
            this.dnaType = dnaType;
        }
    }

    /**
     * An inner class, so it can use the fragment's handler, TAG and getActivity(). It returns five
     * view-type ids, 0 to 4, and getViewTypeCount must stay at least 5 or ListView's view
     * recycling breaks.
     */
    public class DnaAdapter extends BaseAdapter {
        private static final int LAYOUT_MESSAGE_LEFT = 0;
        private static final int LAYOUT_MESSAGE_RIGHT = 1;
        private static final int LAYOUT_MEDIA = 2;
        private static final int LAYOUT_LOADING = 3;
        private static final int LAYOUT_BOT_OPTIONS = 4;
        DnaAdapter adapter;
        private static final int MAX_LAYOUT_COUNT = 5;
        private LayoutInflater mInflater;
        private List<DnaAdapterModel> mData = new ArrayList<>();
        public ImageLoader imageLoaderAdapter;
        Context context;
        int flag = -1;

        public void deleteAllData() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void deleteAtIndex(int index) {
            mData.remove(index);
            notifyDataSetChanged();
        }


        /**
         * Removes the final row only when there are at least two rows, and stops the typing loop.
         * Callers rely on the loading row being appended last.
         */
        public void removeLoadingLayout() {
            if (mData.size() > 1) {
                handler.removeCallbacksAndMessages(null);
                mData.remove(mData.size() - 1);
                notifyDataSetChanged();
            }
        }

        public void addMessage(DnaAdapterModel model) {
            mData.add(model);
            notifyDataSetChanged();
        }

        /**
         * Inserting at index 0 shifts every position by one, so callers restore the scroll
         * position themselves.
         */
        public void addMessageAtTheTop(DnaAdapterModel model) {
            mData.add(0, model);
            notifyDataSetChanged();
        }

        public DnaAdapter(Context c) {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            context = c;
            imageLoaderAdapter = new ImageLoader(c, R.drawable.circle_white_alpha_60);
        }

        /**
         * A type with no matching branch, including null, falls back to the right-side user
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (mData.get(position).dnaType == DnaType.BOT_OPTION) {
                return LAYOUT_BOT_OPTIONS;
            } else if (mData.get(position).dnaType == DnaType.LEFT_SECTION) {
                return LAYOUT_MESSAGE_LEFT;
            } else if (mData.get(position).dnaType == DnaType.RIGHT_SECTION) {
                return LAYOUT_MESSAGE_RIGHT;
            } else if (mData.get(position).dnaType == DnaType.MEDIA_SECTION) {
                return LAYOUT_MEDIA;
            } else if (mData.get(position).dnaType == DnaType.LOADING_SECTION) {
                return LAYOUT_LOADING;
            } else {
                return LAYOUT_MESSAGE_RIGHT;
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public List<DnaAdapterModel> getData() {
            return mData;
        }

        @Override
        public DnaAdapterModel getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return MAX_LAYOUT_COUNT;
        }

        /**
         * A fresh view gets a new holder with only the child views its type needs; a recycled view
         * brings its holder back from the tag. Mixing them is avoided because ListView only hands
         * back a convertView of the same item view type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DnaAdapterModel model = mData.get(position);
            final ViewHolder holder;
            int type = getItemViewType(position);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case LAYOUT_BOT_OPTIONS:
                        convertView = mInflater.inflate(R.layout.bot_reply_list_item, null);
                        break;
                    case LAYOUT_MESSAGE_LEFT:
                        convertView = mInflater.inflate(R.layout.message_left_list_item, null);
                        holder.messageLeft = (TextView) convertView.findViewById(R.id.textLeft);
                        holder.profileImage = convertView.findViewById(R.id.profileImage);
                        break;
                    case LAYOUT_MESSAGE_RIGHT:
                        convertView = mInflater.inflate(R.layout.message_right_list_item, null);
                        holder.messageRight = (TextView) convertView.findViewById(R.id.textRight);
                        break;
                    case LAYOUT_MEDIA:
                        convertView = mInflater.inflate(R.layout.message_media_list_item, null);
                        holder.gifImageView = convertView.findViewById(R.id.gifImage);
                        holder.profileImageMedia = convertView.findViewById(R.id.profileImageMedia);
                        break;
                    case LAYOUT_LOADING:
                        convertView = mInflater.inflate(R.layout.message_loading_list_item, null);
                        holder.firstCircle = convertView.findViewById(R.id.firstCircle);
                        holder.secondCircle = convertView.findViewById(R.id.secondCircle);
                        holder.thirdCircle = convertView.findViewById(R.id.thirdCircle);
                        break;

                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (type) {
                case LAYOUT_BOT_OPTIONS:
                    break;
                case LAYOUT_MESSAGE_LEFT:
                    // A message with null text shows the literal "test"; non-null text is trimmed.
                    if (model.dnaMessagesResponse.getText() != null) {
                        holder.messageLeft.setText(model.getDnaMessagesResponse().getText().trim());
                    } else {
                        holder.messageLeft.setText("test");
                    }
                    // hide the avatar when the next bot item continues the same group
                    if (position + 1 < mData.size() && (getItemViewType(position + 1) == LAYOUT_MEDIA || getItemViewType(position + 1) == LAYOUT_MESSAGE_LEFT)) {
                        holder.profileImage.setVisibility(View.INVISIBLE);
                    } else {
                        holder.profileImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case LAYOUT_MESSAGE_RIGHT:
                    if (model.dnaMessagesResponse.getText() != null) {
                        holder.messageRight.setText(model.getDnaMessagesResponse().getText().trim());
                    } else {
                        holder.messageRight.setText("test");
                    }
                    break;
                case LAYOUT_MEDIA:
                    // The image address is the text with its tags removed, for example
                    // "[img]pic.gif[/img]" becomes "pic.gif", and Glide loads it into the row.
                    String url = model.dnaMessagesResponse.getText().replace("[img]", "").replace("[/img]", "");
                    Log.i(TAG, "substring is " + url);
                    Glide.with(getActivity()).load(url).into(holder.gifImageView);
                    // The same avatar rule as left rows: it is hidden when the next row is also a
                    // bot text or media row.
                    if (position + 1 < mData.size() && (getItemViewType(position + 1) == LAYOUT_MEDIA || getItemViewType(position + 1) == LAYOUT_MESSAGE_LEFT)) {
                        holder.profileImageMedia.setVisibility(View.INVISIBLE);
                    } else {
                        holder.profileImageMedia.setVisibility(View.VISIBLE);
                    }
                    break;
                case LAYOUT_LOADING:
                    // Clearing the shared handler first keeps only one dot loop alive even when
                    // several loading rows are bound. The rotation moves full opacity from dot 1
                    // to 2 to 3 and back, and it only advances while one dot is at exactly 1.0
                    // alpha.
                    handler.removeCallbacksAndMessages(null);
                    final ViewHolder finalHolder = holder;
                    // cycle the highlighted dot of the typing indicator
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalHolder.firstCircle.getAlpha() == 1.0f) {
                                finalHolder.firstCircle.setAlpha(0.4f);
                                finalHolder.secondCircle.setAlpha(1.0f);
                                finalHolder.thirdCircle.setAlpha(0.4f);
                            } else if (finalHolder.secondCircle.getAlpha() == 1.0f) {
                                finalHolder.firstCircle.setAlpha(0.4f);
                                finalHolder.secondCircle.setAlpha(0.4f);
                                finalHolder.thirdCircle.setAlpha(1.0f);
                            } else if (finalHolder.thirdCircle.getAlpha() == 1.0f) {
                                finalHolder.firstCircle.setAlpha(1.0f);
                                finalHolder.secondCircle.setAlpha(0.4f);
                                finalHolder.thirdCircle.setAlpha(0.4f);
                            }
                            handler.postDelayed(this, 235);
                        }
                    }, 235);
                    break;
            }
            // The tag is set on every bind, so a view reused later always carries the holder that
            // matches its layout.
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Only the fields for the row's own layout are filled; the rest stay null.
         */
        public class ViewHolder {
            TextView messageLeft, messageRight;
            ImageView profileImage, profileImageMedia;
            ImageView firstCircle, secondCircle, thirdCircle;
            ImageView gifImageView;
        }
    }

    /**
     * Configures the chart once: touch, drag and pinch zoom are on, and the description and legend
     * are off. Axis labels are hidden with zero text size and a transparent colour. Calling
     * setGraphData here with empty lists creates three empty datasets, so later samples use
     * onNewDataUpdate's incremental branch.
     */
    void setGraph() {
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // add data
        setGraphData();

        // Plays the chart's entry animation along the x axis over 2500 ms.
        mChart.animateX(2500);

        // get the legend
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(0f);
        l.setTextColor(Color.WHITE);
        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(0f);
        xAxis.setTextColor(getResources().getColor(R.color.transparent));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextSize(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(getResources().getColor(R.color.transparent));
        // Both y axes are fixed to 0..65000 rather than scaled to the data, so series on the left
        // and right axes share one scale and stay comparable.
        leftAxis.setAxisMaximum(65000f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextSize(0f);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(true);
        rightAxis.setTextColor(getResources().getColor(R.color.transparent));
        rightAxis.setAxisMaximum(65000f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Builds entries with x equal to the list index, starting at 0. If the chart already has
     * datasets, it replaces the values of the first three, which must be LineDataSets; otherwise
     * it creates them with x red on the left axis and y green and z blue on the right axis.
     */
    void setGraphData() {
        ArrayList<Entry> xValues = new ArrayList<>();
        for (int i = 0; i < xData.size(); i++) {
            xValues.add(new Entry(i, xData.get(i)));
        }
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < yData.size(); i++) {
            yValues.add(new Entry(i, yData.get(i)));
        }

        ArrayList<Entry> zValues = new ArrayList<>();
        for (int i = 0; i < zData.size(); i++) {
            zValues.add(new Entry(i, zData.get(i)));
        }
        // This branch reuses the existing datasets and their styling, and only swaps in the values
        // rebuilt from the full lists.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            set3 = (LineDataSet) mChart.getData().getDataSetByIndex(2);
            set1.setValues(xValues);
            set2.setValues(yValues);
            set3.setValues(zValues);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(xValues, "x values");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.RED);
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);

            // create a dataset and give it a type
            set2 = new LineDataSet(yValues, "y values");
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(Color.GREEN);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(3f);
            set2.setCircleRadius(1f);
            set2.setFillAlpha(65);
            set2.setFillColor(Color.RED);
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));

            set3 = new LineDataSet(zValues, "z values");
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setColor(Color.BLUE);
            set3.setCircleColor(Color.WHITE);
            set3.setLineWidth(3f);
            set3.setCircleRadius(1f);
            set3.setFillAlpha(65);
            set3.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
            set3.setDrawCircleHole(false);
            set3.setHighLightColor(Color.rgb(244, 117, 117));

            // create a data object with the datasets
            LineData data = new LineData(set1, set2, set3);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(0f);

            // set data
            mChart.setData(data);
        }
    }
}
