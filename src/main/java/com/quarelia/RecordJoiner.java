package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RecordJoiner implements AutoCloseable {

    public final com.quarelia.util.FormatSettings context;
    public final DataTable2 leftTable;
    public final String leftSourceName;
    private DataTable2 rightTable;
    public String rightSourceName;
    public final JoinConfig options;

    private IndexCache rightIndex;
    private boolean ownsIndex = false, retainIndex;

    private ArrayList outputColumns;

    private boolean rowLimitHit = false;

    public static ChangeSet joinFields(final com.quarelia.util.FormatSettings context, final ChangeSet table1, final String leftField, final List<String> leftSelected, final ChangeSet table2, final String rightField, final List<String> rightSelected) throws com.quarelia.util.OperationException {
        JoinConfig opts = new JoinConfig();
        opts.concatenate = false;
        FieldCompareCondition criteria = new FieldCompareCondition();
        criteria.leftFieldName = leftField;
        criteria.rightFieldName = rightField;
        opts.joinCriteria = new ArrayList();
        opts.joinCriteria.add(criteria);
        opts.allowManyToMany = true;
        if (leftSelected != null) opts.leftFields = new com.quarelia.bean.StringList(leftSelected);
        if (rightSelected != null) opts.rightFields = new com.quarelia.bean.StringList(rightSelected);
        return joinTables(context, opts, null, table1, table2);
    }

    public static ChangeSet joinTables(final com.quarelia.util.FormatSettings context, final JoinConfig options, final com.quarelia.util.TaskNode task, final DataTable2 leftTable, final DataTable2 rightTable) throws com.quarelia.util.OperationException {
        return joinTablesOnKeys(context, options, task, leftTable, null, rightTable, null);
    }

    public static ChangeSet joinTablesOnKeys(final com.quarelia.util.FormatSettings context, final JoinConfig options, final com.quarelia.util.TaskNode task, final DataTable2 leftTable, final String leftSourceName, final DataTable2 rightTable, final String rightSourceName) throws com.quarelia.util.OperationException {
        try (RecordJoiner matches = new RecordJoiner(
                context,
                options,
                leftTable,
                leftSourceName,
                rightTable,
                rightSourceName
            )) {
            return matches.execute(task);
        }
    }

    public static JoinConfig createOptions(final java.awt.Component parent, final DataTable2 stash, final com.quarelia.util.res.Resource rightResource) {
        JoinConfig options = new JoinConfig();
        options.applySource(ResolverRegistry.resolveLocation(rightResource));
        return options;
    }

    public RecordJoiner(final com.quarelia.util.FormatSettings context, final JoinConfig options, final DataTable2 leftTable, final String leftSourceName, final DataTable2 rightTable, final String rightSourceName) {
        this(context, options, leftTable, leftSourceName, rightTable, rightSourceName, null, false);
    }

    public RecordJoiner(final com.quarelia.util.FormatSettings context, final JoinConfig options, final DataTable2 leftTable, final String leftSourceName, final DataTable2 rightTable, final String rightSourceName, IndexCache index, final boolean retainIndex) {
        this.context = context;
        this.leftTable = leftTable;
        this.leftSourceName = leftSourceName;
        this.options = options;
        this.retainIndex = retainIndex;
        if (index == null || !index.matchesSource(rightTable)) {
            index = (rightTable == null ? null : new IndexCache(rightTable));
            this.ownsIndex = true;
        }
        if (rightTable != null) {
            this.rightTable = rightTable;
            this.rightIndex = index;
            this.rightSourceName = rightSourceName;
        }
    }

    public DataTable2 getLeftTable() {
        return leftTable;
    }

    public DataTable2 getRightTable() {
        return rightTable;
    }

    public MatchResult computeJoin(final com.quarelia.util.TaskNode task) throws com.quarelia.util.OperationException {
        return buildJoin(task, false);
    }

    public MatchResult estimateJoin(final com.quarelia.util.TaskNode task) throws com.quarelia.util.OperationException {
        return buildJoin(task, true);
    }

    private MatchResult buildJoin(final com.quarelia.util.TaskNode task, final boolean countOnly) throws com.quarelia.util.OperationException {
        MatchResult result = new MatchResult();
        ColumnPair[] criterias = createCriteria();

        TypedValue2[] buffer = new TypedValue2[criterias.length];
        for (int i = 0; i < criterias.length; i++) buffer[i] = criterias[i].toIndexKey();
        ArrayKey query = new ArrayKey(buffer);

        BaseIndex index = rightIndex.resolve(query);

        int qty = 0;
        if (!options.concatenate) {
            ArrayList key = new ArrayList(criterias.length);
            for (int r = 0; r < leftTable.getRowCount(); r++) {
                com.quarelia.util.Errors.enforceNoStall();
                key.clear();
                for (int v = 0; v < criterias.length; v++) {
                    ColumnPair field = criterias[v];
                    key.add(buffer[v].fetchValue(leftTable, field.leftUsesInternalName, field.leftIndex, r));
                }
                int[] matches = index.lookup(key);
                if (matches == null) continue;
                if (matches.length == 0) continue;
                if (!result.exact && matches.length > 1) {
                    result.exact = true;
                    if (!countOnly) TableStyler.validateManyToMany(options, result);
                }
                qty += matches.length;
                result.leftMatched.set(r);
                for (int i : matches) {
                    com.quarelia.util.Errors.enforceNoStall();
                    if (!result.complete) {
                        if (result.rightMatched.get(i)) {
                            result.complete = true;
                            if (!countOnly) TableStyler.validateManyToMany(options, result);
                        }
                    }
                    result.rightMatched.set(i);
                    if (!countOnly) result.pairs.add(new MatchPair(r, i));
                }
                if (task != null) task.setIndeterminate(com.quarelia.util.Messages.format(stringTable[11], qty));
            }
        }
        computeCounts(result);
        if (countOnly) result.permutations = qty;
        if (retainIndex) result.legacyScore = rightIndex;
        return result;
    }

    public ChangeSet execute(final com.quarelia.util.TaskNode task) throws com.quarelia.util.OperationException {
        MatchResult matches = computeJoin(task);
        this.options.prepare();
        buildOutputColumns();
        return createResult(matches, task);
    }

    private ColumnPair[] createCriteria() {
        ColumnPair[] result = new ColumnPair[options.joinCriteria == null ? 0 : options.joinCriteria.size()];
        for (int i = 0; i < result.length; i++) {
            FieldCompareCondition criteria = options.joinCriteria.get(i);
            result[i] = new ColumnPair(criteria, leftTable, rightTable);
        }
        return result;
    }

    public void computeCounts(final MatchResult result) {
        result.leftSize = result.leftMatched.cardinality();
        result.leftNonMatching = leftTable.getRowCount() - result.leftSize;
        result.rightSize = result.rightMatched.cardinality();
        result.rightNonMatching = rightTable.getRowCount() - result.rightSize;
        result.permutations = result.pairs.size();
    }

    private ArrayList<MatchPair> collectMatchedPairs(final MatchResult matches) {
        ArrayList<MatchPair> result = new ArrayList(matches.countIncluded(options));
        int index = 0, rows = FeatureFlags.getMaxRows() + 1;
        for (int i = 0; i < leftTable.getRowCount() && result.size() < rows; i++) {
            com.quarelia.util.Errors.enforceNoStall();
            if (matches.leftMatched.get(i)) {
                if (!options.includePermutations) continue;
                while (index < matches.pairs.size() && result.size() < rows) {
                    MatchPair existing = matches.pairs.get(index);
                    if (existing.first != i) break;
                    result.add(existing);
                    index++;
                }
            } else if (options.includeLeftNonMatching) {
                MatchPair pair = new MatchPair();
                pair.first = i;
                pair.second = -1;
                result.add(pair);
            }
        }
        if (!options.includeRightNonMatching) return result;

        int next = matches.rightMatched.nextClearBit(0);
        while (next >= 0 && next < rightTable.getRowCount() && result.size() < rows) {
            MatchPair pair = new MatchPair();
            pair.first = -1;
            pair.second = next;
            result.add(pair);
            next = matches.rightMatched.nextClearBit(next + 1);
        }

        return result;
    }

    public boolean hasMatchingKeys() {
        if (options.joinCriteria == null || options.joinCriteria.isEmpty()) return false;
        for (int i = 0; i < rightTable.getColumnCount(); i++) {
            if (isRightFieldUnmatched(i)) return true;
        }
        return false;
    }

    private boolean isRightFieldUnmatched(final int index) {
        if (options.joinCriteria == null || options.joinCriteria.isEmpty()) return false;
        String name = rightTable.getColumnName(index);
        int leftIndex = leftTable.indexOf(name);
        return leftIndex < 0 || matchesCriteria(name, name) ? false : true;
    }

    private boolean matchesCriteria(final String leftName, final String rightName) {
        if (options.joinCriteria == null) return false;
        for (FieldCompareCondition criteria : options.joinCriteria) {
            if (criteria.leftFieldName.equalsIgnoreCase(leftName) && criteria.rightFieldName.equalsIgnoreCase(rightName)) return true;
        }
        return false;
    }

    private FieldCompareCondition findCriteriaByRightField(final String rightName) {
        if (options.joinCriteria == null) return null;
        for (FieldCompareCondition match : options.joinCriteria) {
            if (match.rightFieldName.equalsIgnoreCase(rightName)) return match;
        }
        return null;
    }

    public void buildOutputColumns() {
        this.outputColumns = new ArrayList();
        HashMap<String, CompareSettings> pendingByMatchedRight = new HashMap();
        Set<String> names = new TreeSet(String.CASE_INSENSITIVE_ORDER);

        for (int c1 = 0; c1 < leftTable.getColumnCount(); c1++) {
            String name = leftTable.getColumnName(c1);
            String lookup = name.toLowerCase(com.quarelia.util.Locales.STANDARD);
            if (!isLeftFieldSelected(name)) continue;
            CompareSettings settings = new CompareSettings();
            settings.leftName = settings.outputName = name;
            outputColumns.add(settings);
            pendingByMatchedRight.put(lookup, settings);
            names.add(name);
        }

        for (int c2 = 0; c2 < rightTable.getColumnCount(); c2++) {
            String name = rightTable.getColumnName(c2);
            String lookup = name.toLowerCase(com.quarelia.util.Locales.STANDARD);
            if (!isRightFieldSelected(name)) continue;
            FieldCompareCondition equality = findCriteriaByRightField(name);
            if (equality != null && equality.getOperator().getOperator() == EqualsOperation.EQUALS) {
                CompareSettings settings = pendingByMatchedRight.get(equality.leftFieldName.toLowerCase(com.quarelia.util.Locales.STANDARD));
                if (settings != null) {
                    settings.rightName = name;
                    continue;
                }
            }
            CompareSettings settings = pendingByMatchedRight.get(lookup);
            if (!options.createDiffsReport && !options.createNewFields && settings != null) {
                settings.rightName = name;
                continue;
            }
            String source = name;
            if (options.createDiffsReport) {
                if (settings != null) {
                    outputColumns.remove(settings);
                    outputColumns.add(settings);
                }
                name = name + stringTable[0];
                lookup = name.toLowerCase(com.quarelia.util.Locales.STANDARD);
            }
            else {
                name = uniqueName(names, name);
                lookup = name.toLowerCase(com.quarelia.util.Locales.STANDARD);
            }
            settings = new CompareSettings();
            settings.rightName = source;
            settings.outputName = name;
            outputColumns.add(settings);
            names.add(name);
            if (options.createDiffsReport) {
                CompareSettings diffSettings = new CompareSettings();
                diffSettings.leftName = source;
                diffSettings.rightName = source;
                diffSettings.outputName = source + stringTable[1];
                diffSettings.showDiffs = true;
                outputColumns.add(diffSettings);
                names.add(diffSettings.outputName);
            }
        }
    }

    protected String uniqueName(final Set<String> maybeUsed, String name) {
        String copy = name;
        int index = 1;
        while (maybeUsed.contains(copy)) {
            index++;
            copy = name + stringTable[7] + index + "";
        }
        return copy;
    }

    public ArrayList getOutputColumns() {
        return outputColumns;
    }

    private boolean isLeftFieldSelected(final String name) {
        if (options.leftFields == null) return true;
        for (String match : options.leftFields.asUnmodifiableList()) {
            if (match.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private boolean isRightFieldSelected(final String name) {
        if (options.rightFields == null) return true;
        for (String match : options.rightFields.asUnmodifiableList()) {
            if (match.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private Class commonType(final Class a, final Class b) {
        if (a == b) return a;
        if (a == com.quarelia.util.TypeTokens.DATE || b == com.quarelia.util.TypeTokens.DATE) return com.quarelia.util.TypeTokens.TEXT;
        if (a == com.quarelia.util.TypeTokens.TEXT || b == com.quarelia.util.TypeTokens.TEXT) return com.quarelia.util.TypeTokens.TEXT;
        return com.quarelia.util.TypeTokens.DECIMAL;
    }

    public ChangeSet createResult(final MatchResult matches, final com.quarelia.util.TaskNode task) {
        if (task != null) task.setProgress(0F);
        int columnCount = outputColumns.size();
        ArrayList<MatchPair> matched = collectMatchedPairs(matches);
        this.rowLimitHit = false;

        int maxRows = FeatureFlags.getMaxRows();
        int maxCols = FeatureFlags.getMaxColumns();
        while (matched.size() > maxRows) {
            matched.remove(matched.size() - 1); // Remove last item.
            this.rowLimitHit = true;
        }
        int rowCount = matched.size();

        if (columnCount > maxCols) {
            columnCount = maxCols;       
            this.rowLimitHit = true;
        }

        DefaultValue leftDef = leftTable.getDefaultValue(), rightDef = rightTable.getDefaultValue();
        DefaultValue pending = leftDef.withDefaults();
        ChangeSet.getOrCreateState(pending);
        ChangeSet.getOrCreateState(rightTable.getDefaultValue());

        BlockSource lefty = TypeRegistry2.mapType.lookup(pending, ItemRegistry4.ITEM_L.tagKey);
        BlockSource righty = TypeRegistry2.mapType.lookup(rightDef, ItemRegistry4.ITEM_L.tagKey);

        Object[] columnData = new Object[columnCount];
        String[] columnNames = new String[columnCount];
        Class[] columnTypes = new Class[columnCount];

        for (int c = 0, out = 0; c < outputColumns.size(); c++, out++) {
            if (task != null) task.setProgressRatio(c, outputColumns.size() * 2);

            CompareSettings settings = (CompareSettings)outputColumns.get(c);
            int leftIndex = leftTable.indexOf(settings.leftName);
            int rightIndex = rightTable.indexOf(settings.rightName);

            Class type;
            Object data;
            if (settings.showDiffs) { // Report 'diff' column.
                type = com.quarelia.util.TypeTokens.TEXT;
                data = diffStrings(matches, matched, leftIndex, rightIndex);
            }
            else { // Report standard columns.
                if (leftIndex >= 0 && rightIndex >= 0) type = commonType(leftTable.getColumnType(leftIndex), rightTable.getColumnType(rightIndex));
                else if (leftIndex >= 0) type = leftTable.getColumnType(leftIndex);
                else type = rightTable.getColumnType(rightIndex);

                if (type == com.quarelia.util.TypeTokens.INTEGER) data = mergeLongs(matches, matched, leftIndex, rightIndex);
                else if (type == com.quarelia.util.TypeTokens.DECIMAL) data = mergeDoubles(matches, matched, leftIndex, rightIndex);
                else if (type == com.quarelia.util.TypeTokens.DATE) data = mergeLongsPrimary(matches, matched, leftIndex, rightIndex);
                else data = mergeStrings(matches, matched, leftIndex, rightIndex);
            }

            columnNames[out] = settings.outputName;
            columnTypes[out] = type;
            columnData[out] = data;

            CaseInsensitiveName outliar = new CaseInsensitiveName(pending, settings.outputName);
            CaseInsensitiveName oldLiar = (leftIndex < 0 ? null : leftTable.getRecord(leftIndex)),
                newLiar = (rightIndex < 0 ? null : rightTable.getRecord(rightIndex));

            // Columns that exist only on the right take over the right column's settings.
            if (oldLiar != null) {}
            else if (newLiar != null) {
                ColumnMapper mapper = ColumnMapper.of(newLiar);
                ColumnMapper.of(outliar).apply(mapper, true, null, null, outliar);
                if (lefty != null && righty != null) lefty.copyField(righty, settings.rightName, settings.outputName);
            }

            ArrayFactory.mergeColumn(outliar, oldLiar, newLiar);
            if (out + 1 >= columnCount) break;
        }

        if (task != null) task.setProgress(0.5F);

        ChangeSet result = new ChangeSet(columnNames, columnTypes, columnData, rowCount, pending, context);
        addSourceField(result, matched);

        if (com.quarelia.bean.Bean.getRegistryInstance() == null) setSessionTag("");

        return result;
    }

    private void addSourceField(final ChangeSet result, final ArrayList<MatchPair> matched) {
        if (!options.createSourceField) return;
        if (options.sourceFieldName == null) return;
        String leftSource = (leftSourceName != null ? leftSourceName : com.quarelia.util.Messages.get(stringTable[5])).replace(';', ',');
        String rightSource = (rightSourceName != null ? rightSourceName : com.quarelia.util.Messages.get(stringTable[4])).replace(';', ',');
        String[] data = new String[result.getRowCount()];
        for (int r = 0; r < data.length; r++) {
            MatchPair pair = matched.get(r);
                 if (pair.first != -1 && pair.second != -1) data[r] = leftSource + stringTable[8] + rightSource;
            else if (pair.first != -1) data[r] = leftSource;
            else if (pair.second != -1) data[r] = rightSource;
        }
        result.insertColumn(0, com.quarelia.util.TextUtil.makeUnique(options.sourceFieldName, result.names()), com.quarelia.util.TypeTokens.TEXT, Action4.STANDARD, data, null, false);
        FilterFlags.FLAG_SETTING.setBoolean(result.getColumn(0), true);
        FilterFlags.TEXT_SETTING.setString(result.getColumn(0), "");
    }

    private long readLong(final DataTable2 table, final int column, final int row) {
        return (column < 0 || row < 0) ? Long.MIN_VALUE : table.getLong(column, row);
    }

    private long readLongValue(final DataTable2 table, final int column, final int row) {
        return (column < 0 || row < 0) ? Long.MIN_VALUE : table.getLongValue(column, row);
    }

    private double readDouble(final DataTable2 table, final int column, final int row) {
        if (column < 0 || row < 0) return -Double.MAX_VALUE;
                 if (table.isNull(column, row)) return -Double.MAX_VALUE;
            else if (table.getColumnType(column) == com.quarelia.util.TypeTokens.INTEGER) return table.getLong(column, row);
            else return table.getDouble(column, row);
    }

    private String readString(final DataTable2 table, final int column, final int row) {
        if (column < 0 || row < 0) return com.quarelia.util.TypeTokens.NULL_TEXT;
        return table.getText(column, row, false);
    }

    private long[] mergeLongs(final MatchResult matches, final ArrayList<MatchPair> matched, final int leftIndex, final int rightIndex) {
        long[] result = new long[matched.size()];
        for (int r = 0; r < result.length; r++) {
            MatchPair pair = matched.get(r);
            if (pair.second < 0) {
                result[r] = readLong(leftTable, leftIndex, pair.first);
                continue;
            }
            if (pair.first < 0) {
                result[r] = readLong(rightTable, rightIndex, pair.second);
                continue;
            }
            int row1 = pair.first, row2 = pair.second;
            long col1 = readLong(leftTable, leftIndex, row1),
                col2 = readLong(rightTable, rightIndex, row2),
                col = Long.MIN_VALUE;
            if (leftIndex >= 0 && rightIndex < 0) col = col1;
            else if (leftIndex < 0 && rightIndex >= 0) col = col2;
            else if (leftIndex >= 0 && rightIndex >= 0) {
                     if (options.overwriteSkipsNulls && col2 == Long.MIN_VALUE) col = col1;
                else col = col2;
            }
            result[r] = col; // May be Long.MIN_VALUE.
        }
        return result;
    }

    private long[] mergeLongsPrimary(final MatchResult matches, final ArrayList<MatchPair> matched, final int leftIndex, final int rightIndex) {
        long[] result = new long[matched.size()];
        for (int r = 0; r < result.length; r++) {
            MatchPair pair = matched.get(r);
            if (pair.second < 0) {
                result[r] = readLongValue(leftTable, leftIndex, pair.first);
                continue;
            }
            if (pair.first < 0) {
                result[r] = readLongValue(rightTable, rightIndex, pair.second);
                continue;
            }
            int row1 = pair.first, row2 = pair.second;
            long col1 = readLongValue(leftTable, leftIndex, row1),
                 col2 = readLongValue(rightTable, rightIndex, row2),
                 col = Long.MIN_VALUE;
            if (leftIndex >= 0 && rightIndex < 0) col = col1;
            else if (leftIndex < 0 && rightIndex >= 0) col = col2;
            else if (leftIndex >= 0 && rightIndex >= 0) {
                     if (options.overwriteSkipsNulls && col2 == Long.MIN_VALUE) col = col1;
                else col = col2;
            }
            result[r] = col;
        }
        return result;
    }

    private double[] mergeDoubles(final MatchResult matches, final ArrayList<MatchPair> matched, final int leftIndex, final int rightIndex) {
        double[] result = new double[matched.size()];
        for (int r = 0; r < result.length; r++) {
            MatchPair pair = matched.get(r);
            if (pair.second < 0) {
                result[r] = readDouble(leftTable, leftIndex, pair.first);
                continue;
            }
            if (pair.first < 0) {
                result[r] = readDouble(rightTable, rightIndex, pair.second);
                continue;
            }
            int row1 = pair.first, row2 = pair.second;
            double col1 = readDouble(leftTable, leftIndex, row1),
                   col2 = readDouble(rightTable, rightIndex, row2),
                   col = -Double.MAX_VALUE;
            if (leftIndex >= 0 && rightIndex < 0) col = col1;
            else if (leftIndex < 0 && rightIndex >= 0) col = col2;
            else if (leftIndex >= 0 && rightIndex >= 0) {
                     if (options.overwriteSkipsNulls && col2 == -Double.MAX_VALUE) col = col1;
                else col = col2;
            }
            result[r] = col;
        }
        return result;
    }

    private String[] mergeStrings(final MatchResult matches, final ArrayList<MatchPair> matched, final int leftIndex, final int rightIndex) {
        String[] result = new String[matched.size()];
        for (int r = 0; r < result.length; r++) {
            MatchPair pair = matched.get(r);
            if (pair.second < 0) {
                result[r] = readString(leftTable, leftIndex, pair.first);
                continue;
            }
            if (pair.first < 0) {
                result[r] = readString(rightTable, rightIndex, pair.second);
                continue;
            }
            int row1 = pair.first, row2 = pair.second;
            String col1 = readString(leftTable, leftIndex, row1),
                   col2 = readString(rightTable, rightIndex, row2),
                   col = com.quarelia.util.TypeTokens.NULL_TEXT;
            if (leftIndex >= 0 && rightIndex < 0) col = col1;
            else if (leftIndex < 0 && rightIndex >= 0) col = col2;
            else if (leftIndex >= 0 && rightIndex >= 0) {
                     if (options.overwriteSkipsNulls && col2 == com.quarelia.util.TypeTokens.NULL_TEXT) col = col1;
                else col = col2;
            }
            result[r] = col;
        }
        return result;
    }

    private String[] diffStrings(final MatchResult matches, final ArrayList<MatchPair> matched, final int leftIndex, final int rightIndex) {
        String[] result = new String[matched.size()];
        for (int r = 0; r < result.length; r++) {
            MatchPair pair = matched.get(r);
            if (pair.second < 0) {
                result[r] = com.quarelia.util.Messages.get(stringTable[14]);
                continue;
            }
            if (pair.first < 0) {
                result[r] = com.quarelia.util.Messages.get(stringTable[9]);
                continue;
            }
            int row1 = pair.first, row2 = pair.second;
            String col1 = readString(leftTable, leftIndex, row1),
                   col2 = readString(rightTable, rightIndex, row2),
                   col = null;
            if (leftIndex >= 0 && rightIndex < 0) {}
            else if (leftIndex < 0 && rightIndex >= 0) {}
            else if (leftIndex >= 0 && rightIndex >= 0) {
                boolean identical = com.quarelia.util.ValueUtils.areEqual(col2, col1);
                if (leftTable.getColumnType(leftIndex) != rightTable.getColumnType(rightIndex)) col = identical ? com.quarelia.util.Messages.get(stringTable[15]) : com.quarelia.util.Messages.get(stringTable[10]);
                else col = identical ? com.quarelia.util.Messages.get(stringTable[6]) : com.quarelia.util.Messages.get(stringTable[13]);
            }
            result[r] = col; // Can be null.
        }
        return result;
    }

    public void showRowLimitWarning(final java.awt.Component parent) {
        if (!rowLimitHit) return;
        if (parent == null) {
            System.err.println(stringTable[3]);
            return;
        }
        int maxRows = FeatureFlags.getMaxRows(),
            maxCols = FeatureFlags.getMaxColumns();

        Dialogs.showMessage(parent, com.quarelia.util.Messages.get(stringTable[12]),
            com.quarelia.util.Messages.format(stringTable[2], "" + maxRows, "" + maxCols, Dialogs.getMessageSuffix()));
    }

    @Override
    public void close() {
        if (rightIndex != null) {
            if (ownsIndex && !retainIndex) rightIndex.release();
        }
    }

    private static String sessionTag = "";
    public static void setSessionTag(final String value) {
        sessionTag = value;
    }
    public static String getSessionTag() {
        return sessionTag;
    }

    private static final String[] stringTable;
    static {
        String[] table = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u000b';
        int offset = -1;
        int key = 123;
        boolean lastBlock = false;
        if (encodedLength > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            if (lastBlock) break;
            // The second block of the table is decoded with its own key.
            encoded = "";
            encodedLength = encoded.length();
            partLength = '\u001b';
            offset = -1;
            key = 41;
            lastBlock = true;
        }
        stringTable = table;
    }

}
