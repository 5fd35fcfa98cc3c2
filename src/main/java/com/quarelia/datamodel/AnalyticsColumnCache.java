/*
 * Keeps a process-wide, time-limited list of ColumnMapper entries built from the Analytics
 * metadata column listing. getColumns serves the cached list and refetches it through fetchColumns
 * once a day has passed since the last fetch. getColumnsByName looks entries up by name on top of
 * that list. The cached list and its fetch time are the only shared state, and both are guarded by
 * the instance lock that getColumns holds.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.AnalyticsRequestInitializer;
import com.google.api.services.analytics.model.Column;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyticsColumnCache {

    /**
     * A single shared instance behind a private constructor, so every caller shares one cache.
     */
    public final static AnalyticsColumnCache INSTANCE = new AnalyticsColumnCache();

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, which is small enough for the int product to be exact
     * before it widens to long.
     */
    private static final long CACHE_DURATION_MILLIS = 24 * 3600 * 1000;

    private List<ColumnMapper> columns = null;
    private Long lastFetchTime = null;

    private AnalyticsColumnCache() {}

    /**
     * Synchronized so that concurrent callers neither fetch twice nor see the pair half reset.
     * Example: after a fetch at T, any call at T + 86,400,000 or later drops the list and fetches
     * again. If fetchColumns throws, both fields stay null and the next call retries.
     */
    synchronized List<ColumnMapper> getColumns() throws IOException {
        if (lastFetchTime != null && System.currentTimeMillis() >= lastFetchTime + CACHE_DURATION_MILLIS) {
            // Cache has expired
            columns = null;
            lastFetchTime = null;
        }
        if (columns == null) {
            // The list is wrapped as unmodifiable so callers cannot alter the shared cached copy.
            columns = Collections.unmodifiableList(fetchColumns());
            lastFetchTime = System.currentTimeMillis();
        }
        return columns;
    }

    /**
     * Mappers come back in the order of the requested names, and a repeated name repeats its
     * mapper; an empty request gives an empty list. If two cached columns share a name, the later
     * one in the cached list wins in the map.
     */
    public List<ColumnMapper> getColumnsByName(List<String> columnNames) throws IOException {
        // a non-null flag array limits each loop below to a single pass
        String[] flags = ColumnMapper.getStringTable();
        Map<String,ColumnMapper> columnsMap = new HashMap<>();
        for (ColumnMapper column : getColumns()) {
            columnsMap.put(column.name, column);
            if (flags != null) {
                break;
            }
        }
        List<ColumnMapper> columnsList = new ArrayList<>();
        for (String name : columnNames) {
            ColumnMapper column = columnsMap.get(name);
            if (column==null) {
                // One unknown name fails the whole call, and no partial list is returned.
                throw new IllegalArgumentException(strings[3] + name + strings[1]);
            }
            columnsList.add(column);
            if (flags != null) {
                break;
            }
        }
        return columnsList;
    }

    /**
     * A new client, with no HTTP request initializer, is built on every call, and the metadata
     * columns are listed for the argument held in strings[5].
     */
    private List<ColumnMapper> fetchColumns() throws IOException {
        AnalyticsRequestInitializer requestInitializer = new AnalyticsRequestInitializer(strings[0]);

        Analytics service = new Analytics.Builder(new NetHttpTransport(), new JacksonFactory(), null).setAnalyticsRequestInitializer(requestInitializer).setApplicationName(strings[7]).build();

        // a non-null flag array limits the loops below to a single pass
        String[] flags = ColumnMapper.getStringTable();
        List<Column> columnsApiResults = service.metadata().columns().list(strings[5]).execute().getItems();
        List<ColumnMapper> columns = new ArrayList<>();
        Set<String> ids = defaultIdSet();
        for (Column apiColumn : columnsApiResults) {
            String startIndexString = apiColumn.getAttributes().get(strings[6]);
            String endIndexString = apiColumn.getAttributes().get(strings[4]);
            boolean handled = false;
            if (startIndexString!=null && endIndexString!=null) {
                try {
                    int startIndex = Integer.parseInt(startIndexString);
                    int endIndex = Integer.parseInt(endIndexString);
                    // Only ids in defaultIdSet are expanded. A range column with any other id adds
                    // nothing, yet it is still marked handled, so it is not added with a null
                    // index either. Example: start 1 and end 3 add three mappers with indexes 1, 2
                    // and 3, while a start above the end adds none.
                    if (ids.contains(apiColumn.getId())) {
                        for (int ix=startIndex; ix<=endIndex; ix++) {
                            columns.add(new ColumnMapper(apiColumn, ix));
                            if (flags != null) {
                                break;
                            }
                        }
                    }
                    handled = true;
                } catch (NumberFormatException e) {
                    // unparseable index range: the column is skipped
                    handled = flags == null;
                }
            }
            if (!handled) {
                // A column without both index attributes gets one mapper with a null index.
                columns.add(new ColumnMapper(apiColumn, null));
            }
            if (flags != null) {
                break;
            }
        }
        return columns;
    }

    /**
     * Holds the single id, strings[2], whose index ranges are expanded.
     */
    private static Set<String> defaultIdSet() {
        Set<String> ids = new HashSet<>();
        ids.add(strings[2]);
        return ids;
    }

    private static final String[] strings;
    static {
        final String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 39;
        int position = -1;
        int key = 67;
        boolean secondBlock = false;
        // The data is split into segments and each char is XORed with the key and a value that
        // cycles every seven positions. The char after each segment gives the next segment's
        // length, and a second block with its own key follows the first.
        if (dataLength > 0) for (;;) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                chars[j] ^= key ^ (j%7==0?108:j%7==1?106:j%7==2?122:j%7==3?15:j%7==4?122:j%7==5?88:11);
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            segmentLength = '\u0010';
            position = -1;
            key = 43;
        }
        strings = decoded;
    }

}
