package fonts;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.core's package-private FontRequestWorker.TypefaceResult, which the copied font code in
 * src/main/java/fonts names: a loaded typeface, or the status code of a failed load.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public TypefaceResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
