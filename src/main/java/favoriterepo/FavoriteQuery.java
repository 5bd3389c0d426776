/*
 * call runs one favourite write so a scheduler can run it off the caller's thread; it always
 * returns null because only completion matters.
 */
package favoriterepo;

import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import favorites.FavoriteHistoryRepository;

import java.util.concurrent.Callable;

/**
 * Writes one favourite: mode 0 deletes it, any other mode saves its describe.
 */
public final class FavoriteQuery implements Callable<Object> {
    public final FavoriteHistoryRepository repository;
    public final FavoriteHistoryData data;
    public final int mode;

    public FavoriteQuery(FavoriteHistoryRepository repository, FavoriteHistoryData data, int mode) {
        this.repository = repository;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        // Any mode other than 0 rewrites the describe, not only 1.
        if (mode == 0) {
            repository.dao.delete(data);
        } else {
            repository.dao.updateDescribe(data);
        }
        return null;
    }
}
