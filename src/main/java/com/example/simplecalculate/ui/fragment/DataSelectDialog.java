/*
 * Shows a two-wheel picker as a window at the bottom of the screen with a transparent background,
 * and returns the chosen pair of indices to its caller. onCreate reads a string list and three
 * indices from the starting intent, fills both wheels and restores the earlier selection. onClick
 * then either discards the choice, or copies leftIndex and rightIndex into the CodeConfig pair
 * chosen by pagerIndex and returns them in a result intent. pagerIndex 20 is the one value that
 * splits the list across the two wheels instead of showing all of it on both. The accent color
 * comes from the theme keys held in CodeConfig and is resolved before the layout is inflated, and
 * onCreate and finish set the opening and closing animations.
 */
package com.example.simplecalculate.ui.fragment;

import theme.ThemeColors;

import util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import app.calculator.DialogIndexListener;

import com.contrarywind.view.WheelView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

import java.util.ArrayList;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class DataSelectDialog extends ComponentActivity implements View.OnClickListener {

    /**
     * Theme keys are copied from CodeConfig at creation and passed together to
     * ThemeColors.resolveColor.
     */
    public int primaryThemeKey;
    public int secondaryThemeKey;
    /**
     * Chooses which CodeConfig pair confirm writes to. It is seeded from the index_Pager extra and
     * defaults to 0; the value 20 also switches the wheels to the split list.
     */
    public int pagerIndex = 0;
    /**
     * Wheel positions are seeded from the index_Left and index_Right extras, defaulting to 0, and
     * confirm reads them back.
     */
    public int leftIndex = 0;
    public int rightIndex = 0;
    public int accentColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate so the zoom transition is in place as the window
        // opens.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        super.onCreate(savedInstanceState);

        primaryThemeKey = CodeConfig.themeType;
        secondaryThemeKey = CodeConfig.customColor;
        int fillColor = ThemeColors.resolveColor(primaryThemeKey, secondaryThemeKey, this);
        // A 0 from resolveColor means the theme keys gave no color, so the fixed fallback color
        // resource is used instead.
        if (fillColor == 0) {
            fillColor = ContextCompat.getColor(this, R.color.color_tl_safe);
        } else {
            fillColor = ThemeColors.resolveColor(primaryThemeKey, secondaryThemeKey, this);
        }
        accentColor = fillColor;

        setContentView(R.layout.cp_picker_layout);
        // Touches outside the window don't close it, so the dialog ends through its buttons or the
        // system back action.
        setFinishOnTouchOutside(false);

        WheelView rightPicker = findViewById(R.id.options2);
        WheelView leftPicker = findViewById(R.id.options1);
        Button confirmBtn = findViewById(R.id.btn_confirm);
        Button cancelBtn = findViewById(R.id.btn_cancel);
        confirmBtn.setTextColor(accentColor);
        cancelBtn.setTextColor(accentColor);

        Intent intent = getIntent();
        // The list may be absent. A null list leaves both wheels without adapters and listeners,
        // but both buttons still work and confirm returns the seeded indices.
        ArrayList<String> dataList = intent.getStringArrayListExtra("list_data");
        rightIndex = intent.getIntExtra("index_Right", 0);
        leftIndex = intent.getIntExtra("index_Left", 0);
        pagerIndex = intent.getIntExtra("index_Pager", 0);


        // Bottom gravity and a transparent window background make the activity sit as a sheet over
        // the caller.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        rightPicker.setTextSize(18f);
        rightPicker.setCyclic(false);
        rightPicker.setLineSpacingMultiplier(2.5f);
        rightPicker.setDividerType(WheelView.DividerType.WRAP);
        rightPicker.setTextColorCenter(ContextCompat.getColor(this, R.color.color_picker_text));

        leftPicker.setCyclic(false);
        leftPicker.setTextSize(18f);
        leftPicker.setLineSpacingMultiplier(2.5f);
        leftPicker.setDividerType(WheelView.DividerType.WRAP);
        leftPicker.setTextColorCenter(ContextCompat.getColor(this, R.color.color_picker_text));

        if (dataList != null) {
            // Pager 20 splits the list by position: the first three items go to the left wheel and
            // the rest to the right. For [a,b,c,d,e] the left wheel shows a,b,c and the right
            // shows d,e; with three or fewer items the right wheel gets an empty list.
            if (pagerIndex == 20) {
                ArrayList<String> leftList = new ArrayList<>();
                ArrayList<String> rightList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (i < 3) {
                        leftList.add(dataList.get(i));
                    } else {
                        rightList.add(dataList.get(i));
                    }
                }
                leftPicker.setAdapter(new ArrayWheelAdapter<>(leftList));
                rightPicker.setAdapter(new ArrayWheelAdapter<>(rightList));
            } else {
                rightPicker.setAdapter(new ArrayWheelAdapter<>(dataList));
                leftPicker.setAdapter(new ArrayWheelAdapter<>(dataList));
            }
            // Both seeded indices are checked against the size of the whole list. If either is too
            // large, neither wheel is moved.
            if (rightIndex < dataList.size() && leftIndex < dataList.size()) {
                leftPicker.setCurrentItem(leftIndex);
                rightPicker.setCurrentItem(rightIndex);
            }

            // Each wheel gets its own listener, built with this activity and a wheel tag: 0 for
            // left, 1 for right.
            leftPicker.setOnItemSelectedListener(new DialogIndexListener(this, 0));
            rightPicker.setOnItemSelectedListener(new DialogIndexListener(this, 1));
        }

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public final void finish() {
        // overridePendingTransition has to follow super.finish to replace the default closing
        // animation.
        super.finish();
        overridePendingTransition(R.anim.zoom_out, R.anim.exit_anim);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                int index_Left = leftIndex;
                int index_Right = rightIndex;
                int index_Pager = pagerIndex;
                // Pager values without a case, such as 12, change no CodeConfig field, but the
                // result intent below is still sent.
                switch (index_Pager) {
                    case 0 -> {
                        CodeConfig.areaLeftIndex = index_Left;
                        CodeConfig.areaRightIndex = index_Right;
                    }
                    case 1 -> {
                        CodeConfig.convertSpeedIndexL = index_Left;
                        CodeConfig.convertSpeedIndexR = index_Right;
                    }
                    case 2 -> {
                        CodeConfig.convertTempIndexL = index_Left;
                        CodeConfig.convertTempIndexR = index_Right;
                    }
                    case 3 -> {
                        CodeConfig.lengthLeftIndex = index_Left;
                        CodeConfig.lengthRightIndex = index_Right;
                    }
                    case 4 -> {
                        CodeConfig.convertMemoryIndexL = index_Left;
                        CodeConfig.convertMemoryIndexR = index_Right;
                    }
                    case 5 -> {
                        CodeConfig.powerLeftIndex = index_Left;
                        CodeConfig.powerRightIndex = index_Right;
                    }
                    case 6 -> {
                        CodeConfig.leftUnitIndex = index_Left;
                        CodeConfig.rightUnitIndex = index_Right;
                    }
                    case 7 -> {
                        CodeConfig.moneyLeftIndex = index_Left;
                        CodeConfig.moneyRightIndex = index_Right;
                    }
                    case 8 -> {
                        CodeConfig.pager8LeftIndex = index_Left;
                        CodeConfig.pager8RightIndex = index_Right;
                    }
                    case 9 -> {
                        CodeConfig.indexLeft = index_Left;
                        CodeConfig.indexRight = index_Right;
                    }
                    case 10 -> {
                        CodeConfig.heatLeftIndex = index_Left;
                        CodeConfig.heatRightIndex = index_Right;
                    }
                    case 11 -> {
                        CodeConfig.angleUnitLeft = index_Left;
                        CodeConfig.angleUnitRight = index_Right;
                    }
                    case 13 -> {
                        CodeConfig.resistanceUnitLeft = index_Left;
                        CodeConfig.resistanceUnitRight = index_Right;
                    }
                    case 14 -> {
                        CodeConfig.pressureLeftIndex = index_Left;
                        CodeConfig.pressureRightIndex = index_Right;
                    }
                    case 15 -> {
                        CodeConfig.densityLeftIndex = index_Left;
                        CodeConfig.densityRightIndex = index_Right;
                    }
                    case 20 -> {
                        CodeConfig.loanTypeIndex = index_Left;
                        CodeConfig.loanTermIndex = index_Right;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("index_Pager", index_Pager);
                intent.putExtra("index_Left", index_Left);
                intent.putExtra("index_Right", index_Right);
                // -1 is Activity.RESULT_OK. The extras use the same keys the dialog was started
                // with, including the pager value.
                setResult(-1, intent);
                finish();
                break;
            case R.id.btn_cancel:
                // Cancel finishes without calling setResult, so the caller gets the default
                // canceled result and CodeConfig stays unchanged.
                finish();
                break;
        }
    }

    @Override
    public final void onResume() {
        // AppUtils.applyTheme runs on each resume, not only at creation.
        super.onResume();
        AppUtils.applyTheme(this, 2131099693);
    }
}
