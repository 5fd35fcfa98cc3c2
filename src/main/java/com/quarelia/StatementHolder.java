/*
 * Owns one JDBC connection, at most one current statement and at most one current result set, and
 * closes them in a fixed order: result set, then statement, then connection. Subclasses supply how
 * a connection is created and released and how a statement is closed. Setting a new statement or
 * result set closes the previous one first. The close methods report each failure, keep going, and
 * rethrow the first failure once every step has run.
 */
package com.quarelia;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.quarelia.bean.Bean;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;

public abstract class StatementHolder<S extends Statement> {
  protected final TaskNode config;
  protected final boolean readOnly;
  /**
   * When true, each statement that is set gets its own StatementCache, which is cleared when that
   * statement is closed.
   */
  private final boolean cacheStatements;
  
  private Connection connection;
  private S statement;
  private StatementCache statementCache;
  private ResultSet resultSet;
  
  public StatementHolder(TaskNode config, boolean readOnly, boolean cacheStatements) {
    this.config = config;
    this.readOnly = readOnly;
    this.cacheStatements = cacheStatements;
  }
  
  /*
   * Methods to implement to define the statement holder
   */
  
  protected abstract Connection createConnection() throws Exception;
  /**
   * Receives the flag passed to closeConnection, which is true when closeAll was forced or when
   * closing the cursors failed.
   */
  protected abstract void releaseConnection(Connection connection, boolean returnToPool);
  protected abstract void closeStatement(Statement statement) throws SQLException;
  
  protected void closeResultSet(ResultSet resultSet) throws SQLException, GuardException {
    resultSet.close();
  }
  
  /*
   * Methods to close/release connection/cursors
   */
  
  public void close() throws SQLException {
    closeAll(false);
  }
  
  /**
   * The connection is closed even if closing the cursors threw, and a cursor failure makes that
   * release forced. Only the first failure is rethrown; later ones are only reported.
   */
  protected void closeAll(boolean force) throws SQLException {
    Throwable problem = null;
    try {
      closeCursors();
    } catch (Throwable e) {
      ErrorReporter3.reportWithCallerIfEnabled(e);
      if (problem == null) problem = e;
    }
    try {
      closeConnection(problem != null || force);
    } catch (Throwable e) {
      ErrorReporter3.reportWithCallerIfEnabled(e);
      if (problem == null) problem = e;
    }
    if (problem != null) throw wrapException(problem);
  }
  
  /**
   * The result set is cleared before the statement, so it is closed while its statement is still
   * open. A failure in the first step does not stop the second.
   */
  public void closeCursors() throws SQLException {
    Throwable problem = null;
    try {
      clearResultSet();
    } catch (Throwable e) {
      ErrorReporter3.reportWithCallerIfEnabled(e);
      if (problem == null) problem = e;
    }
    try {
      closeCurrentStatement();
    } catch (Throwable e) {
      ErrorReporter3.reportWithCallerIfEnabled(e);
      if (problem == null) problem = e;
    }
    if (problem != null) throw wrapException(problem);
  }

  /**
   * Runtime and SQL exceptions are rethrown unchanged, and a GuardException becomes an
   * SQLException. Anything else, such as an Error or another checked exception, is returned
   * wrapped in a RuntimeException for the caller to throw.
   */
  private RuntimeException wrapException(Throwable p) throws SQLException {
    if (p instanceof RuntimeException) throw (RuntimeException) p;
    if (p instanceof SQLException) throw (SQLException) p;
    if (p instanceof GuardException) throw new SQLException(strings[5], p);
    return new RuntimeException(p);
    
  }

  public void closeQuietly() {
    closeAllQuietly(false);
  }
  
  /**
   * Any failure from closeAll is reported and printed rather than thrown, for cleanup paths that
   * must not throw.
   */
  public void closeAllQuietly(boolean force) {
    try {
      closeAll(force);
    } catch (Exception e) {
      ErrorReporter3.reportCaught(e);
      e.printStackTrace();
    }
  }
  
  /*
   * Connection
   */
  
  public Connection getConnection() {
    if (connection == null) throw new IllegalStateException(strings[3]);
    return connection;
  }

  public void connect() throws Exception {
    // A second call while a connection is held does nothing and keeps the existing connection.
    if (connection != null) return;
    connection = createConnection();
    Errors.enforceNoStall();
  }
  
  public void commit() throws SQLException {
    getConnection().commit();
  }
  
  /**
   * Logs one message on success and another on failure through the scope returned by
   * MessageDialogs.pushScope, and rethrows the failure unchanged.
   */
  public void connectWithTiming() throws Exception {
    ActivityLog log = MessageDialogs.pushScope();
    try {
      connect();
    } catch (Throwable e) {
      log.log(strings[4]);
      throw e;
    }
    log.log(strings[2]);
  }
  
  private void closeConnection(boolean force) {
    if (connection == null) return;
    // The field is cleared before release, so a failing release cannot leave a stale connection,
    // and a second call returns at once.
    Connection c = connection;
    connection = null;
    releaseConnection(c, force);
  }
  
  /*
   * Current Statement
   */
  
  public boolean hasStatement() {
    return statement != null;
  }

  public S getStatement() {
    if (statement == null) throw new IllegalStateException(strings[0]);
    return statement;
  }
  
  public S setStatement(S statement) throws SQLException {
    // The old statement is closed first. If that close throws, the incoming statement is closed
    // too and the exception propagates, which leaves the holder with no current statement.
    if (this.statement != null) {
      boolean failed = true;
      
      try {
        closeCurrentStatement();
        failed = false;
      } finally {
        if (failed) {
          try {
            // This is the parameter, not the field: the incoming statement is closed because it
            // will not be stored.
            statement.close();
          } catch (Exception e) {
            ErrorReporter3.reportCaught(e);
          }
        }
      }
    }
    
    this.statement = statement;
    // A fresh cache is made for each statement that is set; with caching off the field stays null.
    if (cacheStatements) statementCache = createStatementCache(statement);
    
    Errors.enforceNoStall();
    
    return statement;
  }

  protected StatementCache createStatementCache(S statement) {
    return new StatementCache(statement);
  }

  private void closeCurrentStatement() throws SQLException {
    if (this.statement == null) return;
    
    Throwable problem = null;
    try {
      // Clearing the field before closing means that a failed close still leaves no current
      // statement.
      Statement s = statement;
      statement = null;
      closeStatement(s);
    } catch (Throwable e) {
      ErrorReporter3.reportWithCallerIfEnabled(e);
      if (problem == null) problem = e;
    }
    // The result set is dropped here without being closed on its own, since its statement has just
    // been closed.
    resultSet = null;
    if (cacheStatements) {
      try {
        StatementCache c = statementCache;
        statementCache = null;
        c.clear();
      } catch (Throwable e) {
        ErrorReporter3.reportWithCallerIfEnabled(e);
        if (problem == null) problem = e;
      }
      if (problem != null) throw wrapException(problem);
    }
  }
  
  /*
   * Current ResultSet
   */
  
  public boolean hasResultSet() {
    return resultSet != null;
  }

  public ResultSet getResultSet() {
    if (resultSet == null) throw new IllegalStateException(strings[1]);
    return resultSet;
  }
  
  public ResultSet setResultSet(ResultSet resultSet) throws SQLException {
    // If closing the previous result set fails, the incoming one is closed and the error
    // propagates, leaving no current result set.
    if (this.resultSet != null) {
      boolean failed = true;
      
      try {
        closeResultSetChecked();
        failed = false;
      } finally {
        if (failed) {
          try {
            resultSet.close();
          } catch (Exception e) {
            ErrorReporter3.reportCaught(e);
          }
        }
      }
    }
    
    this.resultSet = resultSet;
    
    Errors.enforceNoStall();
    
    return resultSet;
  }

  private void closeResultSetChecked() throws SQLException {
    try {
      clearResultSet();
    } catch (GuardException p) {
      // Wraps the GuardException so that callers of setResultSet only see an SQLException.
      throw new SQLException(strings[6], p);
    }
  }
  
  private void clearResultSet() throws SQLException, GuardException {
    if (resultSet == null) return;
    ResultSet r = resultSet;
    // The field is cleared before closing, so a failing closeResultSet still leaves no current
    // result set.
    resultSet = null;
    closeResultSet(r);
    return;
  }
  
  /*
   * Global registry
   */

  private static Bean[] registry;

  /**
   * Sets a static array shared by all holders, which the static initializer below sets to null.
   */
  public static void setRegistry(Bean[] registry) {
    StatementHolder.registry = registry;
  }

  public static Bean[] getRegistry() {
    return registry;
  }

  private static final String[] strings;

  // Decodes the obfuscated string table: two data blocks, each a run of length-prefixed segments
  static {
    setRegistry(null);
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 12;
    int pos = -1;
    int mask = 120;
    boolean lastBlock = false;
    if (data.length() != 0) while (true) {
      pos++;
      decoded[count++] = decodeString(data.substring(pos, pos + segmentLength), mask);
      if ((pos += segmentLength) < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) break;
      lastBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = 38;
      pos = -1;
      mask = 88;
    }
    strings = decoded;
  }

  /**
   * Each character is XORed with the mask combined with one of seven keys picked by its position
   * modulo 7, and the result is interned.
   */
  private static String decodeString(String segment, int mask) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int k;
      switch (index % 7) {
        case 0: k = 59; break;
        case 1: k = 92; break;
        case 2: k = 87; break;
        case 3: k = 13; break;
        case 4: k = 90; break;
        case 5: k = 122; break;
        default: k = 9; break;
      }
      chars[index] = (char) (chars[index] ^ (mask ^ k));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
