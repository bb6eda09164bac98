/*
 * Accepts a column found in the allowed list, and accepts the query state's key column unless the
 * state excludes the key; every other column is rejected.
 */
package db;

import function.Predicate;
import java.util.List;
import meta.ColumnMeta;

public final class EntityFilter implements Predicate {
    
    public final QueryState queryState;
    public final List allowed;

    public EntityFilter(QueryState queryState, List allowed) {
        this.queryState = queryState;
        this.allowed = allowed;
    }
    
    @Override
    public boolean test(Object o) {
        ColumnMeta m = (ColumnMeta) o;
        if (allowed.contains(m)) { return true; }
        if (m == queryState.keyColumn) { return !queryState.isKeyExcluded(); }
        return false;
    }
}
