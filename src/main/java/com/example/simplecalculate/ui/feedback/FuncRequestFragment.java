/*
 * Shows the feature-request form, with title, content and contact fields and a themed submit
 * button handled by DispatchClickListener. onCreate prepares a FeedbackData with device details.
 * onResume loads the count map shared with FeedbackFragment, reading the submit count and saved
 * contact, and onPause saves it back, so FuncRequestCallback's increment is kept between visits.
 */
package com.example.simplecalculate.ui.feedback;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.calculator.BaseCalcFragment;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.FeedbackData;
import com.example.simplecalculate.ui.account.DispatchClickListener;

import java.util.Map;

import timber.log.Timber;

import theme.ThemeColors;

import util.AppUtils;

@SuppressLint("SimpleDateFormat")
public class FuncRequestFragment extends BaseCalcFragment {
    /**
     * Number of successful submissions under the d_2.m() key, raised by FuncRequestCallback.
     */
    public int submitCount;

    public EditText titleInput;
    public EditText contentInput;
    public Button submitButton;
    public EditText contactInput;
    public ProgressBar progressBar;
    /**
     * Same map and preferences file as FeedbackFragment's countMap. It is null until onResume
     * runs.
     */
    public Map operatorLog;
    public FeedbackData deviceInfo;

    @Override
    public final void resolveAccentColor() {
        // The superclass runs first. Device details are then gathered once for the fragment's
        // lifetime rather than once per view.
        super.resolveAccentColor();
        deviceInfo = new FeedbackData();
        // Reading the ID needs a context, so this method is called from onCreate, after the
        // fragment is attached.
        deviceInfo.androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.deviceModel = AppUtils.getBrand();
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        deviceInfo.flag = false;
        deviceInfo.configValue = AppUtils.getConfigValue(requireContext(), "parameter5");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492979, container, false);
        titleInput = view.findViewById(R.id.input_title);
        contentInput = view.findViewById(R.id.input_content);
        submitButton = view.findViewById(R.id.button_3);
        contactInput = view.findViewById(R.id.func_input_email_phone);
        progressBar = view.findViewById(R.id.func_progress);

        submitButton.setOnClickListener(new DispatchClickListener(11, this));

        // Configure color
        int themeColor = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        if (themeColor != 0) {
            submitButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_OVER);
        }

        return view;
    }

    @Override
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    public final void onResume() {
        super.onResume();
        operatorLog = FeedbackFragment.loadOperatorLog(requireContext());
        Timber.d("加载统计次数信息%s", operatorLog.toString());
        String countStr = (String) operatorLog.get(d_2.m());
        // A missing count reads as 0. Otherwise the stored string is parsed, so "2" gives 2.
        submitCount = (countStr != null) ? Integer.parseInt((String) operatorLog.get(d_2.m())) : 0;
        contactInput.setText((CharSequence) operatorLog.get("contact"));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        submitButton = null;
        contactInput = null;
        // progressBar is set to null here, which is why FuncRequestCallback checks it before
        // hiding it.
        progressBar = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        FeedbackFragment.saveOperatorLog(requireContext(), operatorLog);
    }
}
