package db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An implementation of <code>ConnectionDelegate</code> which performs
 * {@link StatementCacheStore statement caching}.
 */
public final class CachingConnection extends ConnectionDelegate {

    public final StatementCacheStore statementCache;
    /**
     * Wrap the given {@link Connection} with a {@link CachingConnection}.
     * @param cache a shared <code>StatementCacheStore</code> instance.
     * @param conn the <code>Connection</code> to  wrap.
     */
    public CachingConnection(final StatementCacheStore cache, final Connection conn) {
        super(conn);
        this.statementCache = cache;
    }

    /**
     * Uses the connection's current holdability, so this call goes through the same cache path.
     */
    @Override
    public PreparedStatement prepareStatement(
            final String sql,
            final int resultSetType,
            final int resultSetConcurrency) throws SQLException {
        return prepareStatement(sql, resultSetType, resultSetConcurrency, getHoldability());
    }

    @Override
    public PreparedStatement prepareStatement(
            final String sql,
            final int resultSetType,
            final int resultSetConcurrency,
            final int resultSetHoldability) throws SQLException {
        PreparedStatement ps;
        // The lock is the shared statements map, so lookups across connections sharing the store
        // are serialised.
        synchronized (statementCache.statements) {
            ps = null;
            // Once the store is closed, no statement is taken from it.
            if (!statementCache.closed) {
                // a cached statement is taken out of the cache; closed ones are dropped
                PreparedStatement cached = statementCache.statements.remove(sql);
                // A closed cached statement is discarded and a new one is prepared.
                if (cached == null || !cached.isClosed()) {
                    ps = cached;
                }
            }
        }
        // A cached statement with a different type, concurrency or holdability is not reused. A
        // new one is prepared and stored under the same SQL.
        if (ps == null
                || ps.getResultSetType() != resultSetType
                || ps.getResultSetConcurrency() != resultSetConcurrency
                || ps.getResultSetHoldability() != resultSetHoldability
        ) {
            if (ps != null) {
                ps.close();
            }
            ps = super.prepareStatement(
                    sql,
                    resultSetType,
                    resultSetConcurrency,
                    resultSetHoldability);
            return statementCache.put(sql, ps);
        }
        // A reused statement was removed from the cache, so no other caller can get it while it is
        // in use.
        return ps;
    }
}
