/*
 * A loan calculator screen: the user picks a loan type and a term, types amounts and rates on an
 * on-screen keypad, and the fragment recomputes the first-month payment, total repayment, total
 * interest and a month-by-month schedule after every key press. Keypad input builds up in
 * StoreInputStr, and refreshInputDisplay copies it, with separators, into whichever of the four
 * value buttons is selected before calling exampleLoanCalc. exampleLoanCalc reads the type and
 * term indexes from CodeConfig and derives both equal-installment and equal-principal figures. It
 * stores a summary in loanTotal through updateLoanResult and rebuilds LoanListScheduleRows,
 * merging the fund part through updateSchedule for combined loans. Tapping the content area hands
 * the schedule and the summary to a navigation destination. onCreate must run resolveAccentColor
 * before onCreateView, because the view setup indexes into the type and term lists that it fills.
 */
package com.example.simplecalculate.ui.financial;

import loan.LoanTotal;
import loan.LoanTypeCheckListener;
import loan.ScheduleRow;

import app.calculator.BaseCalcFragment;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import theme.ThemeColors;

import androidx.core.view.ViewCompat;

import app.calc.CalcHandler;

import android.content.Context;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.N_2;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.account.InsetsPaddingListener;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment passes itself to setOnClickListener and setOnLongClickListener, so all keypad,
 * field and navigation taps end in the onClick and onLongClick overrides below.
 */
public class LoanFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;
    public Toolbar toolbar;
    public ImageButton backspaceButton;
    /**
     * Besides holding the result texts, this layout is the tap target that opens the schedule or
     * detail screen with the current rows and summary.
     */
    public ViewGroup contentLayout;
    /**
     * Its background gets the accent colour as a colour filter in onCreateView when an accent is
     * resolved.
     */
    public ViewGroup panelLayout;
    // 贷款类型/贷款期限
    public Button loanTypeDisplay, termDisplay;
    // 标题文本框
    public TextView businessAmountTitle, businessRateTitle, fundAmountTitle, fundRateTitle;
    // 输入值显示框
    public Button businessAmountValue, businessRateValue, fundAmountValue, fundRateValue;
    // 等额本息/本金
    public RadioButton equalPrincipalInterest, equalPrincipal;
    // 计算后的贷款数据
    public TextView firstMonthPaymentText, monthlyPaymentText, totalInterestText, monthlyPaymentTypeText;
    // 数组存放贷款期限
    public final ArrayList<String> LoanTermText = new ArrayList<>();
    // 数组存放贷款类型
    public final ArrayList<String> LoanTypeText = new ArrayList<>();
    // 贷款汇总数据
    public LoanTotal loanTotal;
    // 主题索引
    public int DMIndex;
    // 色系索引
    public int ColourIndex;
    // 贷款类型：商业贷款/公积金贷款
    private static final int basicFlag = 0, principalFlag = 1;

    // 用于暂存输入的字符串
    public final StringBuilder StoreInputStr = new StringBuilder();
    // 实例化计算处理类
    public final CalcHandler handler = new CalcHandler(10);
    // 用于存放贷款表数据
    public final ArrayList<ScheduleRow> LoanListScheduleRows = new ArrayList<>();

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment; all state is
     * built in onCreate and onCreateView instead.
     */
    public LoanFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which reads LoanTypeText, LoanTermText, DMIndex and
        // ColourIndex as filled here.
        resolveAccentColor();
        // Registering with this fragment as lifecycle owner lets the dispatcher drop the back
        // callback when the fragment is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, new N_2(7, this, true));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        final View toolbarLayout = view.findViewById(R.id.toolbarLayout);
        final View layoutCs = view.findViewById(R.id.cs);
        final View windowDecor = requireActivity().getWindow().getDecorView();
        // The insets listener goes on the window's root view rather than on this fragment's view,
        // so it receives the insets of the whole window and is given layoutCs and toolbarLayout to
        // work on.
        final View windowRoot = windowDecor.getRootView();
        // 处理窗口插入事件
        ViewCompat.setOnApplyWindowInsetsListener(windowRoot, new InsetsPaddingListener(layoutCs, toolbarLayout, 3));
        // 使用模糊背景
        BlurView blurView = view.findViewById(R.id.blurView);
        setupBlur(blurView, view);
        RadioGroup radioGroupRepaymentMethod;
        // 初始化View
        {
            // 贷款类型/期限
            loanTypeDisplay = view.findViewById(R.id.loanTypeDisplay);
            termDisplay = view.findViewById(R.id.termDisplay);
            // 退格
            backspaceButton = view.findViewById(R.id.buttonBackspace);
            // 数字
            View buttonDotDecimal = view.findViewById(R.id.buttonDecimalPoint);
            View btn_Number0 = view.findViewById(R.id.button0);
            View btn_Number1 = view.findViewById(R.id.button1);
            View btn_Number2 = view.findViewById(R.id.button2);
            View btn_Number3 = view.findViewById(R.id.button3);
            View btn_Number4 = view.findViewById(R.id.button4);
            View btn_Number5 = view.findViewById(R.id.button5);
            View btn_Number6 = view.findViewById(R.id.button6);
            View btn_Number7 = view.findViewById(R.id.button7);
            View btn_Number8 = view.findViewById(R.id.button8);
            View btn_Number9 = view.findViewById(R.id.button9);
            contentLayout = view.findViewById(R.id.contentLayout);
            panelLayout = view.findViewById(R.id.panelLayout);
            businessAmountValue = view.findViewById(R.id.businessAmountValue);
            businessRateValue = view.findViewById(R.id.businessRateValue);
            fundAmountValue = view.findViewById(R.id.fundAmountValue);
            fundRateValue = view.findViewById(R.id.fundRateValue);
            businessAmountTitle = view.findViewById(R.id.businessAmountText);
            businessRateTitle = view.findViewById(R.id.businessRateText);
            fundAmountTitle = view.findViewById(R.id.fundAmountText);
            fundRateTitle = view.findViewById(R.id.fundRateText);
            // 设置监听器
            buttonDotDecimal.setOnClickListener(this);
            btn_Number0.setOnClickListener(this);
            btn_Number1.setOnClickListener(this);
            btn_Number2.setOnClickListener(this);
            btn_Number3.setOnClickListener(this);
            btn_Number4.setOnClickListener(this);
            btn_Number5.setOnClickListener(this);
            btn_Number6.setOnClickListener(this);
            btn_Number7.setOnClickListener(this);
            btn_Number8.setOnClickListener(this);
            btn_Number9.setOnClickListener(this);
            businessAmountValue.setOnClickListener(this);
            businessRateValue.setOnClickListener(this);
            fundAmountValue.setOnClickListener(this);
            fundRateValue.setOnClickListener(this);
            loanTypeDisplay.setOnClickListener(this);
            termDisplay.setOnClickListener(this);
            backspaceButton.setOnClickListener(this);
            backspaceButton.setOnLongClickListener(this);
            contentLayout.setOnClickListener(this);
            // 贷款结果
            firstMonthPaymentText = view.findViewById(R.id.firstMonthPaymentText);
            monthlyPaymentText = view.findViewById(R.id.monthlyPaymentText);
            totalInterestText = view.findViewById(R.id.totalInterestText);
            monthlyPaymentTypeText = view.findViewById(R.id.monthlyPaymentTypeText);
            toolbar = view.findViewById(R.id.toolbar);
            radioGroupRepaymentMethod = view.findViewById(R.id.radioGroupRepaymentMethod);
            equalPrincipalInterest = view.findViewById(R.id.equalPrincipalInterest);
            equalPrincipal = view.findViewById(R.id.equalPrincipal);
        }

        // The cast assumes the host is FinancialActivity; any other host activity throws
        // ClassCastException here.
        FinancialActivity activity = (FinancialActivity) requireActivity();
        activity.setToolbar(toolbar);

        toolbar.setNavigationOnClickListener(new DispatchClickListener(14, this));

        // 是否为等额本息
        equalPrincipalInterest.setSelected(true);
        equalPrincipal.setSelected(false);
        radioGroupRepaymentMethod.setOnCheckedChangeListener(new LoanTypeCheckListener(this));

        // 初始化强调色
        int accentColor = ThemeColors.resolveColor(DMIndex, ColourIndex, requireContext());

        // 应用强调色
        if (accentColor != 0) {
            backspaceButton.setBackgroundColor(accentColor);
            firstMonthPaymentText.setTextColor(accentColor);
            monthlyPaymentText.setTextColor(accentColor);
            totalInterestText.setTextColor(accentColor);
            tintButtons(accentColor, new RadioButton[]{equalPrincipalInterest, equalPrincipal});

            // BlendModeColorFilter exists from API 29; older devices use the PorterDuff overload,
            // and both use SRC_OVER to draw the accent over the panel background.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                panelLayout.getBackground().setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_OVER));
            } else {
                panelLayout.getBackground().setColorFilter(accentColor, android.graphics.PorterDuff.Mode.SRC_OVER);
            }
        }

        // 初始化文本
        businessAmountValue.setSelected(true);
        businessAmountValue.setText("200");
        StoreInputStr.setLength(0);
        StoreInputStr.append("0");

        // CodeConfig.loanTypeIndex must be 0 to 2 and loanTermIndex 0 to 30, matching the list
        // sizes set in resolveAccentColor; other values throw IndexOutOfBoundsException here.
        loanTypeDisplay.setText(LoanTypeText.get(CodeConfig.loanTypeIndex));
        termDisplay.setText(LoanTermText.get(CodeConfig.loanTermIndex));

        // Types 0 and 1 show only the business pair of fields and differ just in the default rate
        // put into businessRateValue. The default case, type 2, shows both pairs with separate
        // titles.
        switch (CodeConfig.loanTypeIndex) {
            case 0: {
                // 初始化商业贷款利率
                businessRateValue.setText("4.9");
                // Hides the fund pair and sets it to "0", so it parses as zero in exampleLoanCalc.
                resetFundFields();
                break;
            }
            case 1: {
                // 初始化公积金贷款利率
                businessRateValue.setText("3.25");
                resetFundFields();
                break;
            }
            default: {
                // 初始化组合贷款利率
                businessAmountTitle.setText("商业贷款\n(万元)");
                businessRateTitle.setText("商贷\n利率(%)");
                fundAmountTitle.setText("公积金\n贷款(万元)");
                fundRateTitle.setText("公积金\n利率(%)");
                businessRateValue.setText("4.9");
                fundAmountValue.setText("200");
                fundRateValue.setText("3.25");
                fundAmountTitle.setVisibility(View.VISIBLE);
                fundRateTitle.setVisibility(View.VISIBLE);
                // 显示公积金输入框
                fundAmountValue.setVisibility(View.VISIBLE);
                fundRateValue.setVisibility(View.VISIBLE);
                break;
            }
        }
        // 初始化贷款试算结果
        exampleLoanCalc();
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The fragment can outlive its view, for example while on the back stack, so view
        // references are dropped here and reassigned on the next onCreateView.
        super.onDestroyView();
        this.toolbar = null;
        this.backspaceButton = null;
        this.contentLayout = null;
        this.panelLayout = null;
        this.loanTypeDisplay = null;
        this.termDisplay = null;
        this.businessAmountTitle = null;
        this.businessRateTitle = null;
        this.fundAmountTitle = null;
        this.fundRateTitle = null;
        this.businessAmountValue = null;
        this.businessRateValue = null;
        this.fundAmountValue = null;
        this.fundRateValue = null;
        this.equalPrincipalInterest = null;
        this.equalPrincipal = null;
        this.firstMonthPaymentText = null;
        this.monthlyPaymentText = null;
        this.totalInterestText = null;
        this.monthlyPaymentTypeText = null;
    }

    // 初始化列表数据与强调色
    @Override
    public final void resolveAccentColor() {
        // Clearing first keeps repeated calls from appending duplicates, so after this method the
        // lists always hold 3 type labels and 31 term labels.
        if (this.LoanTermText.size() > 0 || this.LoanTypeText.size() > 0) {
            this.LoanTermText.clear();
            this.LoanTypeText.clear();
        }
        this.LoanTypeText.add(getString(R.string.loan_commercial));
        this.LoanTypeText.add(getString(R.string.loan_fund));
        this.LoanTypeText.add(getString(R.string.loan_commercial_fund));
        // Term labels run from 1 to 31 years, so entry i stands for i + 1 years, matching termType
        // = (loanTermIndex + 1) * 12 in exampleLoanCalc.
        for (int i = 0; i < 31; i++) {
            this.LoanTermText.add((i + 1) + getString(R.string.year));
        }
        // These indexes are copied for the ThemeColors lookup in onCreateView.
        this.DMIndex = CodeConfig.themeType;
        this.ColourIndex = CodeConfig.customColor;
        int accentColor = ThemeColors.resolveColor(this.DMIndex, this.ColourIndex,
                requireContext());
        if (accentColor == 0) {
            Context context = requireContext();
            ContextCompat.getColor(context, R.color.purple_500);
        } else {
            ThemeColors.resolveColor(this.DMIndex, this.ColourIndex, requireContext());
        }
    }


    // 进行计算
    public final void exampleLoanCalc() {
        // 获取数据
        int calcType = CodeConfig.loanTypeIndex;
        // year is the index into the term list, not a count of years.
        int year = CodeConfig.loanTermIndex;
        // Every field is parsed before any result is written, so a parse failure lands in the
        // catch below and leaves the previous texts, loanTotal and schedule unchanged.
        try {
            // 还款方式
            boolean repaymentType = (equalPrincipalInterest.isSelected());

            // Index 0 gives 12 months and index 29 gives 360. Separators added by
            // refreshInputDisplay are stripped before parsing. Amounts are entered in units of
            // 10,000, hence the * 10000, and a rate of 4.9 becomes 4.9 / 100 / 12 ≈ 0.004083 per
            // month.
            int termType = (year + 1) * 12;
            // 计算商业贷款月利率
            double businessMonthRate = ((Double.parseDouble(businessRateValue.getText().toString().replace(",", "")) / 100) / 12);
            // 计算商业贷款额
            double businessLoad = Double.parseDouble(businessAmountValue.getText().toString().replace(",", "")) * 10000;
            // 计算等额本息商业贷款每月月供
            double businessMonthlyPayment = monthlyPayment(businessLoad, businessMonthRate, termType);
            // 等额本息商贷还款总额
            double businessCapitalInterestTotal = (businessMonthlyPayment * termType);
            // 等额本息商贷利息总数
            double businessCapitalInterest = (businessCapitalInterestTotal - businessLoad);
            // 等额本金商贷每月月供
            double[] businessCapitalPrincipal = new double[termType];
            // The equal-principal payment for month i is the fixed share load / termType plus
            // interest on what is still owed after i shares. For 1200 over 12 months at 0.01,
            // month 0 is 100 + 12 = 112 and month 1 is 100 + 11 = 111.
            for (int i = 0; i < termType; i++) {
                businessCapitalPrincipal[i] = ((businessLoad - i * (businessLoad / (double) termType)) * businessMonthRate) + (businessLoad / (double) termType);
            }
            // 计算等额本金商贷还款总额
            double businessPrincipalTotal = 0;
            // Summing the monthly payments gives the total repaid, and subtracting the loan leaves
            // the interest.
            for (double v : businessCapitalPrincipal) {
                businessPrincipalTotal += v;
            }
            double businessPrincipalInterest = (businessPrincipalTotal - businessLoad);

            // 计算公积金月利率（去掉显示用的百分号）
            double fundMonthRate = ((Double.parseDouble(fundRateValue.getText().toString().replace("%", "").replace(",", "")) / 100) / 12);
            // 计算公积金贷款额
            double fundLoad = Double.parseDouble(fundAmountValue.getText().toString().replace(",", "")) * 10000;
            // The fund figures are computed in every mode, even when the fund fields are hidden
            // and hold "0", but they only enter the displayed sums for type 2.
            double fundMonthlyPayment = monthlyPayment(fundLoad, fundMonthRate, termType);
            double fundCapitalInterestTotal = fundMonthlyPayment * termType;
            double fundCapitalInterest = fundCapitalInterestTotal - fundLoad;

            // 计算公积金每月月供(等额本金)
            double[] fundcapitalprincipal = new double[termType];
            // Same equal-principal formula as the business loop, using the fund amount and rate.
            for (int i = 0; i < termType; i++) {
                fundcapitalprincipal[i] = ((fundLoad - i * (fundLoad / (double) termType)) * fundMonthRate) + (fundLoad / (double) termType);
            }
            double fundPrincipalTotal = 0;
            for (double v : fundcapitalprincipal) {
                fundPrincipalTotal += v;
            }
            double fundPrincipalInterest = fundPrincipalTotal - fundLoad;

            // 首月月供
            double firstMonthPaymentText;
            // 还款总额
            double monthlyPaymentText;
            // 利息总额
            double totalInterestText;

            // 计算首月月供
            if (calcType == basicFlag || calcType == principalFlag) {
                // Types 0 and 1 read only the business fields, since in those modes the single
                // visible pair is the business pair, while type 2 adds the fund part. A true
                // repaymentType picks the equal-installment figure; false picks month 0 of equal
                // principal, its largest payment.
                if (repaymentType) {
                    firstMonthPaymentText = businessMonthlyPayment;
                } else {
                    firstMonthPaymentText = businessCapitalPrincipal[0];
                }
            } else {
                if (repaymentType) {
                    firstMonthPaymentText = businessMonthlyPayment + fundMonthlyPayment;
                } else {
                    firstMonthPaymentText = businessCapitalPrincipal[0] + fundcapitalprincipal[0];
                }
            }

            // 计算还款总额
            if (calcType == basicFlag || calcType == principalFlag) {
                if (repaymentType) {
                    monthlyPaymentText = businessCapitalInterestTotal;
                } else {
                    monthlyPaymentText = businessPrincipalTotal;
                }
            } else {
                if (repaymentType) {
                    monthlyPaymentText = businessCapitalInterestTotal + fundCapitalInterestTotal;
                } else {
                    monthlyPaymentText = businessPrincipalTotal + fundPrincipalTotal;
                }
            }

            // 计算总利息
            if (calcType == basicFlag || calcType == principalFlag) {
                if (repaymentType) {
                    totalInterestText = businessCapitalInterest;
                } else {
                    totalInterestText = businessPrincipalInterest;
                }
            } else {
                if (repaymentType) {
                    totalInterestText = businessCapitalInterest + fundCapitalInterest;
                } else {
                    totalInterestText = businessPrincipalInterest + fundPrincipalInterest;
                }
            }

            // 显示计算结果
            this.firstMonthPaymentText.setText(formatAmount(firstMonthPaymentText, requireContext()));
            this.monthlyPaymentText.setText(formatAmount(monthlyPaymentText, requireContext()));
            this.totalInterestText.setText(formatAmount(totalInterestText, requireContext()));
            this.monthlyPaymentTypeText.setText((repaymentType ? getString(R.string.loan_beijin_benxi) : getString(R.string.loan_benjin_beijin)));
            // 保存/更新贷款汇总数据
            updateLoanResult(repaymentType ? calcType : calcType + 3, firstMonthPaymentText,
                    monthlyPaymentText, Math.max(businessMonthRate, fundMonthRate) * 100 * 12, termType / 12,
                    totalInterestText, (businessLoad + fundLoad) / 10000);
            // 商贷每月还款额
            double[] finalCalc;
            // finalCalc holds the business payment for each month. It is a filled copy of the
            // constant installment, or for equal principal the businessCapitalPrincipal array
            // itself, to which zeros are added so its values stay the same.
            int count = termType;
            if (repaymentType) {
                {
                    double[] businessFlag = new double[count];
                    for (int i = 0; i < count; i++) {
                        businessFlag[i] = businessMonthlyPayment;
                    }
                    finalCalc = new double[count];
                    for (int i = 0; i < count; i++) {
                        finalCalc[i] = finalCalc[i] + businessFlag[i];
                    }
                }
            } else {
                {
                    double[] businessFlag = new double[count];
                    for (int i = 0; i < count; i++) {
                        businessFlag[i] = 0;
                    }
                    finalCalc = businessCapitalPrincipal;
                    for (int i = 0; i < count; i++) {
                        finalCalc[i] = finalCalc[i] + businessFlag[i];
                    }
                }
            }
            // 更新或初始化贷款列表
            if (count != 0 && businessLoad != 0 && finalCalc.length != 0) {
                // Clearing before refilling keeps exactly one row per month; rows from the
                // previous run would otherwise remain in front of the new ones.
                if (this.LoanListScheduleRows.size() > 0) {
                    this.LoanListScheduleRows.clear();
                }
                double[] loanInterest = new double[count];
                // 存放月本金
                double[] loanPrincipal = new double[count];
                // 本金余额
                double firstSurplus;
                double surplus = businessLoad;
                // Equal-installment split: each month's interest is the remaining balance times
                // the monthly rate, and the balance falls by payment minus that interest. For 1200
                // over 1 month at 0.01, the payment is 1212, the interest is 12, and the balance
                // reaches 0.
                for (int i = 0; i < count; i++) {
                    firstSurplus = monthlyPayment(businessLoad, businessMonthRate, count);
                    loanInterest[i] = surplus * businessMonthRate;
                    surplus -= firstSurplus - loanInterest[i];
                }
                {
                    // Walks the balance again with the same fixed payment to get each month's
                    // principal share, so loanPrincipal[i] + loanInterest[i] equals the
                    // installment.
                    firstSurplus = monthlyPayment(businessLoad, businessMonthRate, count);
                    surplus = businessLoad;
                    for (int i = 0; i < count; i++) {
                        loanPrincipal[i] = firstSurplus - (surplus * businessMonthRate);
                        surplus -= loanPrincipal[i];
                    }
                }
                {
                    // surplus now counts the principal repaid so far, and each row's balance is
                    // the loan minus that; with equal principal, 1200 over 12 months leaves 1100
                    // after month 0.
                    surplus = 0;
                    for (int i = 0; i < count; i++) {
                        // 本月还款额
                        double loanPayment = finalCalc[i];
                        surplus += repaymentType ? loanPrincipal[i] : (businessLoad / termType);
                        // 表格存放月份、还款额、利息、本金、本金余额
                        ScheduleRow scheduleRow = new ScheduleRow(i, loanPayment,
                                repaymentType ? loanInterest[i] :
                                        loanPayment - (businessLoad / (double) termType),
                                repaymentType ? loanPrincipal[i] :
                                        (businessLoad / (double) termType),
                                businessLoad - surplus);
                        this.LoanListScheduleRows.add(scheduleRow);
                    }
                }
            } else {
                this.LoanListScheduleRows.clear();
            }
            // 若为组合贷款的情况
            if (calcType == 2) {
                double[] changeArray;
                if (repaymentType) {
                    changeArray = new double[count];
                    for (int i = 0; i < count; i++) {
                        changeArray[i] = fundMonthlyPayment;
                    }
                } else {
                    changeArray = new double[count];
                    for (int i = 0; i < count; i++) {
                        changeArray[i] = 0;
                    }
                    for (int i = 0; i < count; i++) {
                        changeArray[i] = changeArray[i] + fundcapitalprincipal[i];
                    }
                }
                // The fund amounts are added onto the business rows just rebuilt above, so this
                // call must come after that rebuild.
                updateSchedule(count, changeArray, fundLoad, fundMonthRate, repaymentType);
            }
        } catch (Exception e) {
            // 处理解析异常
            e.printStackTrace();
        }
    }

    // 格式化金额
    public static String formatAmount(double amount, Context context) {
        // 移除尾随零
        int decimal = (int) amount;
        // decimalHM - decimal * 1000 is the first three decimals of amount as an integer. When it
        // is zero, the whole part is returned with no separator, so 200.0004 shows "200". For
        // 1234.5, 1234500 - 1234000 = 500, which takes the "%.2f" path to "1234.50" before
        // separators are inserted. Above about 2,147,483 the int cast of amount * 1000 saturates,
        // the difference is no longer zero, and even whole amounts take the two-decimal path.
        int decimalHM = (int) (amount * 1000);
        // 如果小数点后三位数都为0
        if ((decimalHM - decimal * 1000) == 0) {
            return String.valueOf(decimal);
        } else {
            // Locale.CHINA fixes '.' as the decimal mark whatever the device locale.
            StringBuilder formattedDouble = new StringBuilder(String.format(Locale.CHINA,
                    "%.2f", amount));
            // 添加千位分隔符
            formattedDouble = new StringBuilder(CalcHandler.formatWithSeparator(context, formattedDouble.toString(), ","));
            return formattedDouble.toString();
        }

    }

    // 更新贷款汇总数据
    public final void updateLoanResult(int type, double firstMonthPayment, double monthlyPayment,
                                       double annualInterestRate, int loanTermYears,
                                       double totalInterest, double totalPrincipal) {
        // type encodes both loan kind and method: exampleLoanCalc passes 0 to 2 for equal
        // installment and adds 3, giving 3 to 5, for equal principal. The rate arrives as an
        // annual percentage, e.g. a monthly 0.004083 * 100 * 12 ≈ 4.9. termYears is months / 12,
        // and totalPrincipal is back in units of 10,000. The object is created on the first call
        // and overwritten after that, so navigation always passes this one instance.
        if (this.loanTotal == null) {
            this.loanTotal = new LoanTotal();
            this.loanTotal.firstPayment = firstMonthPayment;
            this.loanTotal.totalPayment = monthlyPayment;
            this.loanTotal.rate = annualInterestRate;
            this.loanTotal.termYears = loanTermYears;
            this.loanTotal.totalInterest = totalInterest;
            this.loanTotal.totalPrincipal = totalPrincipal;
            this.loanTotal.type = type;
        } else {
            this.loanTotal.firstPayment = firstMonthPayment;
            this.loanTotal.totalInterest = totalInterest;
            this.loanTotal.totalPrincipal = totalPrincipal;
            this.loanTotal.totalPayment = monthlyPayment;
            this.loanTotal.rate = annualInterestRate;
            this.loanTotal.termYears = loanTermYears;
            this.loanTotal.type = type;
        }
    }

    // 等额本息每月还款额
    public static double monthlyPayment(double principal, double monthlyInterestRate,
                                        int termMonths) {
        // Annuity formula P * r * (1 + r)^n / ((1 + r)^n - 1); for 1200 at 0.01 over 1 month it
        // gives 1200 * 0.01 * 1.01 / 0.01 = 1212. A zero rate makes both numerator and denominator
        // zero, so the result is NaN.
        return principal * monthlyInterestRate * Math.pow((1 + monthlyInterestRate), termMonths)
                / (Math.pow((1 + monthlyInterestRate), termMonths) - 1);
    }

    // 将公积金贷款数据累加到LoanListScheduleRows中
    public final void updateSchedule(int count, double[] monthlyPayment, double load, double rate, boolean method) {
        // Nothing is merged without months, a fund amount or payments.
        if (count == 0 || load == 0 || monthlyPayment.length == 0) {
            return;
        }
        ArrayList<ScheduleRow> scheduleRows = LoanListScheduleRows;
        // Rows are looked up by month index below, so the business schedule must already hold
        // exactly one row per month.
        if (scheduleRows.size() != count) {
            return;
        }
        double[] interestRate = new double[count];
        double[] nextPrincipal = new double[count];
        // 初始化每个月利息（等额本息）
        {
            // Same interest and principal walk as the business schedule in exampleLoanCalc, using
            // the fund amount and rate.
            double surplus = load;
            for (int i = 0; i < count; i++) {
                double increase = monthlyPayment(load, rate, count);
                interestRate[i] = surplus * rate;
                surplus -= increase - interestRate[i];
            }
        }
        // 初始化每月本金（等额本息）
        {
            double increase = monthlyPayment(load, rate, count);
            double surplus = load;
            for (int i = 0; i < count; i++) {
                nextPrincipal[i] = increase - (surplus * rate);
                surplus -= nextPrincipal[i];
            }
        }
        double surplusPrincipal = 0;
        // Each field of row i is increased rather than replaced, so the row ends up holding the
        // business plus fund payment, interest, principal and remaining balance. Running this
        // twice on the same rows would add the fund part twice.
        for (int i = 0; i < count; i++) {
            // 本月还款额
            double changeArray = monthlyPayment[i];
            // 本月还本金
            surplusPrincipal += method ? nextPrincipal[i] : (load / (double) count);
            double subLoan = method ? interestRate[i] : changeArray - (load / (double) count);
            double BasicPrincipal = method ? nextPrincipal[i] : (load / (double) count);
            double LoanNextPrincipal = (load) - surplusPrincipal;
            ScheduleRow scheduleRows2 = scheduleRows.get(i);
            scheduleRows2.monthlyPayment += changeArray;
            scheduleRows2.interest += subLoan;
            scheduleRows2.principal += BasicPrincipal;
            scheduleRows2.loanBalance += LoanNextPrincipal;
        }
    }

    // 更新输入显示，并重新计算
    public final void refreshInputDisplay() {
        // An empty buffer becomes "0", and one leading zero is dropped unless a '.' follows it, so
        // "05" shows as "5" while "0.5" is kept. Only one zero is removed per call.
        if (StoreInputStr.length() == 0) {
            StoreInputStr.append(0);
        } else if (StoreInputStr.length() > 1 && StoreInputStr.charAt(0) == '0' && StoreInputStr.charAt(1) != '.') {
            StoreInputStr.delete(0, 1);
        }
        String str;
        // The selected flag decides which field receives the buffer. When none of the first three
        // is selected, the fund rate field is the target, shown with a trailing '%' that
        // exampleLoanCalc strips again before parsing.
        if (businessAmountValue.isSelected()) {
            str = StoreInputStr.toString();
            str = CalcHandler.formatWithSeparator(getContext(), str, ",");
            // 将数据覆盖入TextView中显示
            businessAmountValue.setText(str);
        } else if (businessRateValue.isSelected()) {
            str = StoreInputStr.toString();
            str = CalcHandler.formatWithSeparator(getContext(), str, ",");
            businessRateValue.setText(str);
        } else if (fundAmountValue.isSelected()) {
            str = StoreInputStr.toString();
            str = CalcHandler.formatWithSeparator(getContext(), str, ",");
            fundAmountValue.setText(str);
        } else {
            str = StoreInputStr.toString();
            String formattedText = CalcHandler.formatWithSeparator(getContext(), str, ",") + "%";
            fundRateValue.setText(formattedText);
        }
        // 输入完毕，开始计算
        exampleLoanCalc();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Both pickers open the same DataSelectDialog activity with one combined list, the 3 type
        // labels followed by the 31 term labels, plus the current index for each side.
        if (id == R.id.termDisplay || id == R.id.loanTypeDisplay) {
            Intent intent = new Intent(this.getActivity(), DataSelectDialog.class);
            ArrayList<String> mData = new ArrayList<>(LoanTypeText);
            mData.addAll(LoanTermText);
            intent.putStringArrayListExtra("list_data", mData);
            intent.putExtra("index_Left", CodeConfig.loanTypeIndex);
            intent.putExtra("index_Right", CodeConfig.loanTermIndex);
            intent.putExtra("index_Pager", 20);
            startActivity(intent);
        } else if (id == R.id.buttonDecimalPoint) {
            // The buffer is capped at 6 characters, and a point on an empty buffer is passed as
            // "0." so the value does not begin with '.'.
            if (StoreInputStr.length() == 0) {
                handler.appendExpressionToken("0.", StoreInputStr);
            } else if (StoreInputStr.length() > 0 && StoreInputStr.length() < 6) {
                handler.appendExpressionToken(".", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button0) {
            // Each digit key appends only while the buffer is under 6 characters, but it still
            // refreshes and recalculates when the buffer is full.
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("0", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button1) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("1", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button2) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("2", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button3) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("3", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button4) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("4", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button5) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("5", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button6) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("6", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button7) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("7", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button8) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("8", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.button9) {
            if (StoreInputStr.length() < 6) {
                handler.appendExpressionToken("9", StoreInputStr);
            }
            refreshInputDisplay();
        } else if (id == R.id.businessAmountValue) {
            // 选中商贷金额
            businessAmountValue.setSelected(true);
            businessRateValue.setSelected(false);
            fundAmountValue.setSelected(false);
            EnumNameUtils.resetButtonState(fundRateValue,
                    false, StoreInputStr, 0);
        } else if (id == R.id.businessRateValue) {
            businessAmountValue.setSelected(false);
            businessRateValue.setSelected(true);
            fundAmountValue.setSelected(false);
            EnumNameUtils.resetButtonState(fundRateValue,
                    false, StoreInputStr, 0);
        } else if (id == R.id.fundAmountValue) {
            businessAmountValue.setSelected(false);
            businessRateValue.setSelected(false);
            fundAmountValue.setSelected(true);
            EnumNameUtils.resetButtonState(fundRateValue,
                    false, StoreInputStr, 0);
        } else if (id == R.id.fundRateValue) {
            // For the fund rate, the three other flags are cleared and true is passed for
            // fundRateValue, which sends later input to the last branch of refreshInputDisplay.
            businessAmountValue.setSelected(false);
            businessRateValue.setSelected(false);
            fundAmountValue.setSelected(false);
            EnumNameUtils.resetButtonState(fundRateValue,
                    true, StoreInputStr, 0);
            return;
        } else if (id == R.id.buttonBackspace) {
            // Backspace on an empty buffer still refreshes, which writes "0" into the selected
            // field.
            if (StoreInputStr.length() != 0) {
                StoreInputStr.delete(StoreInputStr.length() - 1, StoreInputStr.length());
            }
            refreshInputDisplay();
        } else if (id == R.id.contentLayout) {
            // The destination depends on where the controller currently is: from loanFragment it
            // opens the schedule list, from anywhere else the detail screen. The rows and
            // loanTotal passed on come from the last exampleLoanCalc that got past parsing.
            NavController navController = Navigation.findNavController(view);
            NavDestination navDestination = navController.getCurrentDestination();
            Bundle args;
            int destId;
            int fragId = R.id.loanFragment;
            if (navDestination != null && (navDestination.getId() == fragId)) {
                destId = R.id.LoanListFragment;
            } else {
                destId = R.id.loanDetailFragment;
            }
            // 将贷款数据传入
            args = new Bundle();
            args.putString("name", com.bumptech.glide.d_2.v(this));
            args.putParcelableArrayList("loanList", LoanListScheduleRows);
            args.putParcelable("loanTotalData", loanTotal);
            navController.navigate(destId, args);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonBackspace) {
            // Long-pressing backspace empties the buffer, which refreshInputDisplay turns into
            // "0". Returning true consumes the long press for any view.
            StoreInputStr.delete(0, StoreInputStr.length());
            refreshInputDisplay();
        }
        return true;
    }

    // 将商贷/公积金标题、利率值还原
    public final void resetFundFields() {
        // 将标题、利率还原
        businessAmountTitle.setText(getString(R.string.loan_business_money));
        businessRateTitle.setText(R.string.loan_business_rate);
        fundAmountTitle.setVisibility(View.GONE);
        fundRateTitle.setVisibility(View.GONE);
        fundAmountValue.setText("0");
        fundRateValue.setText("0");
        // 隐藏公积金参数
        fundAmountValue.setVisibility(View.GONE);
        fundRateValue.setVisibility(View.GONE);
    }

    // 着色方法
    public final void tintButtons(int accentColor, Button[] radioButtons) {
        // Each button gets its own check-circle drawable, drawn at the left. It takes the accent
        // tint when the button is selected and the normal icon tint otherwise, judged by
        // isSelected at the time of the call.
        for (Button radioButton : radioButtons) {
            Drawable drawable;
            if (radioButton.isSelected()) {
                drawable = ContextCompat.getDrawable(radioButton.getContext(), R.drawable.ic_round_check_circle_24);
                DrawableCompat.setTint(drawable, accentColor);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable = ContextCompat.getDrawable(radioButton.getContext(), R.drawable.ic_round_check_circle_24);
                DrawableCompat.setTint(drawable, requireContext().getColor(R.color.icon_tint_normal));
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
            }
            radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
