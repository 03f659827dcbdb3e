// Stand-in for BlurView (com.eightbitlab:blurview 1.x, not served from Maven Central). A FrameLayout that keeps the
// root view, window background and radius it is set up with and shows its children over a plain translucent
// backdrop instead of a blur of what is behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private static final int BACKDROP = 0x99FFFFFF;

    private View rootView;
    private Drawable windowBackground;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ControllerSettings setupWith(View rootView) {
        this.rootView = rootView;
        setWillNotDraw(false);
        invalidate();
        return new ControllerSettings();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rootView != null) {
            canvas.drawColor(BACKDROP);
        }
        super.onDraw(canvas);
    }

    public class ControllerSettings {

        public ControllerSettings windowBackground(Drawable frameClearDrawable) {
            windowBackground = frameClearDrawable;
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            blurRadius = radius;
            return this;
        }
    }
}
