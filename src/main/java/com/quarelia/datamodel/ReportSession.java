/*
 * Collects rows into a stream in groups, each group with its own column binders, and serves them
 * back as pages of evaluated rows. setColumns starts a new EvaluatorChain, and addRow appends rows
 * while counting them per chain and in total. open must run after the last chain exists, since it
 * merges every chain's segments into the field list that load uses. load walks the chains in
 * order, saves a cursor for each page, and resumes from the cursor of the previous position, so
 * pages must be requested in order starting from zero.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportSession extends RowStreamBase {

    private final ArrayList<EvaluatorChain> evaluatorChains = new ArrayList<>();
    /**
     * The chain that addRow appends to. It stays null until setColumns runs, so calling addRow
     * first throws NullPointerException.
     */
    private EvaluatorChain currentChain;
    private long rowCount = 0L;
    private List<com.quarelia.FieldMeta> fields;
    /**
     * Page cursors keyed by the position that produced them. A non-zero page reads the entry
     * stored under position.previous().
     */
    private final HashMap<Position2, Extent> cursors = new HashMap<Position2, Extent>();
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '"';
        int offset = -1;
        if (packed.length() == 0) strings = decoded; else chunks: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            int key = 21;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char[] out = target;
                        int outAt = at;
                        int outKey = keyCopy;
                        char ch = target[at];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 115;
                                break;
                            case 2:
                                mask = 39;
                                break;
                            case 3:
                                mask = 102;
                                break;
                            case 4:
                                mask = 52;
                                break;
                            case 5:
                                mask = 92;
                                break;
                            default:
                                mask = 15;
                                break;
                        }
                        out[outAt] = (char) (ch ^ (outKey ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = buffer;
                        at = key;
                    }
                    state = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keySnapshot = key;
                limit = limitCopy;
                if (limitCopy <= pos) {
                    String text = new String(buffer).intern();
                    int finalLimit = limit;
                    decoded[count++] = text;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break chunks;
                }
                state = 0;
            }
        }
    }

    public ReportSession(TaskQueue flowSource) throws IOException {
        super(flowSource);
    }

    public void setColumns(List<? extends RowValueBinder> columns) {
        // Copies the binders so later edits to the caller's list don't alter this chain. Earlier
        // chains stay in the list, so the columns can change between groups of rows.
        this.currentChain = new EvaluatorChain(new ArrayList<RowValueBinder>(columns));
        this.evaluatorChains.add(this.currentChain);
    }

    public void addRow(List rows) throws IOException {
        // After appending, position counts this chain's rows; load uses that count as the point at
        // which it moves on to the next chain.
        super.appendRows(rows, currentChain.collectedValues);
        currentChain.position++;
        rowCount++;
    }

    @Override
    public void open() throws IOException {
        super.open();
        // Reflects only the chains created so far; a chain added after open isn't in fields.
        this.fields = SegmentMerger.mergeSegments(this.evaluatorChains);
    }

    public DataTable load(
            final Position2 position,
            final com.quarelia.util.FormatSettings formatOptions) throws IOException {

        com.quarelia.bean.Bean[] sharedBeans = RowValueBinder.getSharedBeans();
        // These checks run before any seeking, so blank or inactive selections and sessions with
        // no rows never read or write cursors.
        if (ResultFilters.isBlankOrInactive(this.fields, position)) {
            return ResultFilters.resolveEntries(this.fields, position);
        }
        if (this.rowCount == 0L) {
            return ResultFilters.resolveSelection(this.fields, position);
        }
        // A page starting at or past the last row returns null rather than an empty table.
        if (position.getStartOffset() >= this.rowCount) {
            return null;
        }
        int chainIndex;
        long iterOffset;
        // Resumes from the cursor saved for the previous page.
        seekStart: {
            if (position.isZero()) {
                chainIndex = 0;
                iterOffset = 0L;
                this.seek(0L);
                if (sharedBeans == null) {
                    break seekStart;
                }
            }
            // A saved cursor supplies count as the chain index, end as the row within that chain,
            // and start as the stream offset to seek to.
            final Extent extent = this.cursors.get(position.previous());
            if (extent == null) {
                throw new IllegalArgumentException(ReportSession.strings[0]);
            }
            chainIndex = extent.count;
            iterOffset = extent.end;
            this.seek(extent.start);
        }
        final ArrayList results = new ArrayList<>(position.grid.getValue());
        EvaluatorChain chain = null;
        while (true) {
            if (chainIndex >= this.evaluatorChains.size()) {
                break;
            }
            if (results.size() >= position.grid.getValue()) {
                break;
            }
            if (chain == null) {
                chain = this.evaluatorChains.get(chainIndex);
            }
            // Once a chain's row count is reached, moves to the next chain at row 0. With no
            // shared beans, chains of 3 and 2 rows and a page size of 4, page one reads 3 rows
            // plus 1 and saves chain 1, row 1; the next page reads the last row.
            if (iterOffset >= chain.position) {
                chain = null;
                chainIndex++;
                iterOffset = 0L;
                continue;
            }
            results.add(chain.evaluate(this.resolveValues(chain.collectedValues), this.fields, formatOptions));
            iterOffset += 1L;
            if (sharedBeans != null) {
                break;
            }
        }
        // A page that yields no rows throws instead of returning an empty table.
        if (results.size() == 0) {
            throw new IllegalStateException(ReportSession.strings[1]);
        }
        // Records the stream offset after this page and where to continue in the chains, keyed by
        // this page's position so the following page can resume.
        final Extent extent = new Extent(this.currentOffset(), chainIndex, iterOffset);
        this.cursors.put(position, extent);
        this.checkpoint();
        return new DataTable(this.fields, results);
    }

    public long getRowCount() {
        return rowCount;
    }


}
