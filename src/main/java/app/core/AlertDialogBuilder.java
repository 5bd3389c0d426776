/*
 * One class plays several unrelated roles chosen by kind: a growable stack of doubles, a formula
 * token buffer, a value vector over the sheets of a RefEval, a named-range view of a NameRecord, a
 * password lock checker over a PasswordRecord, an alert dialog builder over AlertParams, a
 * bottom-sheet state command and a Bitmap-to-bytes transcoder. Each constructor sets kind, payload
 * and size together, and each method casts payload to the type its role needs. Calling a method
 * that does not match the constructor used throws ClassCastException. The size field is reused per
 * role, for example as stack top, token count, sheet count, lock state, theme id or JPEG quality.
 */
package app.core;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.PasswordRecord;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;


import dialog.AlertDialog2;
import dialog.AlertDialogController;
import dialog.AlertParams;
import dialog.DialogItemClickListener;
import dialog.SimpleArrayAdapter;


import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.EmptyStackException;

import timber.log.Timber;

import org.apache.poi.hpsf.IllegalPropertySetDataException;
import org.apache.poi.hssf.record.NameRecord;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.LookupUtils;
import org.apache.poi.ss.formula.ptg.AttrPtg;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndian;

import dimension.DimensionEntry;

public final class AlertDialogBuilder implements AccessibilityViewCommand, ResourceTranscoder, EvaluationName, LookupUtils.ValueVector {
    public static volatile AlertDialogBuilder instance;

    /** Selects which role this instance plays; payload and size are read according to it. */
    public int kind;

    /**
     * Role-dependent number: -1 marks an empty double stack, while the token buffer keeps its next
     * free slot here and the password role its last computed lock state.
     */
    public int size;
    /**
     * Role-dependent backing object, cast by each method to the type its role expects.
     */
    public Object payload;

    /**
     * Kind 4 prepares the transcoder with JPEG at quality 100, kind 8 an empty stack of capacity
     * 5, and kind 13 an empty StringBuilder. Any other value resets kind to 0 and size to 20000.
     */
    public AlertDialogBuilder(int kind) {
        this.kind = kind;
        if (kind == 4) {
            this.payload = Bitmap.CompressFormat.JPEG;
            this.size = 100;
        } else if (kind == 8) {
            this.payload = new double[5];
            this.size = -1;
        } else if (kind == 13) {
            this.size = 0;
            this.payload = new StringBuilder();
        } else {
            this.kind = 0;
            this.size = 20000;
        }
    }

    public AlertDialogBuilder(Context context) {
        // The theme is resolved here and passed on as themeResId, so the next constructor resolves
        // it a second time and stores that id in size.
        this(context, AlertDialog2.resolveDialogTheme(context, 0));
    }

    /**
     * The themed context inside AlertParams and the id kept in size are both passed to
     * AlertDialog2 when buildDialog runs.
     */
    public AlertDialogBuilder(Context context, int themeResId) {
        this.kind=1;
        this.payload = new AlertParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(context, themeResId)));
        this.size = themeResId;
    }
    /**
     * size stays 0 until getLockState writes the lock state into it.
     */
    public AlertDialogBuilder(PasswordRecord passwordRecord) {
        this.kind= 5;
        this.payload= passwordRecord;
    }
    /**
     * The role comes from the second argument. For 11 it makes a Ptg array with next slot 0, for 3
     * an int array with size set to half the capacity (10 gives 5), and for 8 a stack with top -1.
     * Other roles store only size and leave payload null.
     */
    public AlertDialogBuilder(int capacity, int timeout) {
        this.kind=timeout;
        if (timeout != 11) {
            if (timeout != 3) {
                if (timeout != 8) {
                    this.size = capacity;
                    return;
                } else {
                    if (capacity <= 0) {
                        throw new IllegalArgumentException("Stack's capacity must be positive");
                    }
                    this.payload = new double[capacity];
                    this.size = -1;
                    return;
                }
            }
            this.payload = new int[capacity];
            this.size = capacity / 2;
            return;
        }
        this.payload = new Ptg[capacity];
        this.size = 0;
    }
    /**
     * Stores all three values as given, for example a NameRecord with the index createPtg uses, or
     * a BottomSheetBehavior with the state perform applies.
     */
    public AlertDialogBuilder(int size, int timeout, Object file) {
        this.kind=timeout;
        this.payload=file;
        this.size=size;
    }
    /**
     * The sheet count becomes the vector length that getItem checks against.
     */
    public AlertDialogBuilder(RefEval refEval){
        this.kind = 12;
        this.size = refEval.getNumberOfSheets();
        this.payload = refEval;
    }

    /**
     * Reads a little-endian array header: a 4-byte int into size, then an unsigned dimension count
     * that must lie in 1..31, then 8 bytes per dimension. Each dimension holds an unsigned size,
     * followed by an int that is read and dropped. With offset 0 and count 2, entries are read at
     * bytes 8 and 16.
     */
    public AlertDialogBuilder(byte[] data, int offset) {
        this.kind=9;
        this.size = LittleEndian.getInt(data, offset);
        long uInt = LittleEndian.getUInt(data, offset + 4);
        int position = offset + 8;
        if (1 > uInt || uInt > 31) {
            throw new IllegalPropertySetDataException("Array dimension number " + uInt + " is not in [1; 31] range");
        }
        int dimensions = (int) uInt;
        this.payload = new DimensionEntry[dimensions];
        for (int index = 0; index < dimensions; index++) {
            DimensionEntry entry = new DimensionEntry();
            entry.size = LittleEndian.getUInt(data, position);
            LittleEndian.getInt(data, position + 4);
            ((DimensionEntry[])this.payload)[index] = entry;
            position += 8;
        }
    }
    public AlertDialogBuilder(int fontSize, FontInfo[] fontTableData) {
        this.kind=2;
        this.size=fontSize;
        this.payload=fontTableData;
    }
    public AlertDialogBuilder(HttpURLConnection connection){
        this.kind = 7;
        this.payload = connection;
    }


    /**
     * size is the top index, so the array grows before the write once the next index would equal
     * its length. The new length is floor(length * 1.2) + 1, so 5 grows to 7.
     */
    public void pushDouble(double value) {
        int nextIndex = this.size + 1;
        double[] array = (double[]) this.payload;
        if (nextIndex == array.length) {
            double[] grown = new double[(((int) (array.length * 1.2d)) + 1)];
            System.arraycopy(array,0,grown,0,array.length);
            this.payload = grown;
        }
        double[] stack = (double[]) this.payload;
        int top = this.size+1;
        this.size = top;
        stack[top] = value;
    }
    /**
     * Returns the element at the current top and then lowers the top. The slot is not cleared, and
     * an empty stack (top -1) throws EmptyStackException.
     */
    public double popDouble() {
        int top = this.size;
        if (top != -1) {
            this.size = top - 1;
        }
        else {throw new EmptyStackException();}

        return ((double[])payload)[top];
    }


    @Override
    public ValueEval getItem(int index) {
        // Index 0 maps to the first sheet index, so with first sheet 2, index 1 reads sheet 3.
        if (index < this.size) {
            return ((RefEval) payload).getInnerValueEval(index+((RefEval)payload).getFirstSheetIndex());
        }
        StringBuilder sb2 = EnumNameUtils.concat("Specified index (", index, ") is outside the allowed range (0..").append(this.size - 1);
        sb2.append(")");
        throw new ArrayIndexOutOfBoundsException(sb2.toString());
    }
    @Override
    public int getSize() {
        // For the array header role it returns the header's byte length, 8 bytes plus 8 per
        // dimension (24 for two dimensions). Every other role returns size.
        switch (this.kind) {
            case 9:
                return (((DimensionEntry[]) this.payload).length * 8) + 8;
            default:
                return this.size;
        }
    }


    @Override
    public NamePtg createPtg(){
        // size is used as the index of the defined name.
        return new NamePtg(this.size);
    }
    @Override
    public boolean hasFormula() {
        return ((NameRecord) this.payload).hasFormula();
    }
    @Override
    public String getNameText() {
        return ((NameRecord) this.payload).getNameText();
    }
    @Override
    public Ptg[] getNameDefinition() {
        return ((NameRecord) this.payload).getNameDefinition();
    }
    @Override
    public boolean isFunctionName() {
        return ((NameRecord) this.payload).isFunctionName();
    }
    @Override
    public boolean isRange(){
        // A name counts as a range exactly when its record has a formula.
        return hasFormula();
    }


    /**
     * 0 = unlocked, 1 = locked for three minutes after six failures,
     * 2 = locked for thirty minutes after nine or more failures.
     */
    public int getLockState() {
        int attemptCount = ((PasswordRecord) payload).attemptCount;
        // Exactly six failures opens a 3-minute window (180000 ms). Counts of 7 and 8 fail the
        // next test's "< 9" check and report unlocked. Nine or more lock for 30 minutes (1800000
        // ms) after the last failTime.
        if (attemptCount == 6) {
            if (System.currentTimeMillis() - ((PasswordRecord) payload).failTime > 180000) {
                size = 0;
            } else {
                size = 1;
            }
        } else if (attemptCount < 9 || System.currentTimeMillis() - ((PasswordRecord) payload).failTime > 1800000) {
            size = 0;
        } else {
            size = 2;
        }
        return size;
    }
    /**
     * Converts the remaining milliseconds to whole minutes rounded down, so 150000 ms gives 2. Any
     * positive remainder under a minute reports 1. The lock state is recomputed on each call, with
     * the clock read again each time.
     */
    public long getRemainingLockMinutes() {
        if (getLockState() != 0) {
            long remaining = 0;
            if (getLockState() == 1) {
                remaining = 180000 - System.currentTimeMillis() + ((PasswordRecord) payload).failTime;
            }

            if (getLockState() == 2) {
                remaining = 1800000 - System.currentTimeMillis() + ((PasswordRecord) payload).failTime;
            }

            if (remaining > 60000) {
                return remaining / 60000;
            }

            if (remaining > 0 && remaining < 60000) {
                return 1;
            }
        }

        return 0;
    }
    public boolean checkPassword(String p) {
        // A null input or one shorter than 6 characters returns false without changing the record,
        // so it does not count as a failed attempt.
        if (p != null && p.length() >= 6) {
            Timber.d("密码---%s----，验证输入密码---%s---", new Object[]{"******", "******"});
            // A match clears failTime and attemptCount, and the stored record then reads as
            // unlocked. A mismatch stamps failTime and increments the count that getLockState
            // reads.
            if (((PasswordRecord) payload).password.equals(p)) {
                ((PasswordRecord) payload).successTime = System.currentTimeMillis();
                ((PasswordRecord) payload).failTime = 0;
                ((PasswordRecord) payload).tag = true;
                ((PasswordRecord) payload).attemptCount = 0;

                // Both passwords are replaced by asterisks in the log; only the timestamp is real.
                Timber.tag("PasswordProcessor").d("密码%s，验证输入密码%s成功, 时间%s", new Object[]{"******", "******", d_2.y("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(((PasswordRecord) payload).successTime))
                });
                return true;
            } else {
                ((PasswordRecord) payload).failTime = System.currentTimeMillis();
                ((PasswordRecord) payload).successTime = 0;
                ((PasswordRecord) payload).attemptCount++;
                ((PasswordRecord) payload).tag = false;

                Timber.tag("PasswordProcessor").d("密码%s，验证失败输入密码%s ,时间%s", new Object[]{"******", "******", d_2.y("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(((PasswordRecord) payload).failTime))
                });
            }
        }
        return false;
    }


    /**
     * A slot can be filled only while it is null, and an occupied slot throws
     * IllegalStateException. The token count in size is left unchanged.
     */
    public void setPlaceholder(AttrPtg ptg, int offset){
        if (((Ptg[]) this.payload)[offset] == null) {
            ((Ptg[]) this.payload)[offset] = ptg;
            return;
        }
        throw new IllegalStateException(EnumNameUtils.concat("Invalid placeholder index (", offset, ")").toString());
    }
    /**
     * Appends at the next free slot. The array does not grow, so a full buffer throws
     * ArrayIndexOutOfBoundsException.
     */
    public void pushToken(Ptg token) {
        if (token != null) {
            Ptg[] ptgArr = (Ptg[]) this.payload;
            int next = this.size;
            ptgArr[next] = token;
            this.size = next+1;
            return;
        }
        throw new IllegalArgumentException("token must not be null");
    }
    /**
     * Copies the collected AlertParams into the new dialog's controller. A custom title view takes
     * precedence, so title and icon are applied only when none is set.
     */
    public AlertDialog2 buildDialog(){
        AlertDialog2 dialog = new AlertDialog2(((AlertParams) this.payload).context, this.size);
        AlertDialogController controller = dialog.alert;
        View view2 = ((AlertParams) this.payload).customTitleView;
        if (view2 != null) {
            controller.customTitleView = view2;
        } else {
            CharSequence charSequence = ((AlertParams) this.payload).title;
            if (charSequence != null) {
                controller.title = charSequence;
                TextView textView = controller.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = ((AlertParams) this.payload).icon;
            if (drawable != null) {
                controller.icon = drawable;
                controller.iconId = 0;
                ImageView imageView = controller.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE, so an icon set here becomes visible even if the view was
                    // hidden.
                    imageView.setVisibility(0);
                    controller.iconView.setImageDrawable(drawable);
                }
            }
        }
        if (((AlertParams) this.payload).adapter != null) {
            // The list view is inflated from the controller's list layout and only attached when
            // params carry an adapter.
            ListView recycleListView = (ListView) ((AlertParams) this.payload).inflater.inflate(controller.listLayout, null);
            int itemLayout = ((AlertParams) this.payload).isSingleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            ListAdapter listAdapter = ((AlertParams) this.payload).adapter;
            if (listAdapter == null) {
                listAdapter = new SimpleArrayAdapter(((AlertParams) this.payload).context, itemLayout, android.R.id.text1, null);
            }
            controller.adapter = listAdapter;
            controller.checkedItem = ((AlertParams) this.payload).checkedItem;
            if (((AlertParams) this.payload).onClickListener != null) {
                // The item click listener is installed only when params have a click listener.
                recycleListView.setOnItemClickListener(new DialogItemClickListener((AlertParams) this.payload, 0, controller));
            }
            if (((AlertParams) this.payload).isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE, so one row stays checked, starting from
                // checkedItem.
                recycleListView.setChoiceMode(1);
            }
            controller.listView = recycleListView;
        }
        View view3 = ((AlertParams) this.payload).view;
        if (view3 != null) {
            controller.view = view3;
            // A custom view replaces any layout resource id and drops custom spacing.
            controller.viewLayoutResId = 0;
            controller.viewSpacingSpecified = false;
        }
        ((AlertParams) this.payload).getClass();
        // The dialog is always cancelable, including on outside touch, and its cancel and dismiss
        // listeners are cleared. Only the key listener is taken from params.
        dialog.setCancelable(true);
        ((AlertParams) this.payload).getClass();
        dialog.setCanceledOnTouchOutside(true);
        ((AlertParams) this.payload).getClass();
        dialog.setOnCancelListener(null);
        ((AlertParams) this.payload).getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((AlertParams) this.payload).onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }
    /**
     * The view takes effect only if this is called before buildDialog, which reads it from the
     * same params.
     */
    public void setCustomView(View view) {
        ((AlertParams) this.payload).view = view;
        ((AlertParams) this.payload).getClass();
        ((AlertParams) this.payload).getClass();
    }
    @Override
    public boolean perform(View view, CommandArguments arguments) {
        ((BottomSheetBehavior) this.payload).setState(this.size);
        return true;
    }
    @Override
    public Resource transcode(Resource resource, Options resourceTransformOptions) {
        // Compresses with the format and quality from payload and size, JPEG at 100 for kind 4.
        // The input resource is recycled after its bitmap is encoded.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) this.payload, this.size, os);
        resource.recycle();
        return new BytesResource(os.toByteArray());
    }

}
