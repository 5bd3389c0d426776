/*
 * Shows five switches for key feedback options (echo, vibration, touch tone, long-press
 * acceleration, key click) and keeps them in step with CodeConfig. Each resume copies the five
 * CodeConfig flags into the switches, then tints the track of every switch that is on with the
 * theme color. Each switch reports changes through a KeyVoiceCheckListener tagged with its own
 * index, and every pause saves CodeConfig. The theme id and variant are taken from CodeConfig
 * once, in onCreate.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.N_2;
import androidx.navigation.Navigation;

import app.calculator.BaseCalcFragment;
import app.calc.misc.CalcHelper;
import theme.ThemeColors;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import java.util.WeakHashMap;

public class SettingKeyVoiceFragment extends BaseCalcFragment {
    public static final int defaultValue = 0;

    public SwitchCompat keyEchoSwitch;
    public SwitchCompat keyVibrateSwitch;
    public SwitchCompat keyClickSwitch;
    public SwitchCompat keyLongPressSwitch;
    public SwitchCompat keyToneSwitch;
    /**
     * themeId and themeVariant are captured once in resolveAccentColor and reused on every resume.
     * A theme change made in CodeConfig afterwards is not picked up until the fragment is created
     * again.
     */
    public int themeId;
    public int themeVariant;
    /**
     * The track color is the resolved theme color, or colorPrimary when resolution yields 0.
     */
    public int themeColor;
    // the context the switches save through
    public Context settings;

    @Override
    public final void resolveAccentColor() {
        // Unlike the font screen, this override does not call the base method; the color it
        // computes goes to themeColor.
        themeId = CodeConfig.themeType;
        themeVariant = CodeConfig.customColor;
        themeColor = ThemeColors.resolveColor(themeId, themeVariant, requireContext());
        if (themeColor == 0) {
            Context context = requireContext();
            themeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_setting, container, false);

        View recyclerView = view.findViewById(R.id.key_voice_scroll);
        View decorView = requireActivity().getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView.getRootView(), new WindowInsetsListener(recyclerView,2));

        Button backBtn = view.findViewById(R.id.key_voice_back);

        keyClickSwitch = view.findViewById(R.id.click_key_voice);
        keyEchoSwitch = view.findViewById(R.id.keyboard_echo);
        keyVibrateSwitch = view.findViewById(R.id.vibrate_style);
        keyToneSwitch = view.findViewById(R.id.touch_tone);
        keyLongPressSwitch = view.findViewById(R.id.long_press_accelerate);

        // Each listener gets this fragment plus an index: 0 echo, 1 vibrate, 2 touch tone, 3 long
        // press, 4 key click.
        keyEchoSwitch.setOnCheckedChangeListener(new KeyVoiceCheckListener(this, 0));
        keyVibrateSwitch.setOnCheckedChangeListener(new KeyVoiceCheckListener(this, 1));
        keyToneSwitch.setOnCheckedChangeListener(new KeyVoiceCheckListener(this, 2));
        keyLongPressSwitch.setOnCheckedChangeListener(new KeyVoiceCheckListener(this, 3));
        keyClickSwitch.setOnCheckedChangeListener(new KeyVoiceCheckListener(this, 4));

        backBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered with this fragment as owner, so it is dropped when the
        // fragment is destroyed.
        N_2 callback = new N_2(14, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        resolveAccentColor();
        // The application context outlives this fragment and its activity, so it stays usable
        // after the fragment detaches.
        settings = requireContext().getApplicationContext();
    }

    // Saves CodeConfig to "main_parameter", where the calculator reads it.
    public final void saveSettings(Context context) {
        // This is the same save as onPause, but it uses a caller-given context instead of
        // requireContext, which throws once the fragment is detached.
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, context);
    }

    @Override
    public final void onPause() {
        super.onPause();
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, requireContext());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // setChecked notifies a switch's OnCheckedChangeListener when the state actually changes.
        // A flag that differs from the switch's current state therefore runs its
        // KeyVoiceCheckListener here as well.
        keyClickSwitch.setChecked(CodeConfig.voice);
        keyVibrateSwitch.setChecked(CodeConfig.vibrator);
        keyEchoSwitch.setChecked(CodeConfig.keyEchoEnabled);
        keyLongPressSwitch.setChecked(CodeConfig.longShortcutEnable);
        keyToneSwitch.setChecked(CodeConfig.touchToneEnabled);

        // The color is resolved again from the cached themeId and themeVariant, falling back to
        // colorPrimary.
        themeColor = ThemeColors.resolveColor(themeId, themeVariant, requireContext());
        if (themeColor == 0) {
            Context context = requireContext();
            themeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        }
        if (themeColor != 0) {
            // Tinting comes after the setChecked calls because tintTrack colors only switches that
            // are on. A switch the user turns on later is not tinted by this call.
            tintAllTracks(themeColor);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        keyClickSwitch = null;
        keyEchoSwitch = null;
        keyVibrateSwitch = null;
        keyLongPressSwitch = null;
        keyToneSwitch = null;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.key_voice_back) {
            // Back pops this destination off the navigation stack.
            Navigation.findNavController(v).popBackStack();
        }
    }

    public final void tintAllTracks(int color) {
        tintTrack(color, keyVibrateSwitch);
        tintTrack(color, keyEchoSwitch);
        tintTrack(color, keyClickSwitch);
        tintTrack(color, keyLongPressSwitch);
        tintTrack(color, keyToneSwitch);
    }

    // 仅为已打开的开关轨道着色
    public static void tintTrack(int color, SwitchCompat switchCompat) {
        // The track must be a StateListDrawable whose current state drawable is a
        // GradientDrawable, or the casts throw ClassCastException. Only the drawable for the
        // checked state is recolored; an unchecked switch returns early.
        if (switchCompat.isChecked()) {
            Drawable trackDrawable = switchCompat.getTrackDrawable();
            Drawable current = ((StateListDrawable) trackDrawable).getCurrent();
            GradientDrawable gradientDrawable = (GradientDrawable) current;
            gradientDrawable.setColor(color);
        }
    }
}
