package com.quarelia.queryapi;

import com.google.common.base.Stopwatch;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.ConnectionSource;
import com.quarelia.RetainedMarker;
import com.quarelia.RuntimeEnv;
import com.quarelia.StatementHolder;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.DebugFlags;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.ScopeTracker;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.SqlFormatter;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jooq.impl.DSL;

/**
 * Abstracts the notion of running a query against a data source, using connection settings defined by a QueryBinding, and a TimeZone for converting the date and time values
 * obtained from the data source to UNIX time.
 */
@RetainedMarker
@SupportedClasses({NameQuoter.class})
public class QueryExecutor4 {
  private static final String[] STRINGS;

  // Decodes the string table used by this class
  static {
    final String[] decoded = new String[28];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '\u0002';
    int key = 46;
    boolean secondBlock = false;
    int pos = -1;
    if (dataLength > 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 86;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 83;
            break;
          default:
            mask = 36;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = '(';
      key = 53;
      pos = -1;
    }
    STRINGS = decoded;
  }

  public static boolean verbose = false;
  
  // General-purpose thread pool:
  private static final ExecutorService executor =
    ThreadUtil.newPoolExecutor(
      RuntimeEnv.getIntProperty(STRINGS[26], 4 * ThreadUtil.getProcessorCount()),
      STRINGS[1],
      STRINGS[19]);

  private static Integer maxRows = null;
  private static Long timeoutOverride = null; 

  // One bounded queue of in-flight queries for each set of connection settings
  private static final Cache<DatabaseVendorConnectionOptions, ArrayBlockingQueue<String>> queues =
    CacheBuilder.
    newBuilder().
    expireAfterAccess(60, TimeUnit.SECONDS).
    weakValues().
    build();


  protected QueryExecutor4(final QueryBinding ql) {
    this.source = Objects.requireNonNull(ql);
  }

  /**
   * Executes the query 
   * @param sql - the SQL query
   * @param tz - the TimeZone of the source database (used for converting date and time values from the database to UNIX timestamps)
   * @param timeout - number of milliseconds before a timeout failure is reported
   * @param diagnostics - if not null, this object will be populated with diagnostics about the query
   * @return A QueryResult2 object that holds a tabular object containing the column names and results of the query
   * @throws QueryException3
   */
  public final QueryResult2 execute4(final String sql, final TimeZone tz, final Interval limitBy, final long timeout, SqlDiagnostics diagnostics, final TraceNode trace, SqlExceptionHandler sqlExceptionHandler) throws QueryException3 {
    return executeWithHandler(sql, tz, limitBy, timeout, diagnostics, new ColumnBuilder(source.getContext(), tz), trace, sqlExceptionHandler);
  }

  /**
   * Execute the query returning the QueryResult by using the passed in ResultHandler
   * @param sql - the SQL query
   * @param tz - the TimeZone of the source database (used for converting date and time values from the database to UNIX timestamps)
   * @param timeout - number of milliseconds before a timeout failure is reported
   * @param diagnostics - if not null, this object will be populated for use in diagnostic reports
   * @param resultHandler - executed inside the task and holds the final result   
   * @return the result produced by resultHandler
   * @throws QueryException3
   */
  public final <R> R executeWithHandler(final String sql, final TimeZone tz, final Interval limitBy, final long timeout, SqlDiagnostics diagnostics, final ResultHandler<R> resultHandler, final TraceNode tn, final SqlExceptionHandler sqlExceptionHandler) throws QueryException3 {
    int initState = Interval.getState();
    final ArrayBlockingQueue queue = getOrCreateQueue();
    R result;
    try {
      try {
        try {
          tn.logPair2(source, sql);
          if (!queue.offer(sql)) {
            if (Connection2.isLogging()) {
              System.err.println(STRINGS[0] + ThreadUtil.getCurrentThreadName() + STRINGS[13]);
            }
            queue.put(sql); //block
          }
        } catch (final WrappedException e3) {
          throw e3;
        }

        try {
          tn.logPairAlt(source, sql);
          if (Connection2.isLogging()) {
            System.err.println(STRINGS[7] + ThreadUtil.getCurrentThreadName() + STRINGS[17]);
          }
        } catch (final WrappedException e3) {
          throw e3;
        }

        try {
          Errors.enforceNoStall();
          if (Connection2.isLogging()) {
            System.err.println(STRINGS[7] + ThreadUtil.getCurrentThreadName() + STRINGS[16] + sql);
          }
        } catch (final WrappedException e3) {
          throw e3;
        }
        final Stopwatch sw = Stopwatch.createStarted();
        result = runQuery(sql, tz, limitBy, timeout, resultHandler, tn, sqlExceptionHandler);
        final Duration elapsed = sw.elapsed();
        final long elapsedMillis = elapsed.toMillis();

        try {
          tn.logTimedPairDefault(source, sql, elapsed);
          if (diagnostics != null) {
            if (result instanceof QueryResult2) {
              diagnostics.query = SqlFormatter.format(sql);
              diagnostics.queryExecutionTime = elapsedMillis + STRINGS[20];
              diagnostics.resultSetColumnCount = ((QueryResult2) result).columnCount();
              diagnostics.resultSetRowCount = ((QueryResult2) result).rowCount();
            }
          }
        } catch (final WrappedException e3) {
          throw e3;
        }
        if (Connection2.isLogging()) {
          System.err.println(STRINGS[7] + ThreadUtil.getCurrentThreadName() + STRINGS[4] + elapsedMillis + STRINGS[25] + sql);
        }
      } catch (final WrappedException f) {
        if (Connection2.isLogging()) {
          System.err.println(STRINGS[24] + ThreadUtil.getCurrentThreadName());
        }
        throw f;
      } catch (final InterruptedException ex) {
        if (Connection2.isLogging()) {
          System.err.println(STRINGS[27] + ThreadUtil.getCurrentThreadName());
        }
        throw new WrappedException(ex);
      }
    } catch (final Throwable t) {
      if (Connection2.isLogging()) {
        System.err.println(STRINGS[9] + ThreadUtil.getCurrentThreadName());
      }
      queue.remove(sql);
      throw t;
    }
    if (Connection2.isLogging()) {
      System.err.println(STRINGS[21] + ThreadUtil.getCurrentThreadName());
    }
    queue.remove(sql);
    if (Bean.getRegistryInstance() == null) {
      Interval.setState(initState + 1);
    }
    return result;
  }

  /**
   * Execute the query and return a list of ColumnDef objects
   */
  public List<ColumnDef> queryNamedTable(final AbstractDialect dialect, final String[] namedTable, TraceNode tn) throws QueryException3 {
    final String sql = dialect.createContext().select().from(DSL.table(DSL.name(namedTable))).where(dialect.falseCondition()).getSQL();
    return runSql(dialect, tn, sql);
  }

  /**
   * Execute the query and return a list of ColumnDef objects
   */
  public List<ColumnDef> queryTableByName(final AbstractDialect dialect, final String table, TraceNode tn) throws QueryException3 {

    String sql;
    try {
      sql = dialect.createContext().select().from(dialect.aliasedTable(table, NameQuoter.QUOTED.newAlias())).where(dialect.falseCondition()).getSQL();
    } catch (final Exception e) {
      ErrorReporter3.reportException(e);
      System.err.println(STRINGS[22] + table);
      e.printStackTrace();
      throw QueryException3.ofException(e, table);
    }
    return runSql(dialect, tn, sql);
  }

  private List<ColumnDef> runSql(final AbstractDialect dialect, TraceNode tn, String sql) throws QueryException3 {
    final SqlDiagnostics sqlDiagnostics = new SqlDiagnostics();
    final QueryResult2 result = execute4(sql, SystemTimeZones.fixedZone, Interval.ofDuration(0L), getDefaultTimeout(), sqlDiagnostics, tn, null);
    return result.getColumns();
  }

  /**
   * Converts a general Throwable to a QueryException3 when ErrorInfo recognises it;
   * otherwise rethrows it as an unchecked exception.
   * 
   * @param t
   * @return never returns normally; the QueryException3 is thrown
   */
  protected QueryException3 handleFailure(final Throwable t, String sql, TraceNode tn) throws QueryException3 {
    if (DebugFlags.isTracing()) {
      System.err.println(STRINGS[18] + sql + STRINGS[11] + t.getMessage());
      if (!DiagnosticLog.isVerbose()) {
        if (DebugFlags.isDumpEnabled()) {
          t.printStackTrace();
          Thread.dumpStack();
        }
      }
    }

    final ErrorInfo rep = ErrorInfo.fromThrowable(t);

    if (rep == null) {
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      throw new IllegalStateException(t);
    } else {
      tn.logDetailedError(source, null, sql, t);
      throw QueryException3.ofCauseFlag(t, source.getContext().hasDistinctOn());
    }
  }

  /**
   * Creates the statement holder used to run a query. Override in subclasses to change it.
   */
  protected StatementHolder createStatement3() {
    return new ConnectionSource<>(source.getOptions(), null);
  }

  protected JdbcDateReader createMetrics() {
    return new JdbcDateReader();
  }

  protected Collector createCollector() {
    return new Collector();
  }

  private ArrayBlockingQueue getOrCreateQueue() {
    final DatabaseVendorConnectionOptions key = source.getOptions();
    ArrayBlockingQueue queue = queues.getIfPresent(key);
    if (queue == null) {
      synchronized(queues) {
        queue = queues.getIfPresent(key);
        if (queue == null) {
          queue = new ArrayBlockingQueue(RuntimeEnv.getIntProperty(STRINGS[2], source.getContext().maxInListSize()));
          queues.put(key, queue);
        }
      }
    }
    return queue;
  }

  final <R> R runQuery(final String sql, final TimeZone tz, Interval limitBy, long timeout, final ResultHandler<R> resultHandler, final TraceNode tn, final SqlExceptionHandler sqlExceptionHandler) throws QueryException3 {
    final int initState = Interval.getState();
    ScopeTracker.instance.verifyNoneActive();

    Object result = null;
    if (timeoutOverride != null) {
      timeout = timeoutOverride;
    }

    QueryTask2 task = null;
    StatementHolder sh = null;
    Future future = null;
    boolean closeOk = true;

    Instant start = Instant.now();
    String logStatus = STRINGS[5];
    try {
      sh = createStatement3();

      try {
        sh.connectWithTiming();
      } catch (final Exception e) {
        throw translateException(e, sql, tn);
      }

      try {
        if (verbose) {
          System.out.println(STRINGS[14] + sql + "\n");
        }
      } catch (Exception e) {
        throw e;
      }

      task = new QueryTask2<>(source, sql, tz, limitBy, sh, createMetrics(), createCollector(), resultHandler, tn);
      future = executor.submit(task);

      result = future.get(timeout, TimeUnit.MILLISECONDS);
      closeOk = false;
      logStatus = STRINGS[12];
    } catch (final TimeoutException e) {
      tn.logPairLongError(source, sql, timeout, e);
      cancelTask(future, task);
      logStatus = STRINGS[6];
      throw QueryException3.ofCause(e);
    } catch (final WrappedException | InterruptedException e) {
      cancelTask(future, task);
      logStatus = STRINGS[8];
      throw convertError(e, sql, tn);
    } catch (final ExecutionException e) {
      cancelTask(future, task);
      if (e.getCause() instanceof SQLException && sqlExceptionHandler != null) {
        sqlExceptionHandler.handle((SQLException) e.getCause(), source.getContext());
      }
      logStatus = STRINGS[23] + e + "";
      throw toQueryException(e.getCause(), sql, tn);
    } catch (final Throwable t) {
      logStatus = STRINGS[3] + t + "";
      throw t;
    } finally {
      Instant end = Instant.now();
      try
      {
        if (sh != null) {
          sh.closeAllQuietly(closeOk);
        }
      }
      catch(Exception e)
      {
        throw e;
      }
      PerformanceLogger.logDuration(sql, logStatus, Duration.between(start, end));
    }

    try
    {
      if (initState != 0) {
        Bean.resetKeys(new String[2]);
      }

      return (R) result;
     }
     catch(Exception e)
    {
      throw e;
    }
  }

  @MethodMarker
  private QueryException3 toQueryException(Throwable e, String sql, TraceNode tn) throws QueryException3
  {
    if(e instanceof QueryException3)
    {
      throw (QueryException3) e;
    }
    throw translateException(e, sql, tn);
  }

  @MethodMarker
  private QueryException3 translateException(Throwable e, String sql, TraceNode tn) throws QueryException3
  {
    if(e instanceof InterruptedException || e instanceof WrappedException)
    {
      throw convertError(e, sql, tn);
    }
    throw handleFailure(e, sql, tn);
  }

  @MethodMarker
  private QueryException3 convertError(Throwable e, String sql, TraceNode tn)
  {
    if (e instanceof InterruptedException) {
      tn.logPairException(source, sql, (Exception)e);
      throw new WrappedException(e);
    }
    if (e instanceof WrappedException) {
      tn.logPairException(source, sql, (Exception)e);
      throw (WrappedException)e;
    }
    throw new IllegalStateException(STRINGS[10], e);
  }

  private <R> void cancelTask(Future<R> future, QueryTask2 task) {
    try {
      if (future != null) {
        future.cancel(true);
      }

    } catch (Exception e) {
        ErrorReporter3.reportCaught(e);
        e.printStackTrace();
    }

    try {
      if (task != null) {
        task.execute();
      }
    } catch (Exception e) {
        throw e;
    }
  }

  /**
   * @return The default query timeout in milliseconds
   */
  public static long getDefaultTimeout() {
    return 45000;
  }

  public static int getMaxRows() {
    int defaultMaxRows = 5000000;
    if (maxRows == null || maxRows >= defaultMaxRows) {
      return defaultMaxRows;
    } else {
      defaultMaxRows = maxRows;
    }
    return defaultMaxRows;
  }

  synchronized public static Long setTimeoutOverride(Long timeoutOverride) {
    Long oldvalue = QueryExecutor4.timeoutOverride;
    QueryExecutor4.timeoutOverride = timeoutOverride;
    return oldvalue;
  }

  synchronized public static Integer setMaxRows(Integer maxRows) {
    Integer oldvalue = QueryExecutor4.maxRows;
    if (maxRows!= null && maxRows <= 0) {
      throw new IllegalStateException(STRINGS[15]+maxRows);
    }
    QueryExecutor4.maxRows = maxRows;
    return oldvalue;
  }

  protected final QueryBinding source;
}
