/*
 * Each invoke returns a new paging source from the DAO, because a pager can't reuse a source once
 * it is invalidated.
 */
package favorites;

import androidx.paging.PagingSource;

import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import historydao.FavoriteHistoryDao;

import kotlin.jvm.functions.Function0;

/**
 * The pager's source of the favourites.
 */
public final class FavoriteSource implements Function0<PagingSource<Integer, FavoriteHistoryData>> {
    public final FavoriteHistoryDao dao;

    public FavoriteSource(FavoriteHistoryDao dao) {
        this.dao = dao;
    }

    @Override
    public final PagingSource<Integer, FavoriteHistoryData> invoke() {
        // Builds a fresh query every call.
        return dao.getAll();
    }
}
