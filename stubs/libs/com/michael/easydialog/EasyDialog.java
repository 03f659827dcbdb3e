// Stand-in for EasyDialog (com.github.michaelye.easydialog, served only from JitPack, not from Maven Central). A plain
// Dialog that shows the given view on the given background colour next to the anchor view (above it for GRAVITY_TOP,
// and so on), with the outside colour as its window background; it fades in with the show animation and closes on a
// touch outside when asked (at once: the dismiss animation is kept but not played).
package com.michael.easydialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EasyDialog {

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;

    private final Dialog dialog;
    private final FrameLayout content;
    private View anchor;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft, marginRight;
    private ObjectAnimator showAnimation, dismissAnimation;

    public EasyDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new FrameLayout(context);
        dialog.setContentView(content);
    }

    public EasyDialog setLayout(View layout) {
        content.removeAllViews();
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        content.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        content.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        anchor = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showAnimation = ObjectAnimator.ofFloat(content, View.ALPHA, values).setDuration(duration);
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissAnimation = ObjectAnimator.ofFloat(content, View.ALPHA, values).setDuration(duration);
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public void show() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = matchParent ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
            switch (gravity) {
                case GRAVITY_TOP:
                    params.x = location[0] + marginLeft;
                    params.y = location[1] - h;
                    break;
                case GRAVITY_LEFT:
                    params.x = location[0] - w - marginRight;
                    params.y = location[1];
                    break;
                case GRAVITY_RIGHT:
                    params.x = location[0] + anchor.getWidth() + marginLeft;
                    params.y = location[1];
                    break;
                default:
                    params.x = location[0] + marginLeft;
                    params.y = location[1] + anchor.getHeight();
                    break;
            }
        }
        window.setAttributes(params);
        dialog.show();
        if (showAnimation != null) {
            showAnimation.start();
        }
    }
}
