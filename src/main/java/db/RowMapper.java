package db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.Nullable;

/**
 * Allows simpler binding into PreparedStatements.
 */
public interface RowMapper<T> {

    /**
     * @return the value read from the result set, may be null.
     */
    @Nullable
    T mapRow(ResultSet rs, int rowNr) throws SQLException;

    /**
     * Binds the given value, which may be null, to the statement.
     */
    void setParameter(PreparedStatement ps, int parameterIndex, @Nullable T object) throws SQLException;

    /**
     * @return the name, may be null.
     */
    @Nullable String getName();

    /**
     * Unlike getName and getScale, this result is not marked nullable.
     */
    Object getKey();

    /** @return whether the type is nullable. */
    boolean isNullable();

    /** @return the SQL type code. */
    int getSqlType();

    /** @return the scale, may be null. */
    @Nullable
    Integer getScale();

}
