/*
 * Converts a number between eleven heat and power units on a two-field screen. The digit keys edit
 * inputBuffer, and updateDisplay shows it in whichever value button is selected while writing the
 * converted figure into the other one. The chosen units live in the shared
 * CodeConfig.heatLeftIndex and heatRightIndex: the swap button exchanges them, DataSelectDialog
 * sets them, and onResume reads them again through refreshUnits. Every conversion goes through
 * convertValue's factor table, so unitNames and that table must keep the same order and length.
 * onViewCreated must fill unitNames and bind the buttons before refreshUnits or convertValue can
 * run.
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

/**
 * Registers itself, through BaseCalcFragment, as the click and long-click listener for every key,
 * and uses the base class's setupBlur for the blurred panel.
 */
public class HeatFragment extends BaseCalcFragment {
  
  /**
   * Holds the display names of the units and is rebuilt in onViewCreated. Position i names the
   * unit whose factor is ARRAYS_Heat[i], and the whole list is sent to DataSelectDialog.
   */
  public final ArrayList unitNames;
  /**
   * Holds the raw text typed for the selected field, with no separators. onClick caps it at 15
   * characters, and updateDisplay never leaves it empty.
   */
  public final StringBuilder inputBuffer;
  public ImageButton backspaceButton;
  public Button leftUnitButton, rightUnitButton;
  public Button topValueButton, bottomValueButton;
  /**
   * Built with 10; it appends typed tokens to inputBuffer and rounds conversion results in
   * convertValue.
   */
  public final CalcHandler numberFormatter;
  public View rootView;
  public static final int INITIAL_INDEX = 0;

  // 缓存主题配色参数
  public int backgroundSeedA;
  public int backgroundSeedB;
  
  public HeatFragment() {
    unitNames = new ArrayList<>();
    inputBuffer = new StringBuilder();
    numberFormatter = new CalcHandler(10);
  }

  @Override
  public final void resolveAccentColor() {
    // Runs in onCreateView before inflation; onViewCreated later passes both cached values to
    // ThemeColors.resolveColor.
    backgroundSeedA = CodeConfig.themeType;
    backgroundSeedB = CodeConfig.customColor;
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    String strDigit;
    
    if (id == R.id.heat_btn_reserve) {
      // 交换左右单位
      if (CodeConfig.heatLeftIndex != CodeConfig.heatRightIndex) {
        CharSequence leftText = leftUnitButton.getText();
        // Keeps the old left index, because CodeConfig.heatLeftIndex is overwritten before the
        // right index receives it.
        int tempIdx = CodeConfig.heatLeftIndex;
        
        leftUnitButton.setText(rightUnitButton.getText());
        rightUnitButton.setText(leftText);
        CodeConfig.heatLeftIndex = CodeConfig.heatRightIndex;
        CodeConfig.heatRightIndex = tempIdx;
        
        // Converts again from the field being edited, reading its shown text with commas included,
        // since convertValue strips them. Only the other field is rewritten.
        String displayResult;
        if (topValueButton.isSelected()) {
          displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, topValueButton.getText().toString(), true);
          bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
        } else {
          displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, bottomValueButton.getText().toString(), false);
          topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
        }
      }
    } else if (id == R.id.heat_left_digit || id == R.id.heat_right_digit) {
      // 打开单位选择
      Intent intent = new Intent(getActivity(), DataSelectDialog.class);
      // The dialog receives the full unit list and both current indices. The user's choice comes
      // back through CodeConfig and is shown when onResume calls refreshUnits.
      intent.putStringArrayListExtra("list_data", unitNames);
      intent.putExtra("index_Left", CodeConfig.heatLeftIndex);
      intent.putExtra("index_Right", CodeConfig.heatRightIndex);
      intent.putExtra("index_Pager", 10);
      startActivity(intent);
    } else if (id == R.id.heat_textValue_input) {
      // Marks the top field as the input target; updateDisplay, refreshUnits and the swap all read
      // isSelected to choose the conversion direction.
      topValueButton.setSelected(true);
      EnumNameUtils.resetButtonState(bottomValueButton, false, inputBuffer, INITIAL_INDEX);
    } else if (id == R.id.heat_textValue_output) {
      topValueButton.setSelected(false);
      EnumNameUtils.resetButtonState(bottomValueButton, true, inputBuffer, INITIAL_INDEX);
    } else if (id == R.id.conv_btn_dot) {
      // Input stops growing at 15 characters, but updateDisplay still runs, so both fields stay
      // consistent with the buffer.
      if (inputBuffer.length() < 15) {
        strDigit = ".";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_0) {
      if (inputBuffer.length() < 15) {
        strDigit = "0";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_1) {
      if (inputBuffer.length() < 15) {
        strDigit = "1";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_2) {
      if (inputBuffer.length() < 15) {
        strDigit = "2";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_3) {
      if (inputBuffer.length() < 15) {
        strDigit = "3";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_4) {
      if (inputBuffer.length() < 15) {
        strDigit = "4";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_5) {
      if (inputBuffer.length() < 15) {
        strDigit = "5";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_6) {
      if (inputBuffer.length() < 15) {
        strDigit = "6";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_7) {
      if (inputBuffer.length() < 15) {
        strDigit = "7";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_8) {
      if (inputBuffer.length() < 15) {
        strDigit = "8";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_9) {
      if (inputBuffer.length() < 15) {
        strDigit = "9";
        numberFormatter.appendExpressionToken(strDigit, inputBuffer);
      }
      updateDisplay();
    } else if (id == R.id.conv_btn_backspace) {
      // Removes only the last character. An empty buffer is left as is, and updateDisplay turns it
      // back into "0".
      if (inputBuffer.length() != 0) {
        inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
      }
      updateDisplay();
    }
  }

  @Override
  public final boolean onLongClick(View view) {
    // Clears the whole buffer, which updateDisplay then refills with "0". Returning true marks the
    // long press as consumed, so the click handler does not also delete a character.
    if (view.getId() == R.id.conv_btn_backspace) {
      inputBuffer.delete(0, inputBuffer.length());
      updateDisplay();
    }
    return true;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The theme values must be cached here because onViewCreated uses them after inflation.
    resolveAccentColor();
    rootView = inflater.inflate(R.layout.widget_conv_heat, container, false);
    View scrollView = rootView.findViewById(R.id.conv_scrollView_rootView);
    View rootAppView = requireActivity().getWindow().getDecorView().getRootView();
    // Window insets are taken from the activity's decor root view and handed to
    // InsetsPaddingListener2 together with the scroll view.
    InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(scrollView, 11);
    ViewCompat.setOnApplyWindowInsetsListener(rootAppView, insetsListener);
    BlurView blurView = rootView.findViewById(R.id.blurView_heat);
    setupBlur(blurView, rootView);
    return rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // 初始化单位
    if(!unitNames.isEmpty()){
      unitNames.clear();
    }
    // This order must match ARRAYS_Heat in convertValue, because both are indexed by the same
    // CodeConfig values.
    unitNames.add(getString(R.string.str_units_Joules_001));
    unitNames.add(getString(R.string.str_units_kiloCalorie_001));
    unitNames.add(getString(R.string.str_units_Calorie_001));
    unitNames.add(getString(R.string.str_units_kiloWatt_Hour_001));
    unitNames.add(getString(R.string.str_units_Watt_Second_001));
    unitNames.add(getString(R.string.str_units_CV_001));
    unitNames.add(getString(R.string.str_units_LP_001));
    unitNames.add(getString(R.string.str_units_Rydberg_001));
    unitNames.add(getString(R.string.str_units_kiloWatt_Power_001));
    unitNames.add(getString(R.string.str_units_Horsepower_001));
    unitNames.add(getString(R.string.str_units_Watt_Power_001));

    // 初始化控件（UI）
    leftUnitButton =  view.findViewById(R.id.heat_left_digit);
    rightUnitButton =  view.findViewById(R.id.heat_right_digit);
    backspaceButton = view.findViewById(R.id.conv_btn_backspace);
    Button        dotButton = view.findViewById(R.id.conv_btn_dot);
    View           btn0      = view.findViewById(R.id.conv_btn_0);
    View           btn1      = view.findViewById(R.id.conv_btn_1);
    View           btn2      = view.findViewById(R.id.conv_btn_2);
    View           btn3      = view.findViewById(R.id.conv_btn_3);
    View           btn4      = view.findViewById(R.id.conv_btn_4);
    View           btn5      = view.findViewById(R.id.conv_btn_5);
    View           btn6      = view.findViewById(R.id.conv_btn_6);
    View           btn7      = view.findViewById(R.id.conv_btn_7);
    View           btn8      = view.findViewById(R.id.conv_btn_8);
    View           btn9      = view.findViewById(R.id.conv_btn_9);
    ImageButton    switchButton = view.findViewById(R.id.heat_btn_reserve);
    topValueButton =  view.findViewById(R.id.heat_textValue_input);
    bottomValueButton =  view.findViewById(R.id.heat_textValue_output);
    
    backspaceButton.setOnClickListener(this);
    dotButton.setOnClickListener(this);
    btn0.setOnClickListener(this);
    btn1.setOnClickListener(this);
    btn2.setOnClickListener(this);
    btn3.setOnClickListener(this);
    btn4.setOnClickListener(this);
    btn5.setOnClickListener(this);
    btn6.setOnClickListener(this);
    btn7.setOnClickListener(this);
    btn8.setOnClickListener(this);
    btn9.setOnClickListener(this);
    
    topValueButton.setOnClickListener(this);
    bottomValueButton.setOnClickListener(this);
    leftUnitButton.setOnClickListener(this);
    rightUnitButton.setOnClickListener(this);
    switchButton.setOnClickListener(this);
    backspaceButton.setOnLongClickListener(this);
    
    // Starts with the top field selected and showing 1, so refreshUnits fills the bottom field
    // with 1 converted from the left unit to the right. The buffer starts as "0", and
    // updateDisplay drops a leading zero that is not followed by a dot.
    topValueButton.setSelected(true);
    topValueButton.setText("1");
    inputBuffer.append("0");
    refreshUnits();
    
    int background = ThemeColors.resolveColor(backgroundSeedA, backgroundSeedB, requireContext());
    // A value of 0 means no theme color, and the backspace key keeps its layout background.
    if (background != 0) {
      backspaceButton.setBackgroundColor(background);
    }
  }

  /**
   * Converts from fromIdx to toIdx when isTopToBottom is true, and the other way round when it is
   * false, by multiplying by the source factor and dividing by the target factor. Example: 1000
   * with fromIdx 0 (0.001) and toIdx 1 (1) gives 1000 * 0.001 / 1 = 1. Returns "0000" for empty
   * input or an index of 11 or more, and "err" when evaluation throws.
   */
  public final String convertValue(int fromIdx, int toIdx, String input, boolean isTopToBottom) {
    // Separators added by formatWithSeparator must be removed before exp4j parses the text.
    String cleanInput = input.replaceAll(",", "");
    Timber.tag("HeatConvert左右单位").d(fromIdx + "," + toIdx);
    // 换算因子数组
    double[] ARRAYS_Heat = {0.001, 1, 0.00418400063, 4.18400063, 3600, 3600, 0.0098039, 1.0550559, 0.0013557, 2684.5195392, 2647.7955};
    if (cleanInput.isEmpty() || fromIdx >= 11 || toIdx >= 11) {
      return "0000";
    }
    
    double resultValue;
    try {
      // exp4j evaluates the text as an expression; any parse or evaluation failure throws and is
      // handled by the catch below.
      ExpressionBuilder parser = new ExpressionBuilder(cleanInput);
      double parsedValue = parser.build().evaluate();
      double result;

      if (isTopToBottom) {
        result = parsedValue * ARRAYS_Heat[fromIdx];
      } else {
        result = parsedValue * ARRAYS_Heat[toIdx];
      }
      resultValue = CalcHelper.divideExact(result, ARRAYS_Heat[isTopToBottom ? toIdx : fromIdx]);
    } catch (Exception e) {
      e.printStackTrace();
      Timber.tag("HeatConvert出现计算错误").d("convertHeat_ERR");
      return "err";
    }
    
    // Results below 1e-11, which include zero and negatives, skip rounding and are returned
    // exactly as Double.toString gives them; for example, 0 becomes "0.0".
    if (resultValue < 0.00000000001) {
      Timber.tag("HeatConvert计算结果1").d(Double.toString(resultValue));
      return Double.toString(resultValue);
    } else {
      Timber.tag("HeatConvert计算结果2").d(Double.toString(resultValue));

      String result = Double.toString(resultValue);
      // Larger results are passed through numberFormatter.roundAndStore with 11 before the caller
      // formats them.
      return numberFormatter.roundAndStore(11, result);
    }
  }

  /**
   * Requires unitNames to be filled and the buttons to be bound. An index outside unitNames makes
   * get throw.
   */
  public final void refreshUnits() {
    leftUnitButton.setText((CharSequence) unitNames.get(CodeConfig.heatLeftIndex));
    rightUnitButton.setText((CharSequence) unitNames.get(CodeConfig.heatRightIndex));
    
    String displayResult;
    if (topValueButton.isSelected()) {
      displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, topValueButton.getText().toString(), true);
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    } else {
      displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, bottomValueButton.getText().toString(), false);
      topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    backspaceButton = null;
  }

  /**
   * Normalizes the buffer, shows it with separators in the selected field and puts the converted
   * value in the other field. For example, "05" becomes "5", "0.5" is kept, and an empty buffer
   * becomes "0". Only one leading zero is removed per call.
   */
  public final void updateDisplay() {
    if (inputBuffer.length() == 0) {
      inputBuffer.append(0);
    } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
      inputBuffer.delete(0, 1);
    }
    
    String displayResult;
    if (topValueButton.isSelected()) {
      topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
      displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, inputBuffer.toString(), true);
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    } else {
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
      displayResult = convertValue(CodeConfig.heatLeftIndex, CodeConfig.heatRightIndex, inputBuffer.toString(), false);
      topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    }
  }

  /**
   * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
   */
  @Override
  public final void onResume() {
    super.onResume();
    refreshUnits();
  }
}
