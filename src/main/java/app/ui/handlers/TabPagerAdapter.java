package app.ui.handlers;

import app.calculator.CalculatorFragment;
import app.calculator.UnitConverterFragment;
import app.calculator.LengthFragment;
import app.calculator.ConverterFragment;
import app.calculator.CurrencyConvertFragment;
import app.calculator.PowerConverterFragment;
import app.calculator.PressureConverterFragment;
import app.calculator.DefaultConverterFragment;
import app.calculator.ResistanceFragment;
import app.calculator.SpeedCalcFragment;
import app.calculator.TempCalcFragment;
import app.calculator.ModePickerFragment;
import app.calculator.TimeConvertFragment;
import app.calculator.ConverterPageFragment;
import app.calculator.UnitConvertFragment;
import app.calculator.DensityConvertFragment;
import app.calculator.HeatFragment;

import content.ContentFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.simplecalculate.ui.account.AccountListFragment;
import com.example.simplecalculate.ui.account.AccountListFragment2;
import com.example.simplecalculate.ui.account.AccountListFragment3;
import com.example.simplecalculate.ui.account.AccountYearFragment;
import com.example.simplecalculate.ui.date.DateCalcFragment;
import com.example.simplecalculate.ui.date.DateFragment;
import com.example.simplecalculate.ui.feedback.FeedbackFragment;
import com.example.simplecalculate.ui.feedback.FuncRequestFragment;

/**
 * 按 kind 创建各分页的 Fragment
 */
public final class TabPagerAdapter extends FragmentStateAdapter {

    /**
     * Selects the page set: 0 mode picker, 1 sixteen converter pages, 2 account lists, 3 yearly
     * accounts, 4 date pages, any other value feedback pages.
     */
    public final int kind;

    public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int kind) {
        super(fragmentManager, lifecycle);
        this.kind = kind;
    }

    /**
     * For use nested in a parent fragment, with its child fragment manager and lifecycle, and
     * always with the account-list pages (kind 2).
     */
    public TabPagerAdapter(Fragment parent) {
        super(parent.getChildFragmentManager(), parent.getLifecycle());
        kind = 2;
    }

    @Override
    public final int getItemCount() {
        // Kind 0 has 1 page, kind 1 has 16, and every other kind has 2. o must return a fragment
        // for every index below this count.
        switch (kind) {
            case 0: return 1;
            case 1: return 16;
            case 2: return 2;
        }
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        Bundle bundle;
        // Every call builds a new fragment and bundle. The "position" argument usually equals the
        // page index.
        switch (kind) {
            case 0:
                if (position == 0) {
                    fragment = new ModePickerFragment();
                    bundle = new Bundle();
                    // The only page of kind 0 passes 1, not its index 0.
                    bundle.putInt("position", 1);
                } else {
                    fragment = new ContentFragment();
                    bundle = new Bundle();
                    bundle.putString("content", "0");
                }
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                // Indices 0 to 15 map one to one. Index 12 has no case and reaches the default,
                // which still stores 12, so the argument matches the index. Indices outside 0 to
                // 15 also land on the default page.
                switch (position) {
                    case 0:
                        fragment = new UnitConverterFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 0);
                        break;
                    case 1:
                        fragment = new SpeedCalcFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 1);
                        break;
                    case 2:
                        fragment = new TempCalcFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 2);
                        break;
                    case 3:
                        fragment = new LengthFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 3);
                        break;
                    case 4:
                        fragment = new ConverterFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 4);
                        break;
                    case 5:
                        fragment = new PowerConverterFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 5);
                        break;
                    case 6:
                        fragment = new CalculatorFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 6);
                        break;
                    case 7:
                        fragment = new CurrencyConvertFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 7);
                        break;
                    case 8:
                        fragment = new TimeConvertFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 8);
                        break;
                    case 9:
                        fragment = new ConverterPageFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 9);
                        break;
                    case 10:
                        fragment = new HeatFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 10);
                        break;
                    case 11:
                        fragment = new UnitConvertFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 11);
                        break;
                    case 13:
                        fragment = new ResistanceFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 13);
                        break;
                    case 14:
                        fragment = new PressureConverterFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 14);
                        break;
                    case 15:
                        fragment = new DensityConvertFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 15);
                        break;
                    default:
                        fragment = new DefaultConverterFragment();
                        bundle = new Bundle();
                        bundle.putInt("position", 12);
                }
                fragment.setArguments(bundle);
                return fragment;
            case 2:
                // Indices past 1 fall back to the fragment and argument of page 0. With a count of
                // 2 they are not requested.
                if (position == 0) {
                    fragment = new AccountListFragment2();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                } else if (position == 1) {
                    fragment = new AccountListFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 1);
                } else {
                    fragment = new AccountListFragment2();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                }
                fragment.setArguments(bundle);
                return fragment;
            case 3:
                // Same layout as kind 2: the year view at 0, the list at 1, and page 0 as the
                // fallback.
                if (position == 0) {
                    fragment = new AccountYearFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                } else if (position == 1) {
                    fragment = new AccountListFragment3();
                    bundle = new Bundle();
                    bundle.putInt("position", 1);
                } else {
                    fragment = new AccountYearFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                }
                fragment.setArguments(bundle);
                return fragment;
            case 4:
                if (position == 0) {
                    fragment = new DateFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                } else if (position == 1) {
                    fragment = new DateCalcFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 1);
                } else {
                    // This fallback reuses the fragment of page 1 but passes position 0.
                    fragment = new DateCalcFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                }
                fragment.setArguments(bundle);
                return fragment;
            default:
                // Every kind other than 0 to 4, negative values included, gets the feedback pages.
                if (position == 0) {
                    fragment = new FeedbackFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                } else if (position == 1){
                    fragment = new FuncRequestFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 1);
                } else {
                    fragment = new FeedbackFragment();
                    bundle = new Bundle();
                    bundle.putInt("position", 0);
                }
                fragment.setArguments(bundle);
                return fragment;
        }
    }
}
