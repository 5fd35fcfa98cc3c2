/*
 * Computes per-question answers for each column of an incoming DataTable and returns the table's
 * columns extended through an OutputColumnBuilder. The first non-null table fixes the builder and
 * the key indexes, and later calls reuse them. With caching on, the cells at the key indexes of
 * each column are turned into a JSON key, and keys not yet cached are converted in one batch by
 * the RecordProcessor and stored in a size-bounded cache. Boundary positions return either a table
 * built only from the builder's columns or null. Calls are synchronized because the builder,
 * trackers and cache are shared across calls.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.util.DataException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AnswerProcessor {

    private final DecisionOptions questionnaire;
    private final RecordProcessor answerStore;
    private final boolean cacheEnabled;

    AnswerProcessor(DecisionOptions questionnaire, RecordProcessor answerStore, boolean cacheEnabled) {
        this.questionnaire = questionnaire;
        this.answerStore = answerStore;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Upper bound in the same units estimateSize returns, 128 × 1024 × 1024.
     */
    private static final long MAX_CACHE_SIZE = 128 * 1024 * 1024;
    /**
     * Maps a JSON record key to one ValueBundle per question; the two suppliers are exception
     * factories handed to the cache.
     */
    private final SizeBoundedCache<String, List<ValueBundle>> answerCache = new SizeBoundedCache<>(MAX_CACHE_SIZE,
            () -> new DataException(Messages.get("")),
            () -> new IllegalStateException(""));

    private static final Gson gson;

    static {
        // serializeNulls keeps null cells as fields, so every key lists the same field names in
        // keyIndexes order.
        gson = new GsonBuilder().serializeNulls().create();
    }

    /**
     * One tracker per grid, holding the last position and timestamp the answer store was skipped
     * to.
     */
    private final Map<Grid, PendingDownload> trackers = new HashMap<>();

    /**
     * Both fields are set on the first non-null table and are never rebuilt, so later tables are
     * read with that first layout.
     */
    private OutputColumnBuilder resultBuilder;
    private int[] keyIndexes;


    synchronized DataTable process(DataTable table, Position2 position) throws Exception {
        Errors.enforceNoStall();
        if (table == null) {
            return null;
        }
        if (resultBuilder == null) {
            resultBuilder = new OutputColumnBuilder(table, questionnaire);
            // With allFields every index from 0 to getRowCount() - 1 is used; otherwise one index
            // per input field, resolved by findRow, e.g. three input fields give three indexes.
            keyIndexes = new int[questionnaire.allFields ? table.getRowCount() : questionnaire.inputFields.size()];
            for (int i = 0; i < keyIndexes.length; i++) {
                keyIndexes[i] = questionnaire.allFields ? i : table.findRow(questionnaire.inputFields.get(i), true).columnIndex;
            }
        }
        // A zero boundary yields a table built only from the builder's columns; any other boundary
        // yields null.
        if (position.isBoundary()) {
            if (position.isZero()) {
                return DataTable.fromColumns(resultBuilder.columns);
            } else {
                return null;
            }
        }
        if (cacheEnabled) {
            PendingDownload tracker = trackers.computeIfAbsent(position.grid, id -> new PendingDownload());
            // The store is advanced only when this position lies past the last target; a tracker
            // at 100 with a 10-column table skips to 110.
            if (tracker.target == null || position.isAfter(tracker.target)) {
                long nextTimestamp = tracker.timestamp + table.getColumnCount();
                answerStore.skipTo(nextTimestamp);
                tracker.timestamp = nextTimestamp;
                tracker.target = position;
            }
        }
        // One entry per column, null when caching is off or every key cell is null or blank.
        List<String> keys = new ArrayList<>(table.getColumnCount());
        // Holds only keys missing from the cache, each once, in first-seen order.
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        long totalSize = 0L;
        for (int col = 0; col < table.getColumnCount(); col++) {
            Errors.enforceNoStall();
            String key = null;
            if (cacheEnabled) {
                Map<String, Object> row = new LinkedHashMap<>();
                boolean anyNonNull = false;
                for (int j : keyIndexes) {
                    Object value = table.getCell(j, col);
                    // Blank strings count as empty, so a record of only blanks gets no key and no
                    // lookup.
                    if (value != null && !(value instanceof String s && s.isBlank())) {
                        anyNonNull = true;
                    }
                    if (value instanceof Date date) {
                        // Dates become ISO-8601 instant text so the same moment always yields the
                        // same key.
                        value = Instant.ofEpochMilli(date.getTime()).toString();
                    }
                    // NaN and infinite doubles are rejected before they reach the JSON key.
                    if (value instanceof Double d && !Double.isFinite(d)) {
                        throw new DataException(Messages.get(""));
                    }
                    row.put(table.getColumns().get(j).name, value);
                }
                if (anyNonNull) {
                    key = gson.toJson(row);
                    if (!answerCache.contains(key) && !rows.containsKey(key)) {
                        totalSize += estimateSize(key);
                        // The running total is reserved, not the single estimate: keys of 5000 and
                        // 6000 reserve 5000 and then 11000.
                        answerCache.reserve(totalSize);
                        rows.put(key, row);
                    }
                }
            }
            keys.add(key);
        }
        if (!rows.isEmpty()) {
            LinkedHashMap<String, Long> rostercharged = new LinkedHashMap<>();
            rows.keySet().forEach(key -> rostercharged.put(key, estimateSize(key)));
            // The loader is given a list of keys and must return a result for every one of them.
            answerCache.load(rostercharged, rosterkeys -> {
                List<Map<String, Object>> rosterrows = new ArrayList<>(rosterkeys.size());
                rosterkeys.forEach(key -> rosterrows.add(rows.get(key)));
                List<List<ValueBundle>> results = answerStore.convertRows(rosterrows);
                // The batch must give exactly one non-null result per key, and each result must
                // hold one non-null entry per question.
                if (results.size() != rosterkeys.size() || results.contains(null)) {
                    throw new IllegalStateException();
                }
                for (List<ValueBundle> rowresult : results) {
                    if (rowresult.size() != questionnaire.questions.size() || rowresult.contains(null)) {
                        throw new IllegalStateException();
                    }
                }
                Map<String, List<ValueBundle>> roster = new LinkedHashMap<>();
                int resultidx = 0;
                // Results are matched to keys by position, so convertRows must keep the input
                // order.
                for (String rosterkey : rosterkeys) {
                    roster.put(rosterkey, results.get(resultidx++));
                }
                return roster;
            });
        }
        List<List<Object>> rowdata = new ArrayList<>(table.getColumnCount());
        for (int col = 0; col < table.getColumnCount(); col++) {
            Errors.enforceNoStall();
            // The original column values are copied; fillRow gets the cached result, or null when
            // the column has no key.
            List<Object> newrow = new ArrayList<>(table.getColumnValues(col));
            List<ValueBundle> rowresult = keys.get(col) == null ? null : answerCache.get(keys.get(col));
            resultBuilder.fillRow(newrow, rowresult);
            rowdata.add(newrow);
        }
        return new DataTable(resultBuilder.columns, rowdata, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
    }

    private long estimateSize(String key) {
        // Base 256, plus 2 per key character, plus 32 per output column; e.g. a 50-character key
        // with 4 columns starts at 256 + 100 + 128 = 484.
        long size = 256L + 2L * key.length() + 32L * resultBuilder.columns.size();
        for (DecisionQuestionOptions question : questionnaire.questions) {
            // Every question adds 4096, so one YES_NO question brings the example to 4580.
            size += 4096L;
            switch (question.answerType) {
                case SCORE ->
                        size += 32L * question.scoreLevels.size();
                case CHOICE ->
                {
                    int longest = 0;
                    for (DecisionChoiceOptions choice : question.choices) longest = Math.max(longest, choice.label.length());
                    // 32 per choice plus 2 per character of the longest label.
                    size += 32L * question.choices.size() + 2L * longest;
                }
                case YES_NO ->
                {
                    // no extra size beyond the base per-question amount
                }
                // Any other answer type aborts the estimate, and with it the whole call.
                default -> throw new IllegalStateException();
            }
        }
        return size;
    }

    /**
     * The cache is closed and the trackers are forgotten; the builder and key indexes stay set.
     */
    synchronized void close() {
        answerCache.close();
        trackers.clear();
    }

}
