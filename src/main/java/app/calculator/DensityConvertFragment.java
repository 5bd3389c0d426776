/*
 * Converts a density typed on an on-screen keypad between two of nine units. The selected display
 * shows the typed value and the other display shows the converted one. Key presses in onClick and
 * onLongClick edit the shared input buffer. updateDisplay then shows that buffer and passes it
 * through convertDensity for the other side. The unit pair is stored in the static
 * CodeConfig.densityLeftIndex and densityRightIndex, which the swap key exchanges, the unit
 * buttons change through DataSelectDialog, and onResume reads again.
 */
package app.calculator;

import net.objecthunter.exp4j.ExpressionBuilder;
import app.calc.CalcHandler;
import app.calc.misc.CalcHelper;

import timber.log.Timber;

import androidx.core.view.ViewCompat;
import theme.ThemeColors;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

//密度转换
public class DensityConvertFragment extends BaseCalcFragment {
    public Button leftValueButton, rightValueButton;
    public Button leftUnitButton, rightUnitButton;
    public ImageButton deleteButton;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Unit labels in display order. Each position is also a position in convertDensity's factor
     * table, so both need 9 entries in the same order.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();

    /**
     * Characters typed for the selected display, with no separators. updateDisplay refills it with
     * "0" whenever it becomes empty.
     */
    public final StringBuilder input = new StringBuilder();
    /**
     * Theme indices captured by resolveAccentColor during onCreateView and read in onViewCreated
     * to tint the delete key.
     */
    public int styleIndex3;
    public int accentIndex3;
    public final CalcHandler formatter = new CalcHandler(10);
    /**
     * The inflated root. onCreateView returns it, so it is the view later passed to onViewCreated.
     */
    public View contentView;

    /**
     * Stores only the two theme indices and leaves the base accentColor unset. The colour is
     * resolved in onViewCreated.
     */
    @Override
    public final void resolveAccentColor() {
        styleIndex3 = CodeConfig.themeType;
        accentIndex3 = CodeConfig.customColor;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resolveAccentColor();
        contentView = inflater.inflate(R.layout.fragment_density_calculator, container, false);

        // 按钮区域
        View keyboardLayout = contentView.findViewById(R.id.cl_keyboard_layout);
        // The 10 is passed to InsetsPaddingListener2 as is. The listener is set on the activity's
        // decor root, so it replaces any listener already set there.
        InsetsPaddingListener2 insetsPaddingListener2 = new InsetsPaddingListener2(keyboardLayout, 10);

        View root2 = requireActivity().getWindow().getDecorView().getRootView();

        ViewCompat.setOnApplyWindowInsetsListener(root2, insetsPaddingListener2);

        // 模糊 contentView
        setupBlur(contentView.findViewById(R.id.blur_view_density), contentView);

        // 返回最外层的根 View
        return contentView;
    }


    /**
     * Wires the keypad, both displays, the unit buttons and the swap button to onClick, then sets
     * the starting state: left display selected and units read from CodeConfig.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton swapButton;
        Button btnPoint;

        // The fragment instance can outlive its view, so the list is cleared before refilling.
        // This keeps it at 9 entries after the view is recreated.
        if (!unitNames.isEmpty()) {
            unitNames.clear();
        }

        unitNames.add(getString(R.string.kg_m3));
        unitNames.add(getString(R.string.g_cm3));
        unitNames.add(getString(R.string.kg_l));
        unitNames.add(getString(R.string.g_cl));
        unitNames.add(getString(R.string.g_ml));
        unitNames.add(getString(R.string.mg_ml));
        unitNames.add(getString(R.string.slug_ft3));
        unitNames.add(getString(R.string.lbm_ft3));
        unitNames.add(getString(R.string.oz_gal));

        //单位按钮与显示屏
        leftUnitButton = view.findViewById(R.id.btn_left_density);
        rightUnitButton = view.findViewById(R.id.btn_right_density);
        leftValueButton = view.findViewById(R.id.button_Result_left_density);
        rightValueButton = view.findViewById(R.id.button_Result_right_density);

        deleteButton = view.findViewById(R.id.btn_Del);
        btnPoint = view.findViewById(R.id.dot);

        Button zero = view.findViewById(R.id.btn_As0);
        Button one = view.findViewById(R.id.btn_As1);
        Button two = view.findViewById(R.id.btn_As2);
        Button three = view.findViewById(R.id.btn_As3);
        Button four = view.findViewById(R.id.btn_As4);
        Button five = view.findViewById(R.id.btn_As5);
        Button six = view.findViewById(R.id.btn_As6);
        Button seven = view.findViewById(R.id.btn_As7);
        Button eight = view.findViewById(R.id.btn_As8);
        Button nine = view.findViewById(R.id.btn_As9);

        //中间交换按钮
        swapButton = view.findViewById(R.id.btn_MidConvert_density);


        //设置点击
        deleteButton.setOnClickListener(this);
        btnPoint.setOnClickListener(this);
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
        leftValueButton.setOnClickListener(this);
        rightValueButton.setOnClickListener(this);

        //设置转换界面按钮
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);

        //中间按钮
        swapButton.setOnClickListener(this);

        // Only the delete key gets a long-press handler, and it clears the whole buffer.
        deleteButton.setOnLongClickListener(this);

        // The left display starts as the source and shows "1", which updateUnitLabels converts
        // into the right display. The buffer starts at "0", and updateDisplay drops that zero once
        // a digit follows it.
        leftValueButton.setSelected(true);
        leftValueButton.setText("1");
        input.append("0");

        updateUnitLabels();
        int themeColor = ThemeColors.resolveColor(styleIndex3, accentIndex3, requireContext());
        // A resolveColor result of 0 counts as no theme colour, so the layout's background stays.
        if (themeColor != 0) deleteButton.setBackgroundColor(themeColor);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the delete key reference along with the view; onViewCreated sets it again.
        deleteButton = null;
    }

    @Override
    public final void onClick(View view) {
        // Every branch is a separate else-if. Only delete, dot and digit presses reach
        // updateDisplay, which sits at the end of the last branch.
        int sourceID = view.getId();

        if (sourceID == R.id.btn_MidConvert_density) {//如果按到了中间交换按钮
            //不相同才可以交换，否则不做处理
            if (CodeConfig.densityLeftIndex != CodeConfig.densityRightIndex) {
                CharSequence unit_left = leftUnitButton.getText();
                int unit_left_index = CodeConfig.densityLeftIndex;
                //按钮界面文字交换
                leftUnitButton.setText(rightUnitButton.getText());
                rightUnitButton.setText(unit_left);
                //数值指定交换
                CodeConfig.densityLeftIndex = CodeConfig.densityRightIndex;
                CodeConfig.densityRightIndex = unit_left_index;
                //下方显示屏切换
                if (leftValueButton.isSelected()) {
                    rightValueButton.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convertDensity(
                                    CodeConfig.densityLeftIndex,
                                    CodeConfig.densityRightIndex,
                                    leftValueButton.getText().toString(),
                                    true
                            ),
                            ","
                    ));
                } else {
                    leftValueButton.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convertDensity(
                                    CodeConfig.densityLeftIndex,
                                    CodeConfig.densityRightIndex,
                                    rightValueButton.getText().toString(),
                                    false
                            ),
                            ","
                    ));
                }
            }
        } else if (sourceID == R.id.btn_left_density || sourceID == R.id.btn_right_density) {//分别是左侧按钮跳转 以及右侧按钮跳转
            //跳转到滚动选择dialog
            //获得总"单位",数据索引，分页值
            Intent intent = new Intent(getActivity(), DataSelectDialog.class);

            // Both unit buttons open the same picker with the full list and both current indices.
            // Here the page index is 15.
            intent.putStringArrayListExtra("list_data", unitNames);

            intent.putExtra("index_Left", CodeConfig.densityLeftIndex);
            intent.putExtra("index_Right", CodeConfig.densityRightIndex);

            intent.putExtra("index_Pager", 15);
            startActivity(intent);

        } else if (sourceID == R.id.button_Result_right_density) {

            // Selecting a display only moves the selection; this branch does not call
            // updateDisplay.
            leftValueButton.setSelected(false);
            EnumNameUtils.resetButtonState(rightValueButton, true, input, 0);

        } else if (sourceID == R.id.button_Result_left_density) {
            leftValueButton.setSelected(true);
            EnumNameUtils.resetButtonState(rightValueButton, false, input, 0);

        } else {
            if (sourceID == R.id.btn_Del) {

                // The length check prevents a delete on an empty buffer. updateDisplay then turns
                // an emptied buffer into "0".
                if (input.length() != 0) {
                    input.delete(input.length() - 1, input.length());
                }

            } else if (sourceID == R.id.dot) {
                // Each key is ignored once the buffer holds 15 or more characters.
                if (input.length() < 15)
                    formatter.appendExpressionToken(".", input);
            } else if (sourceID == R.id.btn_As0) {

                if (input.length() < 15)
                    formatter.appendExpressionToken("0", input);
            } else if (sourceID == R.id.btn_As1) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("1", input);
            } else if (sourceID == R.id.btn_As2) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("2", input);
            } else if (sourceID == R.id.btn_As3) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("3", input);
            } else if (sourceID == R.id.btn_As4) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("4", input);
            } else if (sourceID == R.id.btn_As5) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("5", input);
            } else if (sourceID == R.id.btn_As6) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("6", input);
            } else if (sourceID == R.id.btn_As7) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("7", input);
            } else if (sourceID == R.id.btn_As8) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("8", input);
            } else if (sourceID == R.id.btn_As9) {
                if (input.length() < 15)
                    formatter.appendExpressionToken("9", input);
            } else {
                // Any other id returns without updating the displays.
                return;
            }

            updateDisplay();
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Long-pressing delete empties the buffer, and updateDisplay shows "0". Returning true for
        // every view consumes the long press, so no click follows.
        if (v.getId() == R.id.btn_Del) {
            input.delete(0, input.length());
            updateDisplay();
        }
        return true;
    }

    /**
     * 修改单位名以后更新
     */
    public final void updateUnitLabels() {
        // unitNames.get throws IndexOutOfBoundsException if a stored index is outside 0 to 8.
        // After the labels are set, the unselected display is recomputed from the selected one.
        leftUnitButton.setText(unitNames.get(CodeConfig.densityLeftIndex));
        rightUnitButton.setText(unitNames.get(CodeConfig.densityRightIndex));
        if (leftValueButton.isSelected()) {
            rightValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertDensity(
                            CodeConfig.densityLeftIndex,
                            CodeConfig.densityRightIndex,
                            leftValueButton.getText().toString(),
                            true
                    ),
                    ","));
        } else {
            leftValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertDensity(
                            CodeConfig.densityLeftIndex,
                            CodeConfig.densityRightIndex,
                            rightValueButton.getText().toString(),
                            false
                    ),
                    ","));
        }
    }

    public final void updateDisplay() {
        // An empty buffer becomes "0". One leading zero is removed unless a dot follows it, so
        // "09" becomes "9" while "0.9" stays.
        if (input.length() == 0) {
            input.append(0);
        } else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.') {
            input.delete(0, 1);
        }

        // The selected side shows the raw buffer, and the other side shows the conversion, with
        // order naming the source index.
        if (leftValueButton.isSelected()) {
            leftValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    input.toString(),
                    ","));
            rightValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertDensity(
                            CodeConfig.densityLeftIndex,
                            CodeConfig.densityRightIndex,
                            input.toString(),
                            true),
                    ","));
        } else {
            rightValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    input.toString(),
                    ","));
            leftValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertDensity(
                            CodeConfig.densityLeftIndex,
                            CodeConfig.densityRightIndex,
                            input.toString(),
                            false),
                    ","));
        }
    }


    /**
     * Converts value by scaling with per-unit factors; order true makes unitLeftIndex the source.
     * It returns "0000" for an empty value or an index of 9 or more, "err" when evaluation, lookup
     * or division throws, and a numeric string otherwise.
     */
    public final String convertDensity(int unitLeftIndex, int unitRightIndex, String value, boolean order) {
        //左右单位
        Timber.tag("DensityConvert左右单位").d(unitLeftIndex + "," + unitRightIndex);

        //移除千分位逗号
        value = value.replaceAll(",", "");

        //err
        if (value.isEmpty() || unitLeftIndex >= 9 || unitRightIndex >= 9) {
            // Only the upper bound is checked. A negative index fails on the array inside the try
            // and ends as "err".
            return "0000";
        }

        // Positions match unitNames. Converting 2 from index 0 to index 1 passes 2 * 1000.00 =
        // 2000 and the target factor 1.00 to CalcHelper.divideExact.
        double[] factors = {
                1000.00,
                1.00,
                0.001,
                1000000,
                1000.00,
                1.00,
                7.4891517091182,
                16.018463372971,
                27679.904710267
        };

        double result, inputValue;
        try {

            // exp4j evaluates the commaless text as an expression, so "2.5" gives 2.5. Any
            // exception goes to the catch.
            inputValue = new ExpressionBuilder(value).build().evaluate();

            // Both directions pass the input times the source factor, together with the target
            // factor, to divideExact; order only decides which index is the source.
            if (order) {
                result = CalcHelper.divideExact(
                        inputValue * factors[unitLeftIndex],
                        factors[unitRightIndex]
                );
            } else {
                result = CalcHelper.divideExact(
                        inputValue * factors[unitRightIndex],
                        factors[unitLeftIndex]
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("DensityConvert出现计算错误").d("convertDensity"+ "_ERR");
            return "err";
        }

        // Results below 1.0E-11, including zero and negative values, come straight from
        // String.valueOf, so 0.0 gives "0.0". Larger results go to roundAndStore with 11.
        if (result < 1.0E-11) {
            Timber.tag("DensityConvert计算结果1").d(String.valueOf(result));
            return String.valueOf(result);
        } else {
            Timber.tag("DensityConvert计算结果2").d(String.valueOf(result));
            return formatter.roundAndStore(11, String.valueOf(result));
        }

    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Besides refreshing the labels, this recomputes the unselected display for the current
        // density pair.
        updateUnitLabels();
    }
}
