/*
 * Lets the user try theme colours on local copies of three CodeConfig values and writes them back
 * only in confirmTheme. The swatch buttons are built from the theme_colors array, each click
 * updates themeType and customColor and redraws the preview, and the fill switch is wired through
 * ConfigCheckListener. Leaving the screen without confirming keeps the old CodeConfig values.
 */
package com.example.simplecalculate.ui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.calc.misc.CalcHelper;
import app.ui.callbacks.MultiListener;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.ConfigCheckListener;

import theme.ThemeColors;

/**
 * Custom theme colour: pick one of the swatches (theme type 0..8, each with its colour), switch
 * the fill theme on or off, and confirm from the toolbar menu to keep the choice in CodeConfig.
 */
public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    public int themeType;
    public int customColor;
    public boolean fillTheme;
    public Button previewButton;
    public View fillColorPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        themeType = CodeConfig.themeType;
        customColor = CodeConfig.customColor;
        fillTheme = CodeConfig.fillThemeEnable;
        Toolbar toolbar = findViewById(R.id.theme_toolbar);
        toolbar.setOnMenuItemClickListener(new MultiListener(8, this));
        previewButton = findViewById(R.id.theme_preview);
        fillColorPanel = findViewById(R.id.theme_fill_panel);
        int[] colors = getResources().getIntArray(R.array.theme_colors);
        LinearLayout swatches = findViewById(R.id.theme_swatches);
        for (int i = 0; i < colors.length; i++) {
            Button swatch = new Button(this);
            // The tag is the swatch's index, which onClick reads back as the theme type; for
            // example, the third swatch sets themeType to 2 and customColor to colors[2].
            swatch.setTag(i);
            setBackgroundTint(swatch, colors[i]);
            swatch.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row equally; for example, nine swatches take a
            // ninth of the width each.
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        SwitchCompat fillSwitch = findViewById(R.id.theme_fill_switch);
        // The listener is attached before setChecked, so restoring a checked state can already
        // call it.
        fillSwitch.setOnCheckedChangeListener(new ConfigCheckListener(1, this));
        fillSwitch.setChecked(fillTheme);
        fillColorPanel.setVisibility(fillTheme ? View.VISIBLE : View.GONE);
        showPreview();
    }

    @Override
    public void onClick(View v) {
        // In this activity only the swatch buttons use it as their click listener, so every tag
        // seen here is an Integer index into theme_colors.
        themeType = (int) v.getTag();
        customColor = getResources().getIntArray(R.array.theme_colors)[themeType];
        showPreview();
    }

    private void showPreview() {
        // A resolved colour of 0 falls back to a fixed resource colour, for both the preview
        // button and the fill panel.
        int color = ThemeColors.resolveColor(themeType, customColor, this);
        setBackgroundTint(previewButton, color == 0 ? getColor(2131099710) : color);
        fillColorPanel.setBackgroundColor(color == 0 ? getColor(2131099710) : color);
    }

    public static void setBackgroundTint(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public final void confirmTheme() {
        CodeConfig.themeType = themeType;
        CodeConfig.customColor = customColor;
        CodeConfig.fillThemeEnable = fillTheme;
        // The current historyIndex and pager are passed unchanged alongside the new theme values.
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, this);
        finish();
    }
}
