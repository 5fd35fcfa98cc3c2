/*
 * Feeds pages of records from a cursor into a term-weight index that is built once, from the first
 * page, and reports progress through a counter. The constructor opens the cursor and picks either
 * plain or string-filtered paging. getSourceIterator reads one page per call and returns the same
 * index until the pages run out. close calls advance on the reader and drops the index, so the
 * next call builds a new one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import java.util.List;

public class DataSourceProvider {

    private final PagedRecordSource reader;
    private final Tokeniser options;
    private final List<String> fieldNames;
    /**
     * Built lazily from the first page. It is null until then, and null again after close.
     */
    private TermWeightIndex source;
    private final ProgressCounter tracker;
    private static final String[] strings;

    public DataSourceProvider(String s, Reader2 fileCursor, Grid key, List<String> fieldNames2, Tokeniser tokeniser, boolean z, TaskNode taskNode, FormatSettings formatSettings) throws Exception {
        String defaultContext = ContextHolder.getDefault();
        this.source = null;
        SafeIterable open = fileCursor.open(key).getSource();
        // When z is true, records are paged as they are. Otherwise only fieldNames2 are kept, read
        // as strings.
        this.reader = z ? new PagedRecordSource(open) : new FilteredRecordSource(open, fieldNames2, DataType2.STRING);
        this.options = tokeniser;
        this.fieldNames = fieldNames2;
        this.tracker = new ProgressCounter(taskNode, formatSettings, strings[2], strings[1], strings[0]);
        // The count starts at zero and becomes the first page's column count once the index
        // exists.
        this.tracker.setCount(0);
        if (Bean.getRegistryInstance() == null) {
            ContextHolder.setDefault("");
        }
    }

    public TermWeightIndex getSourceIterator() throws Exception {
        // Each call uses up a page even when the index already exists, so later pages are read but
        // not added to it. A null page means no more pages, and null is returned.
        DataTable nextPage = this.reader.nextPage();
        if (nextPage == null) {
            return null;
        }
        if (this.source == null) {
            this.source = new TermWeightIndex(nextPage, this.fieldNames, this.options);
            this.tracker.setCount(nextPage != null ? nextPage.getColumnCount() : null);
        }
        return this.source;
    }

    public void close() {
        // Clearing source makes the next getSourceIterator call build a new index from whatever
        // page it reads.
        this.reader.advance();
        this.source = null;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    static {
        String[] strArr = new String[3];
        int i = 0;
        String str = "";
        int length = str.length();
        char c = '\t';
        int i2 = -1;
        // Chunk lengths are stored inline; each chunk is masked with a rotating key
        if (str.length() == 0) strings = strArr; else while (true) {
            i2++;
            char[] charArray = str.substring(i2, i2 + c).toCharArray();
            for (int i3 = 0; i3 < charArray.length; i3++) {
                int key;
                switch (i3 % 7) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 16;
                        break;
                    case 4:
                        key = 59;
                        break;
                    case 5:
                        key = 22;
                        break;
                    default:
                        key = 91;
                        break;
                }
                // The XOR key combines the fixed 44 with a seven-entry cycle indexed by position
                // within the chunk.
                charArray[i3] = (char) (charArray[i3] ^ (44 ^ key));
            }
            String intern = new String(charArray).intern();
            strArr[i++] = intern;
            i2 += c;
            if (i2 < length) {
                c = str.charAt(i2);
            } else {
                // The table is assigned only after the last chunk is decoded.
                strings = strArr;
                break;
            }
        }
    }
}
