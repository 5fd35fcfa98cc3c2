/*
 * Counts how many records pass or fail a set of record-filter rules and turns those counts into
 * alerts, warnings and notices. The constructor rejects AI_DECISION rules and builds a
 * RecordFilterMatcher from the options. execute then runs per table batch: it matches each record,
 * sends detail on records that did not pass to an optional processor, and adds to three running
 * counters. combine merges two partial results into a fresh instance, and collectChanges reads the
 * totals afterwards, reporting nothing until some batch has been counted. Message text comes from
 * the STRINGS table filled by the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextError;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public class RuleFilterStats extends ChangeTracker<ValueValidateDataOptions> {
    /**
     * Built once in the constructor; execute asks it for a fresh matcher for each table and format
     * settings.
     */
    private final RecordFilterMatcher ruleEvaluator;

    /**
     * After every execute and combine, failedCount plus passedCount equals totalCount, because
     * failures are derived as records minus passes.
     */
    private long totalCount = 0;
    private long failedCount = 0;
    private long passedCount = 0;

    /**
     * Filled once by the static initializer and read by fixed index throughout the class.
     */
    private static final String[] STRINGS;

    /**
     * Static, so one array reference is shared by every instance; setSettings replaces the
     * reference that getSettings returns.
     */
    private static Bean[] settings;

    public static Bean[] getSettings() {
        return settings;
    }

    public static void setSettings(Bean[] settings) {
        RuleFilterStats.settings = settings;
    }

    // Decodes the class's encoded message strings
    static {
        // count runs on across both blocks, so entries from the second block land after those from
        // the first, up to 18 slots.
        String[] decoded = new String[18];
        int count = 0;
        String[] blocks = {"", ""};
        int[] keys = {101, 106};
        int[] firstChunkLengths = {16, 17};
        // Each block is a run of chunks: the first chunk's length comes from firstChunkLengths,
        // and after each chunk one char gives the next chunk's length. With a first length of 16,
        // index goes from -1 to 0, chars 0 to 15 are decoded, index becomes 16 where the next
        // length is read, and the pre-increment then skips it to 17.
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int dataLength = data.length();
            int chunkLength = firstChunkLengths[block];
            int index = -1;
            // The guard skips an empty block, since the do-while body would otherwise take a
            // substring past its end.
            if (dataLength > 0) do {
                index++;
                decoded[count++] = decode(data.substring(index, index + chunkLength), keys[block]);
                index += chunkLength;
                if (index < dataLength) {
                    chunkLength = data.charAt(index);
                }
            } while (index < dataLength);
        }
        STRINGS = decoded;
    }

    /**
     * Each char is XORed with key XOR one of seven fixed masks picked by position mod 7, so the
     * mask sequence repeats every seven chars.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 83;
                    break;
            }
            // XOR is its own inverse, so applying the same key and mask again gives back the input
            // char.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public RuleFilterStats(ValueValidateDataOptions options) {
        super(options);

        // Programmer errors
        if (options.recordFilterOptions.rules.stream().anyMatch(rule -> rule.filterType == FilterType3.AI_DECISION)) {
            throw new IllegalArgumentException(Messages.get(STRINGS[13]));
        }

        // Built only after the AI_DECISION check, so rejected options never get a matcher.
        this.ruleEvaluator = new RecordFilterMatcher(options.recordFilterOptions);
    }

    @Override
    public ChangeTracker combine(final ChangeTracker other) {
        // The result is a new instance from this one's options, which reruns the constructor check
        // and builds its own matcher; neither input's counters change. other must be a
        // RuleFilterStats, or the cast throws ClassCastException.
        var result = new RuleFilterStats(options);
        result.totalCount += totalCount;
        result.failedCount += failedCount;
        result.passedCount += passedCount;
        result.totalCount += ((RuleFilterStats) other).totalCount;
        result.failedCount += ((RuleFilterStats) other).failedCount;
        result.passedCount += ((RuleFilterStats) other).passedCount;
        return result;
    }

    @Override
    public void execute(final Position2 position, final DataTable table, long offset, final FormatSettings formatSettings, final Processor processor) throws ContextError, IOException {
        // With no rules the batch is not counted at all, so the counters and hasChanges stay as
        // they were.
        if (options.recordFilterOptions.rules.isEmpty())
            return;

        int passedRecords = 0;
        // Fetched per call because the matcher depends on this table and these format settings.
        var ruleSet = ruleEvaluator.getMatcher(table, formatSettings);
        // Each index below getColumnCount is handled as one record, built from getColumnValues(i).
        for (int i = 0; i < table.getColumnCount(); i++) {
            List<Object> values = table.getColumnValues(i);
            // rowNumber is zero-based across batches and is reported plus one: offset 500 and i 2
            // give rowNumber 502, sent to the processor as 503.
            long rowNumber = offset + i;
            var row = new RecordRow(rowNumber, values);

            boolean ok = ruleSet.matches(row);
            if (ok) {
                passedRecords++;
            } else if (processor != null) {
                int numberOfRules = options.recordFilterOptions.rules.size();
                // Choose how much detail to report for a record that did not pass
                ReportMode reportType;
                // With ACCEPT and several rules not matched as ALL, for example three rules, a
                // record gets one summary line carrying the count 3 instead of a line per rule;
                // under the other condition only ALL with several rules gives a summary.
                if (options.recordFilterOptions.condition == FilterCondition.ACCEPT) {
                    if (numberOfRules == 1) {
                        reportType = ReportMode.REPORT_ALL_FAILED_RULES;
                    } else if (options.recordFilterOptions.match == RuleMatch.ALL) {
                        reportType = ReportMode.REPORT_ALL_FAILED_RULES;
                    } else {
                        reportType = ReportMode.REPORT_FAILED_RULES_SUMMARY;
                    }
                } else {
                    if (numberOfRules == 1) {
                        reportType = ReportMode.REPORT_ALL_PASSED_RULES;
                    } else if (options.recordFilterOptions.match == RuleMatch.ALL) {
                        reportType = ReportMode.REPORT_PASSED_RULES_SUMMARY;
                    } else {
                        reportType = ReportMode.REPORT_ALL_PASSED_RULES;
                    }
                }

                switch (reportType) {
                    case REPORT_ALL_FAILED_RULES:
                        // One processor call per rule the record failed, each carrying the rule
                        // key and the record's formatted value for that rule.
                        for (var failedRule : ruleSet.getRulesMatching(row, false)) {
                            processor.run(
                                new ValuePair2(ConnectorBase.primaryStringColumn, STRINGS[11]),
                                new ValuePair2(ConnectorBase.secondaryStringColumn, STRINGS[14] + failedRule.getDescription()),
                                new ValuePair2(ConnectorBase.longColumn, rowNumber + 1),
                                new ValuePair2(ConnectorBase.tertiaryStringColumn, failedRule.getKey()),
                                new ValuePair2(ConnectorBase.quaternaryStringColumn, failedRule.formatValue(row, formatSettings))
                            );
                        }
                        break;

                    case REPORT_ALL_PASSED_RULES:
                        for (var passedRule : ruleSet.getRulesMatching(row, true)) {
                            processor.run(
                                new ValuePair2(ConnectorBase.primaryStringColumn, STRINGS[0]),
                                new ValuePair2(ConnectorBase.secondaryStringColumn, STRINGS[17] + passedRule.getDescription()),
                                new ValuePair2(ConnectorBase.longColumn, rowNumber + 1),
                                new ValuePair2(ConnectorBase.tertiaryStringColumn, passedRule.getKey()),
                                new ValuePair2(ConnectorBase.quaternaryStringColumn, passedRule.formatValue(row, formatSettings))
                            );
                        }
                        break;

                    case REPORT_FAILED_RULES_SUMMARY:
                        // A single call per record, carrying the rule count and row number but no
                        // rule key or value.
                        processor.run(
                            new ValuePair2(ConnectorBase.primaryStringColumn, STRINGS[16]),
                            new ValuePair2(ConnectorBase.secondaryStringColumn, STRINGS[5] + numberOfRules + STRINGS[4]),
                            new ValuePair2(ConnectorBase.longColumn, rowNumber + 1)
                        );
                        break;

                    case REPORT_PASSED_RULES_SUMMARY:
                        processor.run(
                            new ValuePair2(ConnectorBase.primaryStringColumn, STRINGS[7]),
                            new ValuePair2(ConnectorBase.secondaryStringColumn, STRINGS[15] + numberOfRules + STRINGS[1]),
                            new ValuePair2(ConnectorBase.longColumn, rowNumber + 1)
                        );
                        break;

                    default:
                        // Reached only by a ReportMode value not assigned above.
                        throw new IllegalStateException();
                }
            }
        }

        // For a batch of 10 records where 7 pass, totalCount grows by 10, passedCount by 7 and
        // failedCount by 3.
        totalCount += table.getColumnCount();
        passedCount += passedRecords;
        failedCount += table.getColumnCount() - passedRecords;
    }


    @Override
    public void collectChanges(boolean verbose, Set<String> alerts, Set<String> warnings, Set<String> notices, FormatSettings settings) {
        // Nothing counted means nothing to report, consistent with hasChanges returning false.
        if (totalCount == 0) {
            return;
        }

        // The all-fail and all-pass checks are made only in verbose mode.
        if (verbose) {
            reportOverall(options.allFail, failedCount, totalCount, STRINGS[10], verbose, alerts, warnings, notices);
            reportOverall(options.allPass, passedCount, totalCount, STRINGS[12], verbose, alerts, warnings, notices);
        }
        reportSome(options.someFail, failedCount, totalCount, STRINGS[8], verbose, alerts, warnings, notices);
        reportSome(options.somePass, passedCount, totalCount, STRINGS[6], verbose, alerts, warnings, notices);
    }

    private static void reportOverall(FailureAction action, long count, long size, String filterDescription, boolean verbose, Set<String> alerts, Set<String> warnings, Set<String> notices) {
        // Fires only when every counted record fell into this group, for example 10 failed out of
        // 10.
        if (action.isEnabled() && count >= size) {
            action.report(Messages.format(STRINGS[2], count, filterDescription), false, verbose, alerts, warnings, notices);
        }
    }

    private static void reportSome(FailureAction action, long count, long size, String filterDescription, boolean verbose, Set<String> alerts, Set<String> warnings, Set<String> notices) {
        // A zero count reports nothing; verbose mode reports the count against the total with the
        // flag set, while non-verbose mode reports only when the action is ERROR.
        if (action.isEnabled() && count != 0) {
            if (verbose) {
                action.report(Messages.format(STRINGS[9], count, size, filterDescription), true, verbose, alerts, warnings, notices);
            } else if (action == FailureAction.ERROR) {
                action.report(Messages.format(STRINGS[3], count, filterDescription), false, verbose, alerts, warnings, notices);
            }
        }
    }

    @Override
    public boolean hasChanges() {
        // True once any record has been counted, the same test that collectChanges uses to skip
        // reporting.
        return totalCount > 0;
    }
}
