/*
 * Shows the theme settings screen: the name of the selected built-in theme, plus buttons to go
 * back, open the custom theme screen, open the theme guide, or pick one of three built-in themes
 * in a bottom dialog. selectedTheme is read from CodeConfig.themeMode in onCreate, displayed on
 * each resume, and written back and saved on each pause. The dialog marks the current choice and
 * hands clicks to DialogClickHandler and DialogButtonListener. The theme id and variant cached in
 * onCreate drive the accent color used inside the dialog.
 */
package com.example.simplecalculate.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.N_2;
import androidx.navigation.Navigation;

import app.calculator.BaseCalcFragment;
import app.ui.callbacks.MultiHandler;
import app.calc.misc.CalcHelper;
import theme.ThemeColors;
import util.AppUtils;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DialogClickHandler;
import com.example.simplecalculate.ui.activity.DialogButtonListener;
import com.example.simplecalculate.ui.activity.GuideThemeActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;
import java.util.WeakHashMap;

public class SettingThemeFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;

    // 主题名称显示 TextView
    public TextView themeNameLabel;
    /**
     * Captured once from CodeConfig.themeType. Together with themeVariant, it is passed to
     * ThemeColors.resolveColor each time a color is needed.
     */
    public int themeId;
    public int themeVariant;
    // 当前选中的主题索引
    public int selectedTheme;

    @Override
    public final void resolveAccentColor() {
        // Reads the theme keys and the selected index from CodeConfig; onPause later writes
        // selectedTheme back to CodeConfig.themeMode.
        themeId = CodeConfig.themeType;
        themeVariant = CodeConfig.customColor;
        int accentColor = ThemeColors.resolveColor(themeId, themeVariant, requireContext());
        if (accentColor == 0) {
            Context context = requireContext();
            accentColor = ContextCompat.getColor(context, R.color.colorPrimary);
        }
        // 从配置中获取选中的主题索引
        selectedTheme = CodeConfig.themeMode;
    }

    @Override
    public final void onClick(View v) {
        // One handler serves all four page buttons, chosen by view id; any other view is ignored.
        if (v.getId() == R.id.theme_back) {
            // 返回按钮点击，关闭当前 Fragment
            Navigation.findNavController(v).popBackStack();
        } else if (v.getId() == R.id.custom_get) {
            // 启动 ThemeActivity
            startActivity(new Intent(requireContext(), ThemeActivity.class));
        } else if (v.getId() == R.id.default_select) {
            // 弹出主题选择对话框

            View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_theme, null);

            // The dialog view is inflated with no parent, so its size is set on the dialog window
            // further down.
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();

            // 三个主题按钮及各自的选中标记
            Button[] themeButtons = {(Button) dialogView.findViewById(R.id.first_theme),
                    (Button) dialogView.findViewById(R.id.second_theme),
                    (Button) dialogView.findViewById(R.id.third_theme)};
            // checkButtons[i] is the selection mark for themeButtons[i]; both arrays follow first,
            // second, third order.
            Button[] checkButtons = {(Button) dialogView.findViewById(R.id.first_theme_check),
                    (Button) dialogView.findViewById(R.id.second_theme_check),
                    (Button) dialogView.findViewById(R.id.third_theme_check)};
            Button settingButton = dialogView.findViewById(R.id.this_theme);

            // 处理主题选择逻辑
            MultiHandler handler = new MultiHandler(this,12, dialog);
            // The index is copied once, so the marks reflect it as it stood when the dialog
            // opened.
            int theme = selectedTheme;

            // 设置主题按钮选中状态
            for (int i = 0; i < 3; i++) {
                // Example: with selectedTheme 2, only third_theme_check is selected; an index
                // outside 0 to 2 leaves all three unmarked.
                checkButtons[i].setSelected(i == theme);
            }

            // 主题按钮点击监听
            for (int i = 0; i < 3; i++) {
                // Each theme button gets its own index i, the shared check array, and the handler
                // that holds this fragment and the dialog.
                themeButtons[i].setOnClickListener(new DialogClickHandler(handler, i, checkButtons, 5));
            }

            settingButton.setOnClickListener(new DialogButtonListener(dialog, 3));

            // 用动态主题色着色
            int accentColor = ThemeColors.resolveColor(themeId, themeVariant, requireContext());
            // 只有当获取到颜色时才应用
            if (accentColor != 0) {
                // Only the mark selected at opening gets the accent color; the others keep their
                // layout background.
                for (int i = 0; i < 3; i++) {
                    Button button = checkButtons[i];
                    if (button.isSelected()) {

                        Drawable unwrapped = button.getBackground();
                        // 根据API级别应用颜色过滤
                        if (Build.VERSION.SDK_INT >= 29) {
                            BlendModeColorFilter colorFilter = new BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP);
                            unwrapped.setColorFilter(colorFilter);
                        } else {
                            DrawableCompat.setTint(unwrapped, accentColor);
                            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
                            DrawableCompat.setTintMode(unwrapped, mode);
                        }
                    }
                }
                // The confirm button's text shares the accent color. When resolveColor returns 0,
                // the whole dialog keeps its layout colors.
                settingButton.setTextColor(accentColor);
            }


            // 禁止点击外部关闭
            dialog.setCanceledOnTouchOutside(false);
            // 显示对话框
            dialog.show();

            // 窗口位置和大小设置
            Window window = dialog.getWindow();
            // Window changes are made after show(); a null window skips sizing and keeps the
            // default placement.
            if (window != null) {
                // 透明背景
                window.setBackgroundDrawableResource(android.R.color.transparent);

                window.setGravity(Gravity.BOTTOM);
                // The width divides before multiplying, so it is a whole multiple of 98 pixels: a
                // 1440-pixel screen gives 14 * 98 = 1372.
                WindowManager.LayoutParams params = window.getAttributes();
                // 设置宽度为屏幕的98%
                params.width = AppUtils.getScreenWidth(requireContext()) / 100 * 98;
                // 高度自适应
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // verticalMargin is a fraction of the display height, so the bottom-aligned dialog
                // sits 3% of the height above the bottom edge.
                params.verticalMargin = 0.03f;
                // setAttributes makes the edited params take effect. The later setCancelable(true)
                // lets Back close the dialog, while outside taps still do not.
                window.setAttributes(params);
            }
            // 对话框可取消
            dialog.setCancelable(true);

        } else if (v.getId() == R.id.theme_guide) {
            // 启动 GuideThemeActivity
            startActivity(new Intent(requireContext(), GuideThemeActivity.class));
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same back-press callback pattern as the other settings screens, owned by
        // this fragment.
        N_2 callback = new N_2(15, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // 获取主题颜色
        resolveAccentColor();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载主题设置页面布局
        View view = inflater.inflate(R.layout.fragment_theme_setting, container, false);
        // 设置 Insets 监听
        View recyclerView = view.findViewById(R.id.theme_root);
        View decorView = requireActivity().getWindow().getDecorView();
        // Window insets on the root are forwarded to theme_root.
        ViewCompat.setOnApplyWindowInsetsListener(decorView.getRootView(), new WindowInsetsListener(recyclerView,3));

        // 获取页面按钮
        Button backBtn = view.findViewById(R.id.theme_back);
        Button PredefinedBtn = view.findViewById(R.id.custom_get);
        Button userBtn = view.findViewById(R.id.default_select);
        Button instructionsBtn = view.findViewById(R.id.theme_guide);

        // Kept as a field because onResume updates its text.
        themeNameLabel = view.findViewById(R.id.theme_name);

        backBtn.setOnClickListener(this);
        PredefinedBtn.setOnClickListener(this);
        userBtn.setOnClickListener(this);
        instructionsBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onPause() {
        // The selected index is copied into CodeConfig before saving so that the stored parameters
        // include it.
        super.onPause();
        // 保存当前选中的主题索引到全局配置
        CodeConfig.themeMode = selectedTheme;
        // 保存配置参数
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, requireContext());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 从资源中加载主题名称数组
        String[] themeNames = getResources().getStringArray(R.array.theme_name);
        // selectedTheme indexes the theme_name string array and must be below the array's length,
        // otherwise this throws ArrayIndexOutOfBoundsException.
        themeNameLabel.setText(themeNames[selectedTheme]);
        int themeColor = ThemeColors.resolveColor(themeId, themeVariant, requireContext());
        if (themeColor == 0) {
            Context context = requireContext();
            themeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // 释放引用，防止内存泄漏
        themeNameLabel = null;
    }
}
