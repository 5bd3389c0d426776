/*
 * Converts an amount typed on a keypad between fifteen currencies, showing the typed value on the
 * selected amount button and its converted value on the other. Each key press edits inputBuffer,
 * then updateDisplay formats it and calls convertMoney for the opposite side. Rates come from JSON
 * cached in SharedPreferences by loadRateData and read per currency code by findRateWithJSon, with
 * a built-in table used when that JSON is missing or incomplete. The chosen pair lives in the
 * static CodeConfig.moneyLeftIndex and moneyRightIndex, which the switch key and DataSelectDialog
 * change and refreshConversion reapplies on view creation and on resume. onCreateView must run
 * resolveAccentColor before onViewCreated reads leftIndex and rightIndex.
 */
package app.calculator;

import androidx.core.view.ViewCompat;

import net.objecthunter.exp4j.ExpressionBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calc.CalcHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import theme.ThemeColors;
import util.AppUtils;
import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and long-click listener; whether the left amount button is selected
 * decides which side the keypad edits and the direction of every conversion.
 */
public class CurrencyConvertFragment extends BaseCalcFragment {

    public View contentView;
    public TextView dateText;
    public Button leftCurrencyButton, rightCurrencyButton;
    public Button leftAmountButton, rightAmountButton;
    public ImageButton deleteButton;
    /**
     * Filled in onViewCreated; a currency's position here is the index stored in CodeConfig and
     * used for the rate table and the JSON code list in convertMoney.
     */
    public final ArrayList<String> currencyNames = new ArrayList<>();
    public String rateJson = "";
    /**
     * Digits typed for the selected amount button; it always ends up holding at least "0" after
     * updateDisplay.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public final CalcHandler numberInput = new CalcHandler(10);
    /**
     * Hold the theme type and custom color from resolveAccentColor, not currency positions.
     */
    public int leftIndex, rightIndex;
    public static final int ZERO_INDEX = 0;

    /**
     * 更新金额显示内容
     */
    public final void updateDisplay() {
        // An empty buffer becomes "0" (ZERO_INDEX appended as an int gives that digit), and a
        // leading zero is dropped unless a point follows, so "07" becomes "7" while "0.5" is kept.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(ZERO_INDEX);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }
        // isLeftOrig tells convertMoney which side the buffer's value is in, so the unselected
        // button always gets the converted figure.
        if (leftAmountButton.isSelected()) {
            leftAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
            rightAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, inputBuffer.toString(), true), ","));
        } else {
            rightAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
            leftAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, inputBuffer.toString(), false), ","));
        }
    }

    /**
     * 增加监听，以及界面初始化
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        {
            // The list is a final field that survives a destroyed view, so it is cleared before
            // refilling; the add order fixes every index used elsewhere.
            if (currencyNames.size() > 0) currencyNames.clear();
            currencyNames.add(getString(R.string.unit_chinese_yuan));
            currencyNames.add(getString(R.string.unit_us_dollar));
            currencyNames.add(getString(R.string.unit_euro));
            currencyNames.add(getString(R.string.unit_japanese_yen));
            currencyNames.add(getString(R.string.unit_british_pound));
            currencyNames.add(getString(R.string.unit_korean_won));
            currencyNames.add(getString(R.string.unit_australian_dollar));
            currencyNames.add(getString(R.string.unit_canadian_dollar));
            currencyNames.add(getString(R.string.unit_taiwan_dollar));
            currencyNames.add(getString(R.string.unit_hkd));
            currencyNames.add(getString(R.string.unit_aed));
            currencyNames.add(getString(R.string.unit_indian_rupee));
            currencyNames.add(getString(R.string.unit_thai_baht));
            currencyNames.add(getString(R.string.unit_swiss_franc));
            currencyNames.add(getString(R.string.unit_signed));
        }                                                                            //数据列表增加
        leftCurrencyButton = view.findViewById(R.id.leftCurrency);                    //货币换算左边的货币单位显示
        rightCurrencyButton = view.findViewById(R.id.rightCurrency);                  //货币换算右边的货币单位显示
        deleteButton = view.findViewById(R.id.money_delete);                          //按钮删除
        Button buttonPoint = view.findViewById(R.id.money_point);                     //按钮小数点
        Button buttonZero = view.findViewById(R.id.money_buttonZero);                 //按钮0
        Button buttonOne = view.findViewById(R.id.money_buttonOne);                   //按钮1
        Button buttonTwo = view.findViewById(R.id.money_buttonTwo);                   //按钮2
        Button buttonThree = view.findViewById(R.id.money_buttonThree);               //按钮3
        Button buttonFour = view.findViewById(R.id.money_buttonFour);                 //按钮4
        Button buttonFive = view.findViewById(R.id.money_buttonFive);                 //按钮5
        Button buttonSix = view.findViewById(R.id.money_buttonSix);                   //按钮6
        Button buttonSeven = view.findViewById(R.id.money_buttonSeven);               //按钮7
        Button buttonEight = view.findViewById(R.id.money_buttonEight);               //按钮8
        Button buttonNine = view.findViewById(R.id.money_buttonNine);                 //按钮9
        ImageButton buttonSwitch = view.findViewById(R.id.money_switch);              //按钮交换左右货币
        dateText = view.findViewById(R.id.moneyTime);                                 //汇率更新日期显示
        leftAmountButton = view.findViewById(R.id.moneyTextLeft);                     //货币换算左边显示的货币数值
        rightAmountButton = view.findViewById(R.id.moneyTextRight);                   //货币换算辅助显示的数值显示
        {
            deleteButton.setOnClickListener(this);
            buttonPoint.setOnClickListener(this);
            buttonZero.setOnClickListener(this);
            buttonOne.setOnClickListener(this);
            buttonTwo.setOnClickListener(this);
            buttonThree.setOnClickListener(this);
            buttonFour.setOnClickListener(this);
            buttonFive.setOnClickListener(this);
            buttonSix.setOnClickListener(this);
            buttonSeven.setOnClickListener(this);
            buttonEight.setOnClickListener(this);
            buttonNine.setOnClickListener(this);
            leftAmountButton.setOnClickListener(this);
            rightAmountButton.setOnClickListener(this);
            leftCurrencyButton.setOnClickListener(this);
            rightCurrencyButton.setOnClickListener(this);
            buttonSwitch.setOnClickListener(this);
            deleteButton.setOnLongClickListener(this);
        }                        //设置监听事件
        // The first conversion reads the "1" shown on the left button, while the buffer starts at
        // "0", which updateDisplay later drops when a digit follows it.
        leftAmountButton.setSelected(true);                                            //设置选中
        leftAmountButton.setText("1");                                                 //设置基本显示
        inputBuffer.append(ZERO_INDEX);
        refreshConversion();
        // Shows the stored rate date after the time_now prefix, or nothing when none could be
        // parsed; each getUpdateDate call reads preferences through loadRateData.
        dateText.setText(AppUtils.isNotEmpty(getUpdateDate()) ? getString(R.string.time_now) + getUpdateDate() : "");
        Timber.tag("MoneyConvert接收汇率信息").d("获取时间:%s", getUpdateDate());
        // A result of 0 leaves the delete button's background as inflated.
        int btnCol = ThemeColors.resolveColor(leftIndex, rightIndex, requireContext());
        if (btnCol != 0) deleteButton.setBackgroundColor(btnCol);
    }

    @Override
    public final void resolveAccentColor() {
        // Called first in onCreateView, so both values are set before onViewCreated resolves the
        // button color.
        leftIndex = CodeConfig.themeType;
        rightIndex = CodeConfig.customColor;
    }

    /**
     * @param left       左边单位类型
     * @param right      右边单位类型
     * @param value      数据
     * @param isLeftOrig 是否开始时是左边
     */
    public final String convertMoney(int left, int right, String value, boolean isLeftOrig) {
        // Callers may pass text already formatted with separators, such as an amount button's
        // text, so commas are removed before evaluating.
        String val = value.replaceAll(",", "");
        Timber.tag("MoneyConvert左右单位").d(left + "," + right);
        // Fallback table indexed like currencyNames: the amount is multiplied by the source entry
        // and divided by the target entry.
        double[] rates = {0.1435, 1.0000, 1.1788, 0.0094, 1.3051, 0.0008, 0.7158, 0.7471, 0.03399, 0.1290, 0.2722, 0.01333, 0.03202, 1.0961, 0.7287};
        List<Double> rateList = null;
        Timber.d(rateJson);
        if (AppUtils.isNotEmpty(rateJson)) {
            try {
                rateList = new ArrayList<>();
                // Each lookup parses the whole JSON again and reads the code under "rates"; the
                // reciprocal is stored so the list is used the same way as the built-in table.
                rateList.add(1 / findRateWithJSon(rateJson, "CNY"));
                rateList.add(1 / findRateWithJSon(rateJson, "USD"));
                rateList.add(1 / findRateWithJSon(rateJson, "EUR"));
                rateList.add(1 / findRateWithJSon(rateJson, "JPY"));
                rateList.add(1 / findRateWithJSon(rateJson, "GBP"));
                rateList.add(1 / findRateWithJSon(rateJson, "KRW"));
                rateList.add(1 / findRateWithJSon(rateJson, "AUD"));
                rateList.add(1 / findRateWithJSon(rateJson, "CAD"));
                rateList.add(1 / findRateWithJSon(rateJson, "TWD"));
                rateList.add(1 / findRateWithJSon(rateJson, "HKD"));
                rateList.add(1 / findRateWithJSon(rateJson, "AED"));
                rateList.add(1 / findRateWithJSon(rateJson, "INR"));
                rateList.add(1 / findRateWithJSon(rateJson, "THB"));
                rateList.add(1 / findRateWithJSon(rateJson, "CHF"));
                rateList.add(1 / findRateWithJSon(rateJson, "SGD"));
                // A currency missing from the fetched rates reads 0 and inverts to Infinity, so a
                // pair that needs one is converted with the built-in table.
                if (rateList.get(left).isInfinite() || rateList.get(right).isInfinite()) rateList = null;
            } catch (Exception e) {
                // Any failure while building the list, including a left or right index outside its
                // 15 entries, falls back to the built-in table instead of failing the conversion.
                e.printStackTrace();
                rateList = null;
            }
            if (rateList != null) {
                Timber.tag("MoneyConvert加载汇率信息").d(rateList.toString());
            }
        }
        // An empty value or an index of 15 or more returns "0000" without evaluating anything.
        if (!val.isEmpty() && left < 15 && right < 15) {
            double result, base;
            try {
                val = val.replaceAll(",", "");
                // exp4j evaluates the text as an expression, so input it cannot parse throws and
                // the method returns "err".
                result = new ExpressionBuilder(val).build().evaluate();
                if (rateList != null) {
                    Timber.tag("MoneyConvert加载汇率信息").d("使用的是网络最新汇率");
                    // The amount is in the left currency when isLeftOrig is true, so it is scaled
                    // by the left rate and divided by the right one; otherwise the roles swap.
                    if (isLeftOrig) {
                        result *= rateList.get(left);
                        base = rateList.get(right);
                    } else {
                        result *= rateList.get(right);
                        base = rateList.get(left);
                    }
                } else {
                    Timber.tag("MoneyConvert加载汇率信息").d("使用的本地汇率");
                    if (isLeftOrig) {
                        result *= rates[left];
                        base = rates[right];
                    } else {
                        result *= rates[right];
                        base = rates[left];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.tag("MoneyConvert出现计算错误").d("convertMoney_ERR");
                return "err";
            }
            // With the table, left 1, right 0 and "10": 10 × 1.0 / 0.1435 = 69.68641…, rounded
            // half up to four places gives "69.6864".
            return String.valueOf(BigDecimal.valueOf(result / base).setScale(4, RoundingMode.HALF_UP).doubleValue());
        } else
            return "0000";
    }


    @Override
    public final void onClick(View v) {
        CalcHandler calcHandler;
        StringBuilder string;
        int n = v.getId();
        switch (n) {
            case R.id.money_delete:
                // Deleting the last character may empty the buffer; updateDisplay then restores
                // "0".
                if (inputBuffer.length() != 0) inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                updateDisplay();
                break;
            case R.id.money_point:
                // A key is ignored once the buffer reaches 15 characters, but the display is still
                // refreshed.
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken(".", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonZero:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("0", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonOne:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("1", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonTwo:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("2", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonThree:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("3", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonFour:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("4", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonFive:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("5", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonSix:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("6", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonSeven:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("7", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonEight:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("8", string);
                }
                updateDisplay();
                break;
            case R.id.money_buttonNine:
                if (inputBuffer.length() < 15) {
                    calcHandler = numberInput;
                    string = inputBuffer;
                    calcHandler.appendExpressionToken("9", string);
                }
                updateDisplay();
                break;
            case R.id.money_switch:
                // Swapping equal currencies would change nothing, so no work is done.
                if (CodeConfig.moneyLeftIndex == CodeConfig.moneyRightIndex) break;
                CharSequence tempMenu = leftCurrencyButton.getText();

                int temp = CodeConfig.moneyLeftIndex;
                leftCurrencyButton.setText(rightCurrencyButton.getText());
                rightCurrencyButton.setText(tempMenu);
                CodeConfig.moneyLeftIndex = CodeConfig.moneyRightIndex;
                CodeConfig.moneyRightIndex = temp;
                // inputBuffer is left as it is; only the unselected amount is recomputed from the
                // selected button's shown text under the swapped indices.
                if (leftAmountButton.isSelected()) {
                    rightAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, leftAmountButton.getText().toString(), true), ","));
                } else {
                    leftAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, rightAmountButton.getText().toString(), false), ","));
                }
                break;
            case R.id.moneyTextLeft:
                // This selection decides which button updateDisplay writes the typed value to.
                leftAmountButton.setSelected(true);
                EnumNameUtils.resetButtonState(rightAmountButton, false, inputBuffer, 0);
                break;
            case R.id.moneyTextRight:
                leftAmountButton.setSelected(false);
                EnumNameUtils.resetButtonState(rightAmountButton, true, inputBuffer, 0);
                break;
            case R.id.leftCurrency:
            case R.id.rightCurrency:
                // Opens the picker with all names and both current indices; the choice is read
                // back from CodeConfig when onResume calls refreshConversion.
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", currencyNames);
                intent.putExtra("index_Left", CodeConfig.moneyLeftIndex);
                intent.putExtra("index_Right", CodeConfig.moneyRightIndex);
                intent.putExtra("index_Pager", 7);
                startActivity(intent);
            // Both currency cases fall through to here, which only breaks.
            default:
                break;
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resolveAccentColor();
        contentView = inflater.inflate(R.layout.fragment_money, container, false);
        //设置沉浸状态栏
        View v = contentView.findViewById(R.id.moneyTitle);
        // The insets listener goes on the decor root but pads the title view, so the title clears
        // the status bar.
        View rootView = requireActivity().getWindow().getDecorView().getRootView();
        InsetsPaddingListener2 listener = new InsetsPaddingListener2(v, 14);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        //BlurView 的初始化
        setupBlur(contentView.findViewById(R.id.blurView7), contentView);
        return contentView;
    }

    @Override
    public final void onDestroyView() {//视图释放
        super.onDestroyView();
        // Only deleteButton is cleared here; the other view fields keep their references until
        // onViewCreated assigns them again.
        deleteButton = null;
    }

    /**
     * 长按监听
     */
    @Override
    public final boolean onLongClick(View v) {
        // A long press on delete clears the whole buffer, and updateDisplay shows "0" again.
        if (v.getId() == R.id.money_delete) {//判断触发元素的id
            inputBuffer.delete(0, inputBuffer.length());
            updateDisplay();      //重新改变显示
        }
        // Returning true consumes every long press, so no ordinary click follows it.
        return true;
    }

    /**
     * Shows the names for the current CodeConfig indices and recomputes the unselected amount from
     * the selected button's text; called from onViewCreated and onResume.
     */
    public final void refreshConversion() {
        leftCurrencyButton.setText(currencyNames.get(CodeConfig.moneyLeftIndex));
        rightCurrencyButton.setText(currencyNames.get(CodeConfig.moneyRightIndex));
        // Within this class rateJson is only assigned here, so once non-empty it is kept and not
        // re-read from preferences on later refreshes.
        if (!AppUtils.isNotEmpty(rateJson)) {//如果数据为空了，重新加载配置文件
            Timber.tag("MoneyConvertUI刷新").d("执行加载数据");
            rateJson = loadRateData();
        }
        if (leftAmountButton.isSelected()) {
            rightAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, leftAmountButton.getText().toString(), true), ","));
        } else {
            leftAmountButton.setText(CalcHandler.formatWithSeparator(getContext(), convertMoney(CodeConfig.moneyLeftIndex, CodeConfig.moneyRightIndex, rightAmountButton.getText().toString(), false), ","));
        }
    }

    /**
     * Returns the number stored under "rates" for the given code, or 0 when the JSON is malformed,
     * lacks "rates" or lacks that code, which convertMoney turns into Infinity and treats as a
     * missing rate.
     */
    public static double findRateWithJSon(String jsonString, String ind) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject rateObject = jsonObject.getJSONObject("rates");
            return rateObject.getDouble(ind);
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.tag("MoneyConvert加载汇率信息").d("解析json发生错误");
        }
        return 0;
    }

    /**
     * Returns the "date" value of the cached JSON, or "" when nothing is stored or it cannot be
     * parsed; going through loadRateData means this call can also start a fetch.
     */
    public final String getUpdateDate() {
        String json = loadRateData();
        String dateS = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            dateS = jsonObject.getString("date");
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("无法解析的json：%s", json);
        }
        return dateS;
    }

    /**
     * Returns the cached JSON at once, possibly empty or older than a day, while any fetch it
     * starts completes later on its own thread.
     */
    public final String loadRateData() {
        SharedPreferences preferences = requireActivity().getSharedPreferences("unitData", Context.MODE_PRIVATE);
        String json = preferences.getString("unit", "");
        // A fetch starts when nothing is stored or "Time" is over 86,400,000 ms old; e.g. a save
        // 25 hours ago gives 90,000,000 and triggers one. With "Time" absent the default is now,
        // so only an empty cache triggers.
        if ("".equals(json) || Calendar.getInstance().getTimeInMillis() - preferences.getLong("Time", Calendar.getInstance().getTimeInMillis()) > (24 * 60 * 60 * 1000)) {//判断查询时间
            Timber.tag("MoneyConvert接收汇率信息").d("执行了一次网络汇率更新");
            // The Handler binds to the calling thread's looper, so UnitSaveHandler's callback runs
            // on that thread rather than on the worker thread.
            Handler handler = new Handler(new UnitSaveHandler(this));
            new Thread(new androidx.activity.d_2(6, handler)).start();
        }
        return json;
    }

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies any currency indices the picker changed while this fragment was paused.
        refreshConversion();
    }
}
