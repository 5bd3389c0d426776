/*
 * Converts a number between sixteen length units on a two-field screen. Digit presses edit
 * inputBuffer, and updateDisplay writes it into the selected value button while placing the
 * conversion in the other one. The units are held in the shared CodeConfig.lengthLeftIndex and
 * lengthRightIndex: the swap button and DataSelectDialog change them, and onResume shows the
 * current ones through refreshUnits. convertValue scales every value through one factor table, so
 * unitNames and that table must stay in the same order and length. onViewCreated must populate
 * unitNames and bind the views before any conversion runs.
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

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Acts, through BaseCalcFragment, as the click and long-click listener for every key, and calls
 * the inherited setupBlur for the blurred panel.
 */
public class LengthFragment extends BaseCalcFragment {
  
  /**
   * Lists the unit names and is refilled in onViewCreated. Entry i pairs with ARRAYS_LENGTH[i] and
   * is passed whole to DataSelectDialog.
   */
  public final ArrayList unitNames;
  /**
   * Holds the unformatted text being typed. It is limited to 15 characters by onClick and reset to
   * "0" by updateDisplay whenever it becomes empty.
   */
  public final StringBuilder inputBuffer;
  public ImageButton backspaceButton;
  public Button leftUnitButton, rightUnitButton;
  public Button topValueButton, bottomValueButton;
  /**
   * Constructed with 10; it appends typed tokens and rounds the results of convertValue.
   */
  public final CalcHandler numberFormatter;
  public View rootView;
  public static final int INITIAL_INDEX = 0;

  // 缓存主题配色参数
  public int backgroundSeedA;
  public int backgroundSeedB;
  
  public LengthFragment() {
    unitNames = new ArrayList<>();
    inputBuffer = new StringBuilder();
    numberFormatter = new CalcHandler(10);
  }

  @Override
  public final void resolveAccentColor() {
    // Called from onCreateView so that both values are ready when onViewCreated resolves the
    // backspace color.
    backgroundSeedA = CodeConfig.themeType;
    backgroundSeedB = CodeConfig.customColor;
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    String strDigit;
    
    if (id == R.id.length_btn_reserve) {
      // 交换左右单位
      if (CodeConfig.lengthLeftIndex != CodeConfig.lengthRightIndex) {
        CharSequence leftText = leftUnitButton.getText();
        // Saves the left index before CodeConfig.lengthLeftIndex takes the right one, so the right
        // can receive the old left.
        int tempIdx = CodeConfig.lengthLeftIndex;
        
        leftUnitButton.setText(rightUnitButton.getText());
        rightUnitButton.setText(leftText);
        CodeConfig.lengthLeftIndex = CodeConfig.lengthRightIndex;
        CodeConfig.lengthRightIndex = tempIdx;
        
        // Recalculates from the selected field's shown text, which may contain commas that
        // convertValue removes, and rewrites only the other field.
        String displayResult;
        if (topValueButton.isSelected()) {
          displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, topValueButton.getText().toString(), true);
          bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
        } else {
          displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, bottomValueButton.getText().toString(), false);
          topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
        }
      }
    } else if (id == R.id.length_left_digit || id == R.id.length_right_digit) {
      // 打开单位选择
      Intent intent = new Intent(getActivity(), DataSelectDialog.class);
      // Sends the unit list and both current indices; the dialog's choice returns through
      // CodeConfig and appears when onResume runs.
      intent.putStringArrayListExtra("list_data", unitNames);
      intent.putExtra("index_Left", CodeConfig.lengthLeftIndex);
      intent.putExtra("index_Right", CodeConfig.lengthRightIndex);
      intent.putExtra("index_Pager", 3);
      startActivity(intent);
    } else if (id == R.id.length_textValue_input) {
      // Selecting the top field makes updateDisplay, refreshUnits and the swap convert from left
      // to right.
      topValueButton.setSelected(true);
      EnumNameUtils.resetButtonState(bottomValueButton, false, inputBuffer, INITIAL_INDEX);
    } else if (id == R.id.length_textValue_output) {
      topValueButton.setSelected(false);
      EnumNameUtils.resetButtonState(bottomValueButton, true, inputBuffer, INITIAL_INDEX);
    } else if (id == R.id.conv_btn_dot) {
      // Once the buffer holds 15 characters, further keys are ignored, yet updateDisplay still
      // refreshes both fields.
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
      // Deletes one character when there is one. An empty buffer becomes "0" again in
      // updateDisplay.
      if (inputBuffer.length() != 0) {
        inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
      }
      updateDisplay();
    }
  }

  @Override
  public final boolean onLongClick(View view) {
    // Empties the buffer, which updateDisplay turns back into "0". Returning true consumes the
    // long press, so no click is delivered afterwards.
    if (view.getId() == R.id.conv_btn_backspace) {
      inputBuffer.delete(0, inputBuffer.length());
      updateDisplay();
    }
    return true;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Caches the theme values before inflation for use in onViewCreated.
    resolveAccentColor();
    rootView = inflater.inflate(R.layout.widget_conv_length, container, false);
    View scrollView = rootView.findViewById(R.id.conv_scrollView_rootView);
    View rootAppView = requireActivity().getWindow().getDecorView().getRootView();
    // Insets from the activity's decor root view are handed to InsetsPaddingListener2 along with
    // the scroll view.
    InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(scrollView, 12);
    ViewCompat.setOnApplyWindowInsetsListener(rootAppView, insetsListener);
    BlurView blurView = rootView.findViewById(R.id.blurView_length);
    setupBlur(blurView, rootView);
    return rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // 初始化单位
    if(unitNames.size() > 0){
      unitNames.clear();
    }
    // The indices here must line up with ARRAYS_LENGTH in convertValue, since CodeConfig indexes
    // both.
    unitNames.add(getString(R.string.str_units_Nanometers_002));
    unitNames.add(getString(R.string.str_units_Micrometer_002));
    unitNames.add(getString(R.string.str_units_Millimeters_002));
    unitNames.add(getString(R.string.str_units_Centimeters_002));
    unitNames.add(getString(R.string.str_units_Decimeter_002));
    unitNames.add(getString(R.string.str_units_Meter_002));
    unitNames.add(getString(R.string.str_units_Kilometers_002));
    unitNames.add(getString(R.string.str_units_Inches_002));
    unitNames.add(getString(R.string.str_units_Feet_002));
    unitNames.add(getString(R.string.str_units_Yard_002));
    unitNames.add(getString(R.string.str_units_Mile_002));
    unitNames.add(getString(R.string.str_units_Nautical_mile_002));
    unitNames.add(getString(R.string.str_units_Market_Mile_002));
    unitNames.add(getString(R.string.str_units_League_002));
    unitNames.add(getString(R.string.str_units_Mile_Chain_002));
    unitNames.add(getString(R.string.str_units_LightYear_002));

    // 初始化控件
    leftUnitButton =  view.findViewById(R.id.length_left_digit);
    rightUnitButton =  view.findViewById(R.id.length_right_digit);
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
    ImageButton    switchButton = view.findViewById(R.id.length_btn_reserve);
    topValueButton =  view.findViewById(R.id.length_textValue_input);
    bottomValueButton =  view.findViewById(R.id.length_textValue_output);
    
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
    
    // The top field starts selected with 1, so refreshUnits shows 1 left-unit converted to the
    // right unit. The buffer starts as "0", whose leading zero updateDisplay strips once another
    // digit follows.
    topValueButton.setSelected(true);
    topValueButton.setText("1");
    inputBuffer.append("0");
    refreshUnits();
    
    int background = ThemeColors.resolveColor(backgroundSeedA, backgroundSeedB, requireContext());
    // When resolveColor returns 0, the backspace key keeps the background from the layout.
    if (background != 0) {
      backspaceButton.setBackgroundColor(background);
    }
  }

  /**
   * Multiplies by the source factor and divides by the target factor; the source is fromIdx when
   * isTopToBottom is true and toIdx otherwise. Example: 2500 from index 5 (1) to index 6 (1000)
   * gives 2.5, and 1 from index 7 (0.0254) to index 3 (0.01) gives 2.54. Returns "0000" for empty
   * input or an index of 16 or more, and "err" when evaluation throws.
   */
  public final String convertValue(int fromIdx, int toIdx, String input, boolean isTopToBottom) {
    // Removes the separators that formatWithSeparator inserted, so exp4j sees only digits and a
    // dot.
    String cleanInput = input.replaceAll(",", "");
    double resultValue;
    
    // 换算因子数组
    double[] ARRAYS_LENGTH = {0.000000001, 0.000001, 0.001, 0.01, 0.1, 1, 1000, 0.0254, 0.3048, 1609.344, 1852, (double)1/30, (double)1/3, 500, 1000, 9.4607E15};
    
    if (cleanInput.isEmpty() || fromIdx >= 16 || toIdx >= 16) {
      return "0000";
    }
    
    try {
      // exp4j parses and evaluates the text; any failure throws and becomes "err" in the catch.
      ExpressionBuilder parser = new ExpressionBuilder(cleanInput);
      double parsedValue = parser.build().evaluate();
      double result;

      if (isTopToBottom) {
        result = parsedValue * ARRAYS_LENGTH[fromIdx];
      } else {
        result = parsedValue * ARRAYS_LENGTH[toIdx];
      }
      resultValue = CalcHelper.divideExact(result, ARRAYS_LENGTH[isTopToBottom ? toIdx : fromIdx]);
    } catch (Exception e) {
      e.printStackTrace();
      return "err";
    }
    
    String result = Double.toString(resultValue);
    // Values below 1e-11, which include zero and negatives, are returned unrounded as
    // Double.toString text; for example, 0 gives "0.0". Larger values go through roundAndStore
    // with 11.
    if (resultValue < 0.00000000001) {
      return result;
    } else {
      return numberFormatter.roundAndStore(11, result);
    }
  }

  /**
   * Needs the buttons bound and unitNames filled. An index outside the list makes get throw.
   */
  public final void refreshUnits() {
    leftUnitButton.setText((CharSequence) unitNames.get(CodeConfig.lengthLeftIndex));
    rightUnitButton.setText((CharSequence) unitNames.get(CodeConfig.lengthRightIndex));
    
    String displayResult;
    if (topValueButton.isSelected()) {
      displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, topValueButton.getText().toString(), true);
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    } else {
      displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, bottomValueButton.getText().toString(), false);
      topValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    backspaceButton = null;
  }

  /**
   * Normalizes the buffer and then mirrors it into the selected field while writing the conversion
   * into the other field. For example, "07" becomes "7", "0.7" stays as it is, and an empty buffer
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
      displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, inputBuffer.toString(), true);
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), displayResult, ","));
    } else {
      bottomValueButton.setText(CalcHandler.formatWithSeparator(getContext(), inputBuffer.toString(), ","));
      displayResult = convertValue(CodeConfig.lengthLeftIndex, CodeConfig.lengthRightIndex, inputBuffer.toString(), false);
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
