/*
 * Runs one configured SQL query and hands out its rows through ResultCursor objects. Each
 * iterator() call rebuilds the SQL and parameters with QueryBuilder and opens a connection. It
 * then executes a plain Statement when there are no parameters or a bound PreparedStatement
 * otherwise, and registers the new cursor in openCursors. firstOrNull, first, fillInto and toList
 * each open one cursor and close it when done. close() closes every registered cursor once, after
 * which iterator() throws IllegalStateException.
 */
package db;

import app.util2.AppUtils;
import builder.QueryBuilder;
import iteration.ResultIterator;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import lombok.SneakyThrows;
import meta.ColumnMeta;
import operation.QueryConfig;
import operation.Queryable;
import query.ColumnType;
import query.Query;

public final class CursorQuery<E> implements Queryable, Query<Object>, Iterable {

    public final Database database;
    public final Integer fetchSize;
    public final int resultSetType;
    public final int resultSetConcurrency;
    public final ConcurrentLinkedQueue<ResultCursor<E>> openCursors = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean closed = new AtomicBoolean();
    public final QueryConfig<?> queryConfig;
    public final ResultMapper<E> mapper;
    public final Integer initialCapacity;
    public boolean unwrapped;
    public String sql;
    public final Set<? extends ColumnType<?>> columnTypes;

    public CursorQuery(Database database, QueryConfig<?> config, ResultMapper<E> mapper) {
        // The config limit serves as both the toList capacity and the fetch size; null leaves both
        // at their defaults.
        this.initialCapacity = config.limit;
        this.queryConfig = config;
        this.database = database;
        this.mapper = mapper;
        this.columnTypes = config.columns;
        fetchSize = config.limit;
        this.unwrapped = true;
        resultSetType = ResultSet.TYPE_FORWARD_ONLY;
        resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
    }

    @Override
    public Object firstOrNull() {
        // The cursor is closed after at most one row is read, and an empty result yields null.
        try (ResultCursor<E> iterator = (ResultCursor<E>) iterator()) {
            return iterator.hasNext() ? iterator.next() : null;
        }
    }

    @Override
    public Collection fillInto(Collection collection) {
        try (ResultCursor<E> iterator = (ResultCursor<E>) iterator()) {
            while (iterator.hasNext()) {
                collection.add(iterator.next());
            }
        }
        return collection;
    }

    /** Builds the SQL of this query and returns its statement parameters. */
    public StatementParams buildQuery() {
        final QueryBuilder builder = new QueryBuilder(database, queryConfig, new ResultSetCache(database.getModel()), null, true);
        // iterator() reads sql after this call for preparing, executing and reporting, so the
        // field must be set first.
        this.sql = builder.toSql();
        return builder.parameters;
    }

    @Override
    public void close() {
        // compareAndSet lets only the first close drain the queue; later calls do nothing.
        if (closed.compareAndSet(false, true)) {
            ResultCursor<E> c;
            while ((c = openCursors.poll()) != null) {
                c.close();
            }
        }
    }

    @Override
    public List toList() {
        ArrayList list;
        // With limit 50 the list starts with capacity 50; callers receive an unmodifiable view.
        if (initialCapacity == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(initialCapacity.intValue());
        }
        fillInto(list);
        return Collections.unmodifiableList(list);
    }

    @Override
    public Object first() {
        try (ResultCursor<E> iterator = (ResultCursor<E>) iterator()) {
            return iterator.next();
        }
    }

    @Override
    @SneakyThrows
    public ResultIterator iterator() {
        if (closed.get()) {
            throw new IllegalStateException();
        }
        Statement ps = null;
        Connection conn = null;
        ResultCursor<E> c;
        try {
            final StatementParams params = buildQuery();
            // With no parameters, the SQL goes to executeQuery on a plain Statement; otherwise it
            // is prepared and its parameters are bound.
            final boolean usePreparedStatement = !params.isEmpty();
            conn = database.getConnection();
            // Recorded on each call and handed to the cursor: true unless the connection is a
            // ConnectionWrapper.
            unwrapped = !(conn instanceof ConnectionWrapper);
            if (!usePreparedStatement) {
                ps = conn.createStatement(resultSetType, resultSetConcurrency);
            } else {
                // Through a CachingConnection, this goes to its four-argument form with the
                // current holdability and may reuse a cached statement for the same SQL.
                ps = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
            }
            // A null fetch size becomes 0, which JDBC treats as no hint.
            ps.setFetchSize(fetchSize == null ? 0 : fetchSize);

            final StatementListener listener = database.getStatementListener();
            listener.beforeExecuteQuery(ps, sql, params);
            final ResultSet resultSet;
            if (!usePreparedStatement) {
                resultSet = ps.executeQuery(sql);
            } else {
                PreparedStatement prepared = (PreparedStatement) ps;
                bindParameters(prepared, params, database.getParameterBinder());
                resultSet = prepared.executeQuery();
            }
            listener.afterExecuteQuery(ps);
            c = new ResultCursor<>(mapper, resultSet, columnTypes, unwrapped);
        } catch (Exception e) {
            // Any failure is wrapped with the SQL text. Cleanup failures are attached as
            // suppressed exceptions when QueryException.suppressionEnabled is set and printed
            // otherwise, except that a failing getConnection is then dropped.
            Throwable error = new QueryException(e, sql);
            if (ps != null) {
                // close the statement and its connection, keeping their failures with the error
                AutoCloseable connection = null;
                try {
                    // The connection is fetched before the statement is closed, because JDBC lets
                    // getConnection throw on a closed statement.
                    connection = ps.getConnection();
                } catch (SQLException e2) {
                    if (QueryException.suppressionEnabled) {
                        error.addSuppressed(e2);
                    }
                }
                try {
                    ps.close();
                } catch (Exception e2) {
                    if (QueryException.suppressionEnabled) {
                        error.addSuppressed(e2);
                    } else {
                        e2.printStackTrace();
                    }
                }
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (Exception e2) {
                        if (QueryException.suppressionEnabled) {
                            error.addSuppressed(e2);
                        } else {
                            e2.printStackTrace();
                        }
                    }
                }
            } else if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e2) {
                    if (QueryException.suppressionEnabled) {
                        error.addSuppressed(e2);
                    } else {
                        e2.printStackTrace();
                    }
                }
            }
            // error is typed Throwable; @SneakyThrows lets it escape without a throws clause.
            throw error;
        }
        // Only successfully opened cursors are registered, so close() can reach them.
        openCursors.add(c);
        return c;
    }

    private void bindParameters(PreparedStatement ps, StatementParams params, ParameterBinder binder) throws SQLException {
        // JDBC parameter indexes start at 1, hence i+1.
        for (int i = 0; i < params.count(); i++) {
            final ColumnType<?> type = params.types.get(i);
            Object v = params.valueAt(i);
            if (type instanceof ColumnMeta) {
                ColumnMeta cm = (ColumnMeta) type;
                if (cm.isReference()) {
                    if (cm.isKey() || cm.isForeignKey()) {
                        // Values for reference key or foreign-key columns that match the column's
                        // Java type pass through AppUtils.applyOutputFilter before binding; all
                        // other values are bound unchanged.
                        if (v != null && type.getType().isAssignableFrom(v.getClass())) {
                            v = AppUtils.applyOutputFilter(v, cm);
                        }
                    }
                }
            }
           ((DefaultParameterBinder) binder).write(type, ps, i+1, v);
        }
    }

    @Override
    public QueryConfig getQueryConfig() {
        return queryConfig;
    }
}
