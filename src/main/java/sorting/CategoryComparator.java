/*
 * Compares category ids as parsed ints, so "9" sorts before "10", where a string compare would
 * not. A non-numeric id throws NumberFormatException, and kind is only stored.
 */
package sorting;

import com.example.simplecalculate.data.AccountBalance;

import java.util.Comparator;

/**
 * Orders a year's category totals (AccountBalance rows) by their category id, as numbers.
 */
public final class CategoryComparator implements Comparator<AccountBalance> {
    public final int kind;

    public CategoryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(AccountBalance a, AccountBalance b) {
        return Integer.compare(Integer.parseInt(a.categoryId), Integer.parseInt(b.categoryId));
    }
}
