package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

/**
 * Builds a full-screen dialog that blurs the calling activity behind it. Record opens
 * CameraActivity for this course, and upload runs whatever listener the caller supplied.
 */
public class ShareYourStoryDialog {

    Dialog dialog;
    Activity context;
    String courseName;
    int courseId;

    View.OnClickListener uploadClickListener;

    public ShareYourStoryDialog(Activity context, int courseId, String courseName) {
        this.courseName = courseName;
        this.context = context;
        this.courseId = courseId;
    }

    /**
     * Returns this so calls can be chained. Call it before create(), because create() reads the
     * listener only once; if it is never set, the upload button gets no listener.
     */
    public ShareYourStoryDialog setUploadListener(View.OnClickListener listener){
        uploadClickListener = listener;
        return this;
    }

    /**
     * Each call builds a new Dialog, replaces the field and shows it before returning. The cross
     * button dismisses whichever dialog the field holds when it is tapped.
     */
    public Dialog create(){
        /*
         * changing some attributes of the dialog
         * like background transparent and adding the blur background
         * */
        dialog = new Dialog(context);
        // Must come before setContentView, or Android rejects the window feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.share_your_story_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // MATCH_PARENT lets the transparent window and its blur cover the whole screen instead of
        // a centred box.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        BlurView blurView = dialog.findViewById(R.id.blurView);


        View decorView = context.getWindow().getDecorView();

        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);

        // Optional:
        // Set drawable to draw in the beginning of each blurred frame (Optional).
        // Can be used in case your layout has a lot of transparent space and your content
        // gets a too low alpha value after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        // Blurs the host activity's content view, not the dialog's own views.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);


        /*Initalize views and add its attributes*/

        ImageView cross = dialog.findViewById(R.id.crossBtn);
        final Button record = dialog.findViewById(R.id.recordBtn);
        Button upload  = dialog.findViewById(R.id.uploadBtn);


        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty icon, no questions, type "Course", identified by the course id passed to
                // the constructor.
                TestimonialModel testimonial = new TestimonialModel();
                testimonial.setName(courseName);
                testimonial.setIcon("");
                testimonial.setTestimoniableId(courseId);
                testimonial.setTestimoniableType("Course");
                testimonial.setTestimonialQuestions(new ArrayList<>());

                Intent i = new Intent(context, CameraActivity.class);
                i.putExtra("testimonial",testimonial);
                context.startActivity(i);
            }
        });

        upload.setOnClickListener(uploadClickListener);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }
}
