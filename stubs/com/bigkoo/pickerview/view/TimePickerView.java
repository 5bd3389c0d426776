// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry serves:
// a dialog with the wheels of WheelTime, in the caller's custom layout or in a built-in one with cancel,
// title and submit; confirm hands the wheels' date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public PickerOptions mPickerOptions;
    public WheelTime wheelTime;
    private final ViewGroup contentContainer;
    public final Dialog dialog;
    private TextView tvTitle;

    public TimePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        FrameLayout dialogView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        dialogView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout wheels;
        if (options.layoutRes != 0) {
            View layout = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer);
            wheels = layout.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
            int title = context.getResources().getIdentifier("tvTitle", "id", context.getPackageName());
            tvTitle = title == 0 ? null : layout.findViewById(title);
            if (options.customListener != null) {
                options.customListener.customLayout(layout);
            }
        } else {
            wheels = builtInLayout(context, options);
        }
        wheelTime = new WheelTime(wheels, options);
        wheelTime.callback = () -> {
            if (mPickerOptions.timeSelectChangeListener != null) {
                try {
                    mPickerOptions.timeSelectChangeListener.onDateSelected(WheelTime.dateFormat.parse(wheelTime.getDateText()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The built-in layout: a bar with cancel, title and submit over the wheels' row, which it returns. */
    private LinearLayout builtInLayout(Context context, PickerOptions options) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText(options.textContentCancel);
        cancel.setTextColor(options.textColorCancel);
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        Button submit = new Button(context, null, android.R.attr.borderlessButtonStyle);
        submit.setText(options.textContentConfirm);
        submit.setTextColor(options.textColorConfirm);
        submit.setOnClickListener(v -> {
            confirm();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(context);
        layout.addView(bar);
        layout.addView(wheels);
        contentContainer.addView(layout);
        return wheels;
    }

    public void setDate(Calendar date) {
        wheelTime.setPicker(date);
    }

    public void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /** Shows the picker; v is the view that opened it. */
    public void show(View v) {
        // v is ignored here, while Android-PickerView keeps it and passes it to the select
        // listener as the view that was clicked.
        dialog.show();
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void confirm() {
        if (mPickerOptions.timeSelectListener != null) {
            try {
                Date date = WheelTime.dateFormat.parse(wheelTime.getDateText());
                mPickerOptions.timeSelectListener.onDateTimeSelected(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The view that holds the picker's layout inside the dialog. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
