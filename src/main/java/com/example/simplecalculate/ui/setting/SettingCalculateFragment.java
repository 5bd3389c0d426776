/*
 * Shows three switches, initialised from CodeConfig flags, and a text row naming the current entry
 * of the calculate_option array. Each switch reports changes to a SettingCalculateCheckListener
 * that carries the switch's index, 0 to 2. Tapping the option row opens an OptionDialog whose
 * handler, a MultiHandler built with this fragment and the dialog, receives the pick. The back row
 * pops the navigation stack.
 */
package com.example.simplecalculate.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.navigation.Navigation;

import app.calc.misc.CalcHelper;
import app.calculator.BaseCalcFragment;
import app.ui.callbacks.MultiHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;

/**
 * Calculator options: three switches kept in CodeConfig and one option picked from a list.
 */
public class SettingCalculateFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;

    // the context the switches save through
    public Context settings;
    /**
     * Index into the calculate_option array; it starts at 0 and must stay within that array, or
     * onCreateView throws when it reads the label.
     */
    public int selectedIndex;
    public TextView selectedText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
        // The application context outlives this fragment, so listeners can keep using it after the
        // view is gone.
        settings = requireContext().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_calculate, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(),
                new InsetsPaddingListener2(view, 28));
        SwitchCompat[] switches = {view.findViewById(R.id.calculate_first), view.findViewById(R.id.calculate_second),
                view.findViewById(R.id.calculate_third)};
        // Same order as the switches array: index 0 is intervalEnable, 1 is inverseEnable and 2 is
        // memoryFunEnable, and each listener is told its index.
        boolean[] options = {CodeConfig.intervalEnable, CodeConfig.inverseEnable, CodeConfig.memoryFunEnable};
        for (int i = 0; i < 3; i++) {
            // The checked state is set before the listener is attached, so showing the stored
            // values does not fire a change.
            switches[i].setChecked(options[i]);
            switches[i].setOnCheckedChangeListener(new SettingCalculateCheckListener(this, i));
        }
        selectedText = view.findViewById(R.id.calculate_option_text);
        selectedText.setText(getResources().getStringArray(R.array.calculate_option)[selectedIndex]);
        view.findViewById(R.id.calculate_option).setOnClickListener(this);
        view.findViewById(R.id.calculate_back).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.calculate_back) {
            Navigation.findNavController(v).popBackStack();
        } else if (v.getId() == R.id.calculate_option) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).create();
            // The dialog is created first so that its handler can be given the dialog before the
            // content exists.
            dialog.setView(OptionDialog.build(requireContext(), R.array.calculate_option, selectedIndex,
                    new MultiHandler(this, 11, dialog), 3));
            dialog.show();
        }
    }

    // Saves CodeConfig to "main_parameter", where the calculator reads it.
    public final void saveSettings(Context context) {
        CalcHelper.saveParameters(CodeConfig.historyIndex, CodeConfig.pager, context);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the label of the destroyed view, since the fragment instance can outlive its view
        // and would otherwise keep it alive.
        selectedText = null;
    }
}
