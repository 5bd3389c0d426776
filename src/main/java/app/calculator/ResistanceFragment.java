/*
 * Resistance unit converter screen with its own keypad. Typed characters collect in strBuilder and
 * appear on whichever value button is selected, while the other button shows the converted value
 * from convertResistance. Units are indexes into unitNames, kept in the static
 * CodeConfig.resistanceUnitLeft/Right fields. DataSelectDialog receives those indexes when it is
 * launched from the unit buttons, and onResume re-reads the fields through refreshValues.
 * onViewCreated must run before any click arrives, since it binds every button field and listener
 * that onClick and updateDisplay use.
 */
package app.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import app.calc.CalcHandler;
import app.calc.misc.CalcHelper;
import net.objecthunter.exp4j.ExpressionBuilder;
import androidx.core.view.ViewCompat;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import theme.ThemeColors;
import timber.log.Timber;

public class ResistanceFragment extends BaseCalcFragment {
    public ImageButton btnDelete;
    public Button btnUnitLeft;
    public Button btnUnitRight;
    public Button btnValueLeft;
    public Button btnValueRight;
    public View rootView;
    /**
     * Theme settings copied from CodeConfig by ensurePermissions and read in onViewCreated to
     * choose the delete button's colour.
     */
    public int themeStyleA;
    public int themeStyleB;
    public final static int ZERO = 0;
    /**
     * Six unit labels, rebuilt in onViewCreated. Their order must match the ratios table in
     * convertResistance, because the same index selects both the label and the scale factor.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Raw characters of the selected side, without separators; onClick keeps it below 16
     * characters.
     */
    public final StringBuilder strBuilder = new StringBuilder();
    /**
     * Used both to append keypad tokens to strBuilder and to round conversion results.
     */
    public final CalcHandler numberConvert = new CalcHandler(10);

    /**
     * Takes a snapshot of the theme fields. It is called from onCreateView, so a later change in
     * CodeConfig is only picked up when the view is created again.
     */
    public final void ensurePermissions() {
        this.themeStyleA = CodeConfig.themeType;
        this.themeStyleB = CodeConfig.customColor;
    }

    /**
     * index1 is the left unit and index2 the right; isLeft means inputStr is in the left unit. The
     * evaluated value is multiplied by the source ratio and passed with the target ratio to
     * CalcHelper.divideExact. For example, input "2" from index 4 to index 3 hands it 2000.0 and
     * 1.0.
     */
    public final String convertResistance(int index1, int index2, String inputStr, boolean isLeft) {
        // Commas are stripped because callers such as refreshValues and the swap branch pass
        // button text that formatWithSeparator has grouped with ",".
        inputStr = inputStr.replaceAll(",", "");
        Timber.tag("ResistanceConvert左右单位").d((index1 + "," + index2));
        // scale factor for each unit index
        double[] ratios = {1.0E-9d, 1.0E-6d, 0.001d, 1.0d, 1000.0d, 1000000.0d};
        // Indexes of 6 or more return "0000". Negative indexes are not checked here; they fail on
        // the array access inside the try and return "err".
        if (inputStr.isEmpty() || index1 >= 6 || index2 >= 6) {
            return "0000";
        }
        double result;
        try {
            // exp4j parses the text as an expression, so "1.5" yields 1.5. Text it cannot parse
            // throws and ends in the catch below.
            double value = new ExpressionBuilder(inputStr).build().evaluate();
            if (isLeft) {
                result = CalcHelper.divideExact(value * ratios[index1], ratios[index2]);
            } else {
                result = CalcHelper.divideExact(value * ratios[index2], ratios[index1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("ResistanceConvert出现计算错误").d("convertResistance_ERR");
            return "err";
        }
        // Results below 1e-11, including 0.0 and every negative, skip rounding and come back as
        // plain Double.toString text. For example, zero returns "0.0" and a tiny value may return
        // "1.0E-12".
        if (result < 1.0E-11d) {
            Timber.tag("ResistanceConvert计算结果1").d(Double.toString(result));
            return Double.toString(result);
        }
        Timber.tag("ResistanceConvert计算结果2").d(Double.toString(result));
        String temp = Double.toString(result);
        // Larger results are rounded by roundAndStore with 11 as its first argument.
        return this.numberConvert.roundAndStore(11,temp);
    }

    /**
     * Normalises strBuilder, then writes it to the selected button and the converted value to the
     * other one.
     */
    public final void updateDisplay() {
        // An empty entry becomes "0". A leading zero followed by a digit is removed, so "07"
        // becomes "7", while "0.5" is kept.
        if (this.strBuilder.length() == 0) {
            this.strBuilder.append(0);
        } else if (this.strBuilder.length() > 1 && this.strBuilder.charAt(0) == '0' && this.strBuilder.charAt(1) != '.') {
            this.strBuilder.delete(0, 1);
        }
        // With the left side selected, the input is in the left unit (isLeft true); otherwise the
        // right button holds the input and the left is computed with isLeft false.
        if (this.btnValueLeft.isSelected()) {
            this.btnValueLeft.setText(CalcHandler.formatWithSeparator(getContext(), this.strBuilder.toString(), ","));
            this.btnValueRight.setText(CalcHandler.formatWithSeparator(getContext(),  convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.strBuilder.toString(), true), ","));
        } else {
            this.btnValueRight.setText(CalcHandler.formatWithSeparator(getContext(), this.strBuilder.toString(), ","));
            this.btnValueLeft.setText(CalcHandler.formatWithSeparator(getContext(), convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.strBuilder.toString(), false), ","));
        }
    }

    /**
     * Recomputes the unselected side from the selected button's current text, not from strBuilder.
     * unitNames.get throws if a CodeConfig index is 6 or more.
     */
    public final void refreshValues() {
        this.btnUnitLeft.setText(this.unitNames.get(CodeConfig.resistanceUnitLeft));
        this.btnUnitRight.setText(this.unitNames.get(CodeConfig.resistanceUnitRight));
        if (this.btnValueLeft.isSelected()) {
            this.btnValueRight.setText(CalcHandler.formatWithSeparator(getContext(), convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.btnValueLeft.getText().toString(), true), ","));
        } else {
            this.btnValueLeft.setText(CalcHandler.formatWithSeparator(getContext(), convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.btnValueRight.getText().toString(), false), ","));
        }
    }

    @Override
    public void onClick(View v) {
        int index = CodeConfig.resistanceUnitLeft;
        int i = CodeConfig.resistanceUnitRight;
        // Both unit buttons open the same selection activity with the list and both current
        // indexes. The new choice comes back only through CodeConfig, which onResume reads.
        if (v.getId() == R.id.btnUnitLeft || v.getId() == R.id.btnUnitRight) {
            Intent intent = new Intent(getActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", this.unitNames);
            intent.putExtra("index_Left", index);
            intent.putExtra("index_Right", i);
            intent.putExtra("index_Pager", 13);
            startActivity(intent);
        } else if (v.getId() == R.id.btnSwap) {
            // Swapping equal units would change nothing, so it is skipped. Otherwise the labels
            // and CodeConfig indexes are exchanged and the unselected side is recomputed;
            // strBuilder is untouched. Example: left index 4 showing "2" selected and right index
            // 3; after the swap the left is index 3 and the right is computed as 2 × 1.0 / 1000.
            if (CodeConfig.resistanceUnitLeft != CodeConfig.resistanceUnitRight) {
                CharSequence tempTxt = this.btnUnitLeft.getText();
                int tempIndex = CodeConfig.resistanceUnitLeft;
                this.btnUnitLeft.setText(this.btnUnitRight.getText());
                this.btnUnitRight.setText(tempTxt);
                CodeConfig.resistanceUnitLeft = CodeConfig.resistanceUnitRight;
                CodeConfig.resistanceUnitRight = tempIndex;
                if (btnValueLeft.isSelected()) {
                    this.btnValueRight.setText(CalcHandler.formatWithSeparator(getContext(), convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.btnValueLeft.getText().toString(), true), ","));
                } else {
                    this.btnValueLeft.setText(CalcHandler.formatWithSeparator(getContext(), convertResistance(CodeConfig.resistanceUnitLeft, CodeConfig.resistanceUnitRight, this.btnValueRight.getText().toString(), false), ","));
                }
            }
        } else if (v.getId() == R.id.btnValueLeft) {
            // Only btnValueLeft's selected flag is read elsewhere to tell which side is the input.
            // The other work of switching sides is handed to EnumNameUtils.resetButtonState.
            this.btnValueLeft.setSelected(true);
            EnumNameUtils.resetButtonState(this.btnValueRight, false, this.strBuilder, 0);
        } else if (v.getId() == R.id.btnValueRight) {
            // The right side counts as selected whenever the left is not, so no flag is set on
            // btnValueRight here.
            this.btnValueLeft.setSelected(false);
            EnumNameUtils.resetButtonState(this.btnValueRight, true, this.strBuilder, 0);
        } else if (v.getId() == R.id.btnDelete) {
            // Removes the last character. If that empties the entry, updateDisplay turns it into
            // "0".
            if (this.strBuilder.length() != 0) {
                this.strBuilder.delete(this.strBuilder.length() - 1, this.strBuilder.length());
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnDot) {
            // The 15-character cap on strBuilder is checked before appending. Each digit key below
            // follows the same pattern, and updateDisplay runs even when the cap blocks the key.
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken(".", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum0) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("0", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum1) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("1", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum2) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("2", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum3) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("3", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum4) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("4", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum5) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("5", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum6) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("6", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum7) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("7", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum8) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("8", this.strBuilder);
            }
            updateDisplay();
        } else if (v.getId() == R.id.btnNum9) {
            if (this.strBuilder.length() < 15) {
                this.numberConvert.appendExpressionToken("9", this.strBuilder);
            }
            updateDisplay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ensurePermissions();
        // The layout's root view is kept in rootView for setupBlur. The insets listener is
        // attached to the window's decor root and is given the keypad container layoutFuns.
        View mainView = inflater.inflate(R.layout.calculator_v2, container, false);
        this.rootView = mainView;
        View mHost = mainView.findViewById(R.id.layoutFuns);
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView().getRootView(), new InsetsPaddingListener2(mHost, 18));
        setupBlur((BlurView) this.rootView.findViewById(R.id.blurFuns), (View) this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Only btnDelete is released here; the other button fields keep their references.
        super.onDestroyView();
        this.btnDelete = null;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on delete clears the whole entry. Returning true consumes the event, so no
        // ordinary click follows it.
        if (v.getId() == R.id.btnDelete) {
            this.strBuilder.delete(0, this.strBuilder.length());
            updateDisplay();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle Inst) {
        // The list is cleared first so that recreating the view does not append a second set of
        // six units. The order of the adds fixes each unit's index.
        if (!this.unitNames.isEmpty()) {
            this.unitNames.clear();
        }
        this.unitNames.add(getString(R.string.symbol_ohm_3));
        this.unitNames.add(getString(R.string.symbol_ohm_2));
        this.unitNames.add(getString(R.string.symbol_ohm));
        this.unitNames.add(getString(R.string.symbol_ohm_4));
        this.unitNames.add(getString(R.string.symbol_ohm_5));
        this.unitNames.add(getString(R.string.symbol_ohm_6));
        this.btnUnitLeft = (Button) view.findViewById(R.id.btnUnitLeft);
        this.btnUnitRight = (Button) view.findViewById(R.id.btnUnitRight);
        this.btnValueLeft = (Button) view.findViewById(R.id.btnValueLeft);
        this.btnValueRight = (Button) view.findViewById(R.id.btnValueRight);
        this.btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
        View btnDot = (Button) view.findViewById(R.id.btnDot);
        View btnNum0 = (Button) view.findViewById(R.id.btnNum0);
        View btnNum1 = (Button) view.findViewById(R.id.btnNum1);
        View btnNum2 = (Button) view.findViewById(R.id.btnNum2);
        View btnNum3 = (Button) view.findViewById(R.id.btnNum3);
        View btnNum4 = (Button) view.findViewById(R.id.btnNum4);
        View btnNum5 = (Button) view.findViewById(R.id.btnNum5);
        View btnNum6 = (Button) view.findViewById(R.id.btnNum6);
        View btnNum7 = (Button) view.findViewById(R.id.btnNum7);
        View btnNum8 = (Button) view.findViewById(R.id.btnNum8);
        View btnNum9 = (Button) view.findViewById(R.id.btnNum9);
        View btnSwap = (ImageButton) view.findViewById(R.id.btnSwap);
        this.btnDelete.setOnClickListener(this);
        btnDot.setOnClickListener(this);
        btnNum0.setOnClickListener(this);
        btnNum1.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum3.setOnClickListener(this);
        btnNum4.setOnClickListener(this);
        btnNum5.setOnClickListener(this);
        btnNum6.setOnClickListener(this);
        btnNum7.setOnClickListener(this);
        btnNum8.setOnClickListener(this);
        btnNum9.setOnClickListener(this);
        this.btnValueLeft.setOnClickListener(this);
        this.btnValueRight.setOnClickListener(this);
        this.btnUnitLeft.setOnClickListener(this);
        this.btnUnitRight.setOnClickListener(this);
        btnSwap.setOnClickListener(this);
        this.btnDelete.setOnLongClickListener(this);
        // Starts with the left side as input showing "1", and strBuilder set to "0". refreshValues
        // then fills the unit labels and converts the left text into the right button.
        this.btnValueLeft.setSelected(true);
        this.btnValueLeft.setText("1");
        this.strBuilder.append("0");
        refreshValues();
        // A zero result leaves the delete button's layout background unchanged.
        int colorKey = ThemeColors.resolveColor(this.themeStyleA, this.themeStyleB, requireContext());
        if (colorKey != 0) {
            this.btnDelete.setBackgroundColor(colorKey);
        }
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshValues();
    }
}
