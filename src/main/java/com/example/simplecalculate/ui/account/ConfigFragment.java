/*
 * Settings screen fragment that inflates its layout and, once the view exists, binds a spinner,
 * three buttons and a switch to listeners that receive this fragment. It gets AccountViewModel2
 * from the activity, so its state is shared with other fragments in that activity. onViewCreated
 * must run before onResume, which the fragment lifecycle guarantees: it sets viewModel and the two
 * theme inputs that onResume reads. onResume copies the spinner index and switch state from the
 * view model each time the screen returns. It also tints the checked switch track with the
 * resolved theme color. onDestroyView drops the view references so the fragment does not hold
 * views that no longer exist.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.core.AlertDialogBuilder;
import app.ui.callbacks.MultiListener;
import theme.ThemeColors;

import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.data.PasswordRecord;

import java.util.WeakHashMap;

import org.angmarch.views.NiceSpinner;

public class ConfigFragment extends Fragment {

    public static final int DEFAULT_INDEX;

    public NiceSpinner spinner;
    public SwitchCompat forgetPwdSwitch;
    public AccountViewModel2 viewModel;
    public AlertDialogBuilder dialogBuilder;

    /**
     * First input to ThemeColors.resolveColor, read from the view model in onViewCreated; a
     * resolved value of 0 means no theme color applies.
     */
    public int themeColorSource;
    public int themeColorTarget;
    /**
     * Either the resolved theme color or, when the resolver returns 0, the fallback color
     * resource.
     */
    public int themeColor;
    public PasswordRecord passwordRecord;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on every resume so the spinner shows changes made while the screen was hidden.
        int index = viewModel.getAccountUnit2();
        spinner.setSelectedIndex(index);
        // Assumes the LiveData already holds a ConfigData; a null value makes the next line throw
        // a NullPointerException.
        ConfigData configData = (ConfigData) viewModel.getConfigData().getValue();
        boolean enable = configData.isForgetPwdEnable();
        forgetPwdSwitch.setChecked(enable);
        int currentColor = ThemeColors.resolveColor(themeColorSource, themeColorTarget, requireContext());
        // A result of 0 leaves the switch track with its default look.
        if (0 != currentColor) {
            SwitchCompat switchCompat = forgetPwdSwitch;
            boolean checked = switchCompat.isChecked();
            if (checked) {
                // tint the track of the checked switch with the theme color
                Drawable drawable = switchCompat.getTrackDrawable();
                // The track must be a StateListDrawable whose current item is a GradientDrawable,
                // or these casts throw; only the current state's shape is recolored, so unchecking
                // later shows the untinted state drawable.
                Drawable current = ((StateListDrawable) drawable).getCurrent();
                ((GradientDrawable) current).setColor(currentColor);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoping to the activity returns the same AccountViewModel2 instance that other fragments
        // of this activity use.
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        // The listener goes on the root of the window's decor view rather than this fragment's
        // view, replacing any insets listener set there earlier.
        InsetsPaddingListener2 insetsPaddingListener = new InsetsPaddingListener2(view.findViewById(2131296358), 0);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(), insetsPaddingListener);
        Button backupButton = view.findViewById(2131296356);
        Button restoreButton = view.findViewById(2131296355);
        Button clearDataButton = view.findViewById(2131296357);
        forgetPwdSwitch = view.findViewById(2131296348);
        spinner = view.findViewById(2131296359);
        spinner.setOnSpinnerItemSelectedListener(new MultiListener(3, this));
        // The second argument selects the button's behavior inside ConfigClickListener: 0, 1 and 2
        // for the three buttons.
        backupButton.setOnClickListener(new ConfigClickListener(this, 0));
        restoreButton.setOnClickListener(new ConfigClickListener(this, 1));
        clearDataButton.setOnClickListener(new ConfigClickListener(this, 2));
        forgetPwdSwitch.setOnCheckedChangeListener(new ConfigCheckListener(0, this));
        themeColorSource = viewModel.getThemeType2();
        themeColorTarget = viewModel.getThemeCustomColor2();
        // The color is resolved twice with the same inputs, once to test for 0 and once to store
        // it.
        if (0 == ThemeColors.resolveColor(themeColorSource, themeColorTarget, requireContext())) {
            Context ctx = requireContext();
            int defaultColor = ContextCompat.getColor(ctx, 2131099710);
            themeColor = defaultColor;
        } else {
            int customColor = ThemeColors.resolveColor(themeColorSource, themeColorTarget, requireContext());
            themeColor = customColor;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so the back callback is removed
        // automatically when the fragment is destroyed.
        androidx.fragment.app.N_2 callback = new androidx.fragment.app.N_2(1, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131492963, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed views can be collected; onViewCreated assigns fresh ones if the
        // view is recreated.
        spinner = null;
        forgetPwdSwitch = null;
    }
}
