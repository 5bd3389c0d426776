/*
 * Runs a two-sided unit converter screen: digits typed on the keypad build up the input buffer,
 * and whichever value button is selected shows that buffer while the other shows it converted. The
 * unit chosen for each side is an index held in the static fields CodeConfig.indexLeft and
 * indexRight. The unit picker (DataSelectDialog) gets the unit names and both indices, and
 * onResume redraws the labels from those fields when the screen comes back. onCreateView inflates
 * the layout, and then onViewCreated binds the buttons, which updateDisplay, updateLabels and
 * onClick all need.
 */
package app.calculator;

import androidx.core.view.ViewCompat;

import app.calc.CalcHandler;
import net.objecthunter.exp4j.ExpressionBuilder;
import theme.ThemeColors;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

public class UnitConverterFragment extends BaseCalcFragment {



    public static final int ZERO = 0;
    /**
     * Formats and rounds converted results through roundAndStore, and appends keypad tokens to the
     * input buffer.
     */
    public final CalcHandler numberFormatter = new CalcHandler(10);

    /**
     * leftIndex and rightIndex hold the theme type and custom colour from resolveAccentColor.
     * onViewCreated passes them to ThemeColors.resolveColor to colour the delete key.
     */
    public int leftIndex;
    public int rightIndex;

    public View contentView;
    public Button leftValueButton;
    public Button rightValueButton;
    public ImageButton clearButton;
    public Button leftUnitButton;
    public Button rightUnitButton;
    /**
     * The unit name list, in picker order; a unit's position is the index used by convertValue's
     * factor table, so both must keep the same 11 entries in the same order.
     */
    public final ArrayList unitNames = new ArrayList<>();
    /**
     * The digits typed for the selected side; updateDisplay keeps it non-empty and strips a single
     * leading zero.
     */
    public final StringBuilder input = new StringBuilder();

    @Override
    public final void resolveAccentColor() {
        leftIndex = CodeConfig.themeType;
        rightIndex = CodeConfig.customColor;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme indices must be read before onViewCreated resolves the delete key colour from
        // them.
        resolveAccentColor();
        contentView = inflater.inflate(R.layout.fragment_unitconverter, container, false);
        View root = contentView.findViewById(R.id.R_ID_ROOT);
        View decorView = requireActivity().getWindow().getDecorView().getRootView();
        // The root view is padded from the insets applied to the window's decor view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new InsetsPaddingListener2(root, 23));
        setupBlur((BlurView) contentView.findViewById(R.id.R_ID_BLUR), contentView);
        return contentView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearButton = null;
    }


    @Override
    public final boolean onLongClick(View clickedView) {
        // A long press on the delete key clears the whole buffer; updateDisplay then refills it
        // with "0", so the selected side shows 0.
        if (clickedView.getId() == R.id.GB_KEY) {
            input.delete(ZERO, input.length());
            updateDisplay();
        }
        return true;
    }


    /**
     * 按键点击处理
     *
     * @param clickedView 点击的按钮
     */
    @Override
    public final void onClick(View clickedView) {
        int key = clickedView.getId();
        // ☆ 切换↔↔↔，左右两边互换单位
        if (key == R.id.SW_KEY) {
            // Swapping identical units would change nothing, so the swap runs only when the two
            // indices differ.
            if (CodeConfig.indexLeft != CodeConfig.indexRight) {
                CharSequence text = leftUnitButton.getText();
                // This local copy of the left index lets the two CodeConfig indices be exchanged.
                int leftIndex = CodeConfig.indexLeft;
                leftUnitButton.setText(rightUnitButton.getText());
                rightUnitButton.setText(text);
                CodeConfig.indexLeft = CodeConfig.indexRight;
                CodeConfig.indexRight = leftIndex;
                // The selected side keeps its text, and only the other side is recalculated under
                // the swapped units. The input buffer is left untouched.
                if (leftValueButton.isSelected()) {
                    rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, leftValueButton.getText().toString(), true), ","));
                } else {
                    leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, rightValueButton.getText().toString(), false), ","));
                }
            }
        }// █ 单位选择
        else if (key == R.id.ReF0_REV || key == R.id.RFg0_REV) {
            Intent dataSelectIntent = new Intent(getActivity(), DataSelectDialog.class);
            // The picker gets the unit names and both current indices; its choice comes back
            // through CodeConfig and is shown in onResume.
            dataSelectIntent.putStringArrayListExtra("list_data", unitNames);
            dataSelectIntent.putExtra("index_Left", CodeConfig.indexLeft);
            dataSelectIntent.putExtra("index_Right", CodeConfig.indexRight);
            dataSelectIntent.putExtra("index_Pager", 9);
            startActivity(dataSelectIntent);
        }// █▀▀▀▀█ 选择左侧或右侧数值作为输入
        else if (key == R.id.button31) {
            leftValueButton.setSelected(true);
            // The flag passed with the right value button is always the opposite of the left
            // button's new selected state, and the helper also gets the input buffer.
            EnumNameUtils.resetButtonState(rightValueButton, false, input, ZERO);
        } else if (key == R.id.button33) {
            leftValueButton.setSelected(false);
            EnumNameUtils.resetButtonState(rightValueButton, true, input, ZERO);
        } else {// █████        键盘        █████
            switch (key) {
                case R.id.GB_KEY:// ⌘ 「⌫」删除/退格
                    // Backspace on an empty buffer does nothing here; updateDisplay refills an
                    // empty buffer with "0".
                    if (input.length() != ZERO) {
                        input.delete(input.length() - 1, input.length());
                    }
                    break;
                case R.id.PB_KEY: // 小数点
                    // Each keypad token is appended only while the buffer is shorter than 15
                    // characters, which caps how long the entry can grow.
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken(".", input);
                    }
                    break;
                case R.id.GE_KEY: // 0
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("0", input);
                    }
                    break;
                case R.id.PA_KEY: // 1
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("1", input);
                    }
                    break;
                case R.id.PA_KEY_B: // 2
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("2", input);
                    }
                    break;
                case R.id.PA_KEY_C: // 3
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("3", input);
                    }
                    break;
                case R.id.PA_KEY_D: // 4
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("4", input);
                    }
                    break;
                case R.id.PA_KEY_E: // 5
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("5", input);
                    }
                    break;
                case R.id.PA_KEY_F: // 6
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("6", input);
                    }
                    break;
                case R.id.PA_KEY_G: // 7
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("7", input);
                    }
                    break;
                case R.id.PA_KEY_H: // 8
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("8", input);
                    }
                    break;
                case R.id.PA_KEY_I: // 9
                    if (input.length() < 15) {
                        numberFormatter.appendExpressionToken("9", input);
                    }
                    break;
                default:
                    // Ids not handled above return before updateDisplay, so the displays are not
                    // redrawn.
                    return;
            }
            updateDisplay();
        }
    }


    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The list is a field of the fragment, so it is emptied before being filled again when the
        // view is created again.
        if (!unitNames.isEmpty()) {
            unitNames.clear();
        }
        unitNames.add(getString(R.string.CocoMD_16));
        unitNames.add(getString(R.string.CocoMD_9));
        unitNames.add(getString(R.string.CocoMD_6));
        unitNames.add(getString(R.string.CocoMD_12));
        unitNames.add(getString(R.string.CocoMD_18));
        unitNames.add(getString(R.string.CocoMD_10));
        unitNames.add(getString(R.string.CocoMD_14));
        unitNames.add(getString(R.string.CocoMD_4));
        unitNames.add(getString(R.string.CocoMD_7));
        unitNames.add(getString(R.string.CocoMD_13));
        unitNames.add(getString(R.string.CocoMD_11));
        leftUnitButton = rootView.findViewById(R.id.ReF0_REV); // 左侧单位
        rightUnitButton = rootView.findViewById(R.id.RFg0_REV); // 右侧单位
        clearButton = rootView.findViewById(R.id.GB_KEY); // ☆ [⌫]
        Button buttonDot = rootView.findViewById(R.id.PB_KEY);
        Button digit0 = rootView.findViewById(R.id.GE_KEY);
        Button digit1 = rootView.findViewById(R.id.PA_KEY);
        Button digit2 = rootView.findViewById(R.id.PA_KEY_B);
        Button digit3 = rootView.findViewById(R.id.PA_KEY_C);
        Button digit4 = rootView.findViewById(R.id.PA_KEY_D);
        Button digit5 = rootView.findViewById(R.id.PA_KEY_E);
        Button digit6 = rootView.findViewById(R.id.PA_KEY_F);
        Button digit7 = rootView.findViewById(R.id.PA_KEY_G);
        Button digit8 = rootView.findViewById(R.id.PA_KEY_H);
        Button digit9 = rootView.findViewById(R.id.PA_KEY_I);
        ImageButton switchButton = rootView.findViewById(R.id.SW_KEY); // 切换
        leftValueButton = rootView.findViewById(R.id.button31); // 左侧数值
        rightValueButton = rootView.findViewById(R.id.button33); // 右侧数值
        clearButton.setOnClickListener(this);//↓↓↓ 点击事件
        buttonDot.setOnClickListener(this);
        digit0.setOnClickListener(this);
        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit7.setOnClickListener(this);
        digit8.setOnClickListener(this);
        digit9.setOnClickListener(this);
        leftValueButton.setOnClickListener(this);
        rightValueButton.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);//↑↑↑ 点击事件
        // At start the left side is selected and shows "1" while the buffer holds "0".
        // updateLabels converts that "1", and the first digit typed replaces the "0".
        leftValueButton.setSelected(true);
        leftValueButton.setText("1");
        input.append("0");
        updateLabels();
        int color = ThemeColors.resolveColor(leftIndex, rightIndex, requireContext());
        // A resolved colour of 0 leaves the delete key's background from the layout in place.
        if (color != 0) {
            clearButton.setBackgroundColor(color);
        }
    }


    public final void updateDisplay() {
        // ZERO is an int, so append adds the character "0". Only one leading zero is removed per
        // call: "07" becomes "7", while "0." is kept so a decimal can be typed.
        if (input.length() == ZERO) {
            input.append(ZERO);
        } else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.') {
            input.delete(0, 1);
        }
        // The selected side shows the raw buffer with separators, and the other side shows the
        // converted value. isLeft says which direction to convert.
        if (leftValueButton.isSelected()) {
            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), input.toString(), ","));
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, input.toString(), true), ","));
        } else {
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), input.toString(), ","));
            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, input.toString(), false), ","));
        }
    }


    /**
     * ☆ 数值转换 ☆
     *
     * @param valueA  左侧单位索引
     * @param valueB  右侧单位索引
     * @param value   数值字符串
     * @param isLeft  true 表示 left→right
     */
    public final String convertValue(int valueA, int valueB, String value, boolean isLeft) {
        // Displayed text carries "," separators from formatWithSeparator, so they are removed
        // before the text is parsed.
        String formattedValue = value.replaceAll(",", "");        // 移除逗号
        // Each unit index picks one factor. Converting multiplies by the source unit's factor and
        // divides by the target unit's factor. Example: from index 2 (1.0) to index 1 (1000.0),
        // "5" gives 5 × 1.0 / 1000.0 = 0.005.
        double[] conversionFactors = new double[]{1E06, 1000.0, 1.0, 0.001, 1e-06, 453.59237, 28.3495231, 0.2, 500.0, 5.0, 50.0};
        // An empty value or a unit index of 11 or more returns the text "0000" without parsing.
        if (formattedValue.isEmpty() || valueA >= 11 || valueB >= 11) {
            return "0000";//--------------------------------------------------------------←返回0000
        } else {
            double result;
            try {
                // The text is evaluated by exp4j as an expression. Any parse or evaluation
                // exception makes the method return "err".
                double parsedValue = new ExpressionBuilder(formattedValue).build().evaluate();
                if (isLeft) {
                    result = parsedValue * conversionFactors[valueA] / conversionFactors[valueB]; // ☆
                } else {
                    // For a right-to-left conversion the roles swap: the right unit's factor
                    // multiplies and the left unit's factor divides.
                    result = parsedValue * conversionFactors[valueB] / conversionFactors[valueA]; // ☆
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "err";//---------------------------------------------------------------←返回err
            }
            // Results below 1E-11, including zero and negatives, skip rounding and are returned as
            // Double.toString gives them; 0 becomes "0.0".
            if (result < 1E-11) {
                return Double.toString(result);
            }
            return numberFormatter.roundAndStore(11, Double.toString(result));
        }
    }

    public final void updateLabels() {
        // Both indices must lie within 0 to 10 for the list lookups. The non-selected side is then
        // recalculated from the text of the selected side, commas included, which convertValue
        // strips.
        leftUnitButton.setText((CharSequence) unitNames.get(CodeConfig.indexLeft)); // left → right
        rightUnitButton.setText((CharSequence) unitNames.get(CodeConfig.indexRight));
        if (leftValueButton.isSelected()) {
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, leftValueButton.getText().toString(), true), ","));
        } else {
            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.indexLeft, CodeConfig.indexRight, rightValueButton.getText().toString(), false), ","));
        }
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding the labels after the picker closes also recomputes the converted side with
        // the new units.
        updateLabels();
    }
}
