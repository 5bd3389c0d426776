/*
 * Computes monthly income tax from four amounts typed on an on-screen keypad: income, social
 * insurance, housing fund and tax threshold. Digit, point and delete keys edit one StringBuilder,
 * and refreshDisplay writes it, grouped with commas, into whichever amount button is selected
 * before calling updateResults. updateResults parses all four buttons back, subtracts insurance
 * and fund to get taxable income, and shows the total deduction, the bracket rate and the net
 * income. The static methods hold the bracket logic: findTaxBracket picks a level from 0 to 7, and
 * calculateTax chains CategoryMapper.applyTier from that level down to level 1.
 */
package com.example.simplecalculate.ui.financial;

import A1.CategoryMapper;

import app.calculator.BaseCalcFragment;

import app.calc.CalcHandler;

import theme.ThemeColors;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.N_2;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener;

import eightbitlab.com.blurview.BlurView;

import java.util.Locale;
import java.util.WeakHashMap;

public class TaxFragment extends BaseCalcFragment {
    /**
     * Reads the four button texts after removing the commas that formatWithSeparator inserts, so
     * "12,500" parses as 12500. Tax is taxable income minus calculateTax's result, so at level 0,
     * where calculateTax returns the taxable income itself, the tax is 0. Any parse or format
     * failure is caught and printed, and the three result views keep their old text.
     */
    public final void updateResults() {
        try {
            double monthlyIncome = Double.parseDouble(
                    incomeButton.getText().toString().replace(",", ""));
            double socialInsurance = Double.parseDouble(
                    insuranceButton.getText().toString().replace(",", ""));
            double housingFund = Double.parseDouble(
                    fundButton.getText().toString().replace(",", ""));
            double taxThreshold = Double.parseDouble(
                    thresholdButton.getText().toString().replace(",", ""));

            double taxableIncome = monthlyIncome - socialInsurance - housingFund;
            double tax = taxableIncome - calculateTax(taxableIncome, taxThreshold);
            // The total deduction is tax plus social insurance; the housing fund is subtracted
            // separately for net income. Example: income 10000, insurance 1000 and fund 500 give
            // taxable 8500, and net income = 10000 - 500 - (tax + 1000).
            double totalDeduction = tax + socialInsurance;
            // Locale.CHINA uses '.' as the decimal mark and the format keeps two places, so 1234.5
            // becomes "1234.50" before the commas are added.
            deductionView.setText(CalcHandler.formatWithSeparator(getContext(),
                    String.format(Locale.CHINA, "%.2f", totalDeduction), ","));
            // The rate shown is the rate of the bracket that taxable income falls in: taxable 8500
            // with threshold 5000 is level 2, rate 0.1, shown as "10.00%".
            taxRateView.setText(CalcHandler.formatWithSeparator(getContext(),
                    String.format(Locale.CHINA, "%.2f",
                            getTaxRate(findTaxBracket(taxableIncome, taxThreshold)) * 100),
                    ",") + "%"
            );
            netIncomeView.setText(CalcHandler.formatWithSeparator(getContext(),
                    String.format(Locale.CHINA, "%.2f",
                            monthlyIncome - housingFund - totalDeduction), ","));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For level n, tier n is first applied to the part of income above band edge n-1, then tiers
     * n-1 down to 1 are applied to the full width of each lower band, each call taking the
     * previous result as its last argument. Tier 1's band runs from the threshold argument up to
     * 8000. Example: taxable 20000 with threshold 5000 is level 3, so the calls use 3000 at tier
     * 3, 9000 at tier 2 and 3000 at tier 1, and together these cover the 15000 above the
     * threshold.
     */
    public static double calculateTax(double taxableIncome, double threshold) {
        int level = findTaxBracket(taxableIncome, threshold);
        return switch (level) {
            case 0 -> taxableIncome;
            case 1 -> CategoryMapper.applyTier(1, taxableIncome - threshold, taxableIncome);
            case 2 -> {
                double current = CategoryMapper.applyTier(2, taxableIncome - getBracketThreshold(1),
                        taxableIncome);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            case 3 -> {
                double current = CategoryMapper.applyTier(3, taxableIncome - getBracketThreshold(2),
                        taxableIncome);
                current = CategoryMapper.applyTier(2, getBracketThreshold(2) - getBracketThreshold(1), current);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            case 4 -> {
                double current = CategoryMapper.applyTier(4, taxableIncome - getBracketThreshold(3),
                        taxableIncome);
                current = CategoryMapper.applyTier(3, getBracketThreshold(3) - getBracketThreshold(2), current);
                current = CategoryMapper.applyTier(2, getBracketThreshold(2) - getBracketThreshold(1), current);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            case 5 -> {
                double current = CategoryMapper.applyTier(5, taxableIncome - getBracketThreshold(4),
                        taxableIncome);
                current = CategoryMapper.applyTier(4, getBracketThreshold(4) - getBracketThreshold(3), current);
                current = CategoryMapper.applyTier(3, getBracketThreshold(3) - getBracketThreshold(2), current);
                current = CategoryMapper.applyTier(2, getBracketThreshold(2) - getBracketThreshold(1), current);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            case 6 -> {
                double current = CategoryMapper.applyTier(6, taxableIncome - getBracketThreshold(5),
                        taxableIncome);
                current = CategoryMapper.applyTier(5, getBracketThreshold(5) - getBracketThreshold(4), current);
                current = CategoryMapper.applyTier(4, getBracketThreshold(4) - getBracketThreshold(3), current);
                current = CategoryMapper.applyTier(3, getBracketThreshold(3) - getBracketThreshold(2), current);
                current = CategoryMapper.applyTier(2, getBracketThreshold(2) - getBracketThreshold(1), current);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            case 7 -> {
                double current = CategoryMapper.applyTier(7, taxableIncome - getBracketThreshold(6),
                        taxableIncome);
                current = CategoryMapper.applyTier(6, getBracketThreshold(6) - getBracketThreshold(5), current);
                current = CategoryMapper.applyTier(5, getBracketThreshold(5) - getBracketThreshold(4), current);
                current = CategoryMapper.applyTier(4, getBracketThreshold(4) - getBracketThreshold(3), current);
                current = CategoryMapper.applyTier(3, getBracketThreshold(3) - getBracketThreshold(2), current);
                current = CategoryMapper.applyTier(2, getBracketThreshold(2) - getBracketThreshold(1), current);
                yield CategoryMapper.applyTier(1, getBracketThreshold(1) - threshold, current);
            }
            // A switch expression on an int needs a default; findTaxBracket only returns 0 to 7.
            default -> 0;
        };
    }

    /**
     * Every edge is inclusive, so an income equal to an edge stays in the lower level. With
     * threshold 5000, an income of 8000 is level 1, 8000.01 is level 2, and anything above 85000
     * is level 7.
     */
    public static int findTaxBracket(double income, double threshold) {
        if (income <= threshold)
            return 0;
        else if (income <= getBracketThreshold(1))
            return 1;
        else if (income <= getBracketThreshold(2))
            return 2;
        else if (income <= getBracketThreshold(3))
            return 3;
        else if (income <= getBracketThreshold(4))
            return 4;
        else if (income <= getBracketThreshold(5))
            return 5;
        else if (income <= getBracketThreshold(6))
            return 6;
        else
            return 7;
    }

    public static double getTaxRate(
            int bracket) {
        // Indexed by the level from findTaxBracket, so it needs eight entries; level 0 has rate 0.
        var rates = new double[]{0, 0.03, 0.1, 0.2, 0.25, 0.3, 0.35, 0.45};
        return rates[bracket];
    }

    public static int getBracketThreshold(int bracket) {
        // Holds the upper edges of levels 1 to 6, from 8000 at entry 1 to 85000 at entry 6.
        // findTaxBracket and calculateTax index it from 1 to 6 and take the lowest edge from their
        // threshold argument.
        int[] thresholds = {5000, 8000, 17000, 30000, 40000, 60000, 85000};
        return thresholds[bracket];
    }


    public TextView netIncomeView;
    public TextView deductionView;
    public TextView taxRateView;
    public Button incomeButton;
    public Button fundButton;
    public Button insuranceButton;
    public Button thresholdButton;
    public Toolbar toolbar;
    public ImageButton deleteButton;
    /**
     * Holds the characters of the amount being typed and is shared by all four amount buttons; a
     * digit or point is accepted only while it has fewer than 10 characters.
     */
    public final StringBuilder builder = new StringBuilder();
    public final CalcHandler handler = new CalcHandler(10);
    public int themeColor;
    public int themeStyle;

    /**
     * Appended by refreshDisplay when the builder becomes empty, so the selected field shows "0"
     * rather than nothing.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void resolveAccentColor() {
        // Stored in fields because onCreateView reads them again to color the result views.
        themeColor = CodeConfig.themeType;
        themeStyle = CodeConfig.customColor;
        var color = ThemeColors.resolveColor(themeColor, themeStyle, requireContext());
        if (color == 0) {
            ContextCompat.getColor(requireContext(), 2131099767);
        } else {
            ThemeColors.resolveColor(themeColor, themeStyle, requireContext());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        var callback = new N_2(8, this, true);
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_individual_income_tax, container, false);
        var scroll = root.findViewById(R.id.scroll_view);
        var control = root.findViewById(R.id.btn_container);

        View decor = requireActivity().getWindow().getDecorView();
        View rootView = decor.getRootView();

        var insetsManager = new InsetsPaddingListener(control, scroll, 4);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsManager);

        setupBlur((BlurView) root.findViewById(R.id.root_blur_view), root);
        deleteButton = root.findViewById(R.id.btn_del);
        var textButton = (Button) root.findViewById(R.id.btn_point);
        var numButton0 = (Button) root.findViewById(R.id.btn_0);
        var numButton1 = (Button) root.findViewById(R.id.btn_1);
        var numButton2 = (Button) root.findViewById(R.id.btn_2);
        var numButton3 = (Button) root.findViewById(R.id.btn_3);
        var numButton4 = (Button) root.findViewById(R.id.btn_4);
        var numButton5 = (Button) root.findViewById(R.id.btn_5);
        var numButton6 = (Button) root.findViewById(R.id.btn_6);
        var numButton7 = (Button) root.findViewById(R.id.btn_7);
        var numButton8 = (Button) root.findViewById(R.id.btn_8);
        var numButton9 = (Button) root.findViewById(R.id.btn_9);
        incomeButton = root.findViewById(R.id.income_btn);
        insuranceButton = root.findViewById(R.id.insurance_btn);
        fundButton = root.findViewById(R.id.fund_btn);
        thresholdButton = root.findViewById(R.id.threshold_btn);
        taxRateView = root.findViewById(R.id.rate_tv);
        deductionView = root.findViewById(R.id.deduction_tv);
        netIncomeView = root.findViewById(R.id.net_income_tv);

        textButton.setOnClickListener(this);
        numButton0.setOnClickListener(this);
        numButton1.setOnClickListener(this);
        numButton2.setOnClickListener(this);
        numButton3.setOnClickListener(this);
        numButton4.setOnClickListener(this);
        numButton5.setOnClickListener(this);
        numButton6.setOnClickListener(this);
        numButton7.setOnClickListener(this);
        numButton8.setOnClickListener(this);
        numButton9.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        insuranceButton.setOnClickListener(this);
        fundButton.setOnClickListener(this);
        thresholdButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        toolbar = root.findViewById(R.id.tool_bar);
        // The cast requires FinancialActivity as the host; any other activity throws
        // ClassCastException.
        var acv = ((FinancialActivity) requireActivity());
        acv.setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new DispatchClickListener(15, this));
        // The accent color is applied only when resolveColor returns non-zero; otherwise the
        // layout's own colors stay.
        var color = ThemeColors.resolveColor(themeColor, themeStyle, requireContext());
        if (color != 0) {
            deleteButton.setBackgroundColor(color);
            netIncomeView.setTextColor(color);
            taxRateView.setTextColor(color);
            deductionView.setTextColor(color);
        }
        // Income starts selected with 10000 shown, while the builder starts as "0" rather than the
        // shown value, so typed digits start a new income value.
        incomeButton.setSelected(true);
        incomeButton.setText("10000");
        builder.append("0");
        // Runs once with the starting button texts, so the result views are filled before any key
        // is pressed.
        updateResults();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the views are dropped; builder and handler belong to the fragment and survive until
        // it is destroyed.
        toolbar = null;
        deleteButton = null;
        incomeButton = null;
        fundButton = null;
        insuranceButton = null;
        thresholdButton = null;
        netIncomeView = null;
        deductionView = null;
        taxRateView = null;
    }


    /**
     * Digit keys are ignored once the builder reaches 10 characters, but refreshDisplay runs even
     * when a key is refused. The four amount buttons only change which button is selected and pass
     * the builder to EnumNameUtils.resetButtonState; they don't call refreshDisplay, so the newly
     * selected button keeps its text until the next key.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            if (builder.length() != 0) {
                // On an empty builder nothing is removed, and refreshDisplay then puts "0" back.
                builder.delete(builder.length() - 1, builder.length());
            }
            refreshDisplay();
        } else if (id == R.id.btn_point) {
            if (builder.length() == 0) {
                // A point on an empty field becomes "0.", so the text never starts with a bare
                // point.
                handler.appendExpressionToken("0.", builder);
            } else if (builder.length() > 0 && builder.length() < 10) {
                handler.appendExpressionToken(".", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_0) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("0", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_1) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("1", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_2) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("2", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_3) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("3", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_4) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("4", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_5) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("5", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_6) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("6", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_7) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("7", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_8) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("8", builder);
            }
            refreshDisplay();
        } else if (id == R.id.btn_9) {
            if (builder.length() < 10) {
                handler.appendExpressionToken("9", builder);
            }
            refreshDisplay();
        } else if (id == R.id.income_btn) {
            incomeButton.setSelected(true);
            insuranceButton.setSelected(false);
            fundButton.setSelected(false);
            // Income, insurance and fund pass false for the threshold button, and only the
            // threshold key passes true. The threshold button's own selection is not set here;
            // refreshDisplay falls back to it whenever the other three are unselected.
            EnumNameUtils.resetButtonState(thresholdButton, false, builder, 0);
        } else if (id == R.id.insurance_btn) {
            incomeButton.setSelected(false);
            insuranceButton.setSelected(true);
            fundButton.setSelected(false);
            EnumNameUtils.resetButtonState(thresholdButton, false, builder, 0);
        } else if (id == R.id.fund_btn) {
            incomeButton.setSelected(false);
            insuranceButton.setSelected(false);
            fundButton.setSelected(true);
            EnumNameUtils.resetButtonState(thresholdButton, false, builder, 0);
        } else if (id == R.id.threshold_btn) {
            incomeButton.setSelected(false);
            insuranceButton.setSelected(false);
            fundButton.setSelected(false);
            EnumNameUtils.resetButtonState(thresholdButton, true, builder, 0);
        }
    }

    /**
     * Normalizes the builder before showing it: empty becomes "0", and one leading zero not
     * followed by '.' is removed, so "07" becomes "7" while "0.5" stays. The text goes to the
     * first selected of income, insurance and fund, or else to the threshold button, and then
     * updateResults recomputes all results from the four buttons.
     */
    public final void refreshDisplay() {
        if (builder.length() == 0) {
            builder.append(DEFAULT_VALUE);
        } else if (builder.length() > 1 && builder.charAt(0) == '0' && builder.charAt(1) != '.') {
            builder.delete(0, 1);
        }
        Button target;
        if (incomeButton.isSelected()) {
            target = incomeButton;
        } else if (insuranceButton.isSelected()) {
            target = insuranceButton;
        } else if (fundButton.isSelected()) {
            target = fundButton;
        } else {
            target = thresholdButton;
        }
        target.setText(CalcHandler.formatWithSeparator(getContext(), builder.toString(), ","));
        updateResults();
    }


    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            // A long press on delete clears the whole amount, and refreshDisplay then shows "0".
            // Returning true marks the long press as handled, so no click follows it.
            builder.delete(0, builder.length());
            refreshDisplay();
        }
        return true;
    }
}
