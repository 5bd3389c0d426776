/*
 * Converts a typed value between fourteen pressure units, going through kilopascals, and keeps two
 * value fields linked: one shows the buffer typed on the keypad and the other shows its
 * conversion. Keypad clicks edit inputBuffer. refreshDisplay then cleans that buffer and fills
 * both fields, with convertPressure supplying the converted side. The unit indices are the static
 * CodeConfig.pressureLeftIndex and pressureRightIndex, which the swap button exchanges and the
 * picker activity receives; refreshUnits shows them when the view is created and on every resume.
 * The keypad uses the power_input_* view ids, the same ids looked up in onViewCreated.
 */
package app.calculator;

import androidx.core.view.ViewCompat;

import net.objecthunter.exp4j.ExpressionBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import app.calc.CalcHandler;
import app.calc.misc.CalcHelper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import timber.log.Timber;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PressureConverterFragment extends BaseCalcFragment

{

    public static final int INITIAL_INDEX = 0;

    /**
     * Labels in index order: position n names CodeConfig index n and the matching slot of the
     * factor table, and the list is passed to the picker.
     */
    public final ArrayList unitNames = new ArrayList<>();
    /**
     * Unformatted text of the input field, kept to at most 15 characters by the keypad cases and
     * never left empty after refreshDisplay.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    /**
     * Used both for appending keypad tokens and for rounding larger results.
     */
    public final CalcHandler displayFormatter = new CalcHandler(10);
    /**
     * Filled from CodeConfig in resolveAccentColor before inflation and used for the clear button
     * color in onViewCreated.
     */
    public int accentIndex5, backgroundIndex;
    public View rootView;
    public ImageButton clearButton;
    /**
     * The selected state of leftValueButton chooses the input side for refreshDisplay,
     * refreshUnits and the swap.
     */
    public Button leftUnitButton, rightUnitButton, leftValueButton, rightValueButton;

    @Override
    public final void resolveAccentColor() {
        accentIndex5 = CodeConfig.themeType;
        backgroundIndex = CodeConfig.customColor;
    }

    /**
     * Evaluates the equation with exp4j, multiplies by the source unit's kilopascal factor and
     * divides by the target's through CalcHelper.divideExact. An empty equation or an index of 14
     * or more returns "0000", and any exception from parsing, evaluating or dividing returns
     * "err".
     */
    public final String convertPressure(final int leftIndex, final int rightIndex, String equation, final boolean fromLeft) {

        // Removes the grouping commas that formatWithSeparator puts into field text, since
        // refreshUnits and the swap pass that text back in.
        equation = equation.replaceAll(",","");
        Timber.tag("PressureConvert左右单位").d(leftIndex+","+rightIndex);


        // 各单位对应千帕的换算系数
        final double[] data = {0.001, 0.1, 1, 1000, 101.325, 0.13332236842, 3.3863881579, 0.0478802569, 6.894757, 100, 0.1, 0.00980665, 98.0665, 0.00980665};


            // The bound 14 matches the length of the factor table above.
            if (equation.isEmpty() || leftIndex >= 14 || rightIndex >= 14)
            {
                return "0000";
            }
            double result;
            try {
                double value = new ExpressionBuilder(equation).build().evaluate();

                    // Example: left index 3 and right index 2 with fromLeft turn 1 into 1 * 1000 /
                    // 1 = 1000.
                    if (fromLeft) {
                        result = CalcHelper.divideExact(value * data[leftIndex], data[rightIndex]);

                    } else {
                        // The right field holds the input, so its factor multiplies: right index
                        // 4, left index 2 and value 2 give 2 * 101.325 / 1 = 202.65.
                        result = CalcHelper.divideExact(value * data[rightIndex], data[leftIndex]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag("PressureConvert出现计算错误").d("convertPressure_ERR");
                    return "err";
                }



            // Values under 1e-11, zero and negative values included, are returned unrounded
            // through Double.toString, so 0 shows as "0.0".
            if (result < 0.00000000001) {

                Timber.tag("PressureConvert计算结果1").d(Double.toString(result));
                return Double.toString(result);

            } else {

                Timber.tag("PressureConvert计算结果2").d(Double.toString(result));

                String result2 = Double.toString(result);

                // Any other result is rounded through roundAndStore with 11 as its first argument.
                return displayFormatter.roundAndStore(11, result2);
            }

    }


    /**
     * Called after each keypad edit and after a long-press clear. It fixes up inputBuffer, shows
     * it with grouping commas in the selected field and shows its conversion in the other field.
     */
    public final void refreshDisplay()
    {
        final StringBuilder equation = inputBuffer;

        // A buffer emptied by backspace or a long press becomes "0" again.
        if (equation.length() == 0) {
            equation.append(0);
        } else if (equation.length() > 1 && equation.charAt(0) == '0' && equation.charAt(1) != '.') {
            equation.delete(0, 1);

        }


        if (leftValueButton.isSelected())
        {


            // The selected field shows the buffer itself, and the converted value is computed from
            // the raw buffer.
            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), equation.toString(), ","));
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, equation.toString(), true), ","));


        }
        else {


            // With the right field selected, the buffer is in the right unit and the conversion
            // runs right to left.
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), equation.toString(), ","));


            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, equation.toString(), false), ","

            ));

        }

    }

    /**
     * Sets both unit labels from the CodeConfig indices, then recomputes the unselected field from
     * the selected field's shown text. Indices must lie within unitNames, or get throws
     * IndexOutOfBoundsException.
     */
    public final void refreshUnits()
    {
        leftUnitButton.setText((CharSequence) unitNames.get(CodeConfig.pressureLeftIndex));
        rightUnitButton.setText((CharSequence) unitNames.get(CodeConfig.pressureRightIndex));
        if (leftValueButton.isSelected())
        {


            // The shown text may include commas, which convertPressure removes before evaluating.
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, leftValueButton.getText().toString(), true), ","

            ));

        }
        else {

            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, rightValueButton.getText().toString(), false), ","

            ));

        }


    }


    /**
     * Digit, point and backspace cases break to the final refreshDisplay call, while the swap,
     * side-selection and picker cases return before it.
     */
    @Override
    public final void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.pressure_button_switch: //交换

                // With both sides on the same unit the swap is skipped, and nothing is recomputed.
                if (CodeConfig.pressureLeftIndex != CodeConfig.pressureRightIndex) {
                    final CharSequence chars = leftUnitButton.getText();
                    // Saving the old left index lets the two static indices trade places while the
                    // labels are swapped to match.
                    final int previousLeft = CodeConfig.pressureLeftIndex;
                    leftUnitButton.setText(rightUnitButton.getText());
                    rightUnitButton.setText(chars);
                    CodeConfig.pressureLeftIndex = CodeConfig.pressureRightIndex; CodeConfig.pressureRightIndex = previousLeft;


                    // The input side keeps its text and the other side is recomputed. For example,
                    // 1 with left 3 and right 2 shows 1000, and after the swap it is 1 * 1 / 1000
                    // = 0.001.
                    if (leftValueButton.isSelected())
                    {


                        rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                                convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, leftValueButton.getText().toString(), true), ","

                        ));

                    }
                    else {

                        leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                                convertPressure(CodeConfig.pressureLeftIndex, CodeConfig.pressureRightIndex, rightValueButton.getText().toString(), false), ","

                        ));

                    }
                }

                return;
            case R.id.pressure_button_leftCalcResult:

                // The left field becomes the input side; resetButtonState gets the right field,
                // false and inputBuffer.
                leftValueButton.setSelected(true);
                EnumNameUtils.resetButtonState(rightValueButton, false, inputBuffer, 0);
                return;

            case R.id.pressure_button_rightCalcResult:
                // Mirrors the left case, with the side flag set to true.
                leftValueButton.setSelected(false);
                EnumNameUtils.resetButtonState(rightValueButton, true, inputBuffer, 0);
                return;
            /////////////////////数字按键////////////////////

            case R.id.power_input_number0:
                // Presses past 15 characters add nothing, yet still reach refreshDisplay.
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("0", inputBuffer); }
                break;
            case R.id.power_input_number1:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("1", inputBuffer); }
                break;
            case R.id.power_input_number2:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("2", inputBuffer); }
                break;
            case R.id.power_input_number3:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("3", inputBuffer); }
                break;
            case R.id.power_input_number4:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("4", inputBuffer); }
                break;
            case R.id.power_input_number5:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("5", inputBuffer); }
                break;
            case R.id.power_input_number6:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("6", inputBuffer); }
                break;
            case R.id.power_input_number7:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("7", inputBuffer); }
                break;
            case R.id.power_input_number8:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("8", inputBuffer); }
                break;
            case R.id.power_input_number9:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken("9", inputBuffer); }
                break;

            case R.id.power_input_number_point:
                if (inputBuffer.length() < 15)
                { displayFormatter.appendExpressionToken(".", inputBuffer); }
                break;


            case R.id.power_input_number_backspace:
                // Backspace does nothing on an empty buffer. After removing the last character,
                // refreshDisplay puts 0 back.
                if (inputBuffer.length() != 0)
                {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());

                }
                break;

            case R.id.pressure_pick_left: {

                // Starts the picker activity with the labels, both indices and an "index_Pager" of
                // 14; the chosen units show up through onResume.
                final Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", CodeConfig.pressureLeftIndex);
                intent.putExtra("index_Right", CodeConfig.pressureRightIndex);
                intent.putExtra("index_Pager", 14);
                startActivity(intent);
                return;
            }

            case R.id.pressure_pick_right: //右单位

                // Same launch as the left picker, so both unit buttons open the dialog with the
                // same data.
                final Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", CodeConfig.pressureLeftIndex);
                intent.putExtra("index_Right", CodeConfig.pressureRightIndex);
                intent.putExtra("index_Pager", 14);
                startActivity(intent);

                return;
            // Views without a case here return without refreshing.
            default:
                return;
        }

        refreshDisplay();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The theme values must be read here, before onViewCreated needs them.
        resolveAccentColor();
        rootView = layoutInflater.inflate(R.layout.fragment_converter_pressure, viewGroup, false); //xml界面调用

        View numberPanel = rootView.findViewById(R.id.layout_number_panel);
        View decorRoot = requireActivity().getWindow().getDecorView().getRootView();
        // The insets listener goes on the window's root view and is built with the number panel
        // and 16.
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(numberPanel, 16);
        ViewCompat.setOnApplyWindowInsetsListener(decorRoot, insetsListener);
        // The blur setup inherited from the base class gets the blur view found in this layout and
        // the root view.
        setupBlur((BlurView) rootView.findViewById(R.id.blurView_calcWeight), rootView);

        return rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        //释放界面view控件
        clearButton = null;
    }

    /**
     * Only the backspace key has this listener: a long press empties inputBuffer, and
     * refreshDisplay shows 0 and its conversion. Returning true consumes the long press, so the
     * click does not also fire.
     */
    @Override
    public final boolean onLongClick(View view) {
        switch (view.getId()) {

            case R.id.power_input_number_backspace:
                inputBuffer.delete(0, inputBuffer.length());
                refreshDisplay();
                break;
            default:
                break;
        }
        return true;

    }



    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The label list is a fragment field that survives view recreation, so clearing it first
        // keeps a new view from adding a second set of fourteen labels.
        if (!unitNames.isEmpty()) {
            unitNames.clear();
        }

        // The order of these adds fixes each unit's index, and the same position is used in the
        // factor table in convertPressure.
        unitNames.add(getString(R.string.pascal));
        unitNames.add(getString(R.string.centimeterOfWater));
        unitNames.add(getString(R.string.meterOfWater));
        unitNames.add(getString(R.string.kilopascal));
        unitNames.add(getString(R.string.standardAtmosphere));
        unitNames.add(getString(R.string.millimeterOfMercury));
        unitNames.add(getString(R.string.footOfWater));
        unitNames.add(getString(R.string.inchOfMercury));
        unitNames.add(getString(R.string.poundsPerSquareInch));
        unitNames.add(getString(R.string.millibar));
        unitNames.add(getString(R.string.kilogramForcePerSquareMeter));
        unitNames.add(getString(R.string.gramForcePerSquareMeter));
        unitNames.add(getString(R.string.exapascals));
        unitNames.add(getString(R.string.bar));


        // All view fields must be found before the listeners are set and before refreshUnits reads
        // them.
        leftUnitButton = rootView.findViewById(R.id.pressure_pick_left);
        rightUnitButton = rootView.findViewById(R.id.pressure_pick_right);
        leftValueButton = rootView.findViewById(R.id.pressure_button_leftCalcResult);
        rightValueButton = rootView.findViewById(R.id.pressure_button_rightCalcResult);

        clearButton = rootView.findViewById(R.id.power_input_number_backspace);
        final Button decimalPoint = rootView.findViewById(R.id.power_input_number_point);
        final Button numberZero = rootView.findViewById(R.id.power_input_number0);
        final Button numberOne = rootView.findViewById(R.id.power_input_number1);
        final Button numberTwo = rootView.findViewById(R.id.power_input_number2);
        final Button numberThree = rootView.findViewById(R.id.power_input_number3);
        final Button numberFour = rootView.findViewById(R.id.power_input_number4);
        final Button numberFive = rootView.findViewById(R.id.power_input_number5);
        final Button numberSix = rootView.findViewById(R.id.power_input_number6);
        final Button numberSeven = rootView.findViewById(R.id.power_input_number7);
        final Button numberEight = rootView.findViewById(R.id.power_input_number8);
        final Button numberNine = rootView.findViewById(R.id.power_input_number9);
        final ImageButton interchangeButton = rootView.findViewById(R.id.pressure_button_switch);


        clearButton.setOnClickListener(this);
        decimalPoint.setOnClickListener(this);
        numberZero.setOnClickListener(this);
        numberOne.setOnClickListener(this);
        numberTwo.setOnClickListener(this);
        numberThree.setOnClickListener(this);
        numberFour.setOnClickListener(this);
        numberFive.setOnClickListener(this);
        numberSix.setOnClickListener(this);
        numberSeven.setOnClickListener(this);
        numberEight.setOnClickListener(this);
        numberNine.setOnClickListener(this);
        leftValueButton.setOnClickListener(this);
        rightValueButton.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        interchangeButton.setOnClickListener(this);

        clearButton.setOnLongClickListener(this);

        // The left field starts as the input side.
        leftValueButton.setSelected(true);
        // The left field starts at 1 while the buffer starts at 0, so refreshUnits first converts
        // 1. After the first keypress the field shows the buffer, e.g. "08" trimmed to "8".
        leftValueButton.setText("1"); inputBuffer.append("0");

        refreshUnits();

        int color = ThemeColors.resolveColor(accentIndex5, backgroundIndex, requireContext());
        // A color of 0 from resolveColor leaves the clear button's background as the layout set
        // it.
        if (color != 0) clearButton.setBackgroundColor(color);
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // After the picker closes, this shows the units it stored; on first display it repeats the
        // refresh already done in onViewCreated.
        refreshUnits();
    }
}
