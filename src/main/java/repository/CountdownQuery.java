/*
 * The factory the pager calls whenever it needs a PagingSource. Each call asks the repository's
 * dateDao for a new source of the default dates, so an invalidated source is replaced by a new
 * query.
 */
package repository;

import androidx.paging.PagingSource;

import com.example.simplecalculate.ui.date.data.DateData;

import daterepo.DateRepository;

import kotlin.jvm.functions.Function0;

/**
 * The pager's source of the built-in countdowns.
 */
public final class CountdownQuery implements Function0<PagingSource<Integer, DateData>> {
    public final DateRepository repository;

    public CountdownQuery(DateRepository repository) {
        this.repository = repository;
    }

    @Override
    public final PagingSource<Integer, DateData> invoke() {
        return repository.dateDao.getDefaultDates();
    }
}
