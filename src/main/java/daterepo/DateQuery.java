/*
 * Runs one write synchronously on the calling thread through the repository's DateDataDao, and
 * always returns null to satisfy Callable.
 */
package daterepo;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.concurrent.Callable;

/**
 * Writes one countdown: mode 0 deletes it, any other mode updates it.
 */
public final class DateQuery implements Callable<Object> {
    public final DateRepository repository;
    public final DateData data;
    public final int mode;

    public DateQuery(DateRepository repository, DateData data, int mode) {
        this.repository = repository;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        // Only 0 deletes; 1, -1 or any other value updates.
        if (mode == 0) {
            repository.dateDao.delete(data);
        } else {
            repository.dateDao.update(data);
        }
        return null;
    }
}
