/*
 * Converts a typed value between fourteen units through a per-unit factor table and shows it in
 * two linked fields: one takes keypad input and the other shows the conversion. Keypad presses
 * edit inputBuffer. refreshDisplay then normalizes that buffer, writes it into the selected field
 * and fills the other field from convertPower. The unit indices live in the static
 * CodeConfig.powerLeftIndex and powerRightIndex, which the swap button exchanges and which are
 * handed to the picker activity; refreshUnits rereads them when the view is created and on resume.
 * onCreateView must run before onViewCreated, since it fills the theme fields that onViewCreated
 * reads.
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

public class PowerConverterFragment extends BaseCalcFragment

{

    public static final int INITIAL_INDEX = 0;

    /**
     * Used for keypad input through appendExpressionToken and for result rounding through
     * roundAndStore.
     */
    public final CalcHandler displayFormatter = new CalcHandler(10);
    /**
     * Unit labels in index order: position n is the label for CodeConfig index n, and the whole
     * list is sent to DataSelectDialog.
     */
    public final ArrayList unitNames = new ArrayList<>();
    /**
     * Raw text of the field being edited, without grouping commas; the keypad cases cap it at 15
     * characters and refreshDisplay refills it with 0 when it is empty.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    /**
     * Copied from CodeConfig by resolveAccentColor and passed to ThemeColors.resolveColor in
     * onViewCreated.
     */
    public int accentIndex4, backgroundIndex;
    public View rootView;
    public ImageButton clearButton;
    /**
     * leftValueButton.isSelected() decides which side takes keypad input; the other value field
     * shows the converted result.
     */
    public Button leftUnitButton, rightUnitButton, leftValueButton, rightValueButton;

    @Override
    public final void resolveAccentColor() {
        accentIndex4 = CodeConfig.themeType;
        backgroundIndex = CodeConfig.customColor;
    }

    /**
     * Evaluates equation with exp4j and converts it through watts: it multiplies by the source
     * unit's factor and divides by the target unit's factor. fromLeft means the equation is in the
     * left unit. Empty input or an index of 8 or more returns "0000", and an evaluation failure
     * returns "err".
     */
    public final String convertPower(int leftIndex, int rightIndex, String equation, boolean fromLeft) {

        // Field text carries grouping commas from formatWithSeparator, which exp4j would not
        // parse, so "1,000" becomes "1000" here.
        equation = equation.replaceAll(",","");
        Timber.tag("PowerConvert左右单位").d(leftIndex+","+rightIndex);

        double result;
        // 各单位对应瓦特的换算系数
        double[] data2 = {1, 1000, 735, 745.699872, 1.3558179, 1055.05585, 4184.1004, 1};

        if (equation.isEmpty() || leftIndex >= 8 || rightIndex >= 8)
        {
            return "0000";
        }
        try {
            double value = new ExpressionBuilder(equation).build().evaluate();

            // Example: fromLeft with left index 1 and right index 0 turns 2 into 2 * 1000 / 1 =
            // 2000.
            if (fromLeft) {

                result = value * data2[leftIndex] / data2[rightIndex];
            } else {

                // Input typed in the right field is in the right unit, so the factors swap roles:
                // right index 6, left index 1 and value 1 give 1 * 4184.1004 / 1000 = 4.1841004.
                result = value * data2[rightIndex] / data2[leftIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("PowerConvert出现计算错误").d("convertpower_ERR");
            return "err";
        }

        // Any result below 1e-11, including 0 and negative values, skips rounding and is returned
        // as Double.toString gives it, e.g. "0.0" or "1.0E-12".
        if (result < 0.00000000001) {

            Timber.tag("PowerConvert计算结果1").d(Double.toString(result));
            return Double.toString(result);

        } else {

            Timber.tag("PowerConvert计算结果2").d(Double.toString(result));

            String result2 = Double.toString(result);

            // Larger results go through roundAndStore with 11 as its first argument before
            // display.
            return displayFormatter.roundAndStore(11, result2);
        }

    }



    /**
     * Normalizes inputBuffer, then writes it into the selected value field and writes the
     * converted value into the other field, both with comma grouping. Called after each keypad
     * edit and after a long-press clear.
     */
    public final void refreshDisplay()
    {
        final StringBuilder equation = inputBuffer;

        // An emptied buffer, e.g. after backspacing the last digit, is refilled with 0 so both
        // fields still show a number.
        if (equation.length() == 0) {
            equation.append(0);
        } else if (equation.length() > 1 && equation.charAt(0) == '0' && equation.charAt(1) != '.') {
            equation.delete(0, 1);

        }


        if (leftValueButton.isSelected())
        {


            // The other field is computed from the same raw buffer, not from the formatted text.
            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(), equation.toString(), ","));

            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, equation.toString(), true), ","

            ));

        }
        else {


            // With the right side selected the buffer is in the right unit, so convertPower gets
            // fromLeft false.
            rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(), equation.toString(), ","));


            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, equation.toString(), false), ","

                            ));

        }

    }

    /**
     * Shows the labels for the current CodeConfig indices and recomputes the unselected field from
     * the selected field's displayed text. An index outside unitNames makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public final void refreshUnits()
    {
        leftUnitButton.setText((CharSequence) unitNames.get(CodeConfig.powerLeftIndex));
        rightUnitButton.setText((CharSequence) unitNames.get(CodeConfig.powerRightIndex));
        if (leftValueButton.isSelected())
        {


                // The displayed text may hold grouping commas; convertPower strips them before
                // evaluating.
                rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                        convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, leftValueButton.getText().toString(), true), ","

                        ));

        }
        else {

            leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                    convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, rightValueButton.getText().toString(), false), ","

            ));

        }


    }



    /**
     * Keypad and backspace cases break to the refreshDisplay call at the end. The unit, swap and
     * field-selection cases return without refreshing.
     */
    @Override
    public final void onClick(final View view)
    {
        switch (view.getId())
        {

            case R.id.power_button_switch: //交换

                // With equal indices there is nothing to swap, so the labels and values stay as
                // they are.
                if (CodeConfig.powerLeftIndex != CodeConfig.powerRightIndex) {
                    final CharSequence chars = leftUnitButton.getText();
                    // The old left index is held so the two static indices can be exchanged, with
                    // the labels swapped to match.
                    final int previousLeft = CodeConfig.powerLeftIndex;
                    leftUnitButton.setText(rightUnitButton.getText());
                    rightUnitButton.setText(chars);
                    CodeConfig.powerLeftIndex = CodeConfig.powerRightIndex; CodeConfig.powerRightIndex = previousLeft;

                // The selected field keeps its text and the other field is recomputed in the new
                // direction. For example, 2 with left 1 and right 0 converts to 2000 before the
                // swap and to 2 * 1 / 1000 = 0.002 after it.
                if (leftValueButton.isSelected())
                {


                        rightValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                                convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, leftValueButton.getText().toString(), true), ","

                                ));

                }
                else {

                    leftValueButton.setText(CalcHandler.formatWithSeparator(getContext(),
                            convertPower(CodeConfig.powerLeftIndex, CodeConfig.powerRightIndex, rightValueButton.getText().toString(), false), ","

                    ));

                }
            }

            return;

            case R.id.power_pick_left: {

                // Opens the picker as a separate activity with the labels and both indices;
                // "index_Pager" is 5 for this screen, and the chosen units appear through
                // onResume.
                final Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", CodeConfig.powerLeftIndex);
                intent.putExtra("index_Right", CodeConfig.powerRightIndex);
                intent.putExtra("index_Pager", 5);
                startActivity(intent);
                return;
            }


            // Makes the left field the input side; resetButtonState receives the right field,
            // false and inputBuffer.
            case R.id.power_button_leftCalcResult:
            leftValueButton.setSelected(true);
            EnumNameUtils.resetButtonState(rightValueButton, false, inputBuffer, 0);
            return;

            // Mirrors the left case, with the side flag set to true.
            case R.id.power_button_rightCalcResult:
                leftValueButton.setSelected(false);
                EnumNameUtils.resetButtonState(rightValueButton, true, inputBuffer, 0);
                return;
            /////////////////////数字按键////////////////////

            case R.id.power_input_number0:
                // Input stops at 15 characters, but the press still reaches refreshDisplay.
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
                // Backspace on an empty buffer does nothing. Removing the last character leaves
                // the buffer empty, and refreshDisplay turns it back into 0.
                if (inputBuffer.length() != 0)
                {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());

                }
                break;

            case R.id.power_pick_right: //右单位
            // Same launch as the left picker, so either unit button opens the dialog with both
            // indices.
            final Intent intent = new Intent(getActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", unitNames);
            intent.putExtra("index_Left", CodeConfig.powerLeftIndex);
            intent.putExtra("index_Right", CodeConfig.powerRightIndex);
            intent.putExtra("index_Pager", 5);
            startActivity(intent);
            return;


            // Clicks from views without a case here return without refreshing.
            default:
                return;
        }

        refreshDisplay();
    }


    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Theme values are read before inflation so onViewCreated can use them for the clear
        // button.
        resolveAccentColor();
        rootView = layoutInflater.inflate(R.layout.fragment_converter_power, viewGroup, false); //xml界面调用

        View numberPanel = rootView.findViewById(R.id.layout_number_panel);
        View decorRoot = requireActivity().getWindow().getDecorView().getRootView();
        // The insets listener is set on the window's root view, not on this fragment's view, and
        // is built with the number panel and 15.
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(numberPanel, 15);
        ViewCompat.setOnApplyWindowInsetsListener(decorRoot, insetsListener);
        // The blur setup inherited from BaseCalcFragment receives the blur view and this
        // fragment's root view.
        setupBlur((BlurView) rootView.findViewById(R.id.blurView_calcPower), rootView);
        return rootView;   // 最后一定要加这个进行渲染
    }



    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        //释放界面view控件
        clearButton = null;
    }

    /**
     * A long press on backspace empties the whole buffer, and refreshDisplay refills it with 0.
     * The method returns true for every view, which consumes the long press so no click follows
     * it.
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
        // unitNames belongs to the fragment and outlives its view, so it is emptied before
        // refilling; otherwise a recreated view would append a second set of eight labels.
        if (!unitNames.isEmpty()) {
            unitNames.clear();
        }

        // The order of these adds sets each label's index, which is the position used in
        // convertPower's factor table and in its index-8 check.
        unitNames.add(getString(R.string.second));
        unitNames.add(getString(R.string.minutes));
        unitNames.add(getString(R.string.hour));
        unitNames.add(getString(R.string.joule));
        unitNames.add(getString(R.string.kilocalorie));
        unitNames.add(getString(R.string.calorie));
        unitNames.add(getString(R.string.britishThermalUnit));
        unitNames.add(getString(R.string.voltAmpere));

        // These lookups must come before the listener setup and refreshUnits, which use these
        // fields.
        leftUnitButton = rootView.findViewById(R.id.power_pick_left);
        rightUnitButton = rootView.findViewById(R.id.power_pick_right);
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
        final ImageButton interchangeButton = rootView.findViewById(R.id.power_button_switch);
        leftValueButton = rootView.findViewById(R.id.power_button_leftCalcResult);
        rightValueButton = rootView.findViewById(R.id.power_button_rightCalcResult);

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

        // The left side starts as the input side.
        leftValueButton.setSelected(true);

        // The left field shows 1 while inputBuffer holds 0, so the first refreshUnits converts 1.
        // The first keypress then shows the buffer instead, with refreshDisplay trimming a buffer
        // of "05" to "5".
        leftValueButton.setText("1"); inputBuffer.append("0");

        refreshUnits();

        int color = ThemeColors.resolveColor(accentIndex4, backgroundIndex, requireContext());
        // A resolved color of 0 leaves the clear button's background as the layout set it.
        if (color != 0) clearButton.setBackgroundColor(color);

    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs after onViewCreated on first display, so the units are refreshed
        // twice then.
        refreshUnits();
    }
}
