// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport), which no registry serves:
// a subclass is one table; each of its fields is a column, and a field named id holds the row id.
package org.litepal.crud;

import org.litepal.LitePalBase;

public class LitePalSupport {

    /** The row id once this object is saved or read, else 0. */
    long baseObjId;

    /** Inserts this object as a new row, or updates its row when it is already saved. */
    public boolean save() {
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        long id = LitePalBase.getDatabase().insert(LitePalBase.table(getClass()), null, LitePalBase.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        LitePalBase.setId(this, id);
        return true;
    }

    /** Writes this object's fields to the row with the given id; returns the rows changed. */
    public int update(long id) {
        return LitePalBase.getDatabase().update(LitePalBase.table(getClass()), LitePalBase.values(this),
                "id = ?", new String[]{String.valueOf(id)});
    }
}
