/*
 * Runs one background database task that looks up a list of names with a query built from the item
 * kind's table prefix, then runs one statement per name over a pooled connection. Work first
 * checks that the source is enabled and active and that it has a binding. That binding supplies
 * the connection options and the SQL dialect. The lookup query goes through the source's executor,
 * and each name is rendered by the dialect and executed through a jOOQ context on the same
 * connection. The connection is released in a finally block, and the outer finally logs the
 * elapsed time and counts down the shared latch so a waiting thread can continue.
 */
package com.quarelia;

import java.sql.Connection;
import java.util.concurrent.CountDownLatch;

import org.jooq.DSLContext;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.impl.DSL;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.Interval;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryExecutor4;
import com.quarelia.queryapi.QueryResult2;
import com.quarelia.queryapi.SqlDiagnostics;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread2;
import com.quarelia.util.SystemTimeZones;

class DatabaseTaskThread extends ManagedThread2 {
    
    /**
     * Supplies the tablePrefix that is spliced into the lookup query, and is printed in the start
     * log line.
     */
    final ItemKind tableSpec;
    /**
     * Counted down in the outer finally of work after the timing line, so early returns and
     * failures release a waiting thread as well as successful runs.
     */
    final CountDownLatch done;
    final QuerySource source;
    /**
     * Filled once by the static initializer with 17 slots; work picks entries by index for log
     * messages and SQL fragments.
     */
    private static final String[] TEXTS;

    static {
        // decode the stored texts: two packed parts, each holding length-prefixed chunks
        String[] texts = new String[17];
        // Next free slot in texts, advanced once per decoded chunk.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk of each part has a fixed length; every later chunk length is read from
        // the character just before that chunk.
        int chunkLength = 7;
        int key = 45;
        boolean lastPart = false;
        // Starting at -1 lets the pos++ below land on 0 for the first chunk and, later, step past
        // each length character.
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            texts[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The first time a part runs out, the second part is loaded with its own starting
            // chunk length and key; the second time, decoding stops.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 21;
            key = 25;
            pos = -1;
        }
        TEXTS = texts;
    }

    /**
     * XORs each character with the key combined with one of seven masks chosen by the character's
     * position modulo 7, so the pattern repeats every seven characters; the result is interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * The thread group and name go to ManagedThread2; nothing runs until work is called.
     */
    DatabaseTaskThread(QuerySource source, ThreadGroup threadGroup, String name, ItemKind tableSpec, CountDownLatch done) {
        super(threadGroup, name);
        this.source = source;
        this.tableSpec = tableSpec;
        this.done = done;
    }

    @Override
    protected void work() {
        // When ControlFlags.get() returns null, only the first result row is processed and an
        // extra log line is written at the end.
        int[] flags = ControlFlags.get();
        long t = System.currentTimeMillis();
        // Declared outside the try so the finally can hand it back to the pool.
        Connection conn = null;
        // the recheck exit logs its timing with its own texts
        String timingPrefix = TEXTS[13];
        String timingSuffix = TEXTS[4];
        try {
            // A disabled source or an inactive config ends the task early; these returns still
            // pass through the finally, so the latch is counted down.
            if (!source.isEnabled()) {
                QuerySource.LOG.info(TEXTS[2] + source.config.getName());
                return;
            }
            if (!source.config.isActive()) {
                QuerySource.LOG.info(TEXTS[2] + source.config.getName());
                return;
            }
            // Repeats both checks; when this branch fires, the timing line uses a different prefix
            // and suffix.
            if (!source.isEnabled() || !source.config.isActive()) {
                QuerySource.LOG.info(TEXTS[7] + source.config.getName());
                timingPrefix = TEXTS[1];
                timingSuffix = TEXTS[14];
                return;
            }
            // Binding 0 supplies both the connection options and the dialect; without it the task
            // cannot connect and stops with a warning.
            QueryBinding binding = source.getBinding(0);
            if (binding == null) {
                QuerySource.LOG.warn(TEXTS[9] + source.config.getName());
                return;
            }

            DatabaseVendorConnectionOptions options = binding.getOptions();
            // The trace session records either a normal finish or the error for this run.
            TraceNode trace = TraceNode.startSession();
            try {
                QuerySource.LOG.info(TEXTS[5] + tableSpec + TEXTS[0]);

                // Get the database connection. Must release the connection.
                conn = ConnectionPool2.DEFAULT.getTimed(options, null, true);

                // Makes jOOQ render bind values inline and quote identifiers in statements run
                // through create.
                Settings settings = new Settings();
                settings.setParamType(ParamType.INLINED);
                settings.setRenderNameStyle(RenderNameStyle.QUOTED);

                // Execute the queries
                AbstractDialect dialect = binding.getContext();
                DSLContext create = DSL.using(conn, dialect.getDialect(), settings);

                SqlDiagnostics diagnostics = new SqlDiagnostics();
                String tablePrefix = tableSpec.tablePrefix;
                // The first column of this query's result is read as a name in the loop below.
                String sql = TEXTS[8] + tablePrefix + TEXTS[3];
                // Runs with the system time zone, the executor's max-row limit and its default
                // timeout; diagnostics and trace collect details of the call.
                QueryResult2 result = source.getExecutor().execute4(sql, SystemTimeZones.systemZone, Interval.ofDuration(QueryExecutor4.getMaxRows()), QueryExecutor4.getDefaultTimeout(), diagnostics, trace, null);
                for (int r = 0; r < result.rowCount(); r++) {
                    // The cell in column 0, row r is wrapped in a one-element array because
                    // renderName takes name parts; the cast expects the column to hold text.
                    String[] idArray = new String[]{(String) result.cell(0, r)};
                    try {
                        // Renders the raw value as a dialect-specific identifier before it is
                        // appended to the statement text.
                        String id = dialect.renderName(idArray);
                        int resultCount = create.execute(TEXTS[12] + id);
                        // A count of -2 gets its own log line; any other count logs the general
                        // line, and with null flags both lines are written for -2.
                        if (resultCount == -2) {
                            QuerySource.LOG.info(TEXTS[11] + idArray[0]);
                        }
                        if (resultCount != -2 || flags == null) {
                            QuerySource.LOG.info(TEXTS[15] + idArray[0] + TEXTS[10]);
                        }
                    } catch (Exception ex) {
                        ErrorReporter3.reportFatal(ex);
                        QuerySource.LOG.error(TEXTS[16] + idArray[0], ex);
                    }
                    if (flags == null) {
                        break;
                    }
                } 
                trace.logFinished();
            } catch (QueryException3 ex) {
                trace.logError(ex);
                if (!ex.wasReported()) {
                    ErrorReporter2.report(ex);
                }
            } catch (Throwable ex) {
                ErrorReporter3.reportFatal(ex);
                trace.logError(ex);
                QuerySource.LOG.error(TEXTS[6], ex);
            } finally {
                // Runs after success or failure, returning conn under the same options it was
                // taken with; the success flag is true in every case.
                ConnectionPool2.DEFAULT.release(options, conn, true/*success*/);
            }
            if (flags == null) {
                QuerySource.LOG.info(TEXTS[2] + source.config.getName());
            }
        } finally { 
            // Milliseconds since work began; for example, a start at 1000 and an end at 1250 log
            // 250 between the prefix and the suffix.
            QuerySource.LOG.info(timingPrefix + (System.currentTimeMillis() - t) + timingSuffix);
            done.countDown();
        }
    }
}
