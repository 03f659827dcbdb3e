/*
 * Shows a horizontal, zooming carousel of testimonial prompts for the user's current habit. The
 * user can answer a prompt by recording a video, picking a video from storage, or typing text.
 * onCreateView binds the views, sets up the blur and the carousel, and shows a help overlay until
 * the user has dismissed it once. It then fetches testimonials from the server, and the success
 * callback keeps the current habit's entry and installs the adapter. Record and upload clicks
 * store the chosen model in selectedTestimonial, which onActivityResult later sends, with the
 * picked file's path from generatePath, to the preview screen.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.lanrarex.breakingbadhabits.CirclePagerIndicatorDecoration;
import com.lanrarex.breakingbadhabits.InputDialog;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoItalicTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.VideoTestimonialSyncManager;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.CameraActivity;
import com.lanrarex.breakingbadhabits.ui.VideoPreviewActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs inside a child stack, using the inherited push and pop to open past entries or go back.
 */
public class VideoTestimonialFragment extends ChildStackFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.blurView)
    BlurView blurView;

    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    @BindView(R.id.startScreen)
    LatoHeavyButton startScreenBtn;

    @BindView(R.id.helpLayout)
    LinearLayout helpLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noDataText)
    LatoMediumTextView noDataText;


    private static final String TAG = "Video-Testi";

    /**
     * Ties the chooser opened by the upload button to its branch in onActivityResult, which acts
     * only on results carrying this code.
     */
    public static final int REQUEST_TAKE_GALLERY_VIDEO = 998;

    /**
     * Holds the testimonial the user last chose to record or upload for. It starts as an empty
     * model and is overwritten by each record or upload click. onActivityResult reads it later, so
     * it has to be set before the chooser opens.
     */
    TestimonialModel selectedTestimonial = new TestimonialModel();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_testimonial_fragment, container, false);
        ButterKnife.bind(this, view);

        // Posts an event carrying false to TabLayoutChangeEvent subscribers on the default bus as
        // soon as the view is created.
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));


        Log.i(TAG, "video sizes  " + DatabaseEditor.getInstance(getActivity()).getVideoTestimonials().size());

        // The blur samples the activity's content root and draws the window background behind it,
        // so blurView blurs whatever lies beneath it, at radius 10.
        final View decorView = getActivity().getWindow().getDecorView();

        final View rootView = decorView.findViewById(android.R.id.content);

        final Drawable windowBackground = decorView.getBackground();


        blurView.setupWith(rootView).
                windowBackground(windowBackground).
                blurRadius(10f);

        // Until the help is dismissed, the blurred help overlay replaces mainLayout. startScreen
        // reverses this and saves the flag, so later visits skip straight to the main layout.
        if (!Utilities.getHasVideoHelpShown(getActivity())) {
            Log.i(TAG, "video help is not shown");

            blurView.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "video help has been shown");
        }

        // The cast requires the button's background to be a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) startScreenBtn.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.white));


        // Lays out a horizontal, non-circular carousel; the zoom listener scales items by their
        // distance from the centre.
        final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recyclerView.setLayoutManager(carouselLayoutManager);

        // Tells the RecyclerView that adapter changes do not change its own size, so it need not
        // re-measure itself on each update.
        recyclerView.setHasFixedSize(true);

        // The request is asynchronous and the adapter is set only on success, so the carousel
        // stays empty until a response arrives.
        getTestimonials();

        return view;
    }

    @OnClick(R.id.pastEntries)
    void pastEntries() {
        // Pushes a fresh entries fragment onto this stack with no arguments.
        push(new VideoTestimonialEntries(), null);

    }

    void getTestimonials() {
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getTestimonials(Utilities.getAuthToken(getActivity()), new Callback<List<TestimonialModel>>() {
            @Override
            public void success(List<TestimonialModel> testimonialModels, Response response) {
                // The response can arrive after the fragment is detached. Returning here keeps the
                // callback from touching views or calling getActivity() with no activity attached.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // A null body leaves the spinner hidden but keeps noDataText and any earlier
                // adapter as they were.
                if (testimonialModels != null) {
                    // noDataText follows the size of the server list, not of the filtered one. If
                    // the server returns testimonials but none belong to the current habit, the
                    // carousel is empty while the text stays hidden.
                    if (testimonialModels.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);

                    } else {
                        noDataText.setVisibility(View.GONE);
                    }

                    List<TestimonialModel> list = new ArrayList<>();

                    // only the testimonial for the current habit is shown
                    for (int i = 0; i < testimonialModels.size(); i++) {
                        Log.i(TAG, "current habit id  " + Utilities.getCurrentHabitId(getActivity()) + " testi id " + testimonialModels.get(i).getTestimoniableId());
                        // The loop stops at the first match, so the carousel holds at most one
                        // card. For example, ids 3, 7, 7 with current habit 7 keep only the second
                        // element.
                        if (testimonialModels.get(i).getTestimoniableId() == Utilities.getCurrentHabitId(getActivity())) {
                            list.add(testimonialModels.get(i));
                            break;

                        }
                    }

                    // Passes the activity because each card needs its window for the blur setup.
                    CarouselAdapter carouselAdapter = new CarouselAdapter(getActivity(), list);
                    recyclerView.setAdapter(carouselAdapter);

                    // CenterScrollListener settles the nearest card in the centre when scrolling
                    // stops.
                    recyclerView.addOnScrollListener(new CenterScrollListener());

                    recyclerView.addItemDecoration(new CirclePagerIndicatorDecoration(getActivity()));

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // On failure only the spinner is hidden; no message appears and the carousel keeps
                // whatever it showed before.
                progressBar.setVisibility(View.GONE);

            }
        });
    }


    @OnClick(R.id.startScreen)
    void startScreen() {
        // Undoes the first-run overlay from onCreateView and persists the flag that suppresses it
        // on later visits.
        blurView.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        Utilities.saveHasVideoHelpShown(getActivity(), true);
    }


    @OnClick(R.id.backBtn)
    void backBtn() {
        pop();
    }


    /**
     * Binds each testimonial prompt to a card whose controls start the record, upload or text
     * flows. As an inner class it can write selectedTestimonial and start activities through the
     * fragment.
     */
    private final class CarouselAdapter extends RecyclerView.Adapter<CarouselHolder> {
        List<TestimonialModel> list;

        Activity context;

        CarouselAdapter(Activity context, List<TestimonialModel> list) {
            this.list = list;
            this.context = context;

        }

        @Override
        public CarouselHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_view_item, parent, false);

            CarouselHolder holder = new CarouselHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CarouselHolder holder, int position) {

            // OR-ing adds the underline while keeping the existing paint flags, so rebinding a
            // reused holder just sets the same bit again.
            holder.exampleText.setPaintFlags(holder.exampleText.getPaintFlags() |
                    Paint.UNDERLINE_TEXT_FLAG);

            // Opens a fixed example video with whatever app handles ACTION_VIEW for that URL;
            // startActivity throws ActivityNotFoundException if no app can handle it.
            holder.exampleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=wKyxKl95eRU&feature=emb_title%3E"));
                    startActivity(intent);
                }
            });

            // Kept final so the click listeners below capture this row's model instead of looking
            // up the position later.
            final TestimonialModel thisModel = list.get(position);

            final View decorView = context.getWindow().getDecorView();

            final View rootView = decorView.findViewById(android.R.id.content);

            final Drawable windowBackground = decorView.getBackground();


            // Each card blurs the same activity content root as the fragment, with a smaller
            // radius of 7.
            holder.blurView.setupWith(rootView).
                    windowBackground(windowBackground).
                    blurRadius(7f);

            holder.shareViaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text flow configures the dialog with a limit of 250 and a minimum words
                    // cap of 25 before creating it.
                    InputDialog inputDialog = new InputDialog(getActivity());
                    inputDialog.setTitle("Enter testimonial text", "text here..", 250);
                    inputDialog.setMinimumWordsCap(25);
                    inputDialog.setSubmitButton(new InputDialog.OnGrantAccess() {
                        @Override
                        public void onItemClick(String text) {
                            Toast.makeText(context, "Uploading..", Toast.LENGTH_SHORT).show();

                            // Passes null as the second argument along with the entered text;
                            // neither thisModel nor selectedTestimonial is used on this path.
                            VideoTestimonialSyncManager.uploadToLanrarexServer(getActivity(), null, text);
                            Log.i(TAG, "text is " + text);

                        }
                    }).create();

                }
            });


            holder.choosePrompt.setOnClickListener(new
                                                           View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   // Swaps the card's prompt view for the video choices
                                                                   // and shows the back arrow, which swaps them back.
                                                                   // This state lives in the holder's views, not in the
                                                                   // model.
                                                                   holder.mainView.setVisibility(View.GONE);
                                                                   holder.videoLayout.setVisibility(View.VISIBLE);
                                                                   holder.backImage.setVisibility(View.VISIBLE);
                                                               }
                                                           }
            );

            holder.backImage.setOnClickListener(new
                                                        View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                holder.mainView.setVisibility(View.VISIBLE);
                                                                holder.videoLayout.setVisibility(View.GONE);
                                                                holder.backImage.setVisibility(View.GONE);
                                                            }
                                                        }
            );

            holder.recordBtn.setOnClickListener(new
                                                        View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.i(TAG, "on click");
                                                                // Stored before launching so the field matches the
                                                                // model sent to CameraActivity; putExtra accepts it
                                                                // only because TestimonialModel is Serializable or
                                                                // Parcelable.
                                                                selectedTestimonial = thisModel;
                                                                Intent intent = new Intent(getActivity(), CameraActivity.class);
                                                                intent.putExtra("testimonial", selectedTestimonial);
                                                                startActivity(intent);

                                                            }
                                                        });


            holder.uploadBtn.setOnClickListener(new
                                                        View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Set before the chooser opens because the result
                                                                // arrives later in onActivityResult, which reads
                                                                // this field rather than the row.
                                                                selectedTestimonial = thisModel;
                                                                Intent intent = new Intent();
                                                                intent.setType("video/*");
                                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                                // Started from the fragment, so the result comes
                                                                // back to this fragment's onActivityResult with
                                                                // REQUEST_TAKE_GALLERY_VIDEO.
                                                                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);

                                                            }
                                                        });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    /**
     * Declared static so holders keep no reference to the fragment; each view is looked up once
     * per holder and reused across binds.
     */
    private static class CarouselHolder extends RecyclerView.ViewHolder {
        LinearLayout videoLayout, mainView;
        ImageView backImage;
        LatoHeavyButton choosePrompt;
        Button recordBtn, uploadBtn;
        LatoHeavyTextView habitName;

        LatoRegularTextView questions;
        LatoItalicTextView exampleText;
        BlurView blurView;
        LatoMediumTextView shareViaText;


        public CarouselHolder(View itemView) {
            super(itemView);

            videoLayout = itemView.findViewById(R.id.videoLayout);
            mainView = itemView.findViewById(R.id.mainView);

            backImage = itemView.findViewById(R.id.backImage);

            choosePrompt = itemView.findViewById(R.id.choosePrompt);
            recordBtn = itemView.findViewById(R.id.recordBtn);
            uploadBtn = itemView.findViewById(R.id.uploadBtn);

            habitName = itemView.findViewById(R.id.habitName);

            questions = itemView.findViewById(R.id.questions);
            exampleText = itemView.findViewById(R.id.exampleText);
            blurView = itemView.findViewById(R.id.blurView);
            shareViaText = itemView.findViewById(R.id.shareViaText);

        }
    }


    /**
     * Tries three sources in order: the document lookup, then the DATA column of the URI itself,
     * then uri.getPath() for URIs that are not content URIs. It returns null when none of these
     * give a path.
     */
    public static String generatePath(Uri uri, Context context) {
        String filePath = null;
        // DocumentsContract exists only from API 19, so older devices skip the document lookup and
        // go straight to the DATA query.
        boolean isKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitkat) {
            filePath = generateFromKitkat(uri, context);
        }

        if (filePath != null) {
            return filePath;
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath == null && !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? uri.getPath() : filePath;
    }

    // Resolves a document URI to a file path through the video media store.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String generateFromKitkat(Uri uri, Context context) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Document ids have the form prefix:id. For example, "video:42" splits into "video"
            // and "42", and 42 is looked up. The prefix is ignored, so the id is always searched
            // in the video store, and an id without a colon yields null.
            String[] parts = wholeID.split(":");
            if (parts.length < 2) {
                return null;
            }
            String id = parts[1];

            String[] column = {MediaStore.Video.Media.DATA};

            String sel = MediaStore.Video.Media._ID + "=?";

            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);

            // When no row matches, filePath stays null and generatePath falls back to querying the
            // URI directly.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }


    /**
     * Returns the DATA column of the first row for the URI, or null when the query gives no
     * cursor or no rows.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                return cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                cursor.close();
            }
        } else
            return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "in on activity result");

        // Only the gallery code is handled; other request codes and cancelled results do nothing.
        switch (requestCode) {
            case (REQUEST_TAKE_GALLERY_VIDEO):
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    final String selectedFilePath = generatePath(selectedImageUri, getActivity());
                    Log.i(TAG, " selected path " + selectedFilePath);

                    // A URI that cannot be turned into a path is dropped without opening the
                    // preview or telling the user.
                    if (selectedFilePath != null) {
                        Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                        // This is the model set by the upload click that opened the chooser.
                        intent.putExtra("testimonial", selectedTestimonial);
                        intent.putExtra("file", selectedFilePath);
                        startActivity(intent);

                    }
                }
                break;
        }
    }
}
