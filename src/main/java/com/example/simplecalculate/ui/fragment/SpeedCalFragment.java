/*
 * Computes running speed and pace from a distance typed on an on-screen keypad and a duration
 * picked on an hour-minute-second wheel dialog. The distance is kept as text in inputBuffer and
 * the duration in totalSeconds. resolveAccentColor, run from onCreate, seeds both (10 and 3600)
 * together with the title and preset lists. Keypad taps go through onClick or onLongClick into
 * refreshInput, which normalizes the buffer, redraws the value and calls updateResult to rewrite
 * the speed and pace texts; onResume redraws the time and the results as well. View fields are
 * bound in onViewCreated and cleared in onDestroyView, so any redraw needs to happen between those
 * two calls.
 */
package com.example.simplecalculate.ui.fragment;

import app.calc.CalcHandler;
import app.calculator.BaseCalcFragment;
import app.calculator.SpeedCalClickListener;
import app.calculator.SpeedPickerCallback;
import app.calculator.SpeedUnit;

import theme.ThemeColors;

import util.AppUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DateSelectListener;
import com.example.simplecalculate.ui.account.DismissListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener;
import com.example.simplecalculate.ui.financial.MoreMenuListActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class SpeedCalFragment extends BaseCalcFragment {
    public int primaryThemeKey;
    public int secondaryThemeKey;
    /**
     * This array is shared by all instances and is replaced in resolveAccentColor with four
     * localized titles. updateResult indexes it with paceUnitIndex, so that index must stay
     * between 0 and 3.
     */
    public static String[] unitLabels = new String[4];
    /**
     * The boxed duration stays null until resolveAccentColor sets it to 3600, so updateResult or
     * onResume running before then would fail when it is unboxed.
     */
    public Long totalSeconds;
    public final CalcHandler inputFormatter = new CalcHandler(10);
    /**
     * Holds the typed distance. updateResult parses it with Double.parseDouble, and for that
     * reason refreshInput turns an empty buffer into 0 before calling it.
     */
    public final StringBuilder inputBuffer = new StringBuilder();

    /**
     * refreshInput resets this to 0 and passes it to setPanelVisible.
     */
    public int panelIndex;
    /**
     * Both are indices into SpeedUnit.FACTORS. distanceUnitIndex converts the typed value, and
     * paceUnitIndex picks the pace unit and its title in unitLabels; resolveAccentColor resets
     * both to 0.
     */
    public int distanceUnitIndex;
    public int paceUnitIndex;
    public int accentColor2;

    public ConstraintLayout contentLayout;
    public Button timeButton, valueButton, unitButton, speedButton, distanceButton;
    public TextView paceText, speedText;
    public TimePickerView pickerDialog;
    public ImageButton backspaceButton;

    public final ArrayList<SpeedUnit> unitItems = new ArrayList<>();
    public Toolbar toolbar;

    /**
     * Splits a count of seconds into hours, minutes and seconds on today's Calendar. For example,
     * 3725 gives 1, 2 and 5 (3725/3600, 125/60, 3725%60). Only the three time fields are set, so
     * the date and the milliseconds keep the current moment's values, and any field whose guard
     * fails is set to 0.
     */
    public static Calendar secondsToCalendar(long totalSeconds) {
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds % 3600) / 60);
        // The cast binds before %, so the long is narrowed to int first and then reduced modulo
        // 60.
        int seconds = (int) totalSeconds % 60;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours >= 0 && hours < 24 ? hours : 0);
        calendar.set(Calendar.MINUTE, hours >= 0 && hours < 60 ? minutes : 0);
        calendar.set(Calendar.SECOND, seconds >= 0 && hours < 60 ? seconds : 0);
        return calendar;
    }

    @Override
    public final void resolveAccentColor() {
        super.resolveAccentColor();
        primaryThemeKey = CodeConfig.themeType;
        secondaryThemeKey = CodeConfig.customColor;

        int fillColor = ThemeColors.resolveColor(primaryThemeKey, secondaryThemeKey, requireContext());
        // A 0 from resolveColor means no theme color was found, so the fallback resource is used.
        if (fillColor == 0) {
            fillColor = ContextCompat.getColor(requireContext(), R.color.mtrl_standard);
        } else {
            fillColor = ThemeColors.resolveColor(primaryThemeKey, secondaryThemeKey, requireContext());
        }
        accentColor2 = fillColor;

        totalSeconds = (long) 3600;
        distanceUnitIndex = 0;
        paceUnitIndex = 0;
        inputBuffer.append("10");
        unitLabels = new String[]{
                getString(R.string.title_distance),
                getString(R.string.content_distance_title),
                getString(R.string.content_time_title),
                getString(R.string.title_pace)
        };

        // The second SpeedUnit argument groups the presets: 0 for the km-labelled and
        // race-distance entries, 1 for the Mi entries, 2 for the metre entries.
        unitItems.add(new SpeedUnit(10.0, 0, getString(R.string.unit_km)));
        unitItems.add(new SpeedUnit(42.195, 0, getString(R.string.unit_Marathon)));
        unitItems.add(new SpeedUnit(21.0975, 0, getString(R.string.unit_halfMarathon)));
        unitItems.add(new SpeedUnit(1.0, 0, "1km"));
        unitItems.add(new SpeedUnit(3.0, 0, "3km"));
        unitItems.add(new SpeedUnit(5.0, 0, "5km"));
        unitItems.add(new SpeedUnit(6.0, 0, "6km"));
        unitItems.add(new SpeedUnit(8.0, 0, "8km"));
        unitItems.add(new SpeedUnit(10.0, 0, "10km"));
        unitItems.add(new SpeedUnit(15.0, 0, "15km"));
        unitItems.add(new SpeedUnit(20.0, 0, "20km"));
        unitItems.add(new SpeedUnit(1.0, 1, "1Mi"));
        unitItems.add(new SpeedUnit(2.0, 1, "2Mi"));
        unitItems.add(new SpeedUnit(3.0, 1, "3Mi"));
        unitItems.add(new SpeedUnit(4.0, 1, "4Mi"));
        unitItems.add(new SpeedUnit(5.0, 1, "5Mi"));
        unitItems.add(new SpeedUnit(10.0, 1, "10Mi"));
        unitItems.add(new SpeedUnit(20.0, 1, "20Mi"));
        unitItems.add(new SpeedUnit(800.0, 2, "800m"));
        unitItems.add(new SpeedUnit(1500.0, 2, "1500m"));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so totalSeconds and the lists exist before any
        // view callback reads them.
        resolveAccentColor();
        // On back: if the nav stack could be popped, open MoreMenuListActivity on the more-functions
        // list. With nothing to pop, close the host activity. onNavClick does the same for the
        // toolbar icon.
        OnBackPressedCallback mOnBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavController navController = Navigation.findNavController(requireView());
                boolean hasNavStack = navController.popBackStack();
                if (hasNavStack) {
                    Intent intent = new Intent(requireContext(), MoreMenuListActivity.class);
                    Bundle mBundle = new Bundle();
                    String fragmentId = String.valueOf(R.id.moreFunListFragment);
                    mBundle.putString("fragmentId", fragmentId);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    requireActivity().finish();
                }

            }
        };
        // The callback is registered with the fragment as its lifecycle owner, so it is active
        // only while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mOnBack);
    }

    /**
     * Finds the NavController from the clicked view rather than from requireView; otherwise it
     * takes the same two branches as the back callback.
     */
    public final void onNavClick(View v) {
        boolean hasNavStack = Navigation.findNavController(v).popBackStack();
        if (hasNavStack) {
            Intent intent = new Intent(requireContext(), MoreMenuListActivity.class);
            Bundle mBundle = new Bundle();
            String fragmentId = String.valueOf(R.id.moreFunListFragment);
            mBundle.putString("fragmentId", fragmentId);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {
            requireActivity().finish();
        }
    }
    /**
     * Updates speed and pace results based on current time, unit, and input values.
     */
    public final void updateResult() {
        int distanceUnitIndex = this.distanceUnitIndex;
        // The typed text is divided by the distance unit's factor. An empty buffer would throw
        // here, which refreshInput prevents by storing 0 first.
        double distanceMeters = Double.parseDouble(inputBuffer.toString()) / SpeedUnit.FACTORS[distanceUnitIndex];

        Timber.Tree logger = Timber.Forest;
        logger.d("计算时间:%s  秒，里程：%s 米", totalSeconds, distanceMeters);

        // pace holds distance over time, and secondsPerMeter holds its inverse. Each division is
        // guarded, so a zero time or a zero distance gives 0 instead of infinity or NaN.
        double pace = (totalSeconds != 0) ? distanceMeters / totalSeconds : 0;
        double secondsPerMeter = (distanceMeters != 0) ? totalSeconds / distanceMeters : 0;

        // Distance per second times 3600/1000 gives km/h when the distance is in metres. For
        // example, 10000 over 3600 s is about 2.78 per second, which shows as 10 km/h.
        speedText.setText(com.bumptech.glide.d_2.s(pace / 1000 * 3600) + " km/h");

        String unitLabel = unitLabels[paceUnitIndex];
        // The title is the fixed prefix plus the label up to and including its first space. A
        // label with no space makes indexOf return -1, so the substring is empty and only the
        // prefix remains.
        String paceTitle = "每" + unitLabel.substring(0, unitLabel.indexOf(" ") + 1);

        // Seconds per metre divided by the pace unit's factor gives seconds per chosen unit. That
        // value is then split into whole hours, whole minutes and fractional seconds.
        double paceTime = secondsPerMeter / SpeedUnit.FACTORS[paceUnitIndex];
        int hours = (int) (paceTime / 3600);
        int minutes = (int) (paceTime % 3600 / 60);
        double seconds = paceTime % 60;

        logger.d("time:%s, 时：%s,分：%s,秒:%s，", paceTime, hours, minutes, seconds);


        // Seconds print as two digits when their first three decimals are zero, and with two
        // decimals otherwise. So 365 s gives 00:06:05, while 365.25 s gives 00:06:5.25, because
        // %02.2f pads only to width 2; Locale.CHINA keeps the decimal separator a dot.
        String secondsText = (int) (seconds * 1000) - (((int) seconds) * 1000) == 0 ?
                String.format("%02d", (int) seconds) : String.format(Locale.CHINA, "%02.2f", seconds);

        String paceFormatted = String.format("%02d:%02d:%s", hours, minutes, secondsText);
        paceText.setText(paceTitle + paceFormatted);
    }

    /**
     * Sets the visibility of value and unit input panels based on the selected panel index.
     */
    public final void setPanelVisible(int index) {

        // Asking for panel 0 while the value button is already visible changes nothing, so the
        // buffer is not trimmed again.
        if (index == 0 && valueButton.getVisibility() == View.VISIBLE) {
            return;
        }
        // The unit button is visible only for panel 0, and any other index hides both the unit and
        // the value buttons.
        unitButton.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        if (index == 0 && valueButton.getVisibility() == View.GONE) {
            valueButton.setVisibility(View.VISIBLE);
            StringBuilder inputBuffer = this.inputBuffer;
            // Returning to panel 0 from a hidden value keeps only the last character of the
            // buffer, so 123 becomes 3. An empty buffer is left as it is.
            if (inputBuffer.length() >= 1) {
                inputBuffer.delete(0, inputBuffer.length() - 1);
            }
        } else {
            valueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the input field state and updates UI accordingly.
     */
    public final void refreshInput() {
        // This always returns to panel 0 with the km label, whatever panel or label was showing
        // before.
        panelIndex = 0;
        distanceButton.setText(getString(R.string.unit_km));
        setPanelVisible(panelIndex);

        StringBuilder inputBuffer = this.inputBuffer;
        // An empty buffer becomes 0. A leading zero not followed by a point is dropped, one per
        // call: 05 becomes 5, 007 becomes 07, and 0.5 is kept.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }

        String rawInput = inputBuffer.toString();
        // The text with separators is only displayed; updateResult still reads the raw buffer.
        String formattedInput = CalcHandler.formatWithSeparator(getContext(), rawInput, ",");

        valueButton.setText(formattedInput);
        updateResult();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.str_fra_speed_cal, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        View bg = view.findViewById(R.id.bg);
        View navHost = view.findViewById(R.id.nav_fragment_sp);
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        // Window insets from the decor root go to InsetsPaddingListener along with the nav host
        // and background views.
        InsetsPaddingListener l = new InsetsPaddingListener(navHost, bg, 5);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, l);

        BlurView blurView = view.findViewById(R.id.blurView4);
        setupBlur(blurView, view);

        timeButton = view.findViewById(R.id.cal_speed_time);
        contentLayout = view.findViewById(R.id.cal_speed_layout);

        valueButton = view.findViewById(R.id.cal_speed_value);
        unitButton = view.findViewById(R.id.cal_speed_unit);
        speedButton = view.findViewById(R.id.cal_speed_title);
        distanceButton = view.findViewById(R.id.cal_speed_distance);
        paceText = view.findViewById(R.id.cal_speed_pace);
        speedText = view.findViewById(R.id.cal_speed);
        backspaceButton = view.findViewById(R.id.back);

        Button bDecimalPoint = view.findViewById(R.id.bDecimalPoint);
        Button bZero = view.findViewById(R.id.b0);
        Button bOne = view.findViewById(R.id.b1);
        Button bTwo = view.findViewById(R.id.b2);
        Button bThree = view.findViewById(R.id.b3);
        Button bFour = view.findViewById(R.id.b4);
        Button bFive = view.findViewById(R.id.b5);
        Button bSix = view.findViewById(R.id.b6);
        Button bSeven = view.findViewById(R.id.b7);
        Button bEight = view.findViewById(R.id.b8);
        Button bNine = view.findViewById(R.id.b9);

        // Every keypad key and backspace are routed to this fragment's onClick, and backspace also
        // gets onLongClick for clearing the input.
        bDecimalPoint.setOnClickListener(this);
        bZero.setOnClickListener(this);
        bOne.setOnClickListener(this);
        bTwo.setOnClickListener(this);
        bThree.setOnClickListener(this);
        bFour.setOnClickListener(this);
        bFive.setOnClickListener(this);
        bSix.setOnClickListener(this);
        bSeven.setOnClickListener(this);
        bEight.setOnClickListener(this);
        bNine.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);

        backspaceButton.setOnLongClickListener(this);

        // The time-select callback and the custom-layout callback are both SpeedPickerCallback,
        // told apart by tags 2 and 3.
        TimePickerBuilder timePicker = new TimePickerBuilder(requireContext(), new SpeedPickerCallback(this, 2));
        timePicker.setLayoutRes(R.layout.pickerview_speed_time, new SpeedPickerCallback(this, 3));
        timePicker.setTimeSelectChangeListener(new DateSelectListener(5));
        // The flags follow year, month, day, hour, minute, second, so only the hour, minute and
        // second wheels are shown.
        timePicker.setType(new boolean[]{false, false, false, true, true, true});
        timePicker.setCancelText(getString(2131886259));
        timePicker.setSubmitText(getString(2131886359));
        timePicker.setCancelColor(accentColor2);
        timePicker.setSubmitColor(accentColor2);
        timePicker.setContentGravity(Gravity.CENTER);
        timePicker.setDialogMode();
        timePicker.setOnDismissListener(new DismissListener(6));
        timePicker.setItemVisibleCount(5);
        timePicker.setLineSpacingMultiplier(2.0f);
        timePicker.isAlphaGradient(true);

        // In dialog mode the picker owns a Dialog. Its container is resized to full width and half
        // the screen height at the bottom (a 2000 px screen gives 1000 px), and touches outside it
        // don't cancel it.
        pickerDialog = timePicker.build();
        Dialog dialog = pickerDialog.dialog;
        dialog.setCanceledOnTouchOutside(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenHeight(requireContext()) * 0.5), Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerDialog.getDialogContainerLayout().setLayoutParams(params);
        pickerDialog.getDialogContainerLayout().setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.background_bottom_sheet));
        Window window = dialog.getWindow();
        // The dialog window can be null, so the animation, gravity and dim are set only when the
        // window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.3f);
        }

        // All the clickable fields share SpeedCalClickListener and are told apart by tags 0 to 4;
        // tag 4 goes to the toolbar navigation icon.
        timeButton.setOnClickListener(new SpeedCalClickListener(this, 0));
        distanceButton.setOnClickListener(new SpeedCalClickListener(this, 1));
        speedButton.setOnClickListener(new SpeedCalClickListener(this, 2));
        unitButton.setOnClickListener(new SpeedCalClickListener(this, 3));

        toolbar = view.findViewById(R.id.toolbar2);
        ((MoreMenuListActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SpeedCalClickListener(this, 4));
    }

    @Override
    public final void onClick(View v) {
        int clickIndex = v.getId();
        StringBuilder inputBuffer = this.inputBuffer;
        CalcHandler inputFormatter = this.inputFormatter;

        // Keys append through inputFormatter only while the buffer holds fewer than 7 characters.
        // Taps at 7 or more add nothing but still trigger a refresh.
        if (clickIndex == R.id.b0) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("0", inputBuffer);
            }
        } else if (clickIndex == R.id.b1) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("1", inputBuffer);
            }
        } else if (clickIndex == R.id.b2) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("2", inputBuffer);
            }
        } else if (clickIndex == R.id.b3) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("3", inputBuffer);
            }
        } else if (clickIndex == R.id.b4) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("4", inputBuffer);
            }
        } else if (clickIndex == R.id.b5) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("5", inputBuffer);
            }
        } else if (clickIndex == R.id.b6) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("6", inputBuffer);
            }
        } else if (clickIndex == R.id.b7) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("7", inputBuffer);
            }
        } else if (clickIndex == R.id.b8) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("8", inputBuffer);
            }
        } else if (clickIndex == R.id.b9) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken("9", inputBuffer);
            }
        } else if (clickIndex == R.id.bDecimalPoint) {
            if (inputBuffer.length() < 7) {
                inputFormatter.appendExpressionToken(".", inputBuffer);
            }
        } else if (clickIndex == R.id.back) {
            if (inputBuffer.length() != 0) {
                inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            }
        } else {
            // Clicks from any other view return without refreshing.
            return;
        }

        // Every handled key ends here, so the shown value and both results update after each tap.
        refreshInput();
    }

    @Override
    public final boolean onLongClick(View v) {
        int v_ID = v.getId();
        // A long press on backspace empties the buffer, and refreshInput then shows 0. The method
        // returns true for every view, which consumes the press so no click follows.
        if (v_ID == R.id.back) {
            String contentBF = inputBuffer.toString();
            inputBuffer.delete(0, contentBF.length());
            refreshInput();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // totalSeconds becomes today's date with the duration as the time of day. That time is
        // then formatted with a pattern chosen by whether the context is Chinese.
        Calendar calendar = secondsToCalendar(totalSeconds);
        Date date = calendar.getTime();
        String formatStr = AppUtils.isChinese(requireContext()) ? "HH小时mm分ss秒" : "HH:mm:ss";

        timeButton.setText(com.bumptech.glide.d_2.y(formatStr, date));
        updateResult();
        int switchChoiceColor = ThemeColors.resolveColor(this.primaryThemeKey, this.secondaryThemeKey, requireContext());
        // A 0 from resolveColor leaves the layout's own colors. Otherwise backspace, both result
        // texts and the content background take the theme color.
        if (switchChoiceColor != 0) {
            backspaceButton.setBackgroundColor(switchChoiceColor);
            paceText.setTextColor(switchChoiceColor);
            speedText.setTextColor(switchChoiceColor);

            Drawable background = contentLayout.getBackground();
            // BlendModeColorFilter needs API 29 (Q), so older versions use the PorterDuff overload
            // with the same source-over mode.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                background.setColorFilter(new BlendModeColorFilter(switchChoiceColor, BlendMode.SRC_OVER));
            } else {
                background.setColorFilter(switchChoiceColor, PorterDuff.Mode.SRC_OVER);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // The fragment can outlive its view, so every view field is dropped here. They stay null
        // until onViewCreated binds them again, and refreshInput or updateResult called in between
        // would fail.
        super.onDestroyView();
        backspaceButton = null;
        contentLayout = null;
        timeButton = null;
        valueButton = null;
        unitButton = null;
        pickerDialog = null;
        distanceButton = null;
        speedButton = null;
        paceText = null;
        speedText = null;
        toolbar = null;
    }
}
