package com.quarelia.standardviews;

import com.quarelia.AccessRules;
import com.quarelia.CacheKey;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.SettingRegistry;
import com.quarelia.AbstractAttribute;
import com.quarelia.ValueProvider4;
import com.quarelia.ColumnTypes;
import com.quarelia.util.NumberFormatFactory;
import com.quarelia.util.Messages;
import com.quarelia.NumberFormats;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grouped view of actionTarget records
 */
public class Named {

    /**
     * The target data
     */
    final ActionTarget source;

    /**
     * The configurable options for the grouped view
     */
    public final SummaryRows options;

    /**
     * The root group for the view
     */
    public final FilterNode rootGroup;

    /**
     * The list of rows in the current cached view
     */
    private ArrayList displayRows = null;

    /**
     * The cached list of source column renderers
     */
    private AbstractAttribute[] renderers = null;
    private int[] sourceColumns = null;
    public int[] resultColumns;
    private String[] labels;
    private NumberFormat[] numberFormats;
    private String[] descriptions;

    /**
     * Indexes of the current group columns
     */
    final int[] columns;

    /**
     * Keys of the current group columns
     */
    final String[] columnNames;

    /**
     * True when this view is defined as enabled by the current settings state
     */
    private boolean active;

    /**
     * True when this specific view is enabled
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Creates a group for the specified actionTarget with the specified columns
     */
    public Named(ActionTarget source, SortState sort) {

        this.resultColumns = null;
        this.labels = null;
        this.numberFormats = null;
        this.descriptions = null;

        this.source = source;
        this.options = SummaryRows.create(source, sort);

        this.active = Settings.DEFAULT.isEnabled(source);

        List sortKeys = sort.getSortKeys();
        columns = new int[sortKeys.size()];
        columnNames = new String[sortKeys.size()];

        for (int i=0; i<columns.length; i++) {
            ColumnEntry sortKey = (ColumnEntry) sortKeys.get(i);
            columns[i] = sortKey.index;
            columnNames[i] = source.getContext().getColumnKey(sortKey.index);
        }

        rootGroup = createRootGroup();
        options.attach(this);
        rebuildRows();
    }

    /**
     * Returns the index of the specified column in the current grouping, 
     * or -1 if the column is not present
     */
    public int indexOfColumn(String key) {
        for (int i=0; i<columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(key)) return i;
        }
        return -1;
    }

    /**
     * Returns the key name of column in the current grouping
     */
    public String getColumnName(int groupColumn) {
        return columnNames[groupColumn];
    }

    /**
     * Returns the source columns of the current grouping
     */
    public List getGroupColumns() {
        List groupColumns = new ArrayList();
        for (int i=0; i<columns.length; i++) {
            groupColumns.add(Integer.valueOf(columns[i]));
        }
        return groupColumns;
    }

    /**
     * Returns the index of the specified source column in the current group, or -1
     */
    public int indexOfSourceColumn(int sourceColumn) {
        String sourceKey = source.getContext().getColumnKey(sourceColumn);
        return indexOfColumn(sourceKey);
    }

    public boolean matchesFilter(ChangeEvent2 event) {
        if (event.isAll()) return true;

        DataTable2 sourceContext = event.getContext();
        DataTable2 externalContext = source.getContext();
        CacheKey rules = source.getCacheKey();

        for (int i=0; i<columns.length; i++) {
            int index = sourceContext.findColumn(externalContext, columns[i]);
            if (event.matchesIndex(index)) return true;
            if (event.isIndexed(index)) return true;
            if (event.matches(com.quarelia.FilterFlags.NEGATE, sourceContext, index)) return true;
            if (event.matches(com.quarelia.FilterFlags.EXACT, sourceContext, index)) return true;
            if (event.matches(com.quarelia.FilterFlags.PARTIAL, sourceContext, index)) return true;
            if (event.matches(com.quarelia.FilterFlags.CASE_SENSITIVE, sourceContext, index)) return true;
            if (event.matches(AccessRules.deviceGroup, sourceContext, index, rules)) return true;
            if (event.matches(com.quarelia.FilterRules.DEFAULT_RULE, sourceContext, index, rules)) return true;
            if (event.matches(StandardViews.PRIMARY_CHART, sourceContext, index, rules)) return true;
            if (event.matches(StandardViews.SECONDARY_CHART, sourceContext, index, rules)) return true;
        }
        return false;
    }

    public void applyFilter(ChangeEvent2 event) {
        this.rootGroup.fireChange(event);
        this.rootGroup.clearAllCaches();
        rebuildRows();
    }
    
    private FilterNode createRootGroup() {
        FilterNode rootGroup = new FilterNode(this, null, new AggregateNodeRef((String) null, null), source.getContext());
        buildGroups(rootGroup);
        return rootGroup;
    }

    /**
     * Computes the row range of a node and builds its children recursively
     */
    private void buildGroups(FilterNode root) {
        if (root.getTable().getRowCount() == 0) {
            root.rangeStart = -1;
            root.rangeEnd = -1;
        }
        else {
            root.rangeStart = source.getContext().getRowIndex(root.getTable(), 0);
            root.rangeEnd = source.getContext().getRowIndex(root.getTable(), root.getTable().getRowCount() - 1);
        }

        int level = root.getLevel();
        int index = (level >= 0) ? level+1 : 0;
        if (index >= columns.length) {
            // leaf node - add data row indexes
            for (int i=0; i<root.getTable().getRowCount(); i++) {
                int rowIndex = source.getContext().getRowIndex(root.getTable(), i);
                root.children.add(new Integer(rowIndex));
            }
            return;
        }

        // non-leaf grouping node
        String columnKey = columnNames[index];
        for (String value : root.getChildValues()) {
            FilterNode group = new FilterNode(this, root, new AggregateNodeRef(columnKey, value), null);
            root.children.add(group);
            buildGroups(group);
        }
    }

    /**
     * Rebuilds the cached display rows
     */
    public void rebuildRows() {

        // clear cached data rows
        if (displayRows == null) displayRows = new ArrayList();
        else displayRows.clear();

        // append all rows to the display list
        appendRows(rootGroup);
    }

    private void appendRows(FilterNode group) {
        group.childIndices.clear();
        group.leadIndex = -1;
        group.anchorIndex = -1;

        boolean hasHeader = group.isAccepted() && options.showGroupHeaderRows && !group.isRoot();
        boolean hasSummaryRow = (group.isAccepted() && options.showGroupHeaderRows && options.showGroupSummaryRows &&
                !group.isRoot()) ||
                (options.showOverallSummaryRow && group.isRoot() && !options.frozenSummaryBar);

        if (!group.isAccepted()) {
            group.leadIndex = group.anchorIndex = displayRows.size();
            displayRows.add(group);
        }
        if (hasHeader) {
            group.leadIndex = displayRows.size();
            displayRows.add(group);
        }
        if (hasSummaryRow && options.showGroupSummaryRowsAtTop) {
            group.anchorIndex = displayRows.size();
            displayRows.add(group);
        }

        // add all data rows / nested groups
        if (group.isAccepted()){
            for (Object child : group.children) {
                if (child instanceof Integer) {

                    // create the anchor for this child row
                    group.childIndices.add(Integer.valueOf(displayRows.size()));

                    // add the leaf row
                    displayRows.add(child);

                } else {

                    // build child group recursively
                    appendRows((FilterNode) child);

                    // remember the first row of the child group
                    group.childIndices.add(Integer.valueOf(((FilterNode) child).leadIndex));
                }
            }
        } else {
            resetGroupState(group);
        }

        if (hasSummaryRow && !options.showGroupSummaryRowsAtTop) {
            group.anchorIndex = displayRows.size();
            displayRows.add(group);
        }
    }

    private void resetGroupState(FilterNode group) {
        for (Object child : group.children) {
            if (child instanceof Integer) continue;
            FilterNode childGroup = (FilterNode) child;
            childGroup.childIndices.clear();
            childGroup.leadIndex = -1;
            childGroup.anchorIndex = -1;
            resetGroupState(childGroup);
        }
    }

    /**
     * Returns the number of rows in the current grouped view
     */
    public int getRowCount() {
        return displayRows.size();
    }

    /**
     * Returns the source actionTarget row index of the specified display row, or -1
     */
    public int getDataRowIndex(int displayRowIndex) {
        Object item = displayRows.get(displayRowIndex);
        if (item instanceof Integer) return ((Integer)item).intValue();
        return -1;
    }

    /**
     * Returns the group index of the specified display row, or -1
     */
    public int getGroupIndex(int displayRowIndex) {
        Object item = displayRows.get(displayRowIndex);
        if (item instanceof Integer) return ((Integer)item).intValue();
        FilterNode node = (FilterNode) item;
        if (node.rangeStart < 0) return -1;
        if (node.rangeStart != node.rangeEnd) return -1;
        return node.rangeStart;
    }

    public int[] getRowIndexes(int displayRowIndex) {
        Object item = displayRows.get(displayRowIndex);
        if (item instanceof Integer) {
            return new int[]{((Integer)item).intValue()};
        }
        FilterNode node = (FilterNode) item;
        if (node.rangeStart < 0) return new int[0];
        int[] indexes = new int[node.rangeEnd - node.rangeStart + 1];
        for (int i=0; i<indexes.length; i++) {
            indexes[i] = node.rangeStart + i;
        }
        return indexes;
    }

    /**
     * Returns the visible group at a particular row, or null.
     */
    public FilterNode getGroupAt(int dataRowIndex) {
        return rootGroup.findNode(dataRowIndex);
    }

    /**
     * Returns the specific group for a row
     */
    public FilterNode getGroupForRow(int displayRowIndex) {
        Object item = this.displayRows.get(displayRowIndex);
        if (item instanceof FilterNode) return (FilterNode) item;
        return getGroupAt(((Integer)item).intValue());
    }

    /**
     * Returns the group for the specified column within the group chain
     */
    public FilterNode findGroupByColumn(int dataRowIndex, int sourceColumnIndex) {
        for (int i=0; i<columns.length; i++) {
            if (columns[i] == sourceColumnIndex) {
                return findGroupInChain(dataRowIndex, i);
            }
        }
        return null;
    }

    /**
     * Returns the group for the specified level within the group chain, or null.
     */
    public FilterNode findGroupInChain(int dataRowIndex, int level) {
        FilterNode node = getGroupAt(dataRowIndex);
        while (node != null) {
            if (node.getLevel() == level) return node;
            node = node.parent;
        }
        return null;
    }

    /**
     * Returns the group for the specified column within the group chain
     */
    public FilterNode findGroupByColumnAt(int displayRowIndex, int sourceColumnIndex) {
        for (int i=0; i<columns.length; i++) {
            if (columns[i] == sourceColumnIndex) {
                return findGroupInRow(displayRowIndex, i);
            }
        }
        return null;
    }

    /**
     * Returns the group for the specified level within the group chain, or null.
     */
    public FilterNode findGroupInRow(int displayRowIndex, int level) {
        FilterNode node = getGroupForRow(displayRowIndex);
        while (node != null) {
            if (node.getLevel() == level) return node;
            node = node.parent;
        }
        return null;
    }

    /**
     * Returns the display row of the specified data row within a last-level group,
     * otherwise the lead row of its group.
     */
    public int getGroupValueIndex(int row) {
        FilterNode parent = rootGroup.findNode(row);
        if (parent.isLastLevel() && !parent.childIndices.isEmpty()) {
            for (int j=0; j<parent.childIndices.size(); j++) {
                int childRow = ((Integer) parent.children.get(j)).intValue();
                if (row == childRow) {
                    return parent.childIndices.get(j).intValue();
                }
            }
        }
        return parent.leadIndex;
    }

    /**
     * Returns true if a display row is a group/summary row
     */
    public boolean isGroupRow(int displayRowIndex) {
        Object row = displayRows.get(displayRowIndex);
        return row instanceof FilterNode;
    }

    /**
     * Returns the minimum source row index within a row display group, or -1
     */
    public int getMinRowIndex(int displayRowIndex) {
        int min = Integer.MAX_VALUE;

        // harvest all parent group range markers
        for (FilterNode node = rootGroup.findNode(displayRowIndex); node != null; node = node.parent) {
            min = Math.min(min, node.rangeStart);
        }

        // if range invalid, return -1
        if (min == Integer.MAX_VALUE) return -1;

        // return the minimum range marker
        return min;
    }

    /**
     * Returns the maximum source row index within a row display group, or -1
     */
    public int getMaxRowIndex(int displayRowIndex) {
        int max = Integer.MIN_VALUE;

        // harvest all parent group range markers
        for (FilterNode node = rootGroup.findNode(displayRowIndex); node != null; node = node.parent) {
            max = Math.max(max, node.rangeEnd);
        }

        // if range invalid, return -1
        if (max == Integer.MIN_VALUE) return -1;

        // return the maximum range marker
        return max;
    }

    /**
     * Returns the group for a display row, or null if the row is
     * a cell row.
     */
    public FilterNode getGroupOrNull(int displayRowIndex) {
        Object item = displayRows.get(displayRowIndex);
        if (item instanceof FilterNode) {
            return (FilterNode) item;
        } else {
            return null;
        }
    }

    /**
     * Returns the data value for the specified column and row
     */
    public Object getCellValue(int column, int displayRowIndex) {
        FilterNode group = getGroupOrNull(displayRowIndex);

        // hide values for grouped columns which aren't valid at the current level
        if (isHiddenRow(group, column, displayRowIndex)) {
            return null;
        }

        NamedValueHolder holder;
        if (source.modeSwitch.isEnabled()) {
            holder = group.getFilteredValueInfo(column);
        } else {
            holder = group.getValueInfo(column);
        }

        // extract value from GroupValueInfo
        return holder.value;
    }

    /**
     * Returns the text value for the specified column and row
     */
    public String getCellText(int column, int displayRowIndex) {
        FilterNode group = getGroupOrNull(displayRowIndex);

        // hide markers for grouped columns which aren't valid at the current level
        if (isHiddenRow(group, column, displayRowIndex)) {
            return "";
        }

        // show text for summary rows
        if (isSummaryRowFor(group, column, displayRowIndex)) {
            return Messages.format(messages[0], new Object[] {group.getPath()});
        }

        NamedValueHolder holder;
        if (source.modeSwitch.isEnabled()) {
            holder = group.getFilteredValueInfo(column);
        } else {
            holder = group.getValueInfo(column);
        }

        return formatCell(holder, column);
    }

    public Object getRawValue(int column) {
        FilterNode group = rootGroup;
        NamedValueHolder holder;
        if (source.modeSwitch.isEnabled()) {
            holder = group.getFilteredValueInfo(column);
        } else {
            holder = group.getValueInfo(column);
        }
        return holder.value;
    }

    public String getDisplayText(int column) {
        FilterNode group = rootGroup;
        NamedValueHolder holder;
        if (source.modeSwitch.isEnabled()) {
            holder = group.getFilteredValueInfo(column);
        } else {
            holder = group.getValueInfo(column);
        }
        return formatCell(holder, column);
    }

    private String formatCell(NamedValueHolder holder, int column) {
        String aggregator = getLabel(column);

        if (aggregator == null || aggregator.equals(ViewSpecs.noneMarker.getValue())) return holder.text;
        if (holder.value == null) return holder.text;

        String ratio = formatRatio(holder, column);

        if (aggregator.equals(ViewSpecs.allMarker.getValue())) {
            return (ratio != null) ? ratio : "";
        }

        return (ratio == null) ? holder.text : holder.text + messages[3] + ratio + "";
    }

    private String formatRatio(NamedValueHolder holder, int column) {
        if (holder == null || holder.value == null) return null;
        if (!(holder.value instanceof Number)) return null;
        double top = ((Number) holder.value).doubleValue();

        Object raw = getRawValue(column);
        if (!(raw instanceof Number)) return null;
        double bottom = ((Number) raw).doubleValue();

        if (bottom == 0D) return null;
        return NumberFormats.format(getNumberFormat(column), top / bottom);
    }

    private boolean isHiddenRow(FilterNode group, int column, int displayRowIndex) {

        // never hide on the anchor row
        if (group.anchorIndex == displayRowIndex) return false;

        // hide lead marker on the wrong level
        if (group.leadIndex == displayRowIndex) {
            int groupColumn = indexOfSourceColumn(column);
            return groupColumn < 0 || groupColumn > group.getLevel();
        }

        return false;
    }

    public boolean isSummaryRowFor(FilterNode group, int column, int displayRowIndex) {

        // ignore if not at the anchor row
        if (group.anchorIndex != displayRowIndex) return false;

        // never show a marker on the lead index
        if (group.leadIndex == displayRowIndex) return false;

        // show marker on the relevant level
        int groupColumn = indexOfSourceColumn(column);
        return groupColumn >= 0 && groupColumn == group.getLevel();
    }

    /** The alignment of the column: its setting of ViewSpecs.groupedSpec (left, right, centre or corner marker). */
    public String getStyleKey(int sourceColumnIndex) {
        return ViewSpecs.groupedSpec.resolveText(source.getContext().getModelFactory(sourceColumnIndex), source.getCacheKey());
    }

    public String getLabel(int sourceColumnIndex) {
        getRenderer(sourceColumnIndex);
        return labels[sourceColumnIndex];
    }

    public String getDescription(int sourceColumnIndex) {
        getRenderer(sourceColumnIndex);
        return descriptions[sourceColumnIndex];
    }

    public NumberFormat getNumberFormat(int sourceColumnIndex) {
        getRenderer(sourceColumnIndex);
        return numberFormats[sourceColumnIndex];
    }

    public AbstractAttribute getRenderer(int sourceColumnIndex) {
        if (renderers == null) {

            // initialise lookup arrays
            renderers = new AbstractAttribute[source.getContext().getColumnCount()];
            sourceColumns = new int[renderers.length];
            resultColumns = new int[renderers.length];
            labels = new String[renderers.length];
            descriptions = new String[renderers.length];
            numberFormats = new NumberFormat[renderers.length];
            Arrays.fill(sourceColumns, -1);
            Arrays.fill(resultColumns, -1);

            for (int i=0; i<renderers.length; i++) {
                AbstractAttribute stringerTemplate = source.isColumnHidden(i) ? null :
                    SettingRegistry.findOption(source.getContext(), i);
                AbstractAttribute option = SettingRegistry.findOption(source.getContext(), i, ViewSpecs.primarySpec, source.getCacheKey(), stringerTemplate);
                if (option == null || option.isClassAssignable(source.getContext(), i, false)) {
                    renderers[i] = option;

                    // if the aggregator is windowed, check the secondary column
                    if (option instanceof ValueProvider4) {
                        ValueProvider4 window = (ValueProvider4) option;
                        String noteCol = (String) ViewSpecs.secondarySpec.get((Object) source.getContext().getModelFactory(i), (Object) source.getCacheKey(), (Object) null);
                        if (noteCol != null && !noteCol.equals(Constants.MissingValue.getText())) {

                            int columnIndex = source.getContext().indexOfColumn(noteCol);
                            if (columnIndex >= 0 && window.isSupported(source.getContext(), columnIndex)) {
                                sourceColumns[i] = columnIndex;
                            }

                            columnIndex = source.getResultContext().indexOfColumn(noteCol);
                            if (columnIndex >= 0 && window.isSupported(source.getResultContext(), columnIndex)) {
                                resultColumns[i] = columnIndex;
                            }
                        }
                    }

                    if (option != null) {
                        Class type = option.getParameterClass(source.getContext(), i);
                        if (type == ColumnTypes.NUMBER_TYPE || type == ColumnTypes.DECIMAL_TYPE) {
                            labels[i] = ViewSpecs.pairedSpec.resolveText(source.getContext().getModelFactory(i), source.getCacheKey());
                            int decimals = ViewSpecs.indexedSpec.resolveIndex(source.getContext().getModelFactory(i), source.getCacheKey());
                            numberFormats[i] = (decimals == -1) ?
                                SizeAndTimeFormatter.getCurrent().getPercentFormat() :
                                NumberFormatFactory.createFormat(messages[1], 4, 4, decimals);
                        }
                    }

                    descriptions[i] = ViewSpecs.repeatedSpec.resolveText(source.getContext().getModelFactory(i), source.getCacheKey());
                }
            }
        }

        return renderers[sourceColumnIndex];
    }

    /**
     * Returns the source column to display for the specified column,
     * or -1 if no secondary column.
     */
    public int getSourceColumn(int sourceColumnIndex) {
        getRenderer(sourceColumnIndex);
        return sourceColumns[sourceColumnIndex];
    }

    /**
     * Returns the target data index to use for a specified column,
     * or -1 if no secondary column.
     */
    public int getResultColumn(int sourceColumnIndex) {
        getRenderer(sourceColumnIndex);
        return resultColumns[sourceColumnIndex];
    }

    public Set getIndexSet() {
        if (renderers == null) return Collections.EMPTY_SET;

        Set indexes = new HashSet();
        for (int i=0; i<renderers.length; i++) {
            if (renderers[i] == null) continue;
            indexes.add(new Integer(i));

            int secondary = sourceColumns[i];
            if (secondary >= 0) {
                indexes.add(new Integer(secondary));
            }
        }
        return indexes;
    }

    public String getGroupSummaryText(int index) {
        Object item = displayRows.get(index);
        if (!(item instanceof FilterNode)) throw new IllegalArgumentException(messages[4]);
        FilterNode group = (FilterNode) item;
        if (group.anchorIndex != index) return "";
        if (!group.isRoot()) return "";
        return Messages.get(messages[2]);
    }

    /**
     * Clears the cached groups and column settings
     */
    public void reset() {
        rootGroup.clearAllCaches();
        labels = null;
        numberFormats = null;
        descriptions = null;
        renderers = null;
        sourceColumns = null;
        active = Settings.DEFAULT.isEnabled(source);
    }

    /**
     * Invalidates the cached display data.
     */
    public void invalidate() {
        this.rootGroup.clearDisplayCaches();
    }

    public boolean isGroupedColumn(int column) {
        int groupColumn = indexOfSourceColumn(column);
        if (groupColumn > 0 && columns.length > 0 && !isGroupedColumn(columns[groupColumn-1])) return false;
        return options.isSummaryColumn(this, this.source.getContext().getColumnKey(column));
    }

    public void toggleGroupColumn(int column) {
        boolean hadAggregator = false;

        for (int i = indexOfSourceColumn(column); i >= 0; i--) {
            int columnIndex = columns[i];
            String columnKey = this.source.getContext().getColumnKey(columnIndex);
            if (options.isHeaderColumn(this, columnKey)) {
                hadAggregator = true;
            }
        }

        if (hadAggregator) {
            // remove the entire chain of group columns
            for (int i = indexOfSourceColumn(column); i >= 0; i--) {
                options.removeColumn(getColumnName(i));
            }
        } else {
            return;
        }
        options.refresh(source);
    }

    public void collapseColumn(int column) {
        String columnKey = source.getContext().getColumnKey(column);
        if (options.isSortColumn(this, columnKey)) {
            options.removeColumn(columnKey);
            options.refresh(source);
        }
    }

    public void scanGroupState() {
        boolean hadAggregator = false;
        for (int i = columns.length-1; i >= 0; i--) {
            int columnIndex = columns[i];
            String columnKey = source.getContext().getColumnKey(columnIndex);
            if (options.isHeaderColumn(this, columnKey)) {
                hadAggregator = true;
            }
        }
    }

    public void hideGroupHeaders() {

        for (int i=0; i<columns.length; i++) {
            int columnIndex = columns[i];
            String columnKey = source.getContext().getColumnKey(columnIndex);

            if (i == columns.length-1) {

                // last group column uses the 'sort' aggregator
                options.isSortColumn(this, columnKey);
            } else {

                // remaining columns use the 'header' aggregator
                options.isHeaderColumn(this, columnKey);
            }

            // remove the group column
            options.removeColumn(columnKey);
        }

        // hide summary rows
        options.showGroupHeaderRows = false;
        options.refresh(source);
    }

    public void expandGroup(FilterNode group) {
        if (group.isAccepted()) return;

        String key = source.getContext().getColumnKey(group.getValueIndex());
        boolean defer = options.isSummaryColumn(this, key);
        options.setExpanded(group, defer);

        options.refresh(source);
    }

    public void collapseGroup(FilterNode group) {
        if (!group.isAccepted()) return;

        String key = source.getContext().getColumnKey(group.getValueIndex());
        boolean defer = options.isSummaryColumn(this, key);
        options.setCollapsed(group, defer);

        options.refresh(source);
    }

    private static String contextName;

    private static final String[] messages;

    // decodes the message table
    static {
        String[] decoded = new String[5];
        int count = 0;
        setContextName(null);
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        if (data.length() == 0) messages = decoded; else outer:
        while (true) {
            int key = 38;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                // the first character is decoded before the length is checked
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 37;
                            break;
                        case 1:
                            mask = 67;
                            break;
                        case 2:
                            mask = 76;
                            break;
                        case 3:
                            mask = 73;
                            break;
                        case 4:
                            mask = 112;
                            break;
                        case 5:
                            mask = 80;
                            break;
                        default:
                            mask = 29;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 33;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                mode = 0;
            }
        }
    }

    public static void setContextName(String name) {
        Named.contextName = name;
    }

    public static String getContextName() {
        return Named.contextName;
    }
}
