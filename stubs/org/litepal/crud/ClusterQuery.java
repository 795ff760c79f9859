// Stand-in for LitePal 1.x (not served here): a query with where conditions (clause, then values bound as parameters).
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.load(modelClass, LitePal.getDatabase().query(DataSupport.table(modelClass), null,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, "id"));
    }
}
