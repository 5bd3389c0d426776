/*
 * Runs a two-sided unit converter. Digit keys build the typed value in input; updateDisplay tidies
 * it and shows it on the selected value button, and showConversion writes the converted value onto
 * the other button. The chosen units live in static CodeConfig fields, reached only through
 * leftIndex, rightIndex and setIndices, so a subclass can swap the tables and the stored pair. The
 * unit picker activity changes those fields, and onResume reads them back. Conversion passes
 * through the base unit by way of the scales and offsets tables.
 */
package app.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;

import app.calc.CalcHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import net.objecthunter.exp4j.ExpressionBuilder;

import theme.ThemeColors;

import java.util.ArrayList;

/**
 * Speed converter (tab 1), in the plainest form of its sibling converters, on the resistance page's
 * layout. A value in unit i is value * SCALES[i] + OFFSETS[i] in the base unit (m/s here).
 */
public class SpeedCalcFragment extends BaseCalcFragment {

    /**
     * A key's index in this array is the digit it types, so the order must run from 0 to 9.
     */
    public static final int[] DIGIT_KEYS = {R.id.btnNum0, R.id.btnNum1, R.id.btnNum2, R.id.btnNum3, R.id.btnNum4,
            R.id.btnNum5, R.id.btnNum6, R.id.btnNum7, R.id.btnNum8, R.id.btnNum9};
    /**
     * unitNameIds, scales and offsets are parallel arrays: index i is the same unit in all three,
     * so they need equal length and order. A subclass replaces all three in its constructor.
     */
    public int[] unitNameIds = {R.string.speed_mps, R.string.speed_kms, R.string.speed_cms, R.string.speed_mph,
            R.string.speed_fps, R.string.speed_knot, R.string.speed_mach, R.string.speed_kmh};
    /**
     * Each entry is metres per second per unit: km/h is 1/3.6, so 36 km/h is 10 m/s, and a knot is
     * 1852 m per 3600 s.
     */
    public double[] scales = {1, 1000, 0.01, 0.44704, 0.3048, 1852 / 3600.0, 340.3, 1 / 3.6};
    /**
     * All zero here, because every speed unit starts from the same zero; nonzero offsets matter
     * only for temperature.
     */
    public double[] offsets = new double[8];
    /**
     * Passed to the unit picker as index_Pager: 1 here, 2 on the temperature page.
     */
    public int pager = 1;
    /**
     * Handed to InsetsPaddingListener2 for the function panel: 19 here, 20 on the temperature
     * page.
     */
    public int insetsMode = 19;
    /**
     * Filled from unitNameIds in onViewCreated and sent to the picker, so its order follows the
     * tables.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();
    /**
     * The typed characters without separators; keys stop being appended once it reaches 15
     * characters.
     */
    public final StringBuilder input = new StringBuilder();
    public final CalcHandler formatter = new CalcHandler(10);
    public Button leftUnitButton, rightUnitButton, leftValueButton, rightValueButton;
    public ImageButton deleteButton;

    public int leftIndex() {
        return CodeConfig.convertSpeedIndexL;
    }

    public int rightIndex() {
        return CodeConfig.convertSpeedIndexR;
    }

    /**
     * Only the static fields change here; they reach storage when CalcHelper.saveParameters writes
     * them.
     */
    public void setIndices(int left, int right) {
        CodeConfig.convertSpeedIndexL = left;
        CodeConfig.convertSpeedIndexR = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resolveAccentColor();
        View root = inflater.inflate(R.layout.calculator_v2, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(),
                new InsetsPaddingListener2(root.findViewById(R.id.layoutFuns), insetsMode));
        setupBlur(root.findViewById(R.id.blurFuns), root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared first because the view can be rebuilt while this fragment instance, and its
        // list, survive.
        unitNames.clear();
        for (int name : unitNameIds) unitNames.add(getString(name));
        leftUnitButton = view.findViewById(R.id.btnUnitLeft);
        rightUnitButton = view.findViewById(R.id.btnUnitRight);
        leftValueButton = view.findViewById(R.id.btnValueLeft);
        rightValueButton = view.findViewById(R.id.btnValueRight);
        deleteButton = view.findViewById(R.id.btnDelete);
        for (int id : DIGIT_KEYS) view.findViewById(id).setOnClickListener(this);
        for (int id : new int[]{R.id.btnDot, R.id.btnDelete, R.id.btnSwap, R.id.btnUnitLeft, R.id.btnUnitRight,
                R.id.btnValueLeft, R.id.btnValueRight}) {
            view.findViewById(id).setOnClickListener(this);
        }
        deleteButton.setOnLongClickListener(this);
        // The left side starts as the typed side and shows 1, so the first conversion is of 1. The
        // first digit typed builds on input "0", and updateDisplay drops that leading zero.
        leftValueButton.setSelected(true);
        leftValueButton.setText("1");
        input.setLength(0);
        input.append("0");
        refreshUnits();
        int color = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        // A resolved colour of 0 leaves the delete key's own background.
        if (color != 0) deleteButton.setBackgroundColor(color);
    }

    /**
     * Shows the units chosen in the picker when the page comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh before onViewCreated has found the buttons.
        if (leftUnitButton != null) refreshUnits();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnUnitLeft || id == R.id.btnUnitRight) {
            // The picker is started without a result, so the new indices are read back in onResume
            // rather than here.
            Intent intent = new Intent(getActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", unitNames);
            intent.putExtra("index_Left", leftIndex());
            intent.putExtra("index_Right", rightIndex());
            intent.putExtra("index_Pager", pager);
            startActivity(intent);
            return;
        } else if (id == R.id.btnSwap) {
            // Swaps the stored pair, then refreshUnits reconverts the typed side's text under the
            // new units.
            setIndices(rightIndex(), leftIndex());
            refreshUnits();
            return;
        } else if (id == R.id.btnValueLeft || id == R.id.btnValueRight) {
            // The left button is selected directly; the right button and input are handed to
            // EnumNameUtils.resetButtonState.
            leftValueButton.setSelected(id == R.id.btnValueLeft);
            EnumNameUtils.resetButtonState(rightValueButton, id == R.id.btnValueRight, input, 0);
            return;
        } else if (id == R.id.btnDelete) {
            // Deleting from an empty input does nothing, and updateDisplay then puts back "0".
            if (input.length() != 0) input.deleteCharAt(input.length() - 1);
        } else if (input.length() < 15) {
            // Any id that matches no digit key is the dot key, the only other key that reaches
            // this branch.
            String key = ".";
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == id) key = String.valueOf(digit);
            }
            formatter.appendExpressionToken(key, input);
        }
        updateDisplay();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press clears everything, and updateDisplay restores "0".
        if (v.getId() == R.id.btnDelete) {
            input.setLength(0);
            updateDisplay();
        }
        // Returning true for every view consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Converts value, in the left unit when fromLeft is true and in the right unit otherwise, into
     * the other unit. Returns "0000" for empty input or an index past the table, "err" when the
     * value does not parse.
     */
    public final String convert(int left, int right, String value, boolean fromLeft) {
        // Separators from the displayed text are stripped before parsing, so "1,234" reads as
        // 1234.
        value = value.replaceAll(",", "");
        if (value.isEmpty() || left >= scales.length || right >= scales.length) return "0000";
        int from = fromLeft ? left : right;
        int to = fromLeft ? right : left;
        double result;
        try {
            // exp4j evaluates the text as an expression, so "2*3" converts too. Worked example: 36
            // km/h (index 7) gives 36 / 3.6 + 0 = 10 m/s, then (10 - 0) / 0.44704 ≈ 22.369 mph.
            double base = new ExpressionBuilder(value).build().evaluate() * scales[from] + offsets[from];
            result = (base - offsets[to]) / scales[to];
        } catch (Exception e) {
            return "err";
        }
        // Double.toString can produce exponent text such as 1.0E-5, which reaches roundAndStore as
        // it is.
        return formatter.roundAndStore(11, Double.toString(result));
    }

    public final void updateDisplay() {
        // Restores "0" after a clear or after deleting the last character.
        if (input.length() == 0) {
            input.append(0);
        } else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.') {
            input.deleteCharAt(0);
        }
        Button typed = leftValueButton.isSelected() ? leftValueButton : rightValueButton;
        // Separators are added for display only; input keeps plain digits.
        typed.setText(CalcHandler.formatWithSeparator(getContext(), input.toString(), ","));
        showConversion(input.toString());
    }

    public final void refreshUnits() {
        leftUnitButton.setText(unitNames.get(leftIndex()));
        rightUnitButton.setText(unitNames.get(rightIndex()));
        // Converts whatever the typed button shows, separators included, since convert strips
        // them.
        showConversion((leftValueButton.isSelected() ? leftValueButton : rightValueButton).getText().toString());
    }

    /**
     * Shows the conversion of the typed side's value on the other side.
     */
    public final void showConversion(String value) {
        boolean fromLeft = leftValueButton.isSelected();
        (fromLeft ? rightValueButton : leftValueButton).setText(CalcHandler.formatWithSeparator(getContext(),
                convert(leftIndex(), rightIndex(), value, fromLeft), ","));
    }
}
