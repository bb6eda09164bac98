/*
 * Wraps one PreparedStatement and passes each JDBC call straight to it, with no state or logic of
 * its own. Calls that PreparedStatement adds go through the preparedStatement field and keep their
 * declared SQLException. Calls inherited from Statement go through the statement field inside a
 * try block that hands any Throwable to rethrow, so a SQLException still escapes at run time even
 * though those signatures omit it. Because of that split, code holding this type cannot put catch
 * (SQLException) around a call such as close() alone, since the compiler sees no checked exception
 * there; it must catch Exception instead. Every overriding method is final, so a subclass can add
 * members but cannot change how a call is forwarded.
 */
package db;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/*
Forwards every call to the wrapped prepared statement. Statement methods rethrow
checked exceptions without declaring them.
 */
public class ForwardingPreparedStatement implements PreparedStatement, Statement{

    /**
     * Holds the same object as preparedStatement, typed as Statement. Both fields come from the
     * single constructor argument, so a call through either reaches one driver statement and
     * shares its parameters, batch, results and closed state. Being public, the wrapped object can
     * also be used directly, outside the unchecked rethrow path.
     */
    public final Statement statement;
    /**
     * Target for parameter setters, the no-argument execute forms, metadata and clearParameters;
     * these keep the checked SQLException from the interface.
     */
    public final PreparedStatement preparedStatement;

    /**
     * Makes no copy and does no check. Passing null stores null in both fields, and the first call
     * then fails with NullPointerException, which Statement-side methods pass through rethrow
     * unchanged. Closing the wrapper also closes the wrapped statement, since close() forwards to
     * it.
     */
    public ForwardingPreparedStatement(PreparedStatement preparedStatement){
        this.statement = preparedStatement;
        this.preparedStatement = preparedStatement;
    }

    @Override
    public final void addBatch(String sql) {
        // Catches Throwable rather than SQLException, so runtime exceptions and errors from the
        // driver pass through too, as the same object with its own stack trace. Under the JDBC
        // contract, the String-taking batch and execute forms fail with SQLException on a prepared
        // statement, and the wrapped object here is always one. Such a call therefore surfaces as
        // an undeclared SQLException.
        try {
            statement.addBatch(sql);
        } catch (Throwable e) {
            // The throw keyword is never reached because rethrow never returns. It only tells the
            // compiler that this branch ends, which lets the value-returning methods below compile
            // with no return after their catch.
            throw rethrow(e);
        }
    }

    @Override
    public final boolean execute(String s){
        try {
            // Runs the SQL given here, not the prepared text. True means the first result is a
            // ResultSet; false means an update count or nothing, read through getResultSet or
            // getUpdateCount.
            return this.statement.execute(s);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final ResultSet executeQuery(String s){
        try {
            return this.statement.executeQuery(s);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int executeUpdate(String s){
        try {
            return this.statement.executeUpdate(s);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean getMoreResults(){
        try {
            // Moves to the next result of the last execute, closing any open ResultSet. Once only
            // update counts or nothing remain it returns false, so result loops pair it with
            // getUpdateCount until that gives -1.
            return this.statement.getMoreResults();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setAsciiStream(int i, InputStream inputStream, int i1) throws SQLException {
        // Parameter indexes are 1-based in JDBC. This int-length overload and the long-length one
        // below each forward to their own driver overload, so a length above Integer.MAX_VALUE
        // needs the long form.
        this.preparedStatement.setAsciiStream(i, inputStream, i1);
    }

    @Override
    public final void setBinaryStream(int i, InputStream inputStream, int i1) throws SQLException {
        this.preparedStatement.setBinaryStream(i, inputStream, i1);
    }

    @Override
    public final void setBlob(int i, Blob blob) throws SQLException {
        this.preparedStatement.setBlob(i, blob);
    }

    @Override
    public final void setCharacterStream(int i, Reader reader, int i1) throws SQLException {
        this.preparedStatement.setCharacterStream(i, reader, i1);
    }

    @Override
    public final void setClob(int i, Clob clob) throws SQLException {
        this.preparedStatement.setClob(i, clob);
    }

    @Override
    public final void setDate(int i, Date date) throws SQLException {
        this.preparedStatement.setDate(i, date);
    }

    @Override
    public final void setNCharacterStream(int i, Reader reader, long l) throws SQLException {
        this.preparedStatement.setNCharacterStream(i, reader, l);
    }

    @Override
    public final void setNClob(int i, NClob nClob) throws SQLException {
        this.preparedStatement.setNClob(i, nClob);
    }

    @Override
    public final void setNull(int i, int i1) throws SQLException {
        // i1 is a java.sql.Types code for the column type; the driver, not this wrapper, checks it
        // against the parameter.
        this.preparedStatement.setNull(i, i1);
    }

    @Override
    public final void setObject(int i, Object o, int i1) throws SQLException {
        this.preparedStatement.setObject(i, o, i1);
    }

    @Override
    public final void setTime(int i, Time time) throws SQLException {
        this.preparedStatement.setTime(i, time);
    }

    @Override
    public final void setTimestamp(int i, Timestamp timestamp) throws SQLException {
        this.preparedStatement.setTimestamp(i, timestamp);
    }

    @Override
    public final void addBatch() throws SQLException {
        // Queues the current parameter values as one batch entry. The expected order is to set
        // parameters, call addBatch, repeat, then call executeBatch; clearBatch discards pending
        // entries. Parameter values stay in force after this call, so a value that is not reset
        // carries into the next entry.
        this.preparedStatement.addBatch();
    }

    @Override
    public final boolean execute() throws SQLException {
        return this.preparedStatement.execute();
    }

    @Override
    public final ResultSet executeQuery() throws SQLException {
        return this.preparedStatement.executeQuery();
    }

    @Override
    public final int executeUpdate() throws SQLException {
        return this.preparedStatement.executeUpdate();
    }


    @Override
    public final boolean getMoreResults(int i) {
        // i is a Statement constant such as CLOSE_CURRENT_RESULT or KEEP_CURRENT_RESULT, and it
        // decides what happens to the ResultSet that is open now.
        try {
            return statement.getMoreResults(i);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setAsciiStream(int i, InputStream inputStream, long l) throws SQLException {
        this.preparedStatement.setAsciiStream(i, inputStream, l);
    }

    @Override
    public final void setBinaryStream(int i, InputStream inputStream, long l) throws SQLException {
        this.preparedStatement.setBinaryStream(i, inputStream, l);
    }

    @Override
    public final void setBlob(int i, InputStream inputStream, long l) throws SQLException {
        this.preparedStatement.setBlob(i, inputStream, l);
    }

    @Override
    public final void setCharacterStream(int i, Reader reader, long l) throws SQLException {
        this.preparedStatement.setCharacterStream(i, reader, l);
    }

    @Override
    public final void setClob(int i, Reader reader, long l) throws SQLException {
        this.preparedStatement.setClob(i, reader, l);
    }

    @Override
    public final void setDate(int i, Date date, Calendar calendar) throws SQLException {
        this.preparedStatement.setDate(i, date, calendar);
    }

    @Override
    public final void setNCharacterStream(int i, Reader reader) throws SQLException {
        this.preparedStatement.setNCharacterStream(i, reader);
    }

    @Override
    public final void setNClob(int i, Reader reader, long l) throws SQLException {
        this.preparedStatement.setNClob(i, reader, l);
    }

    @Override
    public final void setNull(int i, int i1, String s) throws SQLException {
        this.preparedStatement.setNull(i, i1, s);
    }

    @Override
    public final void setObject(int i, Object o) throws SQLException {
        this.preparedStatement.setObject(i, o);;
    }

    @Override
    public final void setTime(int i, Time time, Calendar calendar) throws SQLException {
        this.preparedStatement.setTime(i, time, calendar);
    }

    @Override
    public final void setTimestamp(int i, Timestamp timestamp, Calendar calendar) throws SQLException {
        this.preparedStatement.setTimestamp(i, timestamp, calendar);
    }

    @Override
    public final boolean execute(String sql, int autoGeneratedKeys){
        try {
            return statement.execute(sql, autoGeneratedKeys);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int executeUpdate(String sql, int autoGeneratedKeys){
        try {
            return statement.executeUpdate(sql, autoGeneratedKeys);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void setAsciiStream(int i, InputStream inputStream) throws SQLException {
        this.preparedStatement.setAsciiStream(i, inputStream);
    }

    @Override
    public final void setBinaryStream(int i, InputStream inputStream) throws SQLException {
        this.preparedStatement.setBinaryStream(i, inputStream);
    }

    @Override
    public final void setBlob(int i, InputStream inputStream) throws SQLException {
        this.preparedStatement.setBlob(i, inputStream);
    }

    @Override
    public final void setCharacterStream(int i, Reader reader) throws SQLException {
        this.preparedStatement.setCharacterStream(i, reader);
    }

    @Override
    public final void setClob(int i, Reader reader) throws SQLException {
        this.preparedStatement.setClob(i, reader);
    }

    @Override
    public final void setNClob(int i, Reader reader) throws SQLException {
        this.preparedStatement.setNClob(i, reader);
    }

    @Override
    public final void setObject(int i, Object o, int i1, int i2) throws SQLException {
        // i1 is a java.sql.Types target type, and i2 is the scale for numeric values or the length
        // for stream and reader values.
        this.preparedStatement.setObject(i, o, i1, i2);
    }

    @Override
    public final boolean execute(String sql, int[] columnIndexes){
        try {
            return statement.execute(sql, columnIndexes);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int executeUpdate(String sql, int[] columnIndexes){
        try {
            return statement.executeUpdate(sql, columnIndexes);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean execute(String sql, String[] columnNames){
        try {
            return statement.execute(sql, columnNames);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int executeUpdate(String sql, String[] columnNames){
        try {
            return statement.executeUpdate(sql, columnNames);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void cancel(){
        try {
            this.statement.cancel();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void clearBatch(){
        try {
            this.statement.clearBatch();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void clearParameters() throws SQLException {
        // Clears only the values set by the setters. Entries already queued by addBatch stay
        // queued until executeBatch or clearBatch.
        this.preparedStatement.clearParameters();
    }
    @Override
    public final void clearWarnings(){
        try {
            this.statement.clearWarnings();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int[] executeBatch(){
       try {
            // Returns one update count per queued entry, in addBatch order. When an entry fails,
            // the BatchUpdateException, which is a SQLException subclass, leaves here undeclared,
            // so callers must catch Exception and test its type to read the partial counts.
            return this.statement.executeBatch();
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }
    @Override
    public final Connection getConnection(){
        try {
            // Returns the driver's connection as is, not wrapped, so statements created from it
            // lack this unchecked behaviour.
            return this.statement.getConnection();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getFetchDirection(){
        try {
            return this.statement.getFetchDirection();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getFetchSize(){
        try {
            return this.statement.getFetchSize();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final ResultSet getGeneratedKeys(){
        try {
            return this.statement.getGeneratedKeys();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getMaxFieldSize(){
        try {
            return this.statement.getMaxFieldSize();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getMaxRows(){
        try {
            return this.statement.getMaxRows();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final ResultSetMetaData getMetaData() throws SQLException {
        // Declares SQLException, unlike getResultSet and the other Statement getters, because it
        // sits on the PreparedStatement side of the split.
        return this.preparedStatement.getMetaData();
    }

    @Override
    public final ParameterMetaData getParameterMetaData() throws SQLException {
        return this.preparedStatement.getParameterMetaData();
    }

    @Override
    public final int getQueryTimeout(){
        try {
            return this.statement.getQueryTimeout();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final ResultSet getResultSet(){
        try {
            // Gives the current result of the last execute, or null when that result is an update
            // count or there is none; the same object is reachable through executeQuery's return
            // value.
            return this.statement.getResultSet();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getResultSetConcurrency(){
        try {
            return this.statement.getResultSetConcurrency();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getResultSetHoldability(){
        try {
            return this.statement.getResultSetHoldability();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getResultSetType(){
        try {
            return this.statement.getResultSetType();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final int getUpdateCount(){
        try {
            return this.statement.getUpdateCount();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final SQLWarning getWarnings(){
        try {
            return this.statement.getWarnings();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean isClosed(){
        try {
            // Answers from the wrapped statement, so it reports true after close() here, after a
            // direct close of the field, or after closeOnCompletion takes effect.
            return this.statement.isClosed();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void close(){
        try {
            // This override declares no exception, so try-with-resources over a variable of this
            // class compiles with no catch. A failing close still propagates as the original
            // SQLException, or is added as a suppressed exception if the body already threw.
            this.statement.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void closeOnCompletion(){
        try {
            // Marks the wrapped statement to close once its result sets close; later calls through
            // either field then see it closed.
            this.statement.closeOnCompletion();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean isCloseOnCompletion(){
        try {
            return this.statement.isCloseOnCompletion();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean isPoolable(){
        try {
            return this.statement.isPoolable();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final boolean isWrapperFor(Class iface){
        try {
            // Asks the wrapped statement, so the answer covers the driver's own wrapper chain and
            // never matches this forwarding class itself; iface arrives as a raw Class.
            return this.statement.isWrapperFor(iface);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setArray(int i, Array array) throws SQLException {
        this.preparedStatement.setArray(i, array);
    }

    @Override
    public final void setBigDecimal(int i, BigDecimal bigDecimal) throws SQLException {
        this.preparedStatement.setBigDecimal(i, bigDecimal);
    }

    @Override
    public final void setBoolean(int i, boolean b) throws SQLException {
        this.preparedStatement.setBoolean(i, b);
    }

    @Override
    public final void setByte(int i, byte b) throws SQLException {
        this.preparedStatement.setByte(i, b);
    }

    @Override
    public final void setBytes(int i, byte[] bytes) throws SQLException {
        this.preparedStatement.setBytes(i, bytes);
    }

    @Override
    public final void setCursorName(String name){
        try {
            this.statement.setCursorName(name);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setDouble(int i, double v) throws SQLException {
        this.preparedStatement.setDouble(i, v);
    }


    @Override
    public final void setEscapeProcessing(boolean enable){
        try {
            this.statement.setEscapeProcessing(enable);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setFetchDirection(int direction){
        try {
            this.statement.setFetchDirection(direction);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setFetchSize(int rows){
        try {
            // Only a hint to the driver. Any SQLException for a bad row count comes from the
            // driver and leaves undeclared.
            this.statement.setFetchSize(rows);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setFloat(int i, float v) throws SQLException {
        this.preparedStatement.setFloat(i, v);
    }

    @Override
    public final void setInt(int i, int i1) throws SQLException {
        this.preparedStatement.setInt(i, i1);
    }

    @Override
    public final void setLong(int i, long l) throws SQLException {
        this.preparedStatement.setLong(i, l);
    }

    @Override
    public final void setMaxFieldSize(int max){
        try {
            this.statement.setMaxFieldSize(max);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setMaxRows(int max){
        try {
            // Limits rows in every later ResultSet of the wrapped statement; in JDBC, 0 means no
            // limit, and the value applies to both the prepared and the String execute forms.
            this.statement.setMaxRows(max);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setNString(int i, String s) throws SQLException {
        this.preparedStatement.setNString(i, s);
    }

    @Override
    public final void setPoolable(boolean poolable){
        try {
            this.statement.setPoolable(poolable);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setQueryTimeout(int seconds){
        try {
            // In JDBC, 0 means no time limit. The setting applies to later executes of the wrapped
            // statement, and a timeout there is reported as a SQLException from those calls.
            this.statement.setQueryTimeout(seconds);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override
    public final void setRef(int i, Ref ref) throws SQLException {
        this.preparedStatement.setRef(i, ref);
    }

    @Override
    public final void setRowId(int i, RowId rowId) throws SQLException {
        this.preparedStatement.setRowId(i, rowId);
    }

    @Override
    public final void setSQLXML(int i, SQLXML sqlxml) throws SQLException {
        this.preparedStatement.setSQLXML(i, sqlxml);
    }

    @Override
    public final void setShort(int i, short i1) throws SQLException {
        this.preparedStatement.setShort(i, i1);
    }

    @Override
    public final void setString(int i, String s) throws SQLException {
        this.preparedStatement.setString(i, s);
    }

    @Override
    public final void setURL(int i, URL url) throws SQLException {
        this.preparedStatement.setURL(i, url);
    }

    @Override
    public final void setUnicodeStream(int i, InputStream inputStream, int i1) throws SQLException {
        // Forwards to the driver's overload unchanged; i1 is the stream length in bytes, as in the
        // int-length stream setters above.
        this.preparedStatement.setUnicodeStream(i, inputStream, i1);
    }

    @Override
    public final Object unwrap(Class iface){
        try {
            // Returns whatever the wrapped statement yields and never this wrapper, so a request
            // for ForwardingPreparedStatement.class is answered by the driver alone.
            return this.statement.unwrap(iface);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Throws any throwable unchecked; the return type only lets callers write "throw rethrow(e)".
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T erases to Throwable, so this cast never fails at run time and the original object is
        // thrown as is. At each call site the compiler infers T as RuntimeException because T
        // appears only in the throws clause, which is why the calling methods need no throws
        // SQLException.
        throw (T) thrown;
    }
}
