/*
 * Lets the user pick the standard font size with a slider and shows the theme color on a preview
 * button. The value lives in fontSize: it is read from CodeConfig.fontSizeStandard in onCreate,
 * pushed into the label and slider on each resume, and written back to CodeConfig and saved on
 * each pause. As a result, edits made while the screen is shown persist once it is left. The
 * slider and reset button hand their events to FontSizeSeekListener and DispatchClickListener.
 */
package com.example.simplecalculate.ui.setting;

import app.calculator.BaseCalcFragment;
import app.calc.misc.CalcHelper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;

public class SettingFontFragment extends BaseCalcFragment {

    public static final int defaultValue = 0;

    public TextView sizeLabel;        // 显示当前字体大小
    public SeekBar seekBar;           // 字体大小滑块
    public ImageButton colorButton;   // 显示当前主题色按钮
    public int fontSize;              // 当前字体大小值

    @Override
    public final void resolveAccentColor() {
        // After the base lookup, fontSize is reloaded from CodeConfig, which onPause keeps up to
        // date.
        super.resolveAccentColor();
        // 读取全局配置中的字体大小
        fontSize = CodeConfig.fontSizeStandard;
    }

    @Override
    public final void onPause() {
        // fontSize is copied into CodeConfig before the save call so that the stored parameters
        // carry the latest size.
        super.onPause();
        // 保存字体大小配置
        CodeConfig.fontSizeStandard = fontSize;
        // 保存配置参数
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, requireContext());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 更新 UI
        sizeLabel.setText(String.valueOf(fontSize));
        // SeekBar clamps progress to its range. A stored size above 52 therefore shows as 52 on
        // the bar, while fontSize and the label keep the stored value.
        seekBar.setProgress(fontSize);
        // 设置当前动态主题色
        if (accentColor != 0) {
            // An accentColor of 0 means no color was resolved; the button and bar then keep their
            // layout colors.
            colorButton.setBackgroundColor(accentColor);
            ColorStateList colorStateList = ColorStateList.valueOf(accentColor);
            seekBar.setProgressTintList(colorStateList);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局文件
        return inflater.inflate(R.layout.fragment_setting_font, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 设置 Insets 监听
        View recyclerView = view.findViewById(R.id.scrollView);
        View decorView = requireActivity().getWindow().getDecorView();
        // Insets applied to the window root are routed to the scroll view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView.getRootView(), new WindowInsetsListener(recyclerView, 0));

        // 重置按钮
        Button resetButton = view.findViewById(R.id.button_reset);
        // 主题色显示按钮
        colorButton = view.findViewById(R.id.background_color);
        // 滑块
        seekBar = view.findViewById(R.id.SeekBar);
        // The range is 24 to 52, but setMin exists only from API 26. On older devices the bar
        // starts at 0 and can yield sizes under 24.
        seekBar.setMax(52);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(24);
        }
        sizeLabel = view.findViewById(R.id.font_size_label);

        // SeekBar 监听
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, view));

        // 重置按钮点击监听
        resetButton.setOnClickListener(new DispatchClickListener(20, this));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before any view exists, gives onResume a value to show on first display.
        resolveAccentColor();
    }

    @Override
    public final void onDestroyView() {
        // The views go away with the hierarchy; onResume and onPause touch them only while a view
        // exists, since resume follows onCreateView.
        super.onDestroyView();
        // 清空控件引用
        sizeLabel = null;
        seekBar = null;
        colorButton = null;
    }
}
