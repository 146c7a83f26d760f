// Stand-in for LitePal's FluentQuery: a query built from where conditions, run on an entity's
// table.
package org.litepal;

import org.litepal.crud.Mapping;

import java.util.List;

public class FluentQuery {

    private String[] conditions = new String[0];
    private String limit;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Mapping.query(modelClass, conditions, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
