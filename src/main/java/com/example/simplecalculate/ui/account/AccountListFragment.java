/*
 * Lists the account entries from the activity-scoped AccountViewModel2 in a RecyclerView and opens
 * the detail screen when a row is tapped. Before navigating, the tapped row's Account is put into
 * the view model's categoryTotals, which DetailFragment reads. Scroll state is read from
 * AccountViewModel's end range when the view is created and written back on pause, so it persists
 * across leaving and re-entering the list.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.MultiHandler;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;

import java.util.Objects;

import account.stats.AccountListAdapter;
import scroll.ScrollListener;

import androidx.lifecycle.ViewModelProvider;

public class AccountListFragment extends Fragment {
    public final static int INITIAL_INDEX = 0;
    /**
     * scrollMode and savedPosition mirror the first and second values of the IntPair kept in
     * summaryViewModel's end range.
     */
    public int scrollMode, savedPosition;
    public boolean restoreScroll;
    public AccountViewModel summaryViewModel; //用于RecyclerView上下滑动而恢复状态
    public RecyclerView recyclerView;
    public AccountViewModel2 viewModel;
    public AccountListAdapter adapter;

    public static void navigateToDetail(AccountListFragment abstractFragment, View v, int position) {
        // position indexes monthTotals directly. A null list throws from requireNonNull, and a
        // position past the end throws from get.
        Account account = (Account) ((java.util.List) Objects.requireNonNull(abstractFragment.viewModel.monthTotals.getValue())).get(position);
        AccountViewModel2 viewModel = abstractFragment.viewModel;
        // categoryTotals may not exist yet. It is then created with a blank Account and
        // immediately overwritten with the tapped one.
        if (viewModel.categoryTotals == null) {
            viewModel.categoryTotals = new androidx.lifecycle.MutableLiveData<>();
            viewModel.categoryTotals.setValue(new Account());
        }
        viewModel.categoryTotals.setValue(account);

        Bundle setBundle = new Bundle();
        String tag = d_2.v(abstractFragment);
        setBundle.putString("fragment", tag);
        Navigation.findNavController(v).navigate(R.id.action_global_detailFragment, setBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_list, container, false);

        summaryViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        // With no stored pair, both values start at 0.
        savedPosition = summaryViewModel.getEndRange().getValue() != null ? ((IntPair) summaryViewModel.getEndRange().getValue()).second : 0;
        scrollMode = summaryViewModel.getEndRange().getValue() != null ? ((IntPair) summaryViewModel.getEndRange().getValue()).first : 0;
        restoreScroll = true;

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = requireView().findViewById(R.id.recycler_view);
        final TextView empty_view = requireView().findViewById(R.id.empty_view);

        requireActivity(); //确保已附加到activity
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout places adapter position 0 at the bottom of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountListAdapter(0);
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is added again on the next onActivityCreated.
        viewModel.monthTotals.observe(getViewLifecycleOwner(), new MultiHandler(this, 3, empty_view));

        recyclerView.addOnScrollListener(new ScrollListener(1, this));
        //修改默认的点击事件
        adapter.itemClickListener = new AccountItemListener(this, 0);
        // Mode 1 opens the confirmation dialog. Mode 2 for tagC takes the same navigation path as
        // mode 0.
        adapter.tagB = new AccountItemListener(this, 1);
        adapter.tagC = new AccountItemListener(this, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Written in the order onCreateView reads it back: scrollMode first, savedPosition second.
        summaryViewModel.getEndRange().setValue(new IntPair(scrollMode, savedPosition));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        // The adapter is detached before the view reference is dropped, because the fragment
        // instance outlives its view.
        recyclerView.setAdapter(null); //释放adapter
        recyclerView = null;
    }
}
