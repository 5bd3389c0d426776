/*
 * Runs a unit converter screen with a digit keypad. Two tab buttons hold the value in the left and
 * right units: the selected tab shows what the user types and the other shows the converted
 * result. Key presses edit the input buffer in onClick, then updateDisplay normalizes it and calls
 * convert, which evaluates the text with exp4j and scales it by the factors table. The chosen
 * units are indices kept in the static fields CodeConfig.leftUnitIndex and rightUnitIndex, which
 * the swap button rewrites and onResume reads back through updateUnitLabels. onViewCreated must
 * fill unitNames and bind the tab and label buttons before any of these methods run, since they
 * all use them.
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
import android.widget.TextView;

import app.calc.CalcHandler;
import app.calc.misc.CalcHelper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import theme.ThemeColors;

public class CalculatorFragment extends BaseCalcFragment {

    /**
     * Helper whose roundAndStore trims converted results and whose appendExpressionToken adds
     * keypad characters to input.
     */
    public final CalcHandler editor = new CalcHandler(10);
    public View root;
    public ImageButton btnCancel;
    public Button leftTab, rightTab;
    public Button listLeft, listRight;
    public final ArrayList<String> unitNames = new ArrayList<>();
    /**
     * The typed number without separators; onClick caps it at 15 characters, and updateDisplay
     * refills it with "0" whenever it becomes empty.
     */
    public final StringBuilder input = new StringBuilder();
    /**
     * Added to 11 to form the rounding argument in convert, and passed to
     * EnumNameUtils.resetButtonState.
     */
    public static final int ZERO = 0;
    // conversion factor of each unit, by index in unitNames
    private static final double[] factors = {
            1e-9, 1e-6, 0.001,
            1.0, 0.0283168466, 0.000016387064, 0.764554857984,
            1233.48183754752, 0.000001, 0.00001,
            0.0001, 0.001, 0.003785411784, 0.00454609188
    };
    /**
     * Theme inputs copied from CodeConfig, later passed to ThemeColors.resolveColor to tint the
     * delete button.
     */
    public int defaultFrom;
    public int defaultTo;

    @Override
    public final void resolveAccentColor() {
        // Called first in onCreateView, so both fields are set before onViewCreated reads them.
        defaultFrom = CodeConfig.themeType;
        defaultTo = CodeConfig.customColor;
    }

    //region function: unit converter
    public final String convert(int indexFrom, int indexTo, String input, boolean targetIsLeft) {
        // Tab text is formatted with "," separators, which the expression parser would reject, so
        // "1,234" becomes "1234" here.
        input = input.replaceAll(",","");
        double result;

        // The factors table has 14 entries, so an index of 14 or more returns the placeholder
        // "0000" instead of going out of range; empty text also gives "0000".
        if (input.isEmpty() || indexFrom >= 14 || indexTo >= 14) {
            return "0000";
        }

        try {
            // exp4j evaluates the text as an arithmetic expression, so "2.5" yields 2.5; any parse
            // or evaluation failure is caught below and returns "err".
            ExpressionBuilder parser = new ExpressionBuilder(input);
            double value = parser.build().evaluate();
            // With targetIsLeft false the product uses the target factor; otherwise it uses the
            // source factor. Example with targetIsLeft true, indexFrom 3 (factor 1.0), indexTo 2
            // (0.001) and value 5: divideExact receives 5.0 and 0.001.
            if (!targetIsLeft) result = CalcHelper.divideExact(value * factors[indexTo],factors[indexFrom]);
            else result = CalcHelper.divideExact(value * factors[indexFrom], factors[indexTo]);
        } catch (Exception e) {
            e.printStackTrace();
            return "err";
        }

        String output = Double.toString(result);

        // Results below 1e-11, including zero and all negatives, are returned as the raw
        // Double.toString text; larger ones are rounded through editor with argument 11.
        if (result < 0.00000000001) return output;
        else return editor.roundAndStore(ZERO + 11, output);
    }
    //endregion

    public final void updateDisplay() {
        // normalize the typed number, show it on the selected tab and the converted value on the other
        if (input.length() == 0) {
            // Keeps at least "0" on screen after the last character is deleted or after a
            // long-press clear.
            input.append(0);
        } else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.') {
            // Drops one leading zero unless a decimal point follows, so "07" becomes "7" while
            // "0.5" stays.
            input.delete(0, 1);
        }

        // The left and right unit indices are passed in the same order in both branches; only the
        // targetIsLeft flag changes with the selected tab.
        if (leftTab.isSelected()) {
            leftTab.setText(CalcHandler.formatWithSeparator(getContext(), input.toString(),","));
            rightTab.setText(CalcHandler.formatWithSeparator(
                    getContext(),
                    convert(
                        CodeConfig.leftUnitIndex,
                        CodeConfig.rightUnitIndex,input.toString(),
                        true),","
                )
            );
        } else {
            rightTab.setText(CalcHandler.formatWithSeparator(getContext(),input.toString(),","));
            leftTab.setText(
                    CalcHandler.formatWithSeparator(
                            getContext(),
                            convert(
                                    CodeConfig.leftUnitIndex, CodeConfig.rightUnitIndex,
                                    input.toString(), false),","
        ));
        }
    }

    /**
     * Throws if either CodeConfig index is outside unitNames, so the list must be filled first.
     */
    public final void updateUnitLabels() {
        // show the selected unit names and refresh the converted value
        listLeft.setText(unitNames.get(CodeConfig.leftUnitIndex));
        listRight.setText(unitNames.get(CodeConfig.rightUnitIndex));

        String result;
        // Converts the selected tab's displayed text rather than input; its separators are removed
        // inside convert.
        if(leftTab.isSelected())
            result = convert(
                     CodeConfig.leftUnitIndex, CodeConfig.rightUnitIndex,
                    leftTab.getText().toString(),
                    true);
        else
            result = convert(
                    CodeConfig.leftUnitIndex, CodeConfig.rightUnitIndex,
                    rightTab.getText().toString(),
                    false);
        ((TextView) (leftTab.isSelected() ? rightTab : leftTab))
                .setText(CalcHandler.formatWithSeparator(getContext(), result,","));
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        // The equals key acts as a swap: it exchanges the unit labels and indices, keeps the typed
        // value, and recomputes only the unselected tab.
        if(viewId == R.id.btnEquals) {
            // swap the two units
            if(CodeConfig.leftUnitIndex != CodeConfig.rightUnitIndex) {
                // Saved before listLeft is overwritten, since both labels are exchanged.
                CharSequence left = listLeft.getText();
                int tmp = CodeConfig.leftUnitIndex;
                listLeft.setText(listRight.getText());
                listRight.setText(left);
                CodeConfig.leftUnitIndex = CodeConfig.rightUnitIndex;
                CodeConfig.rightUnitIndex = tmp;
                TextView result;
                if(leftTab.isSelected()) {
                    result = rightTab;
                    result.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convert(CodeConfig.leftUnitIndex, CodeConfig.rightUnitIndex, leftTab.getText().toString(), true),
                            ","
                    ));
                } else {
                    result = leftTab;
                    result.setText(CalcHandler.formatWithSeparator(
                            getContext(),
                            convert(CodeConfig.leftUnitIndex, CodeConfig.rightUnitIndex, rightTab.getText().toString(), false),
                            ","
                    ));
                }
            }
            return;
        } else if (viewId == R.id.unitsListLeft || viewId == R.id.unitsListRight) {
            // Opens the picker as a separate activity with the unit names and both current
            // indices; onResume refreshes the labels when this fragment returns.
            Intent intent = new Intent(getActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", unitNames);
            intent.putExtra("index_Left", CodeConfig.leftUnitIndex);
            intent.putExtra("index_Right", CodeConfig.rightUnitIndex);
            intent.putExtra("index_Pager", 6);
            startActivity(intent);
            return;
        } else if(viewId == R.id.leftButton) {
            // Only leftTab's selected flag is stored; rightTab counts as selected whenever leftTab
            // is not.
            leftTab.setSelected(true);
            EnumNameUtils.resetButtonState(rightTab, false, input, ZERO);
            return;
        } else if (viewId == R.id.rightButton) {
            leftTab.setSelected(false);
            EnumNameUtils.resetButtonState(rightTab, true, input, ZERO);
            return;
        }

        // i and x are short aliases of editor and input; length is read once, before any edit.
        CalcHandler i = editor;
        StringBuilder x = input;
        int length = x.length();

        if (viewId == R.id.btn1) {
            // Each key adds nothing once input reaches 15 characters.
            if(length < 15) i.appendExpressionToken("1", x);
        } else if (viewId == R.id.btn2) {
            if(length < 15) i.appendExpressionToken("2", x);
        } else if (viewId == R.id.btn3) {
            if(length < 15) i.appendExpressionToken("3", x);
        } else if (viewId == R.id.btn4) {
            if(length < 15) i.appendExpressionToken("4", x);
        } else if (viewId == R.id.btn5) {
            if(length < 15) i.appendExpressionToken("5", x);
        } else if (viewId == R.id.btn6) {
            if(length < 15) i.appendExpressionToken("6", x);
        } else if (viewId == R.id.btn7) {
            if(length < 15) i.appendExpressionToken("7", x);
        } else if (viewId == R.id.btn8) {
            if(length < 15) i.appendExpressionToken("8", x);
        } else if (viewId == R.id.btn9) {
            if(length < 15) i.appendExpressionToken("9", x);
        } else if (viewId == R.id.btn_000) {
            // This key appends a single "0" token.
            if(length < 15) i.appendExpressionToken("0", x);
        } else if (viewId == R.id.btnCancel) {
            // Removes the last character; deleting a lone "0" empties input, and updateDisplay
            // restores "0".
            if(length != 0) {
                x.delete(length - 1, length);
            }
        } else if (viewId == R.id.btnDot) {
            if(length < 15) i.appendExpressionToken(".", x);
        } else return;
        // Reached only by keypad keys; unknown ids returned above without a refresh.
        updateDisplay();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onViewCreated, which reads defaultFrom and defaultTo.
        resolveAccentColor();
        root = inflater.inflate(R.layout.fragment_currency, container, false);

        View groupButton = root.findViewById(R.id.grid_layout_buttons);

        View decorView = requireActivity().getWindow().getDecorView();
        View rootView = decorView.getRootView();
        InsetsPaddingListener2 listener =
                new InsetsPaddingListener2(
                        groupButton,
                        22);

        // The listener is set on the window's root view and is built with the button grid and the
        // value 22.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        BlurView topBlurView = root.findViewById(R.id.blur_top);

        // setupBlur is inherited from BaseCalcFragment and gets the top BlurView with this
        // fragment's root.
        setupBlur(topBlurView, root);
        return root;
    }

    //region Clean Up, onDestroyView
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference to the delete button once its view is gone; onViewCreated
        // binds it again.
        if(btnCancel != null) btnCancel = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // region Listeners
        {
            // unitNames is a fragment field that outlives the view, so it is cleared to avoid
            // duplicate entries when the view is rebuilt.
            if (unitNames.size() > 0) {
                unitNames.clear();
            }

            // This order sets the index of each unit, which CodeConfig indices and the factors
            // table rely on.
            unitNames.add(getString(R.string.unit_nm));
            unitNames.add(getString(R.string.unit_ft));
            unitNames.add(getString(R.string.unit_in));
            unitNames.add(getString(R.string.unit_gal));
            unitNames.add(getString(R.string.unit_yd));
            unitNames.add(getString(R.string.unit_ac));
            unitNames.add(getString(R.string.unit_cm));
            unitNames.add(getString(R.string.unit_dm));
            unitNames.add(getString(R.string.unit_mm));
            unitNames.add(getString(R.string.unit_um));
            unitNames.add(getString(R.string.unit_m));
            unitNames.add(getString(R.string.unit_l));
            unitNames.add(getString(R.string.unit_ml));
            unitNames.add(getString(R.string.unit_gal_uk));

            listLeft       = view.findViewById(R.id.unitsListLeft);
            listRight      = view.findViewById(R.id.unitsListRight);
            btnCancel      = view.findViewById(R.id.btnCancel);
            Button btnDot  = view.findViewById(R.id.btnDot);
            Button btn0    = view.findViewById(R.id.btn_000);
            Button btn1    = view.findViewById(R.id.btn1);
            Button btn2    = view.findViewById(R.id.btn2);
            Button btn3    = view.findViewById(R.id.btn3);
            Button btn4    = view.findViewById(R.id.btn4);
            Button btn5    = view.findViewById(R.id.btn5);
            Button btn6    = view.findViewById(R.id.btn6);
            Button btn7    = view.findViewById(R.id.btn7);
            Button btn8    = view.findViewById(R.id.btn8);
            Button btn9    = view.findViewById(R.id.btn9);
            ImageButton btnEquals = view.findViewById(R.id.btnEquals);
            leftTab        = view.findViewById(R.id.leftButton);
            rightTab      = view.findViewById(R.id.rightButton);

            btnCancel.setOnClickListener(this);
            btnDot.setOnClickListener(this);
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
            leftTab.setOnClickListener(this);
            rightTab.setOnClickListener(this);
            listLeft.setOnClickListener(this);
            listRight.setOnClickListener(this);
            btnEquals.setOnClickListener(this);
            // Long-press on delete clears the whole input through onLongClick.
            btnCancel.setOnLongClickListener(this);
        }
        //endregion


        leftTab.setSelected(true);
        // The first conversion in updateUnitLabels reads this "1", while input starts as "0";
        // after the next key press both tabs are redrawn from input.
        leftTab.setText("1");
        input.append("0");

        updateUnitLabels();

        // tint the delete button with the theme color
        final int color = ThemeColors.resolveColor(defaultFrom, defaultTo, requireContext());
        // A resolved color of 0 is treated as no color, and the button keeps its layout
        // background.
        if(color != 0) {
            btnCancel.setBackgroundColor(color);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Empties input, which updateDisplay turns back into "0" before redrawing both tabs.
        if (v.getId() == R.id.btnCancel) {
            input.delete(0, input.length());
            updateDisplay();
        }
        // Returns true for every view, so the long press is reported as handled.
        return true;
    }
    //endregion

    /**
     * Shows the units chosen in DataSelectDialog, which stores them in CodeConfig.
     */
    @Override
    public final void onResume() {
        // Also runs on first display, after onViewCreated, so the labels are filled again from the
        // current CodeConfig indices.
        super.onResume();
        updateUnitLabels();
    }
}
