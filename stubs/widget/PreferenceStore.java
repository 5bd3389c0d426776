package widget;

import fonts.TypefaceResult;

/**
 * Stand-in for androidx.core's package-private font reply callback (CallbackWithHandler), which the copied
 * font code in src/main/java/fonts names: it receives the result of a font request.
 */
public interface PreferenceStore {
    void onTypefaceResult(TypefaceResult result);
}
