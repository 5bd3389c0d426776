/*
 * Immutable pair of ints, used as the value of AccountViewModel's range LiveData.
 */
package com.example.simplecalculate.ui.account;

/**
 * 不可变的整数对。
 */
public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
