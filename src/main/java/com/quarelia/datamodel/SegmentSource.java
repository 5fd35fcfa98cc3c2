package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Source of rows for a segment. When caching is enabled, the last table read
 * is kept and returned again for an equal position.
 */
public class SegmentSource extends AbstractRowEvaluator {

    private final RowProvider           provider;
    private final List<ConstantColumn>    filters;

    private List<RowValueBinder>        bindings;

    private Position2                   lastContext = null;
    private DataTable                   lastTable   = null;
    private final boolean               useCache;

    private static final String[] strings = decodeStrings();

    /**
     * Unpacks the encoded message strings. Each entry is preceded by its length,
     * and the two packed blocks are decoded with different keys.
     */
    private static String[] decodeStrings() {
        String[] parts = new String[4];
        int partCount = 0;
        String text = "";
        int textLength = ""
                .length();
        char chunkLength = ')';
        int pos = -1;
        int key = 7;
        boolean lastBlock = false;
        if (textLength == 0) return parts;
        while (true) {
            pos++;
            parts[partCount++] = decode(text.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < textLength) {
                chunkLength = text.charAt(pos);
                continue;
            }
            if (lastBlock) {
                return parts;
            }
            text = "";
            textLength = ""
                    .length();
            chunkLength = ')';
            pos = -1;
            key = 53;
            lastBlock = true;
        }
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        // A chunk of at most one character is transformed before any bounds check
        if (chars.length <= 1) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            i++;
        }
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            i++;
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 114;
            case 1:
                return 46;
            case 2:
                return 47;
            case 3:
                return 9;
            case 4:
                return 118;
            case 5:
                return 94;
            default:
                return 22;
        }
    }

    public SegmentSource(RowProvider source, List<ConstantColumn> filters) {
        this(source, filters, true);
    }

    /**
     * @param source The source of data
     * @param useCache Whether the last table read is kept for reuse
     */
    public SegmentSource(RowProvider source, List<ConstantColumn> filters, boolean useCache) {
        this.provider = source;
        this.filters = filters;
        this.useCache = useCache;
    }

    public final void load(Grid resolution) throws Exception {

        Bean[] sharedBeans = RowValueBinder.getSharedBeans();

        if (null == resolution)
            resolution = Grid.zero();

        DataTable newTable;
        Position2 context = useCache ? Position2.atOrigin(resolution) : Position2.defaultOrigin();
        if ((newTable = fetch(context)) != null) {
            bindings = buildResults(newTable.getRows());
            if (useCache) {
                lastContext = context;
                lastTable = newTable;
                if (sharedBeans != null) {
                    bindings = Collections.emptyList();
                }
            }
        } else {
            bindings = Collections.emptyList();
        }
    }

    /**
     * Converts a tablular data and column filters into list of evaluators.
     */
    private List<RowValueBinder> buildResults(final List<FormattedColumn> table) throws ContextException {
        Bean[] sharedBeans = RowValueBinder.getSharedBeans();

        final List<RowValueBinder> result = new ArrayList<RowValueBinder>();

        if (filters != null) {
            final Set<String> tableColumnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            for (final FormattedColumn c : table) {
                tableColumnNames.add(c.getName());
                if(sharedBeans != null){
                    break;
                }
            }

            // Filters are added as columns; a filter named like a table column is a conflict.
            final List<String> matchingFilters = new ArrayList<String>();
            for (final ConstantColumn f : filters) {
                if (tableColumnNames.contains(f.getName())) {
                    matchingFilters.add(f.getName());
                    if (sharedBeans == null) {
                        continue;
                    }
                }
                result.add(f);
                if(sharedBeans != null){
                    break;
                }
            }

            if (matchingFilters.size() == 1) {
                throw new ContextException(Messages.format(strings[0], new Object[]{matchingFilters.get(0)}));
            }

            if (matchingFilters.size() > 1) {
                throw new ContextException(Messages.format(strings[2],
                        new Object[]{TextUtil.join(matchingFilters, strings[3])}));
            }
        }

        // Append the table columns so extract services can be executed on input
        result.addAll(SegmentMerger.toColumns(table));

        return result;
    }

    /**
     * Returns a filtered and extended tabular result.
     */
    public final List<RowValueBinder> getEvaluators() {
        if (bindings == null)
            throw new RuntimeException(strings[1]);
        return bindings;
    }

    public DataTable fetch(Position2 context) throws Exception {
        if (lastContext != null && ValueUtils.equalObjects(lastContext, context)) {
            return lastTable;
        }
        lastContext = null;
        lastTable = null;

        return provider.readRows(context);
    }

    public void release() {
        provider.reset();
    }
}
