/*
 * Shows the settings hub: six buttons that leave for the main calculator or the about screen, or
 * navigate to the menu, basic, feedback and theme settings destinations. The fragment is itself
 * the click listener and switches on the view id. The icons of five buttons are tinted with the
 * accent color looked up in onCreate, and a back-press callback is registered for as long as the
 * fragment lives.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.N_2;
import androidx.navigation.Navigation;

import app.calculator.BaseCalcFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

import java.util.WeakHashMap;

public class SettingFragment extends BaseCalcFragment {
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取当前主题色
        resolveAccentColor();

        // 注册返回键回调
        N_2 callback = new N_2(13, this, true);
        // Tying the callback to this fragment's lifecycle means it receives back presses only
        // while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局 fragment_setting
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // 设置 Insets 监听
        View recyclerView = view.findViewById(R.id.nav_settings);
        View decorView = requireActivity().getWindow().getDecorView();
        // Insets applied to the window root are handed to the nav_settings view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView.getRootView(), new WindowInsetsListener(recyclerView,1));

        // 获取各个功能按钮
        Button mainCal = view.findViewById(R.id.main_cal);
        Button softInfo = view.findViewById(R.id.soft_info);
        Button userMenu = view.findViewById(R.id.user_menu);
        Button feedback = view.findViewById(R.id.feedback);
        Button setting = view.findViewById(R.id.setting);
        Button calTheme = view.findViewById(R.id.cal_theme);

        // 批量为按钮设置图标的动态主题色
        int color = accentColor;
        // mainCal is left out of this array, so its icon keeps the layout's own tint.
        TextView[] buttons = {softInfo, userMenu, feedback, setting, calTheme};
        ColorStateList colorState = ColorStateList.valueOf(color);
        for (TextView textView : buttons) {
            TextViewCompat.setCompoundDrawableTintList(textView, colorState);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            // SRC_IN replaces each icon's color with the accent color while keeping the icon's
            // shape.
            TextViewCompat.setCompoundDrawableTintMode(textView, mode);
        }

        // 按钮点击监听
        mainCal.setOnClickListener(this);
        softInfo.setOnClickListener(this);
        userMenu.setOnClickListener(this);
        feedback.setOnClickListener(this);
        setting.setOnClickListener(this);
        calTheme.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Each id maps to one destination; clicks from any other view do nothing.
        if (v.getId() == R.id.main_cal) {
            // 点击返回主页
            startActivity(new Intent(requireContext(), MainActivity.class));
            // Finishing the host activity removes the settings screen from the back stack, so Back
            // from the main calculator does not return here. The about screen, by contrast, is
            // opened on top.
            requireActivity().finish();
        } else if (v.getId() == R.id.soft_info) {
            // 点击关于软件
            startActivity(new Intent(requireContext(), AboutActivity.class));
        } else if (v.getId() == R.id.user_menu) {
            // 点击自定义菜单 -> 导航至菜单设置
            Navigation.findNavController(v).navigate(R.id.nav_menu_setting);
        } else if (v.getId() == R.id.setting) {
            // 点击基本设置 -> 导航至设置页面
            Navigation.findNavController(v).navigate(R.id.nav_setting);
        } else if (v.getId() == R.id.feedback) {
            // 点击意见反馈 -> 导航至反馈页面
            Navigation.findNavController(v).navigate(R.id.nav_feedback);
        } else if (v.getId() == R.id.cal_theme) {
            // 点击计算器主题 -> 导航至主题选择
            Navigation.findNavController(v).navigate(R.id.nav_theme_setting);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
