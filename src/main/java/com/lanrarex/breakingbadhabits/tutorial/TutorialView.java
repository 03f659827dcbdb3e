/*
 * Draws a dimmed overlay with a circular or rectangular hole around a target view, places the step
 * text beside the hole in a chosen compass direction, and turns touches into advance callbacks.
 * TutorialTour drives it through attachView, which stores the target and step settings and
 * triggers a redraw, and destroyView, which clears them and leaves either a full dim screen
 * (paused) or nothing. onDraw computes the hole on each frame and records mRadius,
 * mTargetX/mTargetY, mRect and mNextBounds, which onTouchEvent then uses for hit testing, so touch
 * handling depends on the last draw. Depending on ClickType, a press inside the hole passes
 * through to the app, counts as the advance, or is ignored, while a press outside is consumed.
 */
package com.lanrarex.breakingbadhabits.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanrarex.breakingbadhabits.R;

public class TutorialView extends View {
    private static final String TAG = "TutorialView";
    /**
     * Sizes are converted from dp or sp to pixels once, at construction, using the display
     * metrics; for example 48dp at a density of 2.0 gives 96 pixels.
     */
    private float NEXT_BUTTON_SIZE = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

    private float WINDOW_MARGIN_SIZE = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

    private float TEXT_PAINT_SIZE = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

    /**
     * Scale of the hole relative to the target: 1.5 makes the hole half again as large as the
     * target's circle or box.
     */
    private float mVisibleScale = 1.5f;

    /**
     * TAP advances on any tap; BUTTON only when the arrow is tapped; FAKE only when the press
     * starts inside the hole; NONE never advances from this view.
     */
    public enum ClickType {TAP, BUTTON, FAKE, NONE }
    public enum Direction {N, E, S, W, NE, NW, SW, SE;
        public static Direction parse(String data) {
            // The string switch throws NullPointerException for null, and any unmatched text,
            // including other capitalisations such as "NORTH", returns N.
            switch (data) {
                case "N":
                case "n":
                case "North":
                case "north":
                    return N;
                case "E":
                case "e":
                case "East":
                case "east":
                    return E;
                case "S":
                case "s":
                case "South":
                case "south":
                    return S;
                case "W":
                case "w":
                case "West":
                case "west":
                    return W;
                case "NE":
                case "ne":
                case "Northeast":
                case "northeast":
                    return NE;
                case "NW":
                case "nw":
                case "Northwest":
                case "northwest":
                    return NW;
                case "SW":
                case "sw":
                case "Southwest":
                case "southwest":
                    return SW;
                case "SE":
                case "se":
                case "Southeast":
                case "southeast":
                    return SE;
            }
            // Default direction
            return N;
        }
    }
    public enum ShapeType { CIRCLE, RECTANGLE }

    /**
     * Step callback from TutorialTour, invoked when a touch is accepted as the advance.
     */
    private View.OnClickListener mTutorialAdvancedListener;

    private View mTargetView;
    private String mContent;
    private ClickType mClickType;
    private Paint mGradientPaint, mOverlayPaint, mButtonPaint;
    private TextPaint mTextPaint;
    /**
     * Hit area of the arrow button; it stays empty unless a BUTTON step has drawn.
     */
    private Rect mNextBounds;
    /**
     * Radius of the hole from the last circle draw, used by the circle hit test.
     */
    private float mRadius;
    private RectF mRect;
    private Drawable nextDrawable;
    private Direction mDirection;
    private ShapeType mShapeType;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickType = ClickType.NONE;

        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);
        // Both paints use the overlay color; the gradient paint also gets a shader in onDraw.
        mGradientPaint.setColor(getResources().getColor(R.color.overlay_color));

        mOverlayPaint = new Paint();
        mOverlayPaint.setAntiAlias(true);
        mOverlayPaint.setColor(getResources().getColor(R.color.overlay_color));

        mButtonPaint = new Paint();
        mButtonPaint.setAntiAlias(true);
        nextDrawable = getResources().getDrawable(R.drawable.ic_arrow_forward_white_36dp);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(TEXT_PAINT_SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a target, a paused tour keeps the screen dimmed and an ended one draws nothing.
        if (mTargetView == null) {
            if (mPaused) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), mOverlayPaint);
            }
            return;
        }

        // Get the view that we want to click
        int[] coordinates = new int[2];
        // Both locations are window coordinates, so subtracting them gives the target's position
        // on this view's canvas.
        getLocationInWindow(coordinates);
        float viewX = coordinates[0];
        float viewY = coordinates[1];
        mTargetView.getLocationInWindow(coordinates);
        float targetX = coordinates[0];
        float targetY = coordinates[1];

        float relativeX = targetX - viewX;
        float relativeY = targetY - viewY;

        float targetWidth = mTargetView.getWidth();
        float targetHeight = mTargetView.getHeight();

        RectF drawingCoordinates = new RectF();

        if (mShapeType == ShapeType.CIRCLE) {
            float maxDim = Math.max(targetWidth, targetHeight);
            // The radius is half the diagonal of a square whose side is the target's larger side,
            // so the circle covers the whole target. Example: a 100x60 target gives maxDim 100 and
            // radius sqrt(50² + 50²) ≈ 70.7, which the scale of 1.5 turns into ≈ 106.1.
            float radius = (float) Math.sqrt(Math.pow(maxDim / 2, 2) + Math.pow(maxDim / 2, 2));
            float drawX = relativeX + (targetWidth / 2);
            float drawY = relativeY + (targetHeight / 2);

            radius *= mVisibleScale;
            // Fraction of the scaled radius covered by the unscaled circle, about 0.667 at scale
            // 1.5; the gradient stays transparent up to this point.
            float bounds = 1 / mVisibleScale;

            mRadius = radius;
            Path overlay = new Path();
            overlay.addCircle(drawX, drawY, radius, Path.Direction.CW);
            Path firstSubCanvas = new Path();
            firstSubCanvas.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);


            // Excluding the circle from the clip leaves a hole in the dim fill; the union with the
            // whole view then reopens the clip so the gradient circle can draw inside the hole.
            canvas.clipPath(overlay, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mOverlayPaint);
            canvas.clipPath(firstSubCanvas, Region.Op.UNION);

            // Transparent from the center out to the bounds fraction, then fading to the overlay
            // color at the rim, which softens the edge of the hole.
            Shader gradient = new RadialGradient(
                    /* x */ drawX, /* y */ drawY, radius,
                    new int[] {
                            getResources().getColor(R.color.transparent),
                            getResources().getColor(R.color.transparent),
                            getResources().getColor(R.color.overlay_color)
                    },
                    new float[] { 0, bounds, 1 },
                    Shader.TileMode.REPEAT
            );

            mGradientPaint.setShader(gradient);
            canvas.drawCircle(drawX, drawY, radius, mGradientPaint);
            // The circle hit test in onTouchEvent measures distance from this center.
            mTargetX = (int) drawX;
            mTargetY = (int) drawY;

            // Text is placed around a box 20% larger than the hole; a radius of 106.1 gives about
            // 127.3.
            float boundsRadius = radius * 1.2f;
            drawingCoordinates.set(
                    drawX - (boundsRadius),
                    drawY - (boundsRadius),
                    drawX + (boundsRadius),
                    drawY + (boundsRadius)
            );
        } else {
            float drawX = (targetWidth / 2) + relativeX;
            float drawY = (targetHeight / 2) + relativeY;
            // Scaling happens after the center is fixed, so the box grows evenly around the
            // target.
            targetWidth *= mVisibleScale;
            targetHeight *= mVisibleScale;

            // Example: a 100x40 target at relative (20, 30) has center (70, 50); scaled to 150x60,
            // this gives the box (-5, 20, 145, 80).
            mRect = new RectF(
                    /* left */ drawX - (targetWidth / 2),
                    /* top */ drawY - (targetHeight / 2),
                    /* right */ drawX + (targetWidth / 2),
                    /* bottom */ drawY + (targetHeight / 2)
            );

            Path viewRect = new Path();
            viewRect.addRect(mRect, Path.Direction.CW);

            canvas.clipPath(viewRect, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mOverlayPaint);
            // The rectangle hit test uses mRect, so these two values are read by onTouchEvent only
            // for circles.
            mTargetX = (int) relativeX;
            mTargetY = (int) relativeY;

            // boundsHorizontal holds the vertical center of mRect and boundsVertical its
            // horizontal center; for the example box the text area is 180x72 around (70, 50),
            // giving (-20, 14, 160, 86).
            float boundsHorizontal = (mRect.top + mRect.bottom) / 2;
            float boundsVertical = (mRect.left + mRect.right) / 2;
            float boundsWidth = (targetWidth * 1.2f) / 2;
            float boundsHeight = (targetHeight * 1.2f) / 2;

            drawingCoordinates.set(
                    boundsVertical - boundsWidth,
                    boundsHorizontal - boundsHeight,
                    boundsVertical + boundsWidth,
                    boundsHorizontal + boundsHeight
            );
        }

        // Drawable pointing text
        // Automatically set up some defaults (for centering horizontally when needing to)
        float sideMargin = WINDOW_MARGIN_SIZE;
        // N and S text spans the full width between the margins; east directions start at the text
        // box's right edge and west directions end at its left edge.
        float leftX = sideMargin;
        float rightX = getWidth() - sideMargin;

        // Specifics about placing horizontally and vertically
        switch (mDirection) {
            case NE:
            case E:
            case SE:
                leftX = drawingCoordinates.right;
                break;
            case NW:
            case W:
            case SW:
                rightX = drawingCoordinates.left;
                break;
        }

        // Set up and get width of the text
        float textWidth = rightX - leftX;
        // When the hole leaves no room on the chosen side, neither text nor button is drawn, and
        // the button hit area is emptied so it cannot be tapped.
        if (textWidth < 0) {
            // No space to draw
            mNextBounds = new Rect();
            return;
        }

        StaticLayout textLayout = new StaticLayout(mContent, mTextPaint, (int) textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int textHeight = textLayout.getHeight();

        // North directions put the text above the box, south ones below it, and E or W center it
        // vertically on the box.
        float topY = 0;
        switch (mDirection) {
            case N:
            case NW:
            case NE:
                topY = drawingCoordinates.top - textHeight;
                break;
            case S:
            case SW:
            case SE:
                topY = drawingCoordinates.bottom;
                break;
            case E:
            case W:
                topY = (drawingCoordinates.top + drawingCoordinates.height()/2) - textHeight/2;
                break;

        }
        float bottomY = topY + textHeight;

        canvas.save();
        canvas.translate(leftX, topY);
        textLayout.draw(canvas);
        canvas.restore();

        if (mClickType == ClickType.BUTTON) {
            int buttonX = (int) leftX;
            // The arrow sits below the text for south directions and above it otherwise, aligned
            // with the text's left edge.
            int buttonY = (int) ((mDirection == Direction.S ||
                    mDirection == Direction.SE ||
                    mDirection == Direction.SW) ? bottomY :
                    (topY - NEXT_BUTTON_SIZE));

            nextDrawable.setBounds(buttonX, buttonY, (int) (buttonX + NEXT_BUTTON_SIZE), (int) (buttonY + NEXT_BUTTON_SIZE));
            // The hit area matches the drawn arrow, so onTouchEvent tests against what the user
            // sees. It is set while a BUTTON step draws, and emptied when a step is attached or its
            // text has no room.
            mNextBounds = new Rect();
            mNextBounds.set(
                    buttonX,
                    buttonY,
                    (int) (buttonX + NEXT_BUTTON_SIZE),
                    (int) (buttonY + NEXT_BUTTON_SIZE)
            );

            nextDrawable.draw(canvas);
        }
    }

    public void attachView(View view, String content, Direction direction, ShapeType shapeType,
                           ClickType clickType, View.OnClickListener listener) {
        Log.d(TAG, "Attaching view!");
        mTargetView = view;
        mContent = content;
        mDirection = direction;
        mShapeType = shapeType;
        mClickType = clickType;
        mPaused = false;
        // Emptied so the previous step's arrow area cannot be hit before this step draws.
        mNextBounds = new Rect();
        mTutorialAdvancedListener = listener;
        // Redraws on every layout change so the hole follows the target as it moves or resizes;
        // destroyView removes this listener.
        mTargetView.getViewTreeObserver()
                   .addOnGlobalLayoutListener(mOnGlobalLayoutChangeListener);
        invalidate();
    }

    public void setVisibleScale(float scale) {
        // Takes effect on the next draw; this call does not invalidate.
        mVisibleScale = scale;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Basically just refresh
            invalidate();
        }
    };

    /**
     * Center of the circular hole as written by onDraw.
     */
    private int mTargetX, mTargetY;

    /**
     * Gesture state set on ACTION_DOWN and read on ACTION_UP: hasStartEvent marks that this view
     * took the press, and didTapInArea marks that a FAKE press began inside the hole.
     */
    private boolean hasStartEvent = false;
    private boolean didTapInArea = false;

    /**
     *
     * @param event The motion event that initiated this event callback
     * @return true if the event was entirely handled here, false if it wasn't
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPaused) {
            // We don't care about anything since it's just paused
            return true;
        }
        if (mTargetView == null) {
            // No view is attached, so it cannot be dealt with
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A TAP step accepts a press anywhere, even inside the hole.
                if (mClickType == ClickType.TAP) {
                    // Everything is automatically valid!
                    hasStartEvent = true;
                    didTapInArea = false;
                    return true;
                }

                if (mShapeType == ShapeType.CIRCLE) {
                    // Check the distance to the target
                    double distance = Math.sqrt(
                            Math.pow(mTargetX - event.getX(), 2) +
                                    Math.pow(mTargetY - event.getY(), 2));
                    // The distance is truncated to int before it is compared with mRadius.
                    if ((int) distance < mRadius) {
                        if (mClickType == ClickType.FAKE) {
                            // A fake looks like a tap, but turns into a tap if you finish
                            // inside of the area, but does nothing if you finish outside of
                            // the area.
                            hasStartEvent = true;
                            didTapInArea = true;
                            return true;
                        }
                        // Let the touch pass through to the highlighted view
                        hasStartEvent = false;
                        didTapInArea = false;
                        // Returning false on ACTION_DOWN means this view gets no later events of
                        // that gesture, so the press reaches the view underneath and no advance
                        // comes from here.
                        return false;
                    }
                } else {
                    // This might be a rectangle
                    if (mRect.contains((int) event.getX(), (int) event.getY())) {
                        if (mClickType == ClickType.FAKE) {
                            // A fake looks like a tap, but turns into a tap if you finish
                            // inside of the area, but does nothing if you finish outside of
                            // the area.
                            hasStartEvent = true;
                            didTapInArea = true;
                            return true;
                        }
                        // Works the same way as the circle does,
                        hasStartEvent = false;
                        didTapInArea = false;
                        return false;
                    }
                }
                // Nothing within the hole was clicked, so we're good to go!
                hasStartEvent = true;
                didTapInArea = false;
                return true;
            case MotionEvent.ACTION_UP:
                // Only presses this view accepted count: BUTTON needs the release inside the
                // arrow's hit area, TAP always advances, and FAKE advances when didTapInArea was
                // set on the press.
                if (hasStartEvent && mTutorialAdvancedListener != null) {
                    if (mClickType == ClickType.BUTTON) {
                        if (mNextBounds.contains((int) event.getX(), (int) event.getY())) {
                            mTutorialAdvancedListener.onClick(this);
                        }
                    } else if (mClickType == ClickType.TAP) {
                        mTutorialAdvancedListener.onClick(this);
                    } else if (mClickType == ClickType.FAKE) {
                        if (didTapInArea) {
                            // Then this is the correct click! If not, then nothing should
                            // happen
                            mTutorialAdvancedListener.onClick(this);
                        }
                    }
                }
                // Cleared so a later release without a new accepted press does nothing.
                hasStartEvent = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancelled for some reason
                hasStartEvent = false;
                return false;
        }

        // Otherwise listen for clicks
        return true;
    }

    /**
     * Set by destroyView(true) and cleared by attachView; while set, onDraw dims the whole view
     * and onTouchEvent consumes every touch.
     */
    private boolean mPaused = false;

    public void destroyView(boolean paused) {
        // Removing the listener stops the old target from triggering further redraws once it is no
        // longer shown.
        if (mTargetView != null)
            mTargetView.getViewTreeObserver()
                       .removeOnGlobalLayoutListener(mOnGlobalLayoutChangeListener);
        mTargetView = null;
        mContent = null;
        mClickType = ClickType.NONE;
        mNextBounds = new Rect();
        mRadius = 0;
        mRect = new RectF();
        mDirection = null;
        mPaused = paused;
        invalidate();
    }
}
