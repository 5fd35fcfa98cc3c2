/*
 * Applies the configured search matchers to each batch of input and reports how many entries and
 * matches were processed. Matchers are built once, on the first batch that reads as non-null, and
 * kept for later batches. Each read copies the batch's column values into new lists, lets the
 * matchers edit them, and sums the match counts they return into a summary. merge adds two
 * summaries, and check shows notices only when there were no matches, choosing the notice by
 * whether any entries were processed.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.SingleSearchOptions;
import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.SearchReplaceOptions;

public class SearchReplaceReader extends AbstractReader<SearchReplaceOptions> {

    /** Matchers built from the configured searches on the first batch */
    private ArrayList<SearchMatcher> searchers = null;

    /**
     * Notice texts read by check at indexes 0 to 3; filled once when the class loads.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        // The second call starts at the index the first call returned, so both calls fill one
        // array without overlap.
        int count = unpack("", '\u0019', 29, decoded, 0);
        unpack("", '\u0017', 124, decoded, count);
        strings = decoded;
    }

    public SearchReplaceReader(ExecutionContext2<SearchReplaceOptions> appContext) {
        super(appContext);
    }

    @Override
    protected ImportResult read(String source, Position2 startPosition, TaskNode errorReport) throws Exception {
        // shared guard state; when it is absent the loops below stop after one pass
        int[] flags = FlowGuard.get();
        DataTable dt = this.sourceContext.fields.readChunk(0, startPosition);
        // A null chunk gives a null result before any matcher is built, so the matchers come from
        // the first non-null batch.
        if (dt == null) {
            return null;
        }
        // Initialise searchers
        if (this.searchers == null) {
            // SearchMatcher.create may return null for a search, and such searches are skipped, so
            // the list can be shorter than the configured searches.
            this.searchers = new ArrayList<>(this.sourceContext.getOptions2().searches.size());
            Iterator iterator = this.sourceContext.getOptions2().searches.iterator();
            do {
                // hasNext is tested before each next, so an empty search list leaves an empty
                // matcher list and each column is copied unchanged.
                if (!iterator.hasNext()) {
                    break;
                }
                SearchMatcher s = SearchMatcher.create((SingleSearchOptions) iterator.next(), dt.getRows(), this.sourceContext.getClock());
                if (s != null) {
                    this.searchers.add(s);
                }
            } while (flags != null);
        }

        // Process rows
        ArrayList resultData = new ArrayList<>();
        int rowCount = 0;
        int totalMatches = 0;
        for (int i = 0; i < dt.getColumnCount(); i++) {
            // Each column's values are copied into a new list, so the matchers edit the copy and
            // the list returned by the chunk is not edited here.
            ArrayList resultRow = new ArrayList<>(dt.getColumnValues(i));
            for (SearchMatcher searcher : this.searchers) {
                // Match counts add up across matchers and columns; for example, two matchers
                // returning 2 and 1 on one column add 3 to the total.
                totalMatches += searcher.apply(resultRow);
                if (flags == null) {
                    break;
                }
            }
            resultData.add(resultRow);
            // This counts the lists added, one per column processed, and becomes the summary's row
            // count.
            rowCount++;
            Errors.resetContext();
            if (flags == null) {
                break;
            }
        }
        DataTable resultTable = new DataTable(dt.getColumns(), resultData);

        // Compute summary
        SearchSummary summary = new SearchSummary(this.sourceContext.getClock(), rowCount, totalMatches);
        return new ImportResult(resultTable, null, summary);
    }

    @Override
    public DisplayValue merge(DisplayValue value1, DisplayValue value2) {
        int[] flags = FlowGuard.get();
        long rows = 0;
        long matches = 0;
        for (DisplayValue item : Arrays.asList(value1, value2)) {
            // The cast means both values must be SearchSummary instances and not null.
            SearchSummary summary = (SearchSummary) item;
            rows += summary.rowCount;
            // Sums are kept in long; for example, summaries of 10 rows with 3 matches and 5 rows
            // with 0 matches give 15 rows and 3 matches.
            matches += summary.matchCount;
            if (flags == null) {
                Bean.setFlags(new String[4]);
                break;
            }
        }
        return new SearchSummary(this.sourceContext.getClock(), rows, matches);
    }

    @Override
    public void check(DisplayValue value) throws UserException {
        int[] flags = FlowGuard.get();
        if (value == null) {
            // A null summary shows no notice.
            return;
        }
        SearchSummary summary = (SearchSummary) value;
        if (summary.matchCount != 0) {
            // Any match at all means nothing is shown.
            return;
        }
        if (summary.rowCount == 0) {
            // With zero rows this notice is shown; when the guard state is absent the method goes
            // on and also shows the second notice.
            MessageDialogs.showNotice(strings[1], strings[3]);
            if (flags != null) {
                return;
            }
        }
        // Reached when rows were processed but none matched, or after the zero-row notice when the
        // guard state is absent.
        MessageDialogs.showNotice(strings[2], strings[0]);
    }

    @Override
    public void release() {
        // Nothing to do
    }

    /** Decodes the packed chunks into {@code out} from index {@code next}; returns the next free index. */
    private static int unpack(String packed, int firstLength, int key, String[] out, int next) {
        int length = firstLength;
        int offset = 0;
        // After this check, each pass takes one chunk whose length is firstLength for the first
        // chunk and, for each later chunk, the char just before it.
        if (packed.length() == 0) return next;
        while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with the key and with a mask value chosen by its position in
                // the chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            // The string is interned before storage, and next moves past it so the caller learns
            // the first free index.
            out[next++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return next;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        // The mask cycles through seven values by index modulo 7; for example, index 9 gives 9 % 7
        // = 2, which selects 104.
        switch (index % 7) {
            case 0:
                return 118;
            case 1:
                return 43;
            case 2:
                return 104;
            case 3:
                return 125;
            case 4:
                return 107;
            case 5:
                return 104;
            default:
                return 55;
        }
    }
}
