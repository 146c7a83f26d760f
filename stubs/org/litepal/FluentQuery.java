// Stand-in for LitePal's FluentQuery: a query built from where conditions, run on an entity's
// table.
package org.litepal;

import org.litepal.crud.Mapping;

import java.util.List;

public class FluentQuery {

    private String[] conditions = new String[0];

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Mapping.query(modelClass, conditions, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Mapping.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
