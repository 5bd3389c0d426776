/*
 * Handles one step of a chain that fills in child rows for each category entry on the income or
 * expense side. Each result is attached to the entry whose name matches the category at index. The
 * LiveData is then set again so observers redraw, and loadDailyTotals is called for index + 1.
 * Because onError does nothing, a failed query ends the chain at that category.
 */
package com.example.simplecalculate.ui.account;

import java.util.List;

import atanInverseButton.MenuEntry;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ChildQueryCallback implements Observer {
    public final AccountViewModel2 viewModel;
    // 组头的数据内容
    public final List items;
    /**
     * Position, within items, of the category this result belongs to.
     */
    public final int index;
    /**
     * 0 for income and 1 for expense; any other value updates nothing but still continues the
     * chain.
     */
    public final int side;

    @Override
    public final void onError(Throwable e) {}

    @Override
    public final void onComplete() { }

    @Override
    public final void onSubscribe(Disposable disposable) {
        viewModel.disposables.add(disposable);
    }

    @Override
    public final void onNext(Object o) {
        // This local holds the child rows and shadows the items field, which holds the category
        // entries.
        List items = (List) o;
        String name = ((MenuEntry) this.items.get(index)).name;
        AccountViewModel2 e = viewModel;
        // Example: with categories A, B and C, index 0 fills A and requests index 1, which fills
        // B, and so on.
        int i = index;
        int recordType = side;
        // A null or empty result leaves the entry's children unchanged but still moves on to the
        // next index.
        if (items != null && items.size() != 0) {
            if (recordType == 0 && e.incomeTotals != null) {
                List old = (List) e.incomeTotals.getValue(); // 当前值
                if (old != null && old.size() != 0) {
                    for (Object obj : old) {
                        MenuEntry entry = (MenuEntry) obj;
                        // Only the first entry with a matching name receives the rows.
                        if (entry.name.equals(name)) {
                            entry.children = items; // 填充该分类的明细
                            break;
                        }
                    }
                    // The same list object is set again; LiveData still notifies its observers,
                    // which is how the change reaches the UI.
                    e.incomeTotals.setValue(old);
                }
            } else if (recordType == 1 && e.expenseTotals != null) {
                List old = (List) e.expenseTotals.getValue(); // 当前值
                if (old != null && old.size() != 0) {
                    for (Object obj : old) {
                        MenuEntry entry = (MenuEntry) obj;
                        if (entry.name.equals(name)) {
                            entry.children = items; // 填充该分类的明细
                            break;
                        }
                    }
                    e.expenseTotals.setValue(old);
                }
            }
        }
        // 获取下一个ID分类的数据，直至查询完毕
        e.loadDailyTotals(recordType, i + 1);
    }

    public ChildQueryCallback(AccountViewModel2 viewModel, List items, int index, int side) {
        this.viewModel = viewModel;
        this.items = items;
        this.index = index;
        this.side = side;
    }
}
