// Stand-in for BlurView (eightbitlab.com.blurview), which no registry serves: a plain FrameLayout that
// shows its children over what lies behind it, without blurring it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the root whose content would be blurred; this stand-in draws no blur. */
    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        return new BlurViewFacade() {
            // Ignores its argument, as does setBlurRadius; the library applies both to its blur.
            @Override
            public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
                return this;
            }

            @Override
            public BlurViewFacade setBlurRadius(float radius) {
                return this;
            }
        };
    }
}
