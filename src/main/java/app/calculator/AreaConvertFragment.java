/*
 * Converts an area typed on an on-screen keypad between two units. The selected display shows the
 * typed value and the other display shows the converted one. Key presses in onClick and
 * onLongClick edit the shared input buffer. updateDisplay then shows that buffer on the selected
 * side and passes it through convertArea for the other side. The unit pair is stored in the static
 * CodeConfig.areaLeftIndex and areaRightIndex, so it outlives this fragment: the swap key
 * exchanges the pair, the unit buttons open DataSelectDialog, and onResume and updateUnitLabels
 * read it again.
 */
package app.calculator;

import net.objecthunter.exp4j.ExpressionBuilder;
import app.calc.CalcHandler;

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

//面积转换
public class AreaConvertFragment extends BaseCalcFragment {

    public ImageButton deleteButton;
    /**
     * Sent to the unit picker as its page index and passed as the last argument of
     * EnumNameUtils.resetButtonState.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Unit labels in display order. Each position here is also a position in convertArea's factor
     * table, so both need 13 entries in the same order and must be changed together.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();
    public Button leftUnitButton, rightUnitButton;
    public Button leftValueButton, rightValueButton;
    /**
     * Characters typed for whichever display is selected, with no separators. After updateDisplay
     * it is never empty, because an empty buffer is refilled with "0".
     */
    public final StringBuilder input = new StringBuilder();
    /**
     * Theme indices captured by resolveAccentColor before the view exists, then read in
     * onViewCreated to tint the delete key.
     */
    public int styleIndex2;
    public int accentIndex2;
    /**
     * Provides appendExpressionToken for building the buffer from key presses, and roundAndStore
     * for shortening conversion results.
     */
    public final CalcHandler formatter = new CalcHandler(10);

    /**
     * Overrides the base version and copies only the two theme indices, so the base accentColor is
     * not set here. The actual colour is resolved later, in onViewCreated.
     */
    @Override
    public final void resolveAccentColor() {
        styleIndex2 = CodeConfig.themeType;
        accentIndex2 = CodeConfig.customColor;
    }

    /**
     * Runs after onCreateView. It wires the keypad, both displays, the unit buttons and the swap
     * button to this fragment's onClick, then sets the starting state: left display selected and
     * units read from CodeConfig.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so the list is cleared before refilling.
        // This keeps it at 13 entries when the view is recreated.
        if (!unitNames.isEmpty()) unitNames.clear();
        unitNames.add(getString(R.string.string_unit_square_meter));
        unitNames.add(getString(R.string.string_unit_square_centimeter));
        unitNames.add(getString(R.string.string_unit_square_millimeter));
        unitNames.add(getString(R.string.string_unit_acreage));
        unitNames.add(getString(R.string.string_unit_square_kilometer));
        unitNames.add(getString(R.string.string_unit_hectare));
        unitNames.add(getString(R.string.string_unit_square_chi));
        unitNames.add(getString(R.string.string_unit_square_watch));
        unitNames.add(getString(R.string.string_unit_square_inch));
        unitNames.add(getString(R.string.string_unit_square_foot));
        unitNames.add(getString(R.string.string_unit_mu));
        unitNames.add(getString(R.string.string_unit_square_mile));
        unitNames.add(getString(R.string.string_unit_square_yard));

        //单位按钮
        leftUnitButton = requireView().findViewById(R.id.btn_left);
        rightUnitButton = requireView().findViewById(R.id.btn_right);
        deleteButton = requireView().findViewById(R.id.btn_Del);
        Button btnPoint = requireView().findViewById(R.id.dot);

        Button zero = requireView().findViewById(R.id.btn_As0);
        Button one = requireView().findViewById(R.id.btn_As1);
        Button two = requireView().findViewById(R.id.btn_As2);
        Button three = requireView().findViewById(R.id.btn_As3);
        Button four = requireView().findViewById(R.id.btn_As4);
        Button five = requireView().findViewById(R.id.btn_As5);
        Button six = requireView().findViewById(R.id.btn_As6);
        Button seven = requireView().findViewById(R.id.btn_As7);
        Button eight = requireView().findViewById(R.id.btn_As8);
        Button nine = requireView().findViewById(R.id.btn_As9);

        //中间交换按钮
        ImageButton btnCenterSwap = requireView().findViewById(R.id.btn_MidConvert);

        //显示屏
        leftValueButton = requireView().findViewById(R.id.button_Result_left);
        rightValueButton = requireView().findViewById(R.id.button_Result_right);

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
        btnCenterSwap.setOnClickListener(this);

        // Only the delete key gets a long-press handler, and it clears the whole buffer.
        deleteButton.setOnLongClickListener(this);

        // The left display starts as the source side, and updateUnitLabels below converts its "1"
        // into the right display. The buffer starts at "0", and updateDisplay drops that zero once
        // a digit follows it.
        leftValueButton.setSelected(true);
        leftValueButton.setText("1");
        input.append("0");

        updateUnitLabels();
        // A resolveColor result of 0 counts as no theme colour, so the delete key keeps the
        // background from the layout.
        int themeColor = ThemeColors.resolveColor(styleIndex2, accentIndex2, requireContext());
        if (themeColor != 0) deleteButton.setBackgroundColor(themeColor);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the delete key reference along with the view; onViewCreated sets it again when
        // a new view is created.
        deleteButton = null;
    }

    /**
     * Reads the theme indices first so they are ready for onViewCreated. Then it inflates the
     * layout, hooks up window insets and blur, and returns the root.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resolveAccentColor();
        View root = inflater.inflate(R.layout.fragment_area_calculator, container, false);

        // 按钮区域
        View keyboardLayout = root.findViewById(R.id.cl_keyboard_layout);

        View root2 = requireActivity().getWindow().getDecorView().getRootView();

        // The insets listener is set on the activity's decor root, not on this fragment's view, so
        // it replaces any listener already set there. The 9 is passed to InsetsPaddingListener2 as
        // is.
        InsetsPaddingListener2 insetsPaddingListener2 = new InsetsPaddingListener2(keyboardLayout, 9);
        ViewCompat.setOnApplyWindowInsetsListener(root2, insetsPaddingListener2);

        // 模糊 contentView
        setupBlur(root.findViewById(R.id.blur_view_area), root);
        // 返回最外层的根 View
        return root;
    }


    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id. Swap, unit-picker and display-selection clicks
        // return early. Delete, digit and dot keys change the buffer and then fall through to
        // updateDisplay.
        int viewID = view.getId();

        if (view.getId() == R.id.btn_MidConvert) {
            // Swapping two equal units would change nothing, so the branch is skipped. Otherwise
            // the labels and the shared indices are exchanged, and only the unselected display is
            // recomputed from the selected display's text.
            if (CodeConfig.areaLeftIndex != CodeConfig.areaRightIndex) {
                CharSequence unit_left = leftUnitButton.getText();
                int unit_left_index = CodeConfig.areaLeftIndex;
                //按钮界面文字交换
                leftUnitButton.setText(rightUnitButton.getText());
                rightUnitButton.setText(unit_left);
                //数值指定交换
                CodeConfig.areaLeftIndex = CodeConfig.areaRightIndex;
                CodeConfig.areaRightIndex = unit_left_index;
                //下方显示屏切换
                if (leftValueButton.isSelected()) {
                    rightValueButton.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convertArea(
                                    CodeConfig.areaLeftIndex,
                                    CodeConfig.areaRightIndex,
                                    leftValueButton.getText().toString(),
                                    true),
                            ","));
                } else {
                    leftValueButton.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convertArea(
                                    CodeConfig.areaLeftIndex,
                                    CodeConfig.areaRightIndex,
                                    rightValueButton.getText().toString(),
                                    false),
                            ","));
                }
            }
            return;
        }

        if (viewID == R.id.btn_left || viewID == R.id.btn_right) {
            // Both unit buttons open the same picker. It receives the full unit list, the current
            // left and right indices, and page index 0.
            Intent intent = new Intent(getActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", unitNames);
            intent.putExtra("index_Left", CodeConfig.areaLeftIndex);
            intent.putExtra("index_Right", CodeConfig.areaRightIndex);
            intent.putExtra("index_Pager", DEFAULT_INDEX);
            startActivity(intent);
            return;
        }

        // Selecting a display only moves the selection and returns. This branch does not call
        // updateDisplay.
        if (viewID == R.id.button_Result_right) {
            leftValueButton.setSelected(false);
            EnumNameUtils.resetButtonState(rightValueButton, true, input, DEFAULT_INDEX);
            return;
        } else if (viewID == R.id.button_Result_left) {
            leftValueButton.setSelected(true);
            EnumNameUtils.resetButtonState(rightValueButton, false, input, DEFAULT_INDEX);
            return;
        } else if (viewID == R.id.btn_Del) {
            // The length check prevents a delete on an empty buffer. A buffer emptied here becomes
            // "0" again in updateDisplay.
            if (input.length() != 0) {
                input.delete(input.length() - 1, input.length());
            }
        } else if (viewID == R.id.btn_As0) {
            // Each key is ignored once the buffer holds 15 or more characters, which limits what
            // reaches the expression parser.
            if (input.length() < 15) {
                formatter.appendExpressionToken("0", input);
            }
        } else if (viewID == R.id.btn_As1) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("1", input);
            }
        } else if (viewID == R.id.btn_As2) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("2", input);
            }
        } else if (viewID == R.id.btn_As3) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("3", input);
            }
        } else if (viewID == R.id.btn_As4) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("4", input);
            }
        } else if (viewID == R.id.btn_As5) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("5", input);
            }
        } else if (viewID == R.id.btn_As6) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("6", input);
            }
        } else if (viewID == R.id.btn_As7) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("7", input);
            }
        } else if (viewID == R.id.btn_As8) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("8", input);
            }
        } else if (viewID == R.id.btn_As9) {
            if (input.length() < 15) {
                formatter.appendExpressionToken("9", input);
            }
        } else if (viewID == R.id.dot) {
            if (input.length() < 15) {
                formatter.appendExpressionToken(".", input);
            }
        } else {
            // Any other id returns without touching either display.
            return;
        }
        updateDisplay();
    }


    /**
     * Long-pressing delete empties the buffer, and updateDisplay turns it back into "0", so "12.5"
     * becomes "0". The method returns true for every view, so the long press is consumed and no
     * click follows.
     */
    @Override
    public final boolean onLongClick(View v) {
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
        // unitNames.get throws IndexOutOfBoundsException if a stored index is outside 0 to 12, so
        // CodeConfig must hold valid positions before this runs. After the labels are set, the
        // unselected display is recomputed from the selected one.
        leftUnitButton.setText(unitNames.get(CodeConfig.areaLeftIndex));
        rightUnitButton.setText(unitNames.get(CodeConfig.areaRightIndex));
        if (leftValueButton.isSelected()) {
            rightValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertArea(
                            CodeConfig.areaLeftIndex,
                            CodeConfig.areaRightIndex,
                            leftValueButton.getText().toString(),
                            true
                    ),
                    ","));
        } else {
            leftValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertArea(
                            CodeConfig.areaLeftIndex,
                            CodeConfig.areaRightIndex,
                            rightValueButton.getText().toString(),
                            false
                    ),
                    ","));
        }
    }

    /**
     * Normalises the buffer, then shows it on the selected display and shows its conversion on the
     * other display.
     */
    public final void updateDisplay() {
        // An empty buffer becomes "0". One leading zero is removed unless a dot follows it: "07"
        // becomes "7", "0.7" stays, and "00" becomes "0".
        if (input.length() == 0) {
            input.append(0);
        } else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.') {
            input.delete(0, 1);
        }

        // The selected side shows the raw buffer with separators. The other side shows
        // convertArea's result, with order telling it which index is the source.
        if (leftValueButton.isSelected()) {
            leftValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    input.toString(),
                    ","));
            rightValueButton.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convertArea(
                            CodeConfig.areaLeftIndex,
                            CodeConfig.areaRightIndex,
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
                    convertArea(
                            CodeConfig.areaLeftIndex,
                            CodeConfig.areaRightIndex,
                            input.toString(),
                            false),
                    ","));
        }
    }


    /**
     * Converts value by scaling with per-unit factors; order true makes unitLeftIndex the source,
     * and false makes unitRightIndex the source. It returns "0000" for an empty value or an index
     * of 13 or more, "err" when evaluation or lookup throws, and a numeric string otherwise.
     */
    public final String convertArea(int unitLeftIndex, int unitRightIndex, String value, boolean order) {
        //移除千分位逗号
        value = value.replaceAll(",", "");

        String title;
        if (unitLeftIndex < unitRightIndex) {
            title = unitLeftIndex + "," + unitRightIndex;
        } else title = unitLeftIndex + "," + unitRightIndex;
        Timber.d(title);

        //err
        if (value.isEmpty() || unitLeftIndex >= 13 || unitRightIndex >= 13) {
            // Only the upper bound is checked here. A negative index reaches the array inside the
            // try and ends as "err".
            return "0000";
        }


        // Positions match unitNames, and only ratios between factors matter. Converting 5 from
        // index 3 (1.0) to index 4 (100.0) gives 5 * 1.0 / 100.0 = 0.05, and the opposite
        // direction gives 500.
        double[] factors = {
                0.000001,
                0.0001,
                0.01,
                1.0,
                100.0,
                10000.0,
                1000000.0,
                0.09290304,
                2589988.11,
                0.00064516,
                4046.856422400,
                666.66666667,
                66666.66666667
        };

        double result;
        try {
            // exp4j parses the text as an expression, so a plain number such as "12.5" evaluates
            // to 12.5. Any parse or evaluation exception goes to the catch.
            double inputValue = new ExpressionBuilder(value).build().evaluate();


            // Both directions use the same formula with the source and target factors exchanged.
            if (order) {
                result = (inputValue * factors[unitLeftIndex]) / factors[unitRightIndex];
            } else {
                result = (inputValue * factors[unitRightIndex]) / factors[unitLeftIndex];
            }

        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("convertArea_ERR");
            return "err";
        }

        // Results below 1.0E-11, including zero and negative values, skip rounding and come
        // straight from String.valueOf: 0.0 gives "0.0" and 2.0E-12 gives "2.0E-12". Larger
        // results go to roundAndStore with 11.
        if (result < 1.0E-11) {
            Timber.tag("AreaConvert计算结果1").d(String.valueOf(result));
            return String.valueOf(result);
        } else {
            Timber.tag("AreaConvert计算结果2").d(String.valueOf(result));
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
        // unit pair.
        updateUnitLabels();
    }
}
