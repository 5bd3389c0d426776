/*
 * Shows four labels, each the entry of a string array at the fragment's current index. Further
 * rows navigate to the font and key-voice pages, go back, or, through DispatchClickListener, open
 * the calculator options. Tapping one of the four option rows opens an OptionDialog for that
 * array, and its DisplayOptionCallback is told which of the four rows it serves. Only the language
 * index is read from CodeConfig on creation and written back with the saved parameters on every
 * pause. The other three indexes begin at 0 in each new instance.
 */
package com.example.simplecalculate.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.navigation.Navigation;

import app.calc.misc.CalcHelper;
import app.calculator.BaseCalcFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;

/**
 * Basic settings: display mode, language, number format and style, each picked from a list, and
 * the way to the font size, key feedback and calculator option pages.
 */
public class SettingDisplayFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;

    public int modeIndex;
    public int languageIndex;
    public int formatIndex;
    public int styleIndex;
    public boolean defaultMode = true;
    public TextView modeLabel;
    public TextView languageLabel;
    public TextView formatLabel;
    public TextView styleLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
        // Read once per instance, so a language picked here stays in languageIndex until onPause
        // copies it back.
        languageIndex = CodeConfig.languageType;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_display, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(),
                new InsetsPaddingListener2(view, 29));
        modeLabel = view.findViewById(R.id.display_mode_text);
        languageLabel = view.findViewById(R.id.display_language_text);
        formatLabel = view.findViewById(R.id.display_format_text);
        styleLabel = view.findViewById(R.id.display_style_text);
        // Each index must lie within its array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        showOption(modeLabel, modeIndex, R.array.display_mode);
        showOption(languageLabel, languageIndex, R.array.display_language);
        showOption(formatLabel, formatIndex, R.array.display_format);
        showOption(styleLabel, styleIndex, R.array.display_style);
        int[] ids = {R.id.display_mode, R.id.display_language, R.id.display_format, R.id.display_style,
                R.id.display_font, R.id.display_key_voice, R.id.display_back};
        // All these rows share onClick, which tells them apart by id.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.display_calculate).setOnClickListener(new DispatchClickListener(19, this));
        return view;
    }

    /**
     * Reads the whole array from resources on each call and shows the entry at index.
     */
    public final void showOption(TextView label, int index, int arrayRes) {
        label.setText(getResources().getStringArray(arrayRes)[index]);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.display_font) {
            Navigation.findNavController(v).navigate(R.id.settingFontFragment);
        } else if (id == R.id.display_key_voice) {
            Navigation.findNavController(v).navigate(R.id.settingKeyVoiceFragment);
        } else if (id == R.id.display_back) {
            Navigation.findNavController(v).popBackStack();
        } else {
            // Maps the option row to 0 for mode, 1 for language, 2 for format and 3 for style.
            // Only those four ids reach this branch, so 3 needs no test of its own. For the format
            // row, type is 2, so the dialog lists display_format with formatIndex selected.
            int type = id == R.id.display_mode ? 0 : id == R.id.display_language ? 1 : id == R.id.display_format ? 2 : 3;
            int[] arrays = {R.array.display_mode, R.array.display_language, R.array.display_format, R.array.display_style};
            // The indexes are copied at click time; a later change to a field does not reach this
            // dialog's initial selection.
            int[] indexes = {modeIndex, languageIndex, formatIndex, styleIndex};
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).create();
            dialog.setView(OptionDialog.build(requireContext(), arrays[type], indexes[type],
                    new DisplayOptionCallback(type, this, dialog), 4));
            dialog.show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Copied into CodeConfig before saving so the stored parameters hold the current choice.
        CodeConfig.languageType = languageIndex;
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, requireContext());
    }
}
