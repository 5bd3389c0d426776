/*
 * Converts an angle typed on the fragment's own keypad between the nine units listed in unitNames,
 * showing the typed value on the selected toggle button and the result on the other. Key presses
 * in onClick edit the shared input buffer, then trimLeadingZero normalises it and calls
 * refreshResult, which passes the selected toggle and its unit to displayResults; that method
 * converts through convertValue and parseAngle. The unit indices live in CodeConfig static fields
 * and are re-read by resolveAccentColor whenever reloadUnits runs, both in onCreateView and in
 * onResume, so a choice made in DataSelectDialog shows on return. onCreateView must run before any
 * click or reload, since those use the view fields it assigns.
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
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import timber.log.Timber;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class UnitConvertFragment extends BaseCalcFragment {
    /**
     * The raw text typed for the selected side, seeded with "0". Digit and symbol keys append only
     * while it is shorter than 15 characters; the π key skips that check but adds π at most once.
     */
    public final StringBuilder input = new StringBuilder();

    public Button leftLabel;
    public Button rightLabel;

    public ImageButton deleteButton;
    public Button symbolButton;
    public Button piButton;

    public Button leftToggle;
    public Button rightToggle;

    /**
     * The position of each name is the unit index kept in leftUnitIndex, rightUnitIndex and
     * CodeConfig, and convertValue uses it to pick a factor from dval, so this order must match
     * that array.
     */
    public final ArrayList<String> unitNames = new ArrayList<>();

    /**
     * Both must stay within 0..8, or unitNames.get in reloadUnits throws.
     */
    public int leftUnitIndex;
    public int rightUnitIndex;

    public int themeIndexA;
    public int themeIndexB;

    /**
     * Compared with unit indices in displayResults, where index 0 is the first entry of unitNames.
     */
    public static final int zero = 0;
    /**
     * 左右任一单位为度分秒(0)或弧度(4)时为true，此时显示不使用逗号分隔
     */
    public boolean hasAngleUnit;
    /**
     * Shared by onClick, which appends tokens to input through it, and by convertValue, which
     * rounds results with it.
     */
    public final CalcHandler formatter = new CalcHandler(10);

    @Override
    public final void resolveAccentColor() {
        // Re-read on every call so that values written to CodeConfig elsewhere take effect at the
        // next reloadUnits.
        this.themeIndexA = CodeConfig.themeType;
        this.themeIndexB = CodeConfig.customColor;

        this.leftUnitIndex = CodeConfig.angleUnitLeft;
        this.rightUnitIndex = CodeConfig.angleUnitRight;

        this.hasAngleUnit = (this.leftUnitIndex == 0) ||
                (this.rightUnitIndex == 0) ||
                (this.leftUnitIndex == 4) ||
                (this.rightUnitIndex == 4);
        Timber.d("测试选择输入%s_%s", this.leftUnitIndex, this.rightUnitIndex);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resolveAccentColor();//在最开始使用主题色
        View view = inflater.inflate(R.layout.fragment_unit_convert, container, false);
        View mainBody = view.findViewById(R.id.calculator_main_body);
        // The insets listener sits on the window's root view but pads mainBody.
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(mainBody, 8);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        // 初始化单位数据
        if (!this.unitNames.isEmpty()) this.unitNames.clear();
        this.unitNames.add(this.getString(R.string.angle_degree_dms));
        this.unitNames.add(this.getString(R.string.angle_degree));
        this.unitNames.add(this.getString(R.string.angle_minute));
        this.unitNames.add(this.getString(R.string.angle_second));
        this.unitNames.add(this.getString(R.string.angle_radian));
        this.unitNames.add(this.getString(R.string.angle_mil));
        this.unitNames.add(this.getString(R.string.angle_gradian));
        this.unitNames.add(this.getString(R.string.angle_turn));
        this.unitNames.add(this.getString(R.string.angle_right_angle));


        // 文本标签
        leftLabel = view.findViewById(R.id.convert_left_label);
        rightLabel = view.findViewById(R.id.convert_right_label);

        deleteButton = view.findViewById(R.id.convert_delete_button);
        symbolButton = view.findViewById(R.id.convert_morse_button);
        symbolButton.setText("° ′ ″");

        // convert_digital1 to convert_digital10 enter the digits 0 to 9 in onClick, so button0 is
        // the key for 0.
        Button button0 = view.findViewById(R.id.convert_digital1);
        Button button1 = view.findViewById(R.id.convert_digital2);
        Button button2 = view.findViewById(R.id.convert_digital3);
        Button button3 = view.findViewById(R.id.convert_digital4);
        Button button4 = view.findViewById(R.id.convert_digital5);
        Button button5 = view.findViewById(R.id.convert_digital6);
        Button button6 = view.findViewById(R.id.convert_digital7);
        Button button7 = view.findViewById(R.id.convert_digital8);
        Button button8 = view.findViewById(R.id.convert_digital9);
        Button button9 = view.findViewById(R.id.convert_digital10);

        this.piButton = view.findViewById(R.id.convert_pi_button);
        Button exchangeButton = view.findViewById(R.id.convert_exchange_button);

        // 模糊
        final BlurView leftPanel = view.findViewById(R.id.calculator_left_panel);
        this.setupBlur(leftPanel, view);

        this.leftToggle = view.findViewById(R.id.convert_left_switch);
        this.rightToggle = view.findViewById(R.id.convert_right_switch);

        // 删除键
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setOnLongClickListener(this);

        this.symbolButton.setOnClickListener(this);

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
        this.piButton.setOnClickListener(this);

        this.leftToggle.setOnClickListener(this);
        this.rightToggle.setOnClickListener(this);

        // 单位标签
        this.leftLabel.setOnClickListener(this);
        this.rightLabel.setOnClickListener(this);

        exchangeButton.setOnClickListener(this);
        //左侧默认为选中状态
        this.leftToggle.setSelected(true);
        this.leftToggle.setText("1");
        // The buffer needs a value for the first refresh; trimLeadingZero drops this 0 once a
        // digit follows it.
        this.input.append("0");

        // Needs the labels, toggles and unitNames set up above, because it writes the labels and
        // refreshes both toggles.
        this.reloadUnits();
        int bgColor = ThemeColors.resolveColor(this.themeIndexA, this.themeIndexB, requireContext());
        // A result of 0 leaves the delete key's layout background in place.
        if (bgColor != 0) this.deleteButton.setBackgroundColor(bgColor);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only these three are cleared; the other view fields are reassigned by the next
        // onCreateView.
        this.deleteButton = null;
        this.symbolButton = null;
        this.piButton = null;
    }

    /**
     * 应用单位选择
     */
    public final void reloadUnits() {
        // The indices come from CodeConfig, so units picked in DataSelectDialog appear here.
        this.resolveAccentColor();
        this.leftLabel.setText(this.unitNames.get(this.leftUnitIndex));
        this.rightLabel.setText(this.unitNames.get(this.rightUnitIndex));

        this.refreshResult();
        this.updateSymbolButtons();
    }

    /**
     * 更新符号按钮状态
     */
    public final void updateSymbolButtons() {
        // The keypad follows the selected side only. Example: left radian (4) selected and right
        // DMS (0) gives the "." key and a visible π key.
        boolean showAngleSymbols = (this.leftUnitIndex == 0 && this.leftToggle.isSelected()) ||
                (this.rightUnitIndex == 0 && this.rightToggle.isSelected());
        this.symbolButton.setText(showAngleSymbols ? "° ′ ″" : ".");
        boolean isAngleUnit = (this.leftUnitIndex == 4 && this.leftToggle.isSelected()) || (this.rightUnitIndex == 4 && this.rightToggle.isSelected());
        this.piButton.setVisibility(isAngleUnit ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View v) {
        // Cases that break fall through to trimLeadingZero, which also redraws. Cases that return
        // either redraw themselves or leave the display as it is.
        int id = v.getId();
        CalcHandler formatter = this.formatter;
        final StringBuilder input = this.input;
        switch (id) {
            case R.id.convert_digital1:
                // The same 15-character limit guards each digit key.
                if (input.length() < 15) {
                    formatter.appendExpressionToken("0", input);
                }
                break;
            case R.id.convert_digital2:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("1", input);
                }
                break;
            case R.id.convert_digital3:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("2", input);
                }
                break;
            case R.id.convert_digital4:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("3", input);
                }
                break;
            case R.id.convert_digital5:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("4", input);
                }
                break;
            case R.id.convert_digital6:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("5", input);
                }
                break;
            case R.id.convert_digital7:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("6", input);
                }
                break;
            case R.id.convert_digital8:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("7", input);
                }
                break;
            case R.id.convert_digital9:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("8", input);
                }
                break;
            case R.id.convert_digital10:
                if (input.length() < 15) {
                    formatter.appendExpressionToken("9", input);
                }
                break;
            case R.id.convert_pi_button:
                // parseAngle only reads π at the end of the input, and this check keeps it from
                // being entered twice.
                if (!input.toString().contains("π")) {
                    input.append("π");
                }
                break;
            case R.id.convert_exchange_button:
                // 交换单位
                if (this.leftUnitIndex != this.rightUnitIndex) {
                    CharSequence tempName = this.leftLabel.getText();
                    int tempIndex = this.leftUnitIndex;
                    this.leftLabel.setText(this.rightLabel.getText());
                    this.rightLabel.setText(tempName);
                    // Writing the swap back to CodeConfig keeps it when reloadUnits runs again in
                    // onResume. hasAngleUnit stays valid because its condition is symmetric in the
                    // two sides.
                    this.leftUnitIndex = CodeConfig.angleUnitLeft = this.rightUnitIndex;
                    this.rightUnitIndex = CodeConfig.angleUnitRight = tempIndex;
                    this.updateSymbolButtons();
                    this.refreshResult();
                }
                return;
            case R.id.convert_right_switch:
                // Choosing the other side starts the input over for that side. The toggles keep
                // their old text until the next key press triggers a refresh.
                this.leftToggle.setSelected(false);
                this.rightToggle.setSelected(true);
                this.updateSymbolButtons();
                input.delete(0, input.length());
                return;
            case R.id.convert_left_switch:
                this.leftToggle.setSelected(true);
                this.rightToggle.setSelected(false);
                this.updateSymbolButtons();
                input.delete(0, input.length());
                return;
            case R.id.convert_morse_button:
                if (input.length() < 15) {
                    //输入点
                    if (".".equals(this.symbolButton.getText().toString())) {
                        formatter.appendExpressionToken(".", input);
                    } else {
                        //输入度分秒
                        String inputVal = input.toString();
                        // Each press adds the next mark only right after a digit: "30" becomes
                        // "30°", "30°15" becomes "30°15′", and "30°15′20" becomes "30°15′20″". A
                        // press after a mark, or once all three marks are present, does nothing.
                        if (Pattern.matches(".*[0-9]$", inputVal) && !inputVal.contains("°")) {
                            //以数字结尾，不包含度
                            input.append("°");
                        } else if (Pattern.matches(".*[0-9]$", inputVal) && inputVal.contains("°") && !inputVal.contains("′")) {
                            //包含度
                            input.append("′");
                        } else if (Pattern.matches(".*[0-9]$", inputVal) && inputVal.contains("°") && inputVal.contains("′") && !inputVal.contains("″")) {
                            input.append("″");
                        }
                    }
                }
                break;
            case R.id.convert_delete_button:
                // Removes one character, which may be a mark or π. If the buffer ends up empty,
                // trimLeadingZero refills it with "0".
                if (input.length() != 0) {
                    input.delete(input.length() - 1, input.length());
                }
                break;
            case R.id.convert_left_label:
            case R.id.convert_right_label:
                // Sends both current indices and the name list to the selection activity. The
                // chosen units are applied later by onResume through reloadUnits.
                final Intent intent = new Intent(this.getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", this.unitNames);
                intent.putExtra("index_Left", this.leftUnitIndex);
                intent.putExtra("index_Right", this.rightUnitIndex);
                intent.putExtra("index_Pager", 11);
                startActivity(intent);
                return;
            default:
                return;
        }
        //刷新显示
        this.trimLeadingZero();
    }

    /**
     * 刷新结果显示
     */
    public final void refreshResult() {
        final Button resultA;
        final Button resultB;
        String input;
        final int unitA;
        final int unitB;
        // Whichever toggle is selected is the source and receives the typed text; the other toggle
        // gets the result.
        if (this.leftToggle.isSelected()) {
            resultA = this.leftToggle;
            resultB = this.rightToggle;
            input = this.input.toString();
            unitA = this.leftUnitIndex;
            unitB = this.rightUnitIndex;
        } else {
            resultA = this.rightToggle;
            resultB = this.leftToggle;
            input = this.input.toString();
            unitA = this.rightUnitIndex;
            unitB = this.leftUnitIndex;
        }
        this.displayResults(resultA, resultB, input, unitA, unitB, this.hasAngleUnit);
    }

    /**
     * 在输入框中显示度分秒数字的逻辑，值需要不停的切换
     * 状态1：需要显示为°'",如“60°0'30"”
     * 状态2:转换计算又需要数字"360"
     */
    public final void displayResults(Button displayA, Button displayB, String input, int unitA, int unitB, boolean hasAngle) {
        // refreshResult always passes the selected toggle as displayA, so in that path these equal
        // unitA and unitB.
        final int unitASelected = displayA.isSelected() ? unitA : unitB;
        final int unitBSelected = displayA.isSelected() ? unitB : unitA;
        String temDot = hasAngle ? "" : ",";
        displayA.setText(CalcHandler.formatWithSeparator(getContext(), input, temDot));
        // DMS to DMS echoes the input. Any other unit to DMS goes through decimal degrees and adds
        // marks. A unit other than radian going to radian is plain. Everything else falls to the
        // last branch, where convertValue's parseAngle turns marks into degrees.
        if (unitA == zero && unitB == zero) {
            //同时有度分秒
            temDot = hasAngle ? "" : ",";
            displayB.setText(CalcHandler.formatWithSeparator(getContext(), input, temDot));
        } else if (unitA != zero && unitB == zero) {
            //左边插入度分秒
            if (displayA.getText().toString().matches(".*[°′″].*")) {
                String parsed = parseAngle(input);
                displayA.setText(CalcHandler.formatWithSeparator(getContext(), parsed, ","));
            }
            String convert = this.convertValue(unitASelected, unitBSelected, input, true);
            temDot = hasAngle ? "" : ",";
            try {
                //数字转角度符号  360=360° 0.5=0°30′
                if (convert.matches("^[^.]*\\.[^.]*$")) {//含小数点
                    double numberTemp = Double.parseDouble(convert);
                    //num-整数部分 ， fra-小数部分
                    int[] arr = {0, 0};
                    double[] rat = {1.0 / 3600, 1.0 / 60};//rat分别表示除以秒的比例、分的比例
                    // The cast truncates toward zero, leaving the fraction in fra.
                    int num = (int) numberTemp;//取整
                    double fra = numberTemp - num;//取小数
                    // Minutes are counted by subtracting 1/60 repeatedly, then seconds by
                    // subtracting 1/3600. Any remainder under a second is dropped. With exact
                    // arithmetic, 1.5 gives num 1, fra 0.5 and 30 minutes, which formats as
                    // "1°30′".
                    while (true) {
                        //从分钟开始，大于等于1分比例，就增加分的个数
                        if (fra >= rat[1]) {
                            //小数 - 单位
                            fra = fra - rat[1];
                            arr[1] = arr[1] + 1;
                        } else {
                            break;
                        }
                    }
                    while (true) {
                        //秒的计算最多计算到个数
                        if (fra >= rat[0]) {
                            fra = fra - rat[0];
                            arr[0] = arr[0] + 1;
                        } else {
                            break;
                        }
                    }
                    // Zero seconds drops the seconds field. Zero minutes with nonzero seconds
                    // still prints 0′, for example 0.0025 gives "0°0′9″".
                    if (arr[1] == 0 && arr[0] == 0) {
                        // 59°
                        convert = num + "" + '°';
                    } else if (arr[0] == 0) {
                        //59°1′
                        convert = num + "" + '°' + arr[1] + "" + '′';
                    } else {
                        //86°25′50″
                        convert = num + "" + '°' + arr[1] + "" + '′' + arr[0] + "" + '″';
                    }
                } else {
                    //60°
                    convert = convert + "°";
                }
            } catch (NumberFormatException e) {
                // If parsing fails, convert keeps its decimal text and is shown without marks.
                e.printStackTrace();
                Timber.e("把数字转角度制符号出现错误");
            }
            temDot = hasAngle ? "" : ",";
            displayB.setText(CalcHandler.formatWithSeparator(getContext(), convert, temDot));
        } else if (unitA != 4 && unitB == 4) {
            //左边插入弧度制符号π
            if (displayA.getText().toString().endsWith("π")) {
                String parsed = parseAngle(input);
                displayA.setText(CalcHandler.formatWithSeparator(getContext(), parsed, ","));
            }
            String convert = this.convertValue(unitASelected, unitBSelected, input, true);
            temDot = hasAngle ? "" : ",";
            displayB.setText(CalcHandler.formatWithSeparator(getContext(), convert, temDot));
        } else {
            // This branch always uses the comma separator, whatever hasAngle is.
            String convert = this.convertValue(unitASelected, unitBSelected, input, true);
            displayB.setText(CalcHandler.formatWithSeparator(getContext(), convert, ","));
        }
    }


    /**
     * 删除键的长按回调
     */
    @Override
    public final boolean onLongClick(View v) {
        // Only the delete key reacts: the buffer is emptied and trimLeadingZero restores "0" and
        // redraws. Returning true consumes the long press for any view.
        if (v.getId() == R.id.convert_delete_button) {
            final StringBuilder input = this.input;
            input.delete(0, input.length());
            this.trimLeadingZero();
        }
        return true;
    }

    /**
     * 输入为空时补0
     * 输入长度大于1且以0开头（第二位不是小数点或度）时删除开头的0
     */
    public final void trimLeadingZero() {
        final StringBuilder input = this.input;
        // Appending the int 0 adds the character "0".
        if (input.length() == 0) {
            //输入为空时补0
            input.append(0);
        } else if (input.length() > 1 && input.charAt(0) == '0') {
            //第二位不是小数点或度时删除开头的0
            if (input.charAt(1) != '.' && input.charAt(1) != '°') {
                input.delete(0, 1);
            }
        }
        // Every call redraws both toggles, whatever changed.
        this.refreshResult();
    }

    /**
     * 换算数值
     */
    public final String convertValue(int indexA, int indexB, String input, boolean temDot) {
        // Commas from the displayed formatting are stripped. Marks and π become plain decimal text
        // before exp4j evaluates the input.
        input = UnitConvertFragment.parseAngle(input.replaceAll(",", ""));
        Timber.tag("HeatConvert左右单位").d(indexA + "," + indexB);
        double num2 = 1.0;
        double num3 = 1.0 / 60;
        double num4 = 1.0 / 3600;

        double num5 = 180 / Math.PI;//弧度
        double num6 = 0.05729577951308232;//密位
        double num7 = 360;//1周为360度
        double num8 = 90;//1直角为90度
        // Each entry is the size of one unit in degrees, indexed like unitNames. The value is
        // multiplied by the source factor and divided by the target factor; for example, 2 turns
        // to right angles is 2 × 360 / 90 = 8. Indices 0 and 1 share the factor 1 because
        // parseAngle already turned marks into degrees.
        double[] dval = {num2, num2, num3, num4, num5, num6, 0.9, num7, num8};
        // Empty input returns "0000". Only the upper bound of each index is checked.
        if (!input.isEmpty() && indexA < dval.length && indexB < dval.length) {
            final double result;
            try {
                // Any exception from building, evaluating or dividing, including a parseAngle
                // result of "err", yields "err".
                result = CalcHelper.divideExact(new ExpressionBuilder(input).build().evaluate() * dval[indexA], dval[indexB]);
            } catch (Exception ex) {
                ex.printStackTrace();
                Timber.tag("HeatConvert出现计算错误").d("convertHeat_ERR");
                String convert = "err";
                return convert;
            }
            // Results below 1e-11, which includes zero and any negative value, are returned
            // unrounded, such as "0.0". Larger ones are rounded to 11 places by roundAndStore.
            if (result < 1e-11) {
                Timber.tag("HeatConvert计算结果1").d(Double.toString(result));
                return Double.toString(result);
            } else {
                Timber.tag("HeatConvert计算结果2").d(Double.toString(result));
                return formatter.roundAndStore(11, Double.toString(result));
            }
        } else {
            return "0000";
        }

    }

    //度分秒及带π号的输入转换为数字
    public static String parseAngle(String input) {
        String str = input;
        if (input.matches(".*[°′″].*")) {
            //存在度分秒，计算结果单位为度
            if (input.matches(".*[°′″].*")) {
                try {
                    String[] dig = input.split("[°′″]");
                    if (dig.length == 1) {
                        int fimg0 = 0;
                        str = dig[fimg0];
                        return str;
                    } else if (dig.length == 2) {
                        int fimg0 = 0;
                        int fimg1 = 1;
                        /**
                         * 先算出分，然后分加度
                         * */
                        double num = 60.0;
                        str = Double.parseDouble(dig[fimg0]) + Double.parseDouble(dig[fimg1]) / num + "";
                        return str;
                    } else if (dig.length == 3) {
                        /**
                         * 先算度加分，最后再加秒
                         * */
                        int fimg0 = 0;
                        int fimg1 = 1;
                        int fimg2 = 2;
                        double num1 = 3600.0;
                        double num2 = 60.0;

                        str = Double.parseDouble(dig[fimg0]) + Double.parseDouble(dig[fimg1]) / num2 + Double.parseDouble(dig[fimg2]) / num1 + "";
                        return str;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Timber.e("角度制转换出现错误");
                }
                str = "err";
            }
        } else if (input.endsWith("π")) {
            //存在π号，计算结果为数值乘以π
            try {
                // "2π" gives 2 × Math.PI and a lone "π" gives Math.PI. A non-numeric prefix gives
                // "err".
                if (input.endsWith("π")) {
                    double num1 = Math.PI;
                    if (input.length() > 1) {
                        double num2 = Double.parseDouble(input.substring(0, input.length() - 1));
                        str = num1 * num2 + "";
                    } else {
                        str = num1 + "";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Timber.e("弧度制转换出现错误");
                str = "err";
            }
        }
        // Input with no marks and no trailing π comes back unchanged, so plain numbers and
        // expressions pass straight through.
        return str;
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        // This also runs on first display right after onCreateView, so the units are applied twice
        // at start.
        super.onResume();
        reloadUnits();
    }
}
