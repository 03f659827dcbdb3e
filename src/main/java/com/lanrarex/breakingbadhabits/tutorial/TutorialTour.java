/*
 * Drives a step-by-step tutorial over a TutorialView, using parallel resource arrays indexed by
 * step number for target view ids, tags, text directions, hole shapes, click types and text. init
 * loads those arrays and must run before startTour. startTour asks the OnStepListener for a
 * StepResult, and nextStep advances mCurrentStep, applies any jump by tag, then shows the step,
 * pauses or ends. Each shown step attaches its view with a click callback that asks the listener
 * again and feeds its answer back into nextStep, so the listener decides every transition. A
 * paused tour keeps its step index and shows it again through resumeTour or resumeTourIf.
 */
package com.lanrarex.breakingbadhabits.tutorial;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanrarex.breakingbadhabits.tutorial.TutorialView.ClickType;
import com.lanrarex.breakingbadhabits.tutorial.TutorialView.Direction;
import com.lanrarex.breakingbadhabits.tutorial.TutorialView.ShapeType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TutorialTour {
    /**
     * Called with the index of the step just finished, or with the starting index given to
     * startTour, and returns what the tour does next.
     */
    public interface OnStepListener {
        StepResult onStep(int step);
    }

    private static final String TAG = "TutorialTour";

    /**
     * One tour per key, created on first request and kept in this static map, so different screens
     * sharing a key reach the same tour and its current step.
     */
    private static Map<String, TutorialTour> instances = new HashMap<>();

    public static TutorialTour getInstance(String key) {
        if (!instances.containsKey(key)) {
            instances.put(key, new TutorialTour());
        }
        return instances.get(key);
    }

    private TutorialView mTutorialView;
    private OnStepListener mOnStepListener;
    private Object mRootView;
    private Context mContext;

    /**
     * Parallel arrays indexed by step number; takeCurrentStep reads each at mCurrentStep, so every
     * array needs an entry for each step.
     */
    private int[] viewIds;
    private String[] viewTags;
    private Direction[] viewDirections;
    private ClickType[] viewClickTypes;
    private String[] viewContents;
    private ShapeType[] viewShapeTypes;

    /**
     * Index of the step being shown or waiting to be resumed; -1 after init until the first
     * nextStep.
     */
    private int mCurrentStep;
    private boolean isPaused;

    public void init(TutorialView tutorialView, Object rootView, int viewsArrayId,
                     int directionsArrayId, int shapeTypesArrayId, int clickTypesArrayId,
                     int viewTagsArrayId, int viewContentsArrayId) {
        mTutorialView = tutorialView;
        mRootView = rootView;
        mContext = mTutorialView.getContext();
        // Starting at -1 lets the first nextStep increment to step 0.
        mCurrentStep = -1;
        isPaused = false;

        TypedArray viewIdsArray = mContext.getResources().obtainTypedArray(viewsArrayId);
        try {
            viewIds = new int[viewIdsArray.length()];
            for (int i = 0; i < viewIdsArray.length(); i++) {
                // getResourceId returns the -1 default for an entry that is not a resource
                // reference, which fails init at once.
                viewIds[i] = viewIdsArray.getResourceId(i, -1);
                if (viewIds[i] == -1) {
                    throw new RuntimeException("Invalid view resource!");
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even when the loop throws.
            viewIdsArray.recycle();
        }

        final TypedArray clickTypesArray = mContext.getResources()
                                                   .obtainTypedArray(clickTypesArrayId);
        try {
            viewClickTypes = new ClickType[clickTypesArray.length()];
            for (int i = 0; i < clickTypesArray.length(); i++) {
                String data = clickTypesArray.getString(i);
                // Matching is case-insensitive under Locale.US, so "Tap" gives TAP; null or "none"
                // gives NONE, and any other text, such as "next", gives BUTTON.
                if (data == null || data.toLowerCase(Locale.US).equals("none")) {
                    viewClickTypes[i] = ClickType.NONE;
                } else if (data.toLowerCase(Locale.US).equals("tap")) {
                    viewClickTypes[i] = ClickType.TAP;
                } else if (data.toLowerCase(Locale.US).equals("fake")) {
                    viewClickTypes[i] = ClickType.FAKE;
                } else {
                    viewClickTypes[i] = ClickType.BUTTON;
                }
            }
        } finally {
            clickTypesArray.recycle();
        }

        TypedArray shapeTypesArray = mContext.getResources().obtainTypedArray(shapeTypesArrayId);
        try {
            viewShapeTypes = new ShapeType[shapeTypesArray.length()];
            for (int i = 0; i < shapeTypesArray.length(); i++) {
                String data = shapeTypesArray.getString(i);
                // Null or "circle" gives CIRCLE; any other text gives RECTANGLE.
                if (data == null || data.toLowerCase(Locale.US).equals("circle")) {
                    viewShapeTypes[i] = ShapeType.CIRCLE;
                } else {
                    viewShapeTypes[i] = ShapeType.RECTANGLE;
                }
            }
        } finally {
            shapeTypesArray.recycle();
        }

        TypedArray directionsArray = mContext.getResources().obtainTypedArray(directionsArrayId);
        try {
            viewDirections = new Direction[directionsArray.length()];
            for (int i = 0; i < directionsArray.length(); i++) {
                String data = directionsArray.getString(i);
                // Direction.parse falls back to N for text it does not recognise.
                viewDirections[i] = Direction.parse(data);
            }
        } finally {
            directionsArray.recycle();
        }


        // Tags are matched by jumpToStep and resumeTourIf; contents become the text drawn for each
        // step.
        viewTags = mContext.getResources().getStringArray(viewTagsArrayId);
        viewContents = mContext.getResources().getStringArray(viewContentsArrayId);
    }

    /**
     * Looks up the step's target in the root passed to init or attachNewViewRoot. ViewGroup is
     * tested before View because every ViewGroup is a View; a plain View root is returned itself,
     * with no id lookup.
     */
    private View findViewInUnknownObject(int resourceId, Object viewGroup) {
        if (viewGroup instanceof Activity) {
            return ((Activity) viewGroup).findViewById(resourceId);
        } else if (viewGroup instanceof Fragment) {
            return ((Fragment) viewGroup).getView().findViewById(resourceId);
        } else if (viewGroup instanceof ViewGroup) {
            return ((ViewGroup) viewGroup).findViewById(resourceId);
        } else if (viewGroup instanceof View) {
            return (View) viewGroup;
        } else {
            Log.e(TAG,
                    "Cannot find a View on something that isn't an Activity, Fragment, " +
                            "ViewGroup, or View!");
            // A null result makes takeCurrentStep end the tour.
            return null;
        }
    }

    public void endTour() {
        // false clears the overlay entirely instead of leaving the paused dim screen.
        mTutorialView.destroyView(false);
    }

    private void takeCurrentStep() {
        Log.d(TAG, "Taking current step by attaching a view!");
        // mCurrentStep must be a valid index into every step array here.
        View currentView = findViewInUnknownObject(viewIds[mCurrentStep], mRootView);
        if (currentView != null) {
            mTutorialView.attachView(currentView, viewContents[mCurrentStep],
                    viewDirections[mCurrentStep], viewShapeTypes[mCurrentStep],
                    viewClickTypes[mCurrentStep], new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nextStep(mOnStepListener.onStep(mCurrentStep));
                        }
                    });
        } else {
            endTour();
        }
    }

    private void nextStep(StepResult result) {
        Log.d(TAG, "Going to the next step");
        // Incremented before the switch, so a PAUSE leaves mCurrentStep on the following step and
        // resumeTour shows that step instead of repeating the paused one; a jump overwrites this
        // value. Example: at step 2 a PAUSE sets 3, and resumeTour then shows step 3.
        mCurrentStep++;
        // A result string other than the three constants matches no case, leaving mCurrentStep
        // advanced with nothing shown or ended.
        switch (result.getResult()) {
            case StepResult.CONTINUE:
                Log.d(TAG, "Continuing...");
                if (result.hasJump()) {
                    jumpToStep(result.getJump());
                }
                isPaused = false;
                takeCurrentStep();
                break;
            case StepResult.STOP:
                Log.d(TAG, "Ending tour...");
                endTour();
                break;
            case StepResult.PAUSE:
                Log.d(TAG, "Pausing screen!");
                if (result.hasJump()) {
                    jumpToStep(result.getJump());
                }
                isPaused = true;
                // true keeps a full-screen dim overlay that consumes touches until the tour
                // resumes.
                mTutorialView.destroyView(true);
                break;
        }
    }

    /**
     * Linear search for the first step with an equal tag; an unknown tag throws instead of leaving
     * the step unchanged.
     */
    private void jumpToStep(String tag) {
        int index = -1;
        for (int i = 0; i < viewTags.length; i++) {
            if (tag.equals(viewTags[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            throw new RuntimeException("Invalid view tag specified (\"" + tag + "\")!");
        }
        mCurrentStep = index;
    }

    public void startTour(OnStepListener listener, int startingIndex) {
        mOnStepListener = listener;
        // startingIndex is only handed to the listener; the step shown is mCurrentStep plus one,
        // which after init is step 0 unless the result jumps.
        StepResult result = mOnStepListener.onStep(startingIndex);
        nextStep(result);
    }

    public void startTour(OnStepListener listener) {
        startTour(listener, -1);
    }

    public void attachNewViewRoot(Object newRootView) {
        // Used by the next takeCurrentStep, when the view for a later step lives under another
        // Activity, Fragment or layout.
        mRootView = newRootView;
    }

    public void resumeTour() {
        // Shows the step at mCurrentStep again without asking the listener first.
        isPaused = false;
        takeCurrentStep();
    }

    public void resumeTourIf(String tag) {
        // Only resume when the current step carries the given tag
        if (mCurrentStep >= 0 && mCurrentStep < viewTags.length
                && viewTags[mCurrentStep].equals(tag)) {
            resumeTour();
        }
    }

    public void resumeTourIf(String tag, View newRootView) {
        // Only resume when the current step carries the given tag
        if (mCurrentStep >= 0 && mCurrentStep < viewTags.length
                && viewTags[mCurrentStep].equals(tag)) {
            // The root is swapped only when the tag matches, so a screen other than the paused
            // step's cannot redirect the lookup.
            attachNewViewRoot(newRootView);
            resumeTour();
        }
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }
}
