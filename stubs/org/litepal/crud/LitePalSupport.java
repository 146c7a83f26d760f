// Stand-in for LitePal's LitePalSupport: the base of stored entities. Each subclass is a table
// named after the class, with an "id" key and one column for each non-static, non-transient
// field of a plain type (numbers, boolean, String, Date); a field named "id" is not stored.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    transient long baseObjId;

    /** Inserts a new row, or rewrites this entity's row when it is already stored. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Mapping.table(getClass());
        if (baseObjId > 0 && updateAll("id = ?", String.valueOf(baseObjId)) > 0) {
            return true;
        }
        long id = db.insert(table, null, Mapping.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Writes this entity's fields into every row matching the conditions. */
    public int updateAll(String... conditions) {
        return LitePal.getDatabase().update(Mapping.table(getClass()), Mapping.values(this),
                Mapping.clause(conditions), Mapping.args(conditions));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Mapping.delete(getClass(), "id = ?", String.valueOf(baseObjId));
        clearSavedState();
        return rows;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }
}
