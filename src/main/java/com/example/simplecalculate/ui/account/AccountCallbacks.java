/*
 * Holds a reference to the account list page so the stats adapter can call back into it.
 */
package com.example.simplecalculate.ui.account;

/**
 * 持有账户列表页面的引用
 */
public final class AccountCallbacks {
    public final AccountListFragment2 fragment;

    public AccountCallbacks(AccountListFragment2 accountListFragment) {
        this.fragment = accountListFragment;
    }
}
