/*
 * Shows a loan's month-by-month breakdown in a list and its totals in a tinted summary card.
 * onCreate calls resolveAccentColor, which reads loanList and loanTotalData from the fragment
 * arguments. onCreateView then inflates the layout, gives the list to a LoanAdapter, tints the
 * card with the theme accent and fills the summary TextViews from the LoanTotal. onDestroyView
 * drops the view references, while the loaded data stays on the fragment.
 */
package com.example.simplecalculate.ui.financial;

import loan.LoanAdapter;
import loan.LoanTotal;

import app.calculator.BaseCalcFragment;

import theme.ThemeColors;

import androidx.core.view.ViewCompat;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.MultiHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 贷款详情
 * 参数：
 * loanList // 每月本金和利息明细
 * loanTotalData // 贷款总金额信息
 */
public class LoanDetailFragment extends BaseCalcFragment {
	public static final int DEFAULT_MODE = 0;

	// UI 组件
	public Toolbar toolbar;
	public RecyclerView recyclerView;
	public ViewGroup contentLayout;
	public LoanTotal loanTotal;

	// 标题 TextView
	public TextView monthlyPaymentLabel;
	public TextView rateLabel;

	// 底部数据 TextView
	public TextView amountText;
	public TextView loanAmountText;
	public TextView rateText;
	public TextView termText;
	public TextView paymentText;
	public TextView interestText;

	// 数据
	public ArrayList loanList = new ArrayList<>();

	@Override
	public final void onClick(View v) {

	}

	@Override
	public final boolean onLongClick(View v) {

		return false;
	}

	/**
	 * Besides the inherited theme lookup, this reads the arguments, so it must run before
	 * onCreateView uses loanList and loanTotal.
	 */
	@Override
	public final void resolveAccentColor() {
		super.resolveAccentColor();

		// 获取传入的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			// 获取贷款列表
			loanList = bundle.getParcelableArrayList("loanList");

			// 获取贷款总金额信息
			loanTotal = bundle.getParcelable("loanTotalData");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取主题配置和传入参数
		resolveAccentColor();
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater,
								   @Nullable ViewGroup container,
								   @Nullable Bundle savedInstanceState) {
		// 初始化视图
		View root = inflater.inflate(R.layout.fragment_loan_detail, container, false);

		// 注册 Insets 监听器
		View rootInsetsTarget = root.findViewById(R.id.content_root);
		// The insets listener is attached to the decor view's root, and content_root is passed to
		// MultiHandler along with this fragment.
		View appWindow = requireActivity().getWindow().getDecorView().getRootView();
		MultiHandler listener = new MultiHandler(this, 0x00000008, rootInsetsTarget);
		ViewCompat.setOnApplyWindowInsetsListener(appWindow, listener);

		// 初始化视图
		recyclerView = root.findViewById(R.id.rv_loan_detail_list);
		contentLayout = root.findViewById(R.id.layout_loan_detail_content);

		// toolbar
		toolbar = root.findViewById(R.id.toolbar);

		// 底部数据 TextView
		amountText = root.findViewById(R.id.tv_total_amount1);
		loanAmountText = root.findViewById(R.id.tvLoanAmount);
		rateText = root.findViewById(R.id.tvLoanRate);
		termText = root.findViewById(R.id.tvLoanTerm);
		paymentText = root.findViewById(R.id.tv_total_amount5);
		interestText = root.findViewById(R.id.tvTotalInterest);

		// 标题 TextView
		monthlyPaymentLabel = root.findViewById(R.id.tv_title_amount);
		rateLabel = root.findViewById(R.id.tvTitleRate);

		// 设置适配器
		LoanAdapter adapter = new LoanAdapter();
		new ArrayList<>();
		// The adapter holds the same list object as the fragment.
		adapter.items = loanList;

		// 设置布局管理器
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// 设置卡片主题色
		int accentColor = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
		// BlendModeColorFilter exists only from API 29, so older devices use the PorterDuff
		// overload; both draw the accent over the card background with SRC_OVER.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Drawable background = contentLayout.getBackground();
			background.setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_OVER));
		} else {
			contentLayout.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_OVER);
		}

		// 设置标题栏
		((FinancialActivity) requireActivity()).setSupportActionBar(toolbar);
		toolbar.setTitle("贷款详情");
		toolbar.setNavigationOnClickListener(new DispatchClickListener(0x0D, this));

		// 设置底部统计数据
		if (loanTotal != null) {
			// 本息合计
			amountText.setText(LoanFragment.formatAmount(loanTotal.totalPayment, requireContext()));

			// 贷款总额
			loanAmountText.setText((LoanFragment.formatAmount(loanTotal.totalPrincipal, requireContext()) + "万元"));

			// 贷款利率
			rateText.setText((LoanFragment.formatAmount(loanTotal.rate, requireContext()) + "%"));

			// 贷款期限：单位是年
			termText.setText(LoanFragment.formatAmount(loanTotal.termYears, requireContext()) + "年");

			// 每月月供
			paymentText.setText(LoanFragment.formatAmount(loanTotal.firstPayment, requireContext()));

			// 还款利息
			interestText.setText(LoanFragment.formatAmount(loanTotal.totalInterest, requireContext()));

			// 设置月供标题
			monthlyPaymentLabel.setText(loanTotal.type < 3 ? "月供" : "最高月供");

			// 设置贷款利率标题
			rateLabel.setText(loanTotal.type == 2 || loanTotal.type == 5 ? "最高利率" : "贷款利率");
		}

		// 返回视图
		return root;
	}

	/**
	 * 释放视图引用，避免内存泄漏
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// loanList and loanTotal are kept, so a recreated view is rebuilt from the same data
		// without rereading the arguments.
		toolbar = null;
		contentLayout = null;
		recyclerView = null;
		monthlyPaymentLabel = null;
		rateLabel = null;
		amountText = null;
		loanAmountText = null;
		rateText = null;
		termText = null;
		paymentText = null;
		interestText = null;
	}

}
