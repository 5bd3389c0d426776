/*
 * Holds the DateDataDao passed in; DateQuery reaches the table through it.
 */
package daterepo;

import datedao.DateDataDao;

/**
 * The countdowns' data source: the date_data DAO.
 */
public final class DateRepository {
    public final DateDataDao dateDao;

    public DateRepository(DateDataDao dateDao) {
        this.dateDao = dateDao;
    }
}
