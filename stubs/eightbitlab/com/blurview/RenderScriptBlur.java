// Stand-in for BlurView's RenderScript algorithm (eightbitlab.com.blurview), which no registry serves;
// the stand-in BlurView draws no blur.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * Ignores the context; the library's constructor creates a RenderScript from it.
     */
    public RenderScriptBlur(Context context) {
    }
}
