/*
 * Converts a typed amount between two time units and shows the value and its conversion on two
 * display buttons. Key presses edit the StringBuilder input, and refreshDisplay writes it to
 * whichever of unitButtonA or unitButtonB is selected and writes convert's result to the other.
 * convert evaluates the text with exp4j and rescales it using a seconds-per-unit table whose order
 * matches unitNames. The two unit indices live in CodeConfig.pager8LeftIndex and pager8RightIndex.
 * DataSelectDialog, started from the unit buttons, changes those indices, and onResume calls
 * refreshUnits to show the new units. All view fields are bound in onViewCreated, so the refresh
 * methods can only run after it.
 */
package app.calculator;

import net.objecthunter.exp4j.ExpressionBuilder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.calc.CalcHandler;
import theme.ThemeColors;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import timber.log.Timber;

import java.util.ArrayList;

public class TimeConvertFragment extends BaseCalcFragment {

    // 定义单位列表变量，用于存储时间单位
    public final ArrayList<String> unitNames = new ArrayList<>();
    // 定义两个数值显示按钮，分别显示输入值和换算结果
    public Button unitButtonA;
    /**
     * unitButtonA is the selected side when input is in the left unit; when unitButtonB is
     * selected, the input is in the right unit.
     */
    public Button unitButtonB;
    // 定义左侧和右侧的单位按钮，点击后打开单位选择对话框
    public Button leftUnitButton;
    public Button rightUnitButton;
    // 定义删除按钮，用于删除输入框中的单字符
    public ImageButton deleteButton;
    // 定义根视图变量
    public View rootView;
    // 定义一个 StringBuilder，用于存储当前输入框中显示的数值内容
    public final StringBuilder input = new StringBuilder();
    // 创建 CalcHandler 工具实例，用于数字格式化处理
    public final CalcHandler formatter = new CalcHandler(10);
    // 从配置读取的参数，用于计算删除按钮的背景色
    public int leftIndex;
    /**
     * resolveAccentColor fills these from CodeConfig.themeType and customColor, which
     * ModePickerFragment saves from its pitch and color fields. They are then passed to
     * ThemeColors.resolveColor.
     */
    public int rightIndex;
    public static final int DEFAULT_INDEX = 0;

    @Nullable
    @Override
    // 该方法用于创建并返回时间换算器的 UI 视图
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before inflation so leftIndex and rightIndex are set by the time onViewCreated
        // colours the delete button.
        resolveAccentColor();
        rootView = inflater.inflate(R.layout.fragment_time_shortcut, container, false);
        // 获取关键视图
        View controlsContainer = rootView.findViewById(R.id.btnToolBox);
        BlurView blurView = rootView.findViewById(R.id.idTimeBlur);
        // 监听系统的插入更新
        View rootView2 = requireActivity().getWindow().getDecorView().getRootView();
        // The listener goes on the window's decor root rather than this fragment's view, and
        // setting it replaces any insets listener that view already had.
        ViewCompat.setOnApplyWindowInsetsListener(rootView2, new InsetsPaddingListener2(controlsContainer, 21));
        setupBlur(blurView, rootView);
        return rootView;
    }

    @Override
    public final void resolveAccentColor() {
        // 读取配置中保存的参数
        this.leftIndex = CodeConfig.themeType;
        this.rightIndex = CodeConfig.customColor;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The list is cleared because onViewCreated runs again whenever the view is rebuilt.
        // Position matters: each index stored in CodeConfig reads a name here and a scale from
        // convert's table, so the two orders must stay aligned.
        if (unitNames.size() > 0) unitNames.clear();
        // 初始化单位列表，顺序与换算表一致
        unitNames.add(getString(R.string.fixed_s));   // 年
        unitNames.add(getString(R.string.fixed_min));   // 月
        unitNames.add(getString(R.string.fixed_day));   // 周
        unitNames.add(getString(R.string.fixed_c));   // 天
        unitNames.add(getString(R.string.fixed_g));   // 时
        unitNames.add(getString(R.string.fixed_h));   // 分
        unitNames.add(getString(R.string.fixed_us));  // 秒
        unitNames.add(getString(R.string.fixed_ms)); // 毫秒
        unitNames.add(getString(R.string.fixed_ns));  // 微秒
        unitNames.add(getString(R.string.fixed_ps)); // 纳秒
        unitNames.add(getString(R.string.fixed_fs)); // 皮秒

        // 初始化各个控件
        leftUnitButton = view.findViewById(R.id.btnUnitA);
        rightUnitButton = view.findViewById(R.id.btnUnitB);
        deleteButton = view.findViewById(R.id.btnDel);
        Button buttonPoint = view.findViewById(R.id.btn00C);
        Button button0 = view.findViewById(R.id.btn0);
        Button button1 = view.findViewById(R.id.btn1);
        Button button2 = view.findViewById(R.id.btn2);
        Button button3 = view.findViewById(R.id.btn3);
        Button button4 = view.findViewById(R.id.btn4);
        Button button5 = view.findViewById(R.id.btn5);
        Button button6 = view.findViewById(R.id.btn6);
        Button button7 = view.findViewById(R.id.btn7);
        Button button8 = view.findViewById(R.id.btn8);
        Button button9 = view.findViewById(R.id.btn9);
        ImageButton swapButton = view.findViewById(R.id.btnSwAU);
        unitButtonA = view.findViewById(R.id.btnE);
        unitButtonB = view.findViewById(R.id.btnF);
        // 设置监听事件
        deleteButton.setOnClickListener(this);
        buttonPoint.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        unitButtonA.setOnClickListener(this);
        unitButtonB.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        // 设置初始化状态
        unitButtonA.setSelected(true);
        unitButtonA.setText(String.valueOf(1));
        input.append("0");
        refreshUnits();
        int selectColor = ThemeColors.resolveColor(leftIndex, rightIndex, this.requireContext());
        // A result of 0 means no colour was resolved, so the delete button keeps its layout
        // background.
        if(selectColor!= 0 ){
            deleteButton.setBackgroundColor(selectColor);
        }
    }

    @Override
    // 清理视图引用
    public final void onDestroyView() {
        super.onDestroyView();
        deleteButton = null;
    }
    @Override
    public final boolean onLongClick(View v) {
        // Long press empties input; refreshDisplay then puts "0" back, so the display never goes
        // blank.
        if (v.getId() == R.id.btnDel) {
            // 删除全部长按
            input.delete(0, input.length());
            refreshDisplay();
        }
        return true;
    }

    @Override
    // 监听键盘点击
    public final void onClick(View v) {
        // 根据按钮 ID 处理点击
        switch (v.getId()) {
            case R.id.btn0:
                // The 15-character limit counts the raw input, without display separators, and
                // digits and the point share it. At the limit the key is ignored but the break
                // still reaches refreshDisplay.
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("0", input);
                }

                break;
            case R.id.btn1:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("1", input);
                }
                break;
            case R.id.btn2:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("2", input);
                }
                break;
            case R.id.btn3:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("3", input);
                }
                break;
            case R.id.btn4:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("4", input);
                }
                break;
            case R.id.btn5:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("5", input);
                }
                break;
            case R.id.btn6:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("6", input);
                }
                break;
            case R.id.btn7:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("7", input);
                }
                break;
            case R.id.btn8:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("8", input);
                }
                break;
            case R.id.btn9:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken("9", input);
                }
                break;
            case R.id.btn00C:
                if (input.length() < 15) {
                    this.formatter.appendExpressionToken(".", input);
                }
                break;
            case R.id.btnDel:
                // Removes the last character; if that empties input, refreshDisplay puts "0" back.
                if (input.length() != 0) {
                    input.delete(input.length() - 1, input.length());
                }
                break;
            case R.id.btnE:
                // Choosing a side returns without refreshDisplay, so the texts stay as they are
                // until the next key press.
                unitButtonA.setSelected(true);
                EnumNameUtils.resetButtonState(unitButtonB, false, input, DEFAULT_INDEX);
                return;
            case R.id.btnF:
                unitButtonA.setSelected(false);
                EnumNameUtils.resetButtonState(unitButtonB, true, input, DEFAULT_INDEX);
                return;
            case R.id.btnSwAU:
                // Nothing changes when both sides use the same unit.
                if (CodeConfig.pager8LeftIndex == CodeConfig.pager8RightIndex) return;
                CharSequence text = leftUnitButton.getText();
                // The old left index is held here so the two CodeConfig indices can be swapped.
                int index = CodeConfig.pager8LeftIndex;
                leftUnitButton.setText(rightUnitButton.getText());
                rightUnitButton.setText(text);
                CodeConfig.pager8LeftIndex = CodeConfig.pager8RightIndex;
                CodeConfig.pager8RightIndex = index;
                // After the swap, the other side is converted again from the selected button's
                // displayed text. That text can contain separators, which convert removes.
                if (unitButtonA.isSelected()) {
                    unitButtonB.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, unitButtonA.getText().toString(), true), ","));
                } else {
                    unitButtonA.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, unitButtonB.getText().toString(), false), ","));
                }
                return;

            // 点击单位按钮，打开单位选择对话框
            case R.id.btnUnitA:
            // The dialog gets the unit names, both current indices and the value 8. It is not
            // started for a result; the new units are picked up in onResume.
            case R.id.btnUnitB:
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", CodeConfig.pager8LeftIndex);
                intent.putExtra("index_Right", CodeConfig.pager8RightIndex);
                intent.putExtra("index_Pager", 8);
                startActivity(intent);
                return;
            default:
                return;
        }
        // Only the digit, point and delete keys reach this line; every other case returns earlier.
        refreshDisplay();
    }

    // 刷新输入值和换算结果的显示
    public final void refreshDisplay() {
        // 输入为空时补 0
        if (input.length() == 0) {
            input.append(0);
        } else if (input.length()> 0 &&input.charAt(0) == '0' && input.length() > 1) {
            if (input.charAt(1) != '.') {
                // 删除第一个字符，即 0
                input.delete(0,1);
            }
        }
        // The selected side shows the input itself, and the other side shows the conversion. aToB
        // is true when A is selected, so the input is read as the left unit.
        if (unitButtonA.isSelected()) {
            unitButtonA.setText(CalcHandler.formatWithSeparator(this.getContext(), input.toString(),","));
            unitButtonB.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, input.toString(), true),","));
        } else {
            unitButtonB.setText(CalcHandler.formatWithSeparator(this.getContext(), input.toString(),","));
            unitButtonA.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, input.toString(), false),","));
        }
    }

    // 单位换算工具方法
    public final String convert(int indexA, int indexB, String input, boolean aToB) {

        // 分离千分位
        input = input.replaceAll(",", "");
        // 各单位对应的秒数，下标与单位列表一致
        double[] scaleMap = {
                31536000,    // 年
                2592000,     // 月
                604800,      // 周
                86400,       // 天
                3600,        // 时
                60,          // 分
                1,           // 秒
                0.001,       // 毫秒
                1e-06,       // 微秒
                1e-09,       // 纳秒
                1e-12,       // 皮秒
        };
        // Empty text, or an index past the end of the table, returns "0000" without evaluating
        // anything.
        if (input.isEmpty() || indexA >= scaleMap.length || indexB >= scaleMap.length) return "0000";
        double output;
        try {
            // exp4j parses the text as an expression; text it cannot parse or evaluate throws, and
            // the catch returns "err".
            final ExpressionBuilder parser = new ExpressionBuilder(input);
            output = parser.build().evaluate();
            if (aToB) {
                // The value is turned into seconds with the source unit's factor and then divided
                // by the target's. For example, 2 with indexA 3 (86400) and indexB 4 (3600) gives
                // 2 × 86400 / 3600 = 48. When aToB is false the roles swap, because the input is
                // in unit B.
                output = (output * scaleMap[indexA]) / scaleMap[indexB];
            } else {
                output = (output * scaleMap[indexB]) / scaleMap[indexA];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Timber.tag("TimeConvert出现计算错误").d("convertTime_ERR");
            return "err";
        }
        // Results below 1e-11, including zero, skip roundAndStore and return Double.toString as
        // is. For example, 0 gives "0.0", and 1 converted from index 10 to index 6 gives 1e-12,
        // returned as "1.0E-12".
        if (output < 1e-11) {
            Timber.tag("TimeConvert计算结果1").d(Double.toString(output));
            return Double.toString(output);
        } else {
            Timber.tag("TimeConvert计算结果2").d(Double.toString(output));
        }
        return this.formatter.roundAndStore(11, Double.toString(output));
    }
    // 单位刷新方法
    public final void refreshUnits() {
        // unitNames is filled in onViewCreated, which runs before onResume. An index outside the
        // list makes get throw.
        leftUnitButton.setText(unitNames.get(CodeConfig.pager8LeftIndex));
        rightUnitButton.setText(unitNames.get(CodeConfig.pager8RightIndex));
        // 根据当前选中的显示按钮换算另一侧的结果
        if (unitButtonA.isSelected()) {
            // Like the swap case, this converts from the selected button's displayed text rather
            // than from input.
            unitButtonB.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, unitButtonA.getText().toString(), true),","));
        } else {
            unitButtonA.setText(CalcHandler.formatWithSeparator(this.getContext(), convert(CodeConfig.pager8LeftIndex, CodeConfig.pager8RightIndex, unitButtonB.getText().toString(), false),","));
        }
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies the unit names and conversion after DataSelectDialog may have changed the
        // CodeConfig indices.
        refreshUnits();
    }
}
