/*
 * Orders strings in descending natural order and treats a null on either side as equal. Both kinds
 * route to private methods with identical bodies, so kind does not change the result.
 */
package com.example.simplecalculate.ui.account;

import java.util.Comparator;

/**
 * 逆序排序
 */
public final class StringReverseComparator implements Comparator{
    public final int kind;

    public StringReverseComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object objectOne, Object objectTwo) {
        switch (kind) {
            case 0:
                // The casts make this call resolve to the private String overload rather than
                // recursing into this method.
                return compare((String) objectOne, (String) objectTwo);
            default:
                return compare2((String) objectOne, (String) objectTwo);
        }
    }

    // 逆序排列
    private int compare(String o1, String o2) {
        switch (kind) {
            case 0:
                if (o1 != null && o2 != null) {
                    return o2.compareTo(o1);
                }
                return 0;
            default:
                if (o1 != null && o2 != null) {
                    return o2.compareTo(o1);
                }
                return 0;
        }
    }

    // 逆序排列
    private int compare2(String o1, String o2) {
        switch (kind) {
            case 0:
                if (o1 != null && o2 != null) {
                    return o2.compareTo(o1);
                }
                return 0;
            default:
                if (o1 != null && o2 != null) {
                    return o2.compareTo(o1);
                }
                return 0;
        }
    }
}
