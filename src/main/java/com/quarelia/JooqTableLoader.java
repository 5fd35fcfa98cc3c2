package com.quarelia;

import com.quarelia.entity.ErrorClassifier;
import com.quarelia.util.ErrorReport;

import com.google.common.base.CharMatcher;

import java.io.IOException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.SelectLimitStep;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultDataType;

public class JooqTableLoader extends com.quarelia.queryapi.QueryExecutor4 {
   static boolean debugEnabled;
   private static final com.quarelia.util.ThreadFlag debugFlag;
   private static boolean enabled;
   private final DbSession session;
   final Calendar calendar;
   private static final String[] strings;

   // Decodes the string table used throughout this class.
   static {
      final String[] decoded = new String[72];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '7';
      int pos = -1;
      if (data.length() == 0) {
         strings = decoded;
         debugEnabled = false;
         debugFlag = new com.quarelia.util.ThreadFlag(false);
         enabled = true;
      } else outer:
      while (true) {
         int key = 62;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int mode = -1;
         while (true) {
            final char[] chars = chunk.toCharArray();
            int j = 0;
            do {
               final int mask;
               switch (j % 7) {
                  case 0:
                     mask = 5;
                     break;
                  case 1:
                     mask = 33;
                     break;
                  case 2:
                     mask = 103;
                     break;
                  case 3:
                     mask = 14;
                     break;
                  case 4:
                     mask = 82;
                     break;
                  case 5:
                     mask = 94;
                     break;
                  default:
                     mask = 60;
                     break;
               }
               chars[j] = (char) (chars[j] ^ (key ^ mask));
               j++;
            } while (j < chars.length);
            final String value = new String(chars).intern();
            switch (mode) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  strings = decoded;
                  debugEnabled = false;
                  debugFlag = new com.quarelia.util.ThreadFlag(false);
                  enabled = true;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u000b';
                  pos = -1;
                  break;
            }
            key = 53;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            mode = 0;
         }
      }
   }

   public JooqTableLoader(final DbSession session, final com.quarelia.queryapi.QueryBinding source) {
      super(source);
      this.session = session;
      this.calendar = com.quarelia.util.CalendarFactory.calendarIn(com.quarelia.util.TimeZones.DEFAULT);
   }

   @Override
   protected StatementHolder createStatement3() {
      return new JdbcConnectionSource<>(this, this.source.getConfig());
   }

   @Override
   protected com.quarelia.queryapi.JdbcDateReader createMetrics() {
      return new CalendarDateReader(this);
   }

   public void refreshTable(final String normName) {
      final Supplier<String> diagnosticMessage = new NameSupplier(this, normName);
      if (this.tryLoad(normName, diagnosticMessage)) {
         return;
      }
      System.err.println(strings[22]);
      com.quarelia.util.ThreadUtil.sleepFor(100L);
      if (this.tryLoad(normName, diagnosticMessage)) {
         System.err.println(strings[59]);
         return;
      }
      System.err.println(strings[32]);
      com.quarelia.util.ThreadUtil.sleepFor(1000L);
      if (this.tryLoad(normName, diagnosticMessage)) {
         System.err.println(strings[38]);
         return;
      }
      System.err.println(strings[4] + diagnosticMessage.get());
   }

   private boolean tryLoad(final String normName, final Supplier<String> diagnosticMessage) {
      if (JooqTableLoader.debugEnabled) {
         System.err.println(strings[51] + diagnosticMessage.get());
      }
      final StatementHolder statementHolder = this.createStatement3();
      try {
         statementHolder.connectWithTiming();
         statementHolder.setStatement(statementHolder.getConnection().createStatement());
         final Long preLoadId = findMatchingId(statementHolder, normName);
         if (preLoadId == null) {
            System.err.println(strings[45] + diagnosticMessage.get());
            return false;
         }
         if (JooqTableLoader.debugEnabled) {
            System.err.println(strings[31] + preLoadId);
         }
         if (JooqTableLoader.debugEnabled) {
            System.err.println(strings[24] + preLoadId);
         }
         statementHolder.getStatement().execute(strings[69] + preLoadId + "");
         return true;
      } catch (Exception e) {
         System.err.println(strings[25] + diagnosticMessage.get());
         e.printStackTrace();
         com.quarelia.util.ErrorReporter3.reportWithCaller(e);
         return false;
      } finally {
         try {
            statementHolder.close();
         } catch (SQLException e) {
            com.quarelia.util.ErrorReporter3.reportWithCaller(e);
         }
      }
   }

   @JooqRef(value = "org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType)")
   private Long findMatchingId(final StatementHolder statementHolder, final String normName) throws SQLException {
      final String strippedName = normName.replaceAll(strings[27], "");
      final DataType<String> stringType = DefaultDataType.getDataType(com.quarelia.queryapi.PostgresDialect.instance.getDialect(), String.class);
      final DataType<Long> longType = DefaultDataType.getDataType(com.quarelia.queryapi.PostgresDialect.instance.getDialect(), Long.class);
      final Field<Long> idField = DSL.field(strings[19], longType);
      final Field<String> nameField = DSL.field(strings[55], stringType);
      final Field<String> datasetField = DSL.field(strings[2], stringType);
      final String normalized = com.quarelia.queryapi.NameQuoter.DEFAULT.normalize(normName);
      if (normalized == null) {
         com.quarelia.util.ErrorReporter2.report(strings[48] + normName);
         return null;
      }
      if (JooqTableLoader.debugEnabled) {
         System.err.println(strings[6] + normalized + strings[60]);
      }
      final String excludedSql = com.quarelia.queryapi.PostgresDialect.instance.createContext2().select(idField, nameField)
            .from(DSL.name(new String[] { strings[61], strings[30] })).getSQL();
      final String sql = com.quarelia.queryapi.PostgresDialect.instance.createContext2().select(idField, nameField)
            .from(DSL.name(new String[] { strings[9], strings[29] }))
            .where(datasetField.ne(strings[63]).and(nameField.like("" + normalized + ""))
                  .and(nameField.like("" + normName.substring(0, Math.min(1000, normName.length())) + ""))
                  .and(nameField.notLike("" + excludedSql + ""))).getSQL();
      Long matchingId = null;
      boolean multipleRows = false;
      boolean duplicateMatch = false;
      com.quarelia.util.DiagnosticContext.pushMessage(strings[18] + sql);
      final List<List<Serializable>> rowsForDiagnostic = new ArrayList<>();
      try {
         try (final ResultSet rs = statementHolder.setResultSet(statementHolder.getStatement().executeQuery(sql))) {
            while (rs.next()) {
               if (!rs.isFirst()) {
                  multipleRows = true;
               }
               final Long id = rs.getLong(1);
               final String nameFromQuery = rs.getString(2);
               boolean match = false;
               if (strippedName.equals(nameFromQuery.replaceAll(strings[42], ""))) {
                  match = true;
                  if (matchingId != null) {
                     duplicateMatch = true;
                  } else {
                     matchingId = id;
                  }
               }
               rowsForDiagnostic.add(new ArrayList<>(Arrays.asList(new Serializable[] { id, nameFromQuery, Boolean.valueOf(match) })));
            }
            if (multipleRows || duplicateMatch) {
               final String joinedRows = rowsForDiagnostic.stream().map(Object::toString).collect(Collectors.joining(strings[36]));
               System.err.println(strings[44] + normalized + strings[12] + normName + strings[16] + joinedRows + strings[8]);
               System.err.println(sql);
               if (duplicateMatch) {
                  com.quarelia.util.ErrorReporter2.report(strings[0] + normalized + strings[70] + normName + strings[67]);
                  return null;
               }
            }
         }
      } catch (final SQLException e) {
         throw new SQLException(strings[64] + sql, e);
      } finally {
         com.quarelia.util.DiagnosticContext.pop();
      }
      return matchingId;
   }

   @Override
   protected com.quarelia.queryapi.QueryException3 handleFailure(final Throwable ex, final String sql, final com.quarelia.queryapi.TraceNode trace) throws com.quarelia.queryapi.QueryException3 {
      com.quarelia.util.FailureHooks.notifyFailure();
      if (ErrorClassifier.isRetryable(ex) || ErrorClassifier.isTransient(ex)) {
         trace.logDetailedError(this.source, strings[58] + this.session.isAutoCommit(), sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseFlag(ex, true);
      }
      if (isRecognizedError(ex)) {
         final String table = extractTableName(ex);
         final String message;
         if (table != null) {
            message = strings[56] + table + strings[5];
         } else {
            message = strings[49];
            trace.logDetailedError(this.source, strings[34], sql, ex);
         }
         trace.logDetailedError(this.source, strings[57] + table + strings[50], sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseMessageB(ex, strings[10] + message);
      }
      if (ErrorClassifier.isAccessDenied(ex)) {
         trace.logDetailedError(this.source, strings[62], sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseMessageA(ex, strings[7]);
      }
      if (ErrorClassifier.isSyntaxError(ex)) {
         trace.logDetailedError(this.source, strings[54], sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseMessageC(ex, strings[41]);
      }
      if (ErrorClassifier.isNotFound(ex)) {
         trace.logDetailedError(this.source, strings[1], sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseMessageD(ex, strings[33]);
      }
      if (ErrorClassifier.isConstraintViolation(ex)) {
         trace.logDetailedError(this.source, strings[23], sql, ex);
         throw com.quarelia.queryapi.QueryException3.ofCauseMessageI(ex, strings[65]);
      }
      // Report unexpected failures unless reporting is disabled or suppressed by the flag.
      if (com.quarelia.util.ErrorInfo.find(ex) != null && JooqTableLoader.enabled && !JooqTableLoader.debugFlag.get()) {
         final String formattedSql = com.quarelia.util.SqlFormatter.format(sql);
         final com.quarelia.util.ErrorReporter2 reporter = new com.quarelia.util.ErrorReporter2(strings[40] + formattedSql, ex);
         try {
            reporter.append(ErrorReport.describe(this.session.getDataSource()).toString());
         } catch (final IOException ioe) {
            ioe.printStackTrace();
         }
         reporter.show();
      }
      throw super.handleFailure(ex, sql, trace);
   }

   private boolean isRecognizedError(final Throwable exception) {
      return extractTableName(exception) != null;
   }

   private String extractTableName(final Throwable exception) {
      if (!(exception instanceof SQLException)) {
         return null;
      }
      final SQLException e = (SQLException) exception;
      if (strings[53].equals(e.getSQLState())) {
         final String prefix = strings[46];
         final String suffix = strings[17];
         final String message = exception.getMessage();
         if (message == null || !message.startsWith(prefix)) {
            return null;
         }
         if (!message.endsWith(suffix)) {
            return null;
         }
         final String tableName = message.substring(prefix.length(), message.length() - suffix.length());
         return CharMatcher.is('\'').trimFrom(tableName.trim());
      }
      if (strings[26].equals(e.getSQLState())) {
         final String prefix = strings[43];
         final String message = exception.getMessage();
         if (message == null || !message.contains(prefix)) {
            return null;
         }
         final String tableName = message.substring(message.indexOf(prefix) + strings[14].length());
         return CharMatcher.is('\'').trimFrom(tableName.trim());
      }
      return null;
   }

   @Override
   protected com.quarelia.queryapi.Collector createCollector() {
      return new StatementExecutorAdapter(this);
   }

   @Override
   public List<com.quarelia.queryapi.ColumnDef> queryNamedTable(final com.quarelia.queryapi.AbstractDialect dialect, final String[] names, final com.quarelia.queryapi.TraceNode trace) throws com.quarelia.queryapi.QueryException3 {
      final String alias = com.quarelia.queryapi.NameQuoter.DEFAULT.quoteIdentifier(false);
      final String table = names[names.length - 1];
      final com.quarelia.queryapi.QueryResult2 qr = this.execute4(strings[20] + alias + strings[68] + alias + strings[35] + alias + strings[71] + table + "",
            com.quarelia.util.TimeZones.DEFAULT, com.quarelia.queryapi.Interval.ofDuration(Integer.MAX_VALUE), com.quarelia.queryapi.QueryExecutor4.getDefaultTimeout(),
            new com.quarelia.queryapi.SqlDiagnostics(), trace, null);
      final List<com.quarelia.queryapi.ColumnDef> results = new ArrayList<>();
      for (final ArrayList<?> row : qr.getRows()) {
         final String name = (String) row.get(0);
         final String type = (String) row.get(1);
         Integer scale = null;
         final String s = type.toLowerCase(com.quarelia.util.Locales.LOCALE);
         int kind = -1;
         switch (s.hashCode()) {
            case 3056636:
               if (s.equals(strings[3])) {
                  kind = 0;
               }
               break;
            case 236613373:
               if (s.equals(strings[21])) {
                  kind = 1;
               }
               break;
            case -1325958191:
               if (s.equals(strings[52])) {
                  kind = 2;
               }
               break;
            case -1389167889:
               if (s.equals(strings[37])) {
                  kind = 3;
               }
               break;
            case 55126294:
               if (s.equals(strings[11])) {
                  kind = 4;
               }
               break;
            default:
               break;
         }
         final Class<?> c;
         switch (kind) {
            case 0:
            case 1:
               c = String.class;
               break;
            case 2:
               c = Double.class;
               break;
            case 3:
               c = Long.class;
               scale = 19;
               break;
            case 4:
               c = Timestamp.class;
               break;
            default:
               throw new IllegalStateException(strings[66] + type);
         }
         final com.quarelia.queryapi.TypedValue2 developerDataTypeInfo = dialect.typeOf(c);
         if (developerDataTypeInfo == com.quarelia.queryapi.DataTypes.unknownType) {
            throw new IllegalStateException(strings[28] + c);
         }
         results.add(new com.quarelia.queryapi.ColumnDef(name, developerDataTypeInfo, false, scale, null,
               () -> this.hasNullValues(dialect, names, name, trace)));
      }
      if (results.isEmpty()) {
         throw com.quarelia.queryapi.QueryException3.ofMessage(strings[47] + Arrays.toString(names) + strings[15]);
      }
      return results;
   }

   private boolean hasNullValues(final com.quarelia.queryapi.AbstractDialect dialect, final String[] names, final String column, final com.quarelia.queryapi.TraceNode trace) {
      final String sql = dialect.limit((SelectLimitStep) dialect.createContext().select(DSL.one())
            .from(DSL.table(DSL.name(names)).as(com.quarelia.queryapi.NameQuoter.DEFAULT.quoteIdentifier(false)))
            .where(DSL.field(DSL.name(column), String.class).isNull()), Long.valueOf(1L), null).getSQL();
      com.quarelia.queryapi.QueryResult2 queryResult;
      try {
         queryResult = this.execute4(sql, com.quarelia.util.TimeZones.DEFAULT, com.quarelia.queryapi.Interval.ofDuration(1L), com.quarelia.queryapi.QueryExecutor4.getDefaultTimeout(),
               new com.quarelia.queryapi.SqlDiagnostics(), trace, null);
      } catch (final com.quarelia.queryapi.QueryException3 ex) {
         throw ex.toThrowable();
      }
      final int rowCount = queryResult.rowCount();
      if (rowCount == 0 || rowCount == 1) {
         return rowCount == 1;
      }
      throw new IllegalStateException(strings[39] + sql + strings[13] + rowCount + "");
   }

   @Deprecated
   public static boolean setEnabled(final boolean enabled) {
      final boolean before = JooqTableLoader.enabled;
      JooqTableLoader.enabled = enabled;
      return before;
   }

   public static boolean setDebugFlag(final boolean value) {
      final boolean before = debugFlag.get();
      debugFlag.set(value);
      return before;
   }
}
