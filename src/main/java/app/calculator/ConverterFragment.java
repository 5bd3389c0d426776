/*
 * Runs a converter screen between ten scaled units with two value fields. Keypad presses build a
 * number in inputBuffer, and updateDisplay shows it in whichever of leftSelector or rightSelector
 * is selected while convertValue fills the other field. The chosen units are held as indices in
 * the shared static fields CodeConfig.convertMemoryIndexL and convertMemoryIndexR, and
 * DataSelectDialog is launched to change them. onCreateView and then onViewCreated must run before
 * any click handler, because the handlers use the views found there.
 */
package app.calculator;

import androidx.core.view.ViewCompat;

import net.objecthunter.exp4j.ExpressionBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import app.calc.CalcHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import theme.ThemeColors;

import java.util.ArrayList;

public class ConverterFragment extends BaseCalcFragment {

    public static final int DEFAULT_VALUE = 0;
    public ImageButton deleteButton;
    public android.widget.Button leftUnitButton;
    public android.widget.Button rightUnitButton;
    /**
     * Display names of the ten units, in the same order as the factor table in convertValue; both
     * CodeConfig indices point into this list and that table, and the list is also handed to
     * DataSelectDialog.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Raw text typed for the currently selected side. Digit and dot presses append only while it
     * is shorter than 15 characters, and updateDisplay never leaves it empty.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public final CalcHandler numberFormatter = new CalcHandler(10);
    public View contentView;
    public Button leftSelector;
    public Button rightSelector;
    /**
     * Theme settings copied from CodeConfig by resolveAccentColor and read in onViewCreated to
     * pick the delete button colour.
     */
    public int styleIndex4;
    public int styleVariant;

    /**
     * Snapshots the theme settings from CodeConfig; onCreateView calls it, so the values are set
     * before onViewCreated uses them.
     */
    @Override
    public final void resolveAccentColor() {
        styleIndex4 = CodeConfig.themeType;
        styleVariant = CodeConfig.customColor;
    }

    /**
     * Converts input between two entries of the factor table and returns display text. With
     * leftActive the input is in the source unit: value * units[source] / units[target]; otherwise
     * the input is in the target unit and the two factors swap. Example: source 4 (factor 1),
     * target 5 (factor 1024), input "2048", leftActive gives 2048 * 1 / 1024 = 2.0.
     */
    public final String convertValue(int sourceIndex,int targetIndex, String input, boolean leftActive) {
        // 移除数字中的千位分隔符
        String cleanedInput = input.replaceAll(",", "");
        double result;
        double[] units = {0.0001220703125, 0.0009765625, 0.001953125, 0.00390625, 1, 1024, 1048576, 1073741824, 1099511627776L, 1125899906842624L};
        // Empty input, or an index past the ten-entry table, yields "0000" instead of an
        // exception.
        if (cleanedInput.isEmpty() || sourceIndex >= 10 || targetIndex >= 10) return "0000";
        try {
            if (leftActive) {
                // Parsing goes through exp4j, so any expression it accepts works; malformed text
                // throws and is reported as "err".
                Double inputValue = new ExpressionBuilder(cleanedInput).build().evaluate();
                // 执行单位转换计算
                result = inputValue * units[sourceIndex] / units[targetIndex];
            } else {
                Double inputValue = new ExpressionBuilder(cleanedInput).build().evaluate();
                // 执行单位转换计算
                result = inputValue * units[targetIndex] / units[sourceIndex];//计算
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "err";
        }

        // 极小值直接返回，不做舍入
        if (result < 0.00000000001) {
            return Double.toString(result);
        }
        String peer = Double.toString(result);
        // Larger results go through roundAndStore with 11 as the first argument before they are
        // shown.
        return numberFormatter.roundAndStore(11, peer);
    }

    /**
     * Normalises inputBuffer and redraws both fields, passing each through formatWithSeparator
     * with ",": the selected field shows the buffer, the other shows its conversion.
     */
    public final void updateDisplay() {
        // An empty buffer becomes "0", so deleting the last character shows zero rather than a
        // blank field.
        if(inputBuffer.length()==0){
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0,1);
        }
        // leftActive tells convertValue which direction to convert, matching the field that holds
        // the typed value.
        if (leftSelector.isSelected()) {
            leftSelector.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
            rightSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, inputBuffer.toString(), true), ","));
        } else {
            rightSelector.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
            leftSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, inputBuffer.toString(), false), ","));
        }
    }

    /**
     * Relabels both unit buttons from the current indices and recomputes the unselected field from
     * the text shown in the selected one. That text may carry the "," separators, which
     * convertValue strips before parsing.
     */
    public final void refreshUnitLabels() {
        leftUnitButton.setText(unitNames.get(CodeConfig.convertMemoryIndexL));
        rightUnitButton.setText(unitNames.get(CodeConfig.convertMemoryIndexR));
        if (leftSelector.isSelected()) {
            rightSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, leftSelector.getText().toString(), true), ","));
        } else
            leftSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, rightSelector.getText().toString(), false), ","));
    }

    /**
     * Routes every registered click by view id: equal swaps the units, the unit buttons open the
     * picker, the value fields switch the active side, delete removes one character, and the digit
     * and dot keys append to inputBuffer.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id != R.id.LL_UnitConvert_button_equal) {
            if (id == R.id.ll_unit_left || id == R.id.ll_unit_right) {
                // The picker gets the name list and both current indices, with "index_Pager" set
                // to 4.
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", CodeConfig.convertMemoryIndexL);
                intent.putExtra("index_Right", CodeConfig.convertMemoryIndexR);
                intent.putExtra("index_Pager", 4);
                startActivity(intent);
            } else if (id == R.id.tv_unit_left) {
                // Conversion direction everywhere is taken only from leftSelector.isSelected(), so
                // this flag alone decides which side counts as typed.
                leftSelector.setSelected(true);
                EnumNameUtils.resetButtonState(rightSelector,false,inputBuffer,0);
            } else if (id == R.id.tv_unit_right) {
                leftSelector.setSelected(false);
                EnumNameUtils.resetButtonState(rightSelector,true,inputBuffer,0);
            } else if (id != R.id.LL_UnitConvert_button_del) {
                switch (id) {
                    case R.id.LL_UnitConvert_button_dot:
                     {
                        // Each key appends only while the buffer is under 15 characters; a press
                        // beyond that still redraws.
                        if (inputBuffer.length() < 15) numberFormatter.appendExpressionToken( ".", inputBuffer);
                        break;
                    }
                    case R.id.LL_UnitConvert_button0:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "0", inputBuffer);
                        break;
                    }
                    case R.id.LL_UnitConvert_button1:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "1", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button2:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "2", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button3:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "3", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button4:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "4", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button5:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "5", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button6:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "6", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button7:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "7", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button8:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "8", inputBuffer);
                        break;
                    }case R.id.LL_UnitConvert_button9:
                    {
                        if (inputBuffer.length() < 15)numberFormatter.appendExpressionToken( "9", inputBuffer);
                        break;
                    }
                    default:
                        // Unknown ids return without touching the display.
                        return;
                }
                updateDisplay();
            } else {
                // Removes the last character if there is one; updateDisplay then turns an empty
                // buffer into "0".
                if(inputBuffer.length()!=0)inputBuffer.delete(inputBuffer.length()-1, inputBuffer.length());
                updateDisplay();
            }
        } else if (CodeConfig.convertMemoryIndexL!= CodeConfig.convertMemoryIndexR) {
            // Reached for the equal key only when the indices differ; with equal indices the press
            // does nothing. It swaps both labels and both indices, then recomputes the unselected
            // field from the selected one's text.
            int intL = CodeConfig.convertMemoryIndexL;
            CharSequence spL = leftUnitButton.getText();
            leftUnitButton.setText(rightUnitButton.getText());
            rightUnitButton.setText(spL);
            CodeConfig.convertMemoryIndexL = CodeConfig.convertMemoryIndexR;
            CodeConfig.convertMemoryIndexR = intL;
            if (leftSelector.isSelected()) {
                rightSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, leftSelector.getText().toString(), true), ","));
            } else
                leftSelector.setText(CalcHandler.formatWithSeparator(getContext(), convertValue(CodeConfig.convertMemoryIndexL,CodeConfig.convertMemoryIndexR, rightSelector.getText().toString(), false), ","));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the delete button reference is dropped; the other view fields keep theirs until
        // onViewCreated reassigns them.
        deleteButton =null;
    }


    /**
     * A long press on delete empties the buffer, which updateDisplay then shows as "0". True is
     * returned for any view, so the event is always consumed.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (v.getId() == R.id.LL_UnitConvert_button_del) {
            inputBuffer.delete(0,inputBuffer.length());
            updateDisplay();
        }
        return true;
    }


    @Override
    public final void onViewCreated(@androidx.annotation.NonNull View view, Bundle savedInstanceState) {
        // The list is a field that outlives the view, so it is cleared before refilling to avoid
        // duplicates when the view is recreated; the order must match the factor table in
        // convertValue.
        if (unitNames.size() > 0) unitNames.clear();
        unitNames.add(getString(R.string.bytes));
        unitNames.add(getString(R.string.kilobytes));
        unitNames.add(getString(R.string.megabytes));
        unitNames.add(getString(R.string.gigabytes));
        unitNames.add(getString(R.string.terabytes));
        unitNames.add(getString(R.string.petabytes));
        unitNames.add(getString(R.string.exabytes));
        unitNames.add(getString(R.string.zettabytes));
        unitNames.add(getString(R.string.yottabytes));
        unitNames.add(getString(R.string.brontobytes));
        leftUnitButton = view.findViewById(R.id.ll_unit_left);
        rightUnitButton = view.findViewById(R.id.ll_unit_right);

        deleteButton = view.findViewById(R.id.LL_UnitConvert_button_del);
        Button dot = view.findViewById(R.id.LL_UnitConvert_button_dot);
        Button zero = view.findViewById(R.id.LL_UnitConvert_button0);
        Button one = view.findViewById(R.id.LL_UnitConvert_button1);
        Button two = view.findViewById(R.id.LL_UnitConvert_button2);
        Button three = view.findViewById(R.id.LL_UnitConvert_button3);
        Button four = view.findViewById(R.id.LL_UnitConvert_button4);
        Button five = view.findViewById(R.id.LL_UnitConvert_button5);
        Button six = view.findViewById(R.id.LL_UnitConvert_button6);
        Button seven = view.findViewById(R.id.LL_UnitConvert_button7);
        Button eight = view.findViewById(R.id.LL_UnitConvert_button8);
        Button nine = view.findViewById(R.id.LL_UnitConvert_button9);
        ImageButton equal = view.findViewById(R.id.LL_UnitConvert_button_equal);
        leftSelector = view.findViewById(R.id.tv_unit_left);
        rightSelector = view.findViewById(R.id.tv_unit_right);

        deleteButton.setOnClickListener(this);
        dot.setOnClickListener(this);
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        leftSelector.setOnClickListener(this);
        rightSelector.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        equal.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        // Starts with the left side active and showing "1", so refreshUnitLabels fills the right
        // field with the conversion of 1, while inputBuffer itself receives "0".
        leftSelector.setSelected(true);
        leftSelector.setText("1");
        inputBuffer.append("0");
        refreshUnitLabels();
        int colorQ = ThemeColors.resolveColor(
                styleIndex4,
                styleVariant,
                requireContext());

        // A resolved colour of 0 leaves the layout's own background on the delete button.
        if (colorQ != 0) {
            deleteButton.setBackgroundColor(colorQ);
        }

    }

    @androidx.annotation.Nullable
    @Override
    public final View onCreateView(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup container,
            @androidx.annotation.Nullable Bundle savedInstanceState) {
        resolveAccentColor();
        contentView = inflater.inflate(R.layout.fragment_converter, container, false);
        View topBarTap = contentView.findViewById(R.id.ll_Unit_Convert_Top);
        Window window=requireActivity().getWindow();
        View rootView =    window.getDecorView().getRootView();
        // The insets listener is set on the window's root view and given the top bar and 13.
        ViewCompat.setOnApplyWindowInsetsListener(
                rootView,
                new InsetsPaddingListener2(topBarTap, 13)
        );

        BlurView blurView = contentView.findViewById(R.id.blurView);
        // setupBlur comes from BaseCalcFragment and receives the blur view and the inflated root.
        setupBlur(blurView,contentView );
        return contentView;
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshUnitLabels();
    }
}
