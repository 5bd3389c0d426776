/*
 * Shows the account list in a bottom-anchored RecyclerView fed by the activity-scoped
 * AccountViewModel2.yearTotals, and opens a detail screen for a tapped row. onActivityCreated
 * wires up the layout, observer, scroll listener and three ItemClickListener kinds. savedPosition
 * and scrollMode make a round trip through AccountViewModel's secondary range: they are read in
 * onCreateView and written back in onPause. The view-bound fields are nulled in onDestroyView, so
 * they are valid only while a view exists.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;

import account.stats.AccountListAdapter;
import app.ui.callbacks.MultiHandler;
import scroll.ScrollListener;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;
import java.util.Objects;

public class AccountListFragment3 extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public AccountViewModel viewModel;
    public AccountListAdapter adapter;
    public RecyclerView recyclerView;
    public int savedPosition, scrollMode;
    public AccountViewModel2 viewModel1;

    /** 跳转 */
    public static void navigateToDetail(AccountListFragment3 fragment, View view, int position) {
        // Throws NullPointerException when yearTotals has not emitted yet, and
        // IndexOutOfBoundsException when position is outside the list.
        List<Account> value = (List<Account>) fragment.viewModel1.yearTotals.getValue();
        Objects.requireNonNull(value);
        Account account = value.get(position);
        AccountViewModel2 accountViewModel2 = fragment.viewModel1;
        // categoryTotals is created lazily; the first setValue stores an empty Account, which the
        // selected account then replaces.
        if (accountViewModel2.categoryTotals == null) {
            accountViewModel2.categoryTotals = new androidx.lifecycle.MutableLiveData();
            accountViewModel2.categoryTotals.setValue(new Account());
        }
        accountViewModel2.categoryTotals.setValue(account);

        final Bundle bundle = new Bundle();
        final String typeName = com.bumptech.glide.d_2.v(fragment);
        bundle.putString("fragment", typeName);
        Navigation.findNavController(view).navigate(R.id.action_to_accountDetailFragment, bundle);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // =======recyclerview布局设置=====
        recyclerView = requireView().findViewById(R.id.recyclerView);
        TextView recyclerHint = requireView().findViewById(R.id.recycler_hint_tv);
        requireActivity();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        // 1 is LinearLayoutManager.VERTICAL. With reverse layout and stack-from-end, item 0 sits
        // at the bottom and the list opens scrolled to the end.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountListAdapter(1);
        recyclerView.setAdapter(adapter);
        //=====初始化viewModel=========
        viewModel1 = (AccountViewModel2) new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        viewModel1.yearTotals.observe(getViewLifecycleOwner(), new MultiHandler(this, 4, recyclerHint));
        // =========滑动监听recycleView===========
        recyclerView.addOnScrollListener(new ScrollListener(3, this));
        // Kinds 0 and 2 both open the detail screen for the tapped position; kind 1 shows the
        // delete confirmation dialog.
        adapter.itemClickListener = new ItemClickListener(this, 0);
        adapter.tagB = new ItemClickListener(this, 1);
        adapter.tagC = new ItemClickListener(this, 2);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter lets the adapter and RecyclerView be collected along with the
        // destroyed view; recyclerView stays null until onActivityCreated runs again.
        adapter = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_year, container, false);
        // =========初始化viewModel=======
        viewModel = (AccountViewModel) new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        // IntPair.second restores savedPosition and IntPair.first restores scrollMode; both
        // default to 0 when no pair has been stored yet.
        final int totalIncome = viewModel.getSecondaryRange().getValue() != null ? ((IntPair) viewModel.getSecondaryRange().getValue()).second : 0;
        this.savedPosition = totalIncome;
        final int totalExpense = viewModel.getSecondaryRange().getValue() != null ? ((IntPair) viewModel.getSecondaryRange().getValue()).first : 0;
        this.scrollMode = totalExpense;
        this.restoreScroll = true;
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Written as (scrollMode, savedPosition) so that onCreateView reads them back from first
        // and second unchanged. For example, scrollMode 1 and position 12 are stored as IntPair(1,
        // 12).
        viewModel.getSecondaryRange().setValue(new IntPair(scrollMode, savedPosition));
    }

    public boolean restoreScroll;
}
