/*
 * Holds the DAO that favourite writes such as FavoriteQuery reach through dao.
 */
package favorites;

import historydao.FavoriteHistoryDao;

/**
 * The favourites' data source: the favorite_history_data DAO.
 */
public final class FavoriteHistoryRepository {
    public final FavoriteHistoryDao dao;

    public FavoriteHistoryRepository(FavoriteHistoryDao dao) {
        this.dao = dao;
    }
}
