package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataTableBuilder;
import com.quarelia.FieldMeta;
import com.quarelia.MultiSourceTransform;
import com.quarelia.Project;
import com.quarelia.queryapi.QueryResult;
import com.quarelia.queryapi.QueryResultBuilder;
import com.quarelia.util.DebugLog;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Maintains a sliding-window {@link DataTable} of at most
 * {@link InMemoryWindowOptions#windowSize} rows for one Project.
 *
 * <ul>
 *   <li><b>Incoming rows</b> are accumulated in {@link #pending} via {@link #append}.</li>
 *   <li><b>The window DataTable</b> is updated by {@link #flush()}, either directly or on a
 *       timer scheduled on {@link #flushExecutor} according to
 *       {@link InMemoryWindowOptions#delaySeconds}.</li>
 * </ul>
 *
 * Thread-safety: all methods are {@code synchronized} on {@code this}.
 */
class SlidingWindowBuffer {

    /** Pending row buffer capacity. */
    private static final int QUEUE_CAPACITY = 1_000_000;

    private final Project source;
    private final BlockingQueue<List<?>> pending = new ArrayBlockingQueue<>(QUEUE_CAPACITY);

    private FormatSettings session;
    private long totalRows = 0;
    private Block<InMemoryWindowOptions> windowConfig;
    private List<FieldMeta> columns;
    private Long lastFlushTime = null;
    private DataTable window = null;

    private ScheduledThreadPoolExecutor flushExecutor;

    SlidingWindowBuffer(Project source) {
        this.source = source;
    }

    synchronized DataTable2 getWindow() {
        return window;
    }

    synchronized String currentName() {
        return window == null ? null : window.getFormat().getName();
    }

    /** Clear all state and re-publish stats. */
    synchronized void reset() {
        clearState();
        publishStats();
    }

    private synchronized void clearState() {
        if (flushExecutor != null)
            throw new IllegalStateException(strings[6]);

        session = null;
        windowConfig = null;
        columns = null;
        window = null;
        totalRows = 0;
        lastFlushTime = null;
        pending.clear();
        flushExecutor = ThreadUtil.newScheduledSingle(strings[9],strings[8]);
        flushExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    }

    /**
     * Resets the buffer and initialises the window from {@code rows}, keeping at most
     * {@code windowConfig.getOptions().windowSize} of them.
     */
    synchronized String start(Block<InMemoryWindowOptions> config, com.quarelia.datamodel.DataTable rows) {
        clearState();
        session = source.getSettings();
        if (session == null)
            session = FormatSettings.current();
        this.windowConfig = config;
        columns = rows.getColumns();

        if (rows.getRowCount() > windowConfig.getOptions().windowSize)
            rows = trimToWindow(rows);

        window = ResultSetUtils.fromRows(rows, session);
        totalRows += rows.getRowCount();
        lastFlushTime = System.currentTimeMillis();

        publishStats();
        return describe();
    }

    /** Keeps only the most recent {@code windowConfig.windowSize} rows from {@code rows}. */
    private com.quarelia.datamodel.DataTable trimToWindow(com.quarelia.datamodel.DataTable rows) {
        List<List<?>> all = (List<List<?>>) rows.getColumnData();
        List<List<?>> window = all.subList(all.size() - windowConfig.getOptions().windowSize, all.size());
        return new com.quarelia.datamodel.DataTable(columns, window, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
    }

    /**
     * Appends new rows (in arrival order) to the pending queue and triggers an immediate
     * or deferred flush.
     */
    synchronized String append(com.quarelia.datamodel.DataTable rows) throws ProcessingException, InterruptedException {
        if (rows.getRowCount() > 0) {
            final int delaySeconds = windowConfig.getOptions().delaySeconds;

            boolean wasEmpty = pending.isEmpty();

            for (List<?> row : rows.getColumnData()) {
                if (!pending.offer(row, delaySeconds, TimeUnit.SECONDS))
                    throw new ProcessingException(strings[7] + delaySeconds + strings[0]);
            }

            totalRows += rows.getRowCount();

            if (wasEmpty) {
                long nextFlushTime = lastFlushTime + (1000 * delaySeconds);
                long now = System.currentTimeMillis();
                if (nextFlushTime > now) {
                    flushExecutor.schedule(this::flush, nextFlushTime - now, TimeUnit.MILLISECONDS);
                } else {
                    flush();
                }
            }
        }
        return describe();
    }

    synchronized void shutdown() {
        try {
            if (flushExecutor != null) {
                flushExecutor.shutdown();
                try {
                    if (!flushExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                        try {
                            flushExecutor.shutdownNow();
                            if (!flushExecutor.awaitTermination(60, TimeUnit.SECONDS))
                                com.quarelia.util.ErrorReporter2.warn((Object) strings[2]);
                        } catch (InterruptedException ex) {
                            throw ErrorLogger.wrap(ex);
                        }
                    }
                } catch (InterruptedException e) {
                    throw ErrorLogger.wrap(e);
                }
            }

            flush();
        } finally {
            flushExecutor = null;
            session = null;
            windowConfig = null;
            totalRows = 0;
            lastFlushTime = null;
        }
    }

    /**
     * Drains {@link #pending} and merges the drained rows into {@link #window}.
     *
     * <p>Called directly from {@link #append} and {@link #shutdown()}, and on the
     * scheduled flush timer.
     */
    synchronized void flush() {
        ArrayList<List<?>> drained = new ArrayList<>();
        pending.drainTo(drained);
        if (drained.isEmpty())
            return;

        if (window == null)
            throw new IllegalStateException();

        int maxRows = windowConfig.getOptions().windowSize;

        // the job is a bit different depending on whether the window is filling up or truncating off old rows.
        com.quarelia.datamodel.DataTable newRows = new com.quarelia.datamodel.DataTable(columns, drained, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
        if (drained.size() > maxRows)
            newRows  = trimToWindow(newRows); // there were too many new rows on their own

        DataTable newWindowRows = ResultSetUtils.fromRows(newRows, session);
        DataTable newWindow = newWindowRows;

        if (newWindow.getRowCount() < maxRows) {
            // the new rows alone don't fill the window, so append them to the existing rows.

            MultiSourceTransform cfg = new MultiSourceTransform();
            cfg.createNumericSourceField = false;
            cfg.createSourceField = false;
            DataTableBuilder dtb = new DataTableBuilder(cfg, session);
            dtb.addSource(strings[4], window);
            dtb.addSource(strings[10], newWindowRows);
            newWindow = dtb.build(true);

            if (newWindow.getRowCount() > maxRows) {
                // delete the oldest N rows to leave us with exactly maxRows rows.
                int[] rowsToDelete = new int[newWindow.getRowCount() - maxRows];
                for (int j = 0; j < rowsToDelete.length; j++)
                    rowsToDelete[j] = j;
                newWindow.removeRows(rowsToDelete, (Component) null);
            }
        } else {
            // the window will be totally overwritten by the newWindowRows.
        }

        window.replaceFrom(newWindow, null, false);
        lastFlushTime = System.currentTimeMillis();
        publishStats();
    }

    private synchronized void publishStats() {
        StatsRegistry.instance.publish(source.getId(), windowConfig);
    }

    synchronized void touch() {

    }

    /**
     * Returns a {@link QueryResult} built from the window, or {@code null} if there is no window.
     */
    synchronized QueryResult getResult() {
        if (window == null) return null;
        DataTable2 wdt = ResultSetUtils.toTable((DataTable2) window);
        QueryResult qrs = QueryResultBuilder.from(wdt, false).build();
        return qrs;
    }

    /**
     * Returns a human-readable summary of the number of rows in the window and, when the
     * running total exceeds the window size, of the running total.
     */
    synchronized String describe() {
        int maxRows = windowConfig.getOptions().windowSize;
        int curRows = (int) Math.min(totalRows, maxRows);
        String formattedCurRows = SizeAndTimeFormatter.forLocale(session.locale).formatInteger(curRows);

        if (totalRows <= maxRows) {
            return formattedCurRows + strings[5];
        } else {
            return strings[1] + formattedCurRows + strings[3];
        }
    }

    private static final String[] strings;

    static {
        // decode the packed string table
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u000e';
        int position = -1;
        int key = 26;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock)
                break;
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0010';
            position = -1;
            key = 110;
            lastBlock = true;
        }
        strings = decoded;
    }
}
