/*
 * The factory the pager calls whenever it needs a PagingSource. Each call asks the repository's
 * dateDao for a new source of the user's dates, replacing an invalidated one.
 */
package repository;

import androidx.paging.PagingSource;

import com.example.simplecalculate.ui.date.data.DateData;

import daterepo.DateRepository;

import kotlin.jvm.functions.Function0;

/**
 * The pager's source of the user's countdown cards.
 */
public final class DateQuery implements Function0<PagingSource<Integer, DateData>> {
    public final DateRepository repository;

    public DateQuery(DateRepository repository) {
        this.repository = repository;
    }

    @Override
    public final PagingSource<Integer, DateData> invoke() {
        return repository.dateDao.getUserDates();
    }
}
