/*
 * Menu positions count from the newest row, while fragment.records is read in reverse order.
 * Favouriting copies the record into a FavoriteHistoryData and inserts it on the IO scheduler,
 * with the result delivered on the main thread. Pinning, editing the note and deleting run
 * directly on the click's thread.
 */
package historylist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.picker.DispatchCallback;

import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.litepal.LitePal;

/**
 * The row menu's actions on the row at position (newest first): 0 adds it to the favourites,
 * 1 pins it to the top, 2 edits its note, 3 deletes it.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final AlertDialog dialog;
    public final int position;
    public final int kind;

    public ItemActionListener(HistoryFragment fragment, AlertDialog dialog, int position, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // With itemCount 5, position 0 (the top row) gives index 4 and position 4 gives index 0.
        // itemCount must equal the size of records for the right row to be picked.
        int index = fragment.itemCount - position - 1;
        DataBaseCalculate record = fragment.records.get(index);
        switch (kind) {
            case 0: {
                FavoriteHistoryData data = new FavoriteHistoryData();
                data.setExpression(record.getCalculateExpression());
                data.setDisplayExpression(record.getCalculateDisplay());
                data.setResult(record.getCalculateResult());
                // expressionResult comes from formatHistoryText. The timestamp is when the row was
                // favourited, not when it was calculated; dateTime keeps the calculation time.
                data.setExpressionResult(HistoryFragment.formatHistoryText(record));
                data.setTimestamp(System.currentTimeMillis());
                data.setDateTime(record.getCalculateTime());
                data.setDescribe(record.getNoteStr());
                // Kind 2 is the DAO's insert, given the new row in an array.
                DaoCallable insert = new DaoCallable(fragment.viewModel.repository.dao, 2, new FavoriteHistoryData[]{data});
                Completable.fromCallable(insert).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchCallback(3, fragment));
                return;
            }
            case 1: {
                // The newest row comes first, so the row is stored again as the newest.
                DataBaseCalculate pinned = new DataBaseCalculate();
                pinned.setCalculateDisplay(record.getCalculateDisplay());
                pinned.setCalculateExpression(record.getCalculateExpression());
                pinned.setCalculateResult(record.getCalculateResult());
                pinned.setCalculateTime(record.getCalculateTime());
                pinned.setNoteStr(record.getNoteStr());
                // The copy is a new object, so saving gives it a new id; the old row is then
                // deleted by its own id, leaving one row with the same fields.
                pinned.save();
                LitePal.delete(DataBaseCalculate.class, record.getId());
                // The reload refreshes records and itemCount from the database before the empty
                // state is checked.
                fragment.loadRecords();
                fragment.adapter.updateEmptyState();
                return;
            }
            case 2:
                // Takes the records index, not the adapter position.
                fragment.showNoteDialog(index);
                return;
            default:
                // Deleting takes the adapter position; this covers kind 3 and any other value.
                fragment.deleteItem(position);
        }
    }
}
