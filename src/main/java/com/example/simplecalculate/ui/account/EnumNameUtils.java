/*
 * Static helpers of three kinds: switches that map small integer codes to fixed names or codes,
 * string builders that join prefixes, numbers and suffixes, and guards that throw
 * ClassCastException on non-null input. The methods share no state and none calls another. Several
 * of the builder helpers return the builder's whole content after appending.
 */
package com.example.simplecalculate.ui.account;

import android.content.res.ColorStateList;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.util.HexDump;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

public abstract class EnumNameUtils {
    /**
     * Codes 1 to 8 map to names. Any other code returns the four-letter text null, not a null
     * reference, unlike constraintAnchorName, which throws.
     */
    public static String anchorTypeName(int anchor) {
        switch (anchor) {
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
            case 1:
                return "UNKNOWN";
        }
    }

    public static String backoffPolicyName(int policy) {
        switch (policy) {
            case 1:
                return "EXPONENTIAL";
            case 2:
                return "LINEAR";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 3 give false and 4 and 5 give true; throw null raises NullPointerException for
     * any other code.
     */
    public static boolean isTrailingCode(int unit) {
        switch (unit) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Adds base to the difference from minus to, scaled by ratio, e.g. from 10, to 4, ratio 0.5
     * and base 1 give 4.
     */
    public static float interpolate(float from, float to, float ratio, float base) {
        return base + (from - to) * ratio;
    }

    /**
     * computeUInt32SizeNoTag gives the varint byte count of value read as unsigned, 1 to 5; e.g.
     * 300 needs 2 bytes, so (300, 1, 2, 3) gives 8.
     */
    public static int addEncodedSize(int value, int first, int second, int third) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third;
    }

    /**
     * Inflates with the parent's context. attachToRoot decides whether the view is added to root,
     * and when it is true and root is non-null, inflate returns root instead of the new view.
     */
    public static View inflateItemView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        View expenseView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
        return expenseView;
    }

    /**
     * Codes 1 to 6 map to names; others give the text null.
     */
    public static String networkTypeName(int movement) {
        switch (movement) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 15 map to two-character codes that start with an ampersand; any other code throws
     * NullPointerException through throw null.
     */
    public static String headerCode(int position) {
        switch (position) {
            case 1:
                return "&A";
            case 2:
                return "&D";
            case 3:
                return "&F";
            case 4:
                return "&Z";
            case 5:
                return "&P";
            case 6:
                return "&T";
            case 7:
                return "&N";
            case 8:
                return "&G";
            case 9:
                return "&B";
            case 10:
                return "&I";
            case 11:
                return "&S";
            case 12:
                return "&Y";
            case 13:
                return "&X";
            case 14:
                return "&U";
            case 15:
                return "&E";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 9 map to names; other codes throw through throw null instead of returning the
     * text null.
     */
    public static String constraintAnchorName(int type) {
        switch (type) {
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
            case 1:
                return "NONE";
        }
    }

    /**
     * Only code 1 has a name; every other code returns the text null.
     */
    public static String keysetName(int version) {
        switch (version) {
            case 1:
                return "AES256_GCM";
            default:
                return "null";
        }
    }

    /**
     * 1 gives KEY, 2 gives VALUE, and any other role gives the text null.
     */
    public static String keyValueName(int role) {
        switch (role) {
            case 1:
                return "KEY";
            case 2:
                return "VALUE";
            default:
                return "null";
        }
    }

    /**
     * Appends the int's decimal text to the prefix, e.g. ("row", 3) gives row3.
     */
    public static String concatInt(String expenseIndex, int viewType) {
        StringBuilder prefixBuilder = new StringBuilder(expenseIndex);
        StringBuilder typeBuilder = prefixBuilder.append(viewType);
        String s = typeBuilder.toString();
        return s;
    }

    public static String concatLong(String expenseIndex, long calendarId) {
        StringBuilder prefixBuilder = new StringBuilder(expenseIndex);
        StringBuilder typeBuilder = prefixBuilder.append(calendarId);
        String s = typeBuilder.toString();
        return s;
    }

    /**
     * Plain concatenation; a null argument appears as the text null.
     */
    public static String concat(String expenseClassName, String expenseClassName1) {
        return expenseClassName + expenseClassName1;
    }

    public static String concatThree(String baseName, String prefix, String suffix) {
        StringBuilder b = new StringBuilder(baseName);
        StringBuilder i = b.append(prefix).append(suffix);
        return i.toString();
    }

    /**
     * The builder is changed in place and its whole content is returned, not only the two appended
     * parts; e.g. a builder holding a: with 5 and ; gives a:5;.
     */
    public static String appendIntAndString(StringBuilder builder, int rotatedAmount, String sep) {
        builder.append(rotatedAmount);
        builder.append(sep);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String rotatedAmount, String sep) {
        builder.append(rotatedAmount);
        builder.append(sep);
        return builder.toString();
    }

    /**
     * Appends the runtime class name of value, so value must be non-null.
     */
    public static String appendClassName(ValueEval value, StringBuilder builder, String suffix) {
        builder.append(value.getClass().getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatWithBuilder(String source, String expenseValue) {
        StringBuilder b = new StringBuilder(source);
        StringBuilder i = b.append(expenseValue);
        return i.toString();
    }

    /**
     * Unlike the other concat, returns the open builder so callers can keep appending.
     */
    public static StringBuilder concat(String prefix, int year, String suffix) {
        StringBuilder builder;
        builder = new StringBuilder(prefix).append(year).append(suffix);
        return builder;
    }

    public static StringBuilder newBuilderTwoInts(String prefix, int year, String sep, int month, String suffix) {
        StringBuilder builder;
        builder = new StringBuilder(prefix).append(year).append(sep).append(month).append(suffix);
        return builder;
    }

    /**
     * Yields one AndroidDispatcherFactory. Any Throwable while building it is rethrown as
     * ServiceConfigurationError with the same message and cause.
     */
    public static Iterator getServiceIterator() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /**
     * Appends POI's hex text for value and then suffix, changing buffer in place.
     */
    public static void appendShortHex(int value, StringBuffer buffer, String suffix) {
        buffer.append(HexDump.shortToHex(value));
        buffer.append(suffix);
    }

    /**
     * Passes only for null; any non-null argument throws ClassCastException, as in the other
     * assertNull methods.
     */
    public static void assertNullColorList(ColorStateList colors) {
        if (colors != null) {
            throw new ClassCastException();
        }
    }

    public static void assertNullParcelable(Parcelable bundle) {
        if (bundle != null) {
            throw new ClassCastException();
        }
    }

    public static void setTextColorFromRes(View v, int colorRes, TextView view) {
        int color = ContextCompat.getColor(v.getContext(), colorRes);
        view.setTextColor(color);
    }

    /**
     * Truncates builder to its first index characters. An index equal to the length leaves it
     * unchanged, and an index beyond it throws StringIndexOutOfBoundsException.
     */
    public static void resetButtonState(Button supportButton, boolean b, StringBuilder builder, int index) {
        supportButton.setSelected(b);
        builder.delete(index, builder.length());
    }

    public static void assertNull(Object arg) {
        if (arg != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Appends the four parts in argument order with no separator, e.g. 1, x, 2, y give 1x2y.
     */
    public static void appendFourParts(StringBuilder template, int index, String height, int firstTrimIndex, String lastTrimIndex) {
        template.append(index);
        template.append(height);
        template.append(firstTrimIndex);
        template.append(lastTrimIndex);
    }
}
