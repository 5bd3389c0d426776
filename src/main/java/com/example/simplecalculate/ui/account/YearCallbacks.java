/*
 * Keeps a reference to the income statistics fragment for code that has only this holder at hand;
 * it has no behavior of its own.
 */
package com.example.simplecalculate.ui.account;

/**
 * Holds the income statistics page so its adapter callbacks can reach it; the twin of
 * AccountCallbacks.
 */
public final class YearCallbacks {
    public final AccountYearFragment fragment;

    public YearCallbacks(AccountYearFragment fragment) {
        this.fragment = fragment;
    }
}
