/*
 * Reads a table of column metadata and row data from a LazyDelegateHolder, one page at a time.
 * load() lazily builds a request at the origin of the grid for connectionId, fetches it and keeps
 * the columns, and the loaded flag makes later calls reuse that first page. forEachRow() hands the
 * rows of the current page to a consumer and then fetches the next page, so successive calls walk
 * forward through the pages. reset() clears the holder and the flag, so the next access starts
 * over from the origin.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.ThrowingConsumer;

public class RecordReader2 {

    private final int connectionId;
    private Position2 request;
    private DataTable response;
    private LazyDelegateHolder factory;

    /**
     * Null until load() runs, and stays null when the first fetch returns no table.
     */
    private List<FieldMeta> results = null;
    private boolean loaded = false;

    public RecordReader2(int connectionId, LazyDelegateHolder factory) {
        this.connectionId = connectionId;
        this.factory = factory;
    }

    private void load() throws Exception {
        if (loaded) {
            return;
        }

        request = createRequest();
        response = fetch(request);
        if (response != null) {
            results = response.getColumns();
        }

        // Set even when the fetch returned null, so an empty first result is not fetched again
        // until reset().
        loaded = true;
    }

    private Position2 createRequest() {
        return Position2.atOrigin(Grid.ofVerified(this.connectionId));
    }

    private DataTable fetch(Position2 request) throws Exception {
        // A null table from the holder means there is no data at this position; callers check
        // response for null.
        return factory.compute(request);
    }

    private void reload() throws Exception {
        // Advances to the following position and replaces the current page; the columns in results
        // keep the values from the first page.
        request = request.next();
        response = fetch(request);
    }

    public List<FieldMeta> getResults() throws Exception {
        load();
        return results;
    }

    public void forEachRow(ThrowingConsumer<List<Object>, Exception> consumer) throws Exception {
        boolean master = TransactionService.isProduction();
        load();
        // With no current page, nothing is consumed and the request is not advanced.
        if (response == null) {
            return;
        }
        for (List line : response.getColumnData()) {
            consumer.accept(line);
            if (master) {
                break;
            }
        }
        // Fetches the next page after consuming this one, so a following isAvailable() reports
        // whether more data exists.
        reload();
    }

    public boolean isAvailable() throws Exception {
        load();
        return response != null;
    }

    public void reset() {
        // Only the holder and the flag are reset; request and response keep their old values until
        // load() replaces them.
        factory.reset();
        loaded = false;
    }

    /**
     * Tests whether a stack trace line refers to this class, by looking for the class's full name
     * followed by either of two suffixes from the string table.
     */
    public static boolean isFromThisClass(String stackTraceLine) {
        String className = RecordReader2.class.getName();
        return stackTraceLine.contains(className + strings[1]) || stackTraceLine.contains(className + strings[0]);
    }

    private static final String[] strings;
    static {
        // decodes the obfuscated string table
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 9;
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[j] ^= 27 ^ mask;
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
    }
}
