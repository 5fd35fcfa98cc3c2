/*
 * Loads a whole data set in one pass and then serves row reads from it. load collects every page
 * from a LocaleProcessor through BatchCollector into one ChangeSet. It hands that table to the
 * caller's BlockSource, then wraps the same table in a ColumnSource stored in dataSet. fetch reads
 * from that ColumnSource, so load must complete before fetch; close resets it afterwards.
 */
package com.quarelia.datamodel;

import com.quarelia.AggregateStats;
import com.quarelia.BlockSource;
import com.quarelia.ChangeSet;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSetLoader {

    /**
     * Passed as the third argument of BatchCollector.collect; read as milliseconds, 30_000_000 is
     * 500 minutes.
     */
    private static final int timeoutMillis = 30_000_000;

    private final Reader2<Exception> errorHandler;
    /**
     * Resolvers whose columns fill entries in the constructor.
     */
    final List<ColumnValueResolver> sources;
    final List<FieldMeta> entries;
    private final TaskQueue settings;
    private final String dataSetName;

    /**
     * Stays null until load succeeds; fetch depends on it being set.
     */
    private CachedDocumentSource dataSet;

    /**
     * Message keys used only by loadEntireDataSet: index 0 is the notice title and index 1 the
     * notice pattern, which takes the data set name as its single argument.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0015';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 13;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 43;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (4 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    public DataSetLoader(final Reader2<Exception> errorHandler, final List<ColumnValueResolver> sources, final TaskQueue settings, final String dataSetName) {
        final Bean[] sharedOptions = AbstractTableSource.getSharedOptions();
        this.errorHandler = errorHandler;
        this.entries = new ArrayList<>();
        this.sources = sources;
        this.dataSetName = dataSetName;
        // Records one column per resolver in list order; when AbstractTableSource returns shared
        // options, the loop stops after the first resolver, so entries then holds at most one
        // column.
        for (ColumnValueResolver source: this.sources) {
            this.entries.add(source.column);
            if (sharedOptions != null) { break; }
        }
        this.settings = settings;
    }

    public void load(BlockSource blockSource, FormatSettings options, Map<String, AggregateStats> observers, boolean useDualOptics) throws Exception {
        // The table is assigned to blockSource.table before blockSource.load runs, so that load
        // call sees the freshly collected data.
        final ChangeSet dataTable = this.loadEntireDataSet(options);
        blockSource.table = dataTable;
        blockSource.load(null, com.quarelia.RowScope.ALL, true, observers, useDualOptics);
        // The ColumnSource is built over the same ChangeSet the BlockSource received, so fetch
        // reads the rows that were just loaded.
        this.dataSet = new ColumnSource(this, this.settings, null, dataTable);
    }

    private ChangeSet loadEntireDataSet(final FormatSettings options) throws Exception {
        // Rows are read starting at the origin of the default grid and go through this loader's
        // error handler.
        final LocaleProcessor rows = new LocaleProcessor(this, Position2.atOrigin(Grid.DEFAULT), this.errorHandler, options);
        // The lambda is a callback that shows a notice naming this data set; BatchCollector
        // decides whether and when to run it.
        final ChangeSet store = BatchCollector.collect(new PageCursor(rows), options, timeoutMillis, () -> {
            MessageDialogs.showNoticeDefault(Messages.get(STRINGS[0]), Messages.format(STRINGS[1], new Object[]{this.dataSetName}));
        });
        // A null result from the collector is turned into IllegalStateException, so load never
        // stores a missing table.
        if (store == null) {
            throw new IllegalStateException();
        }
        return store;
    }

    /**
     * Throws NullPointerException if load has not yet completed, because dataSet is still null.
     */
    public DataTable fetch(final Position2 position) throws Exception {
        return this.dataSet.readRows(position);
    }

    public void close() {
        // Does nothing when load never assigned a ColumnSource.
        if (this.dataSet != null) {
            this.dataSet.reset();
        }
    }



}
