/*
 * Runs a keypad BMI calculator screen: digit, dot and backspace presses edit one shared text
 * buffer, which is written into whichever of the height or weight buttons is selected, and every
 * edit calls updateBmi. updateBmi reads both button texts, treats height as centimetres and weight
 * as kilograms, and shows the BMI to one decimal with a status band. It also stores the values in
 * the BodyMetrics held by calcHandler, then posts the converted form to the activity-scoped
 * WeightViewModel. The save button opens a dialog prefilled from that state. resolveAccentColor
 * runs in onCreate before onCreateView, which reads the opt1, opt2 and from values it sets.
 */
package com.example.simplecalculate.ui.weight;

import app.calculator.BaseCalcFragment;

import weight.BmiRecord;
import weight.WeightErrorHandler;
import weight.WeightViewModel;

import model.BodyMetrics;

import theme.ThemeColors;

import util.AppUtils;

import app.calc.CalcHandler;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.setting.WindowInsetsListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import eightbitlab.com.blurview.BlurView;

import app.location.listener.LocationAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Locale;
import java.util.Objects;

/**
 * 身體質量指數 (BMI) 計算器片段
 * 使用數字鍵盤輸入身高與體重，並會根據 BMI 值判斷健康等級。
 */
public class WeightBmiFragment extends BaseCalcFragment{

    /**
     * 取得體重查詢的使用者輸入紀錄
     */
    public BmiRecord weightSnapshot;

    // 儲存使用者目前輸入的數字 (可能是身高或體重)
    public final StringBuilder stringBuilder = new StringBuilder();
    /**
     * inputHandler only appends keypad tokens to stringBuilder, while calcHandler's value is the
     * BodyMetrics that updateBmi fills and that convert() turns into what the view model and the
     * save dialog receive.
     */
    public final CalcHandler inputHandler = new CalcHandler(10);
    public final CalcHandler calcHandler = new CalcHandler(20);
    /**
     * Zero serves both as the length of an empty buffer and as the digit put back when the buffer
     * empties.
     */
    public static final int INITIAL_STATE = 0;

    // UI 主要元件
    public ImageButton backspace;
    public LinearLayout relativeLayout;
    public Button saveBtn;
    public Button bTnHeight, bTnWeight;
    public TextView bmiResultTextView, bmiStatus;
    public WeightViewModel weightViewModel;
    /**
     * Set to "default" in resolveAccentColor and copied into the BodyMetrics userName when the
     * view is built.
     */
    public String from;
    /**
     * Created in resolveAccentColor and disposed and cleared in onDestroyView.
     */
    public CompositeDisposable timerHelper;
    /**
     * Theme type and custom colour read from CodeConfig in resolveAccentColor; onCreateView
     * resolves them again to tint the backspace key and the keypad background.
     */
    public int opt1, opt2;
    //根據使用者設定或預設顏色，決定 UI 主題色
    public int themeColor;
    /**
     * Rebuilt on each save press; onDestroyView dismisses it if it is still showing.
     */
    public AlertDialog bmiDialog;
    public WeightErrorHandler MH;

    /**
     * Maps a BMI to a band from 1 to 7 with inclusive lower bounds: below 18.5 gives 1, then the
     * cut points are 24, 28, 30, 35 and 40. For example, 65 kg at 170 cm gives 65 / 2.89 ≈ 22.5,
     * which is band 2, and exactly 24.0 gives band 3. Anything at or above 40, and NaN because
     * every comparison fails, falls through to 7.
     */
    public static int calculateStatus(double bmi) {

        if (bmi < 18.5) return 1;
        if (bmi >= 18.5 && bmi < 24) return 2;
        if (bmi >= 24 && bmi < 28) return 3;
        if (bmi >= 28 && bmi < 30) return 4;
        if (bmi >= 30 && bmi < 35) return 5;
        if (bmi >= 35 && bmi < 40) return 6;
        return 7;
    }

    /**
     * Turns a band from calculateStatus into its localized label by indexing status minus one into
     * strings listed in band order, so band 1 reads R.string.under and band 7 reads
     * R.string.very_severe_obese. Any status outside 1 to 7 gives an empty string. All seven
     * strings are loaded on every call.
     */
    public static String getStatusText(@NonNull Context context, int status) {

        String[] statusMap = new String[]{
                context.getString(R.string.under),
                context.getString(R.string.normal),
                context.getString(R.string.heavy),
                context.getString(R.string.mi_obese),
                context.getString(R.string.moderate_obese),
                context.getString(R.string.severe_obese),
                context.getString(R.string.very_severe_obese)
        };
        if (status >= 1 && status <= 7) {
            return statusMap[status - 1];
        }
        return "";
    }

    /**
     * Runs from onCreate. A resolved colour of 0 counts as no theme colour, and themeColor then
     * falls back to bright_orange; themeColor later colours the dialog's fields and its positive
     * button.
     */
    @Override
    public final void resolveAccentColor() {
        super.resolveAccentColor();
        opt1 = CodeConfig.themeType;
        opt2 = CodeConfig.customColor;
        int c = ThemeColors.resolveColor(opt1, opt2, requireContext());
        if (c == 0) {
            Context context = requireContext();
            themeColor = ContextCompat.getColor(context, R.color.bright_orange);
        } else {
            themeColor = ThemeColors.resolveColor(opt1, opt2, requireContext());
        }

        MH = new WeightErrorHandler(requireContext());
        timerHelper = new CompositeDisposable();
        from = "default";
    }

    /**
     * Called after every edit. It writes the buffer into the selected button, then recomputes the
     * BMI from the texts of both buttons, so the unselected value is whatever that button last
     * showed. It ends by posting calcHandler.convert() to weightViewModel.events.
     */
    public final void updateBmi() {
        // Normalises the buffer before display: an empty buffer becomes "0", and a leading zero
        // not followed by a dot is dropped, so "05" turns into "5" while "0." stays for a decimal
        // entry. Removing only one zero is enough because each key press calls this method.
        if (stringBuilder.length() == INITIAL_STATE) {
            stringBuilder.append(INITIAL_STATE);
        } else if (stringBuilder.length() > 1 && stringBuilder.charAt(0) == '0' && stringBuilder.charAt(1) != '.') {
            stringBuilder.delete(0, 1);
        }

        // The height button's selected state decides the target; when it is not selected, the
        // weight button receives the text.
        Button activeBtn = bTnHeight.isSelected() ? bTnHeight : bTnWeight;
        activeBtn.setText(stringBuilder.toString());

        double heightInCm, weightInKg;
        String heightStr = bTnHeight.getText().toString();
        String weightStr = bTnWeight.getText().toString();

        double bmi = 0.0;
        // No BMI is computed when d_2.D returns true for the two texts or when either text is
        // exactly "0". bmi then stays 0.0, and the BodyMetrics keeps the weight and height it held
        // before.
        if (d_2.D(new String[]{heightStr, weightStr}) || heightStr.equals("0") || weightStr.equals("0")) {

        } else {
            // Height is entered in centimetres and stored in metres: 170 becomes 1.7, so 65 kg
            // gives 65 / (1.7 × 1.7) ≈ 22.49.
            heightInCm = Double.parseDouble(heightStr) / 100.0;
            weightInKg = Double.parseDouble(weightStr);

            BodyMetrics result = (BodyMetrics) calcHandler.value;
            result.weight = weightInKg;
            result.height = heightInCm;

            bmi = weightInKg / (heightInCm * heightInCm);
            // A height that only reads as zero, such as "0.", gives no bmi either.
            if (heightInCm == 0.0) {
                bmi = 0.0;
            }
        }
        // Formatted to one decimal with the default locale, so 22.49 shows as 22.5 and the decimal
        // separator follows the device locale.
        bmiResultTextView.setText(String.format(Locale.getDefault(), "%.1f", bmi));
        int status;
        String statusText = "";

        // 根據 BMI 值判斷體型狀態
        if (bmi > 0) {
            status = calculateStatus(bmi);
            statusText = getStatusText(requireContext(), status);

            // 更新 UI
            bmiStatus.setText(statusText);
            bmiStatus.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            // With no BMI, the status text stays empty and the save button is hidden, so saving is
            // only offered once both values give a positive result.
            bmiStatus.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
        }

        ((BodyMetrics) calcHandler.value).status = statusText;

        // setValue must run on the main thread; the click handlers that call this method run
        // there.
        weightViewModel.events.setValue(calcHandler.convert());

    }

    /**
     * Routes every keypad, field and save click through one listener by view id. Picking height or
     * weight passes the weight button and the buffer to EnumNameUtils.resetButtonState, with the
     * flag true only when weight is picked. Switching fields does not call updateBmi.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bTnPicBMI) {
            bTnHeight.setSelected(true);
            EnumNameUtils.resetButtonState(bTnWeight, false, stringBuilder, INITIAL_STATE);
        } else if (id == R.id.bTnPicWeight) {
            bTnHeight.setSelected(false);
            EnumNameUtils.resetButtonState(bTnWeight, true, stringBuilder, INITIAL_STATE);

        } else if (id == R.id.imageButton_Backspace) {// 退格鍵
            // Backspace trims one character. If that empties the buffer, updateBmi puts "0" back,
            // so "170" becomes "17" and "1" becomes "0".
            if (stringBuilder.length() != 0) {
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            }
            updateBmi();
        } else if (id == R.id.button_dot) {// 小數點
            // A dot on an empty buffer enters "0." so the text never starts with a bare dot; once
            // the buffer holds 6 characters the dot is ignored.
            if (stringBuilder.length() == INITIAL_STATE) {
                inputHandler.appendExpressionToken("0" + ".", stringBuilder);
            } else if (stringBuilder.length() > INITIAL_STATE && stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken(".", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_0) {// 數字鍵
            // Each digit is accepted only while the buffer has fewer than 6 characters, which caps
            // entries at something like "172.55". A rejected press still refreshes through
            // updateBmi.
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("0", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_1) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("1", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_2) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("2", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_3) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("3", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_4) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("4", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_5) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("5", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_6) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("6", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_7) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("7", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_8) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("8", stringBuilder);
            }
            updateBmi();
        } else if (id == R.id.button_9) {
            if (stringBuilder.length() < 6) {
                inputHandler.appendExpressionToken("9", stringBuilder);
            }
            updateBmi();

        } else if (id == R.id.button_save) {// 儲存按鈕
            // Each save takes the values on screen, not those of an earlier save.
            weightSnapshot = BodyMetrics.toBmiRecord(calcHandler.convert());
            // The dialog view is inflated with no parent, and a new dialog is built on every save
            // press, replacing the reference in bmiDialog.
            View dialog = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_input_bmi, null, false);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.CustomRoundedDialog);
            builder.setView(dialog);
            bmiDialog = builder.create();
            Button positive = dialog.findViewById(R.id.positive);
            Button negative = dialog.findViewById(R.id.negative);
            TextView heightUnit = dialog.findViewById(R.id.unit_height);
            TextView weightUnit = dialog.findViewById(R.id.unit_weight);
            EditText editText1 = dialog.findViewById(R.id.editTextInputWeight);//weight
            EditText editText2 = dialog.findViewById(R.id.editTextInputHeight);

            editText1.setTextColor(themeColor);
            editText2.setTextColor(themeColor);

            // The fields are prefilled only when the snapshot has a weight or a height, and only
            // then are the unit labels shown. Height is stored in metres and shown in centimetres,
            // so 1.7 appears as 170.
            if (weightSnapshot.weight != 0.0 || weightSnapshot.height != 0.0) {
                editText1.setText(LocationAdapter.formatDecimal(weightSnapshot.weight));
                editText2.setText(LocationAdapter.formatDecimal(weightSnapshot.height * 100));

                heightUnit.setVisibility(View.VISIBLE);
                weightUnit.setVisibility(View.VISIBLE);
            }

            //設定按鈕文字顏色
            positive.setTextColor(themeColor);

            // Both buttons hand this fragment to listener classes with fixed codes; the positive
            // one also receives the weight and height fields.
            negative.setOnClickListener(new DispatchClickListener(21, this));
            positive.setOnClickListener(new DispatchingClickListener(6, this, editText1, editText2));

            // Touches outside do not close the dialog, while setCancelable(true) below still lets
            // the back key dismiss it.
            bmiDialog.setCanceledOnTouchOutside(false);

            bmiDialog.show();

            Window alert_dialog = bmiDialog.getWindow();
            // Phones on API 31 or later keep the dialog's default window background; tablets and
            // older versions get the rounded drawable.
            if (!AppUtils.isTablet(requireContext()) && Build.VERSION.SDK_INT >= 31) {
            } else {
                alert_dialog.setBackgroundDrawableResource(R.drawable.dialog_round);
            }
            // The width is the smaller of seven eighths of the screen and 350 dp, with the integer
            // division done first: a 1080-pixel screen gives 135 × 7 = 945 pixels.
            alert_dialog.setLayout(Math.min((AppUtils.getScreenWidth(requireContext()) / 8) * 7, AppUtils.dpToPx(requireContext(), 350)), WindowManager.LayoutParams.WRAP_CONTENT);
            bmiDialog.setCancelable(true);
        }

    }

    /**
     * Builds the keypad screen. The view model comes from the activity's ViewModelProvider, so
     * every fragment of the same activity that asks for WeightViewModel gets this instance. Weight
     * starts selected and both buttons show "0" while the buffer itself is still empty.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_mass_index, container, false);
        weightViewModel = new ViewModelProvider(this.requireActivity()).get(WeightViewModel.class);
        View W = view.findViewById(R.id.root);

        View decorView = requireActivity().getWindow().getDecorView().getRootView();
        // The insets listener is set on the activity's decor view and is given this layout's root
        // view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new WindowInsetsListener(W, 4));

        ViewGroup coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        BlurView blur_view = view.findViewById(R.id.blur_view);

        // UI 元件初始化
        backspace = view.findViewById(R.id.imageButton_Backspace);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        // setupBlur receives the blur view and the whole inflated layout.
        setupBlur(blur_view, view);
        saveBtn = view.findViewById(R.id.button_save);
        bTnWeight = view.findViewById(R.id.bTnPicWeight);
        bTnHeight = view.findViewById(R.id.bTnPicBMI);
        bmiResultTextView = view.findViewById(R.id.textViewBmiRes);
        bmiStatus = view.findViewById(R.id.textViewBmiStatus);
        backspace = view.findViewById(R.id.imageButton_Backspace);
        Button bTnDot = view.findViewById(R.id.button_dot);
        Button bTn0 = view.findViewById(R.id.button_0);
        Button bTn1 = view.findViewById(R.id.button_1);
        Button bTn2 = view.findViewById(R.id.button_2);
        Button bTn3 = view.findViewById(R.id.button_3);
        Button bTn4 = view.findViewById(R.id.button_4);
        Button bTn5 = view.findViewById(R.id.button_5);
        Button bTn6 = view.findViewById(R.id.button_6);
        Button bTn7 = view.findViewById(R.id.button_7);
        Button bTn8 = view.findViewById(R.id.button_8);
        Button bTn9 = view.findViewById(R.id.button_9);
        bTnDot.setOnClickListener(WeightBmiFragment.this);
        bTn0.setOnClickListener(WeightBmiFragment.this);
        bTn1.setOnClickListener(WeightBmiFragment.this);
        bTn2.setOnClickListener(WeightBmiFragment.this);
        bTn3.setOnClickListener(WeightBmiFragment.this);
        bTn4.setOnClickListener(WeightBmiFragment.this);
        bTn5.setOnClickListener(WeightBmiFragment.this);
        bTn6.setOnClickListener(WeightBmiFragment.this);
        bTn7.setOnClickListener(WeightBmiFragment.this);
        bTn8.setOnClickListener(WeightBmiFragment.this);
        bTn9.setOnClickListener(WeightBmiFragment.this);
        backspace.setOnClickListener(WeightBmiFragment.this);
        // Backspace also has a long-press handler, which clears the whole entry.
        backspace.setOnLongClickListener(WeightBmiFragment.this);
        saveBtn.setOnClickListener(WeightBmiFragment.this);
        bTnHeight.setOnClickListener(WeightBmiFragment.this);
        bTnWeight.setOnClickListener(WeightBmiFragment.this);

        bTnHeight.setText("0");
        bTnWeight.setText("0");
        bTnHeight.setSelected(false);
        bTnWeight.setSelected(true);
        ((BodyMetrics) calcHandler.value).userName = from;
        // Resolved again from the opt1 and opt2 values set in resolveAccentColor. A result of 0
        // leaves the backspace key and the keypad background with their layout colours, unlike
        // themeColor, which falls back to orange.
        int bgColor = ThemeColors.resolveColor(opt1, opt2, requireContext());
        if (bgColor != 0) {
            backspace.setBackgroundColor(bgColor);
            // BlendModeColorFilter needs API 29 (Q), so older versions use the PorterDuff
            // overload; in both, SRC_OVER draws the colour over the background drawable.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Drawable drawable = relativeLayout.getBackground();
                drawable.setColorFilter(new BlendModeColorFilter(bgColor, BlendMode.SRC_OVER));
            } else {
                relativeLayout.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_OVER);
            }
        }
        return view;
    }

    /**
     * Long-pressing backspace empties the buffer, and updateBmi then shows "0" and posts the
     * current state. The object held by events then has its height, weight and bmi set to zero in
     * place; changing its fields does not notify LiveData observers. Returning true consumes the
     * long press, so no ordinary click follows.
     */
    @Override
    public final boolean onLongClick(View view) {
        int id = view.getId();
        if (id == R.id.imageButton_Backspace) {
            stringBuilder.delete(0, stringBuilder.length());
            updateBmi();
            if (weightViewModel.events == null) {
                weightViewModel.events = new MutableLiveData();
            }
            BodyMetrics current = (BodyMetrics) weightViewModel.events.getValue();
            Objects.requireNonNull(current);
            current.height = 0.0;
            current.weight = 0.0;
            current.bmi = 0.0;
        }
        return true;
    }

    /**
     * The theme values, the disposable container and from are prepared here, before onCreateView
     * reads them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化設定與 handler
        resolveAccentColor();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Drops the view references so the fragment stops pointing at the destroyed hierarchy, closes
     * a dialog still on screen and disposes timerHelper. timerHelper is created only in
     * resolveAccentColor, which runs from onCreate.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        backspace = null;
        relativeLayout = null;
        bTnHeight = null;
        bTnWeight = null;
        bmiResultTextView = null;
        bmiStatus = null;
        saveBtn = null;
        if (bmiDialog != null && bmiDialog.isShowing()) {
            bmiDialog.dismiss();
        }
        bmiDialog = null;
        if (timerHelper != null) {
            timerHelper.dispose();
        }
        timerHelper = null;
    }
}
