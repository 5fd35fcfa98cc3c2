/*
 * Builds a tree of row groups over a table: the root covers every row, and each deeper node keeps
 * only the rows whose value in the model's grouping column for its level equals its entry's value.
 * Row sets and tables are built lazily and cached: getRowSet finds the node's rows from the
 * column's sorted key, getTable wraps the input table in that selection, and getFilteredTable also
 * applies the workspace row filter. Per-column summary values are computed on demand by
 * populateValueInfo and kept in two maps, one for each table. clearAllCaches and
 * clearDisplayCaches walk down the children to drop those caches, stopping at the last grouping
 * level.
 */
package com.quarelia.standardviews;

import com.quarelia.DataModel;
import com.quarelia.AbstractAttribute;
import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.RowSelection2;
import com.quarelia.ErrorContext;
import com.quarelia.ObjectFormatter;
import com.quarelia.BlockSource;
import com.quarelia.NoSelection;
import com.quarelia.AndExpression;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Settings3;
import com.quarelia.WorkspaceManager;
import com.quarelia.ExcerptException;
import com.quarelia.AbstractNode;
import com.quarelia.AbstractVariable;
import com.quarelia.ValueProvider4;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorReporter2;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ListSelectionModel;

public class FilterNode {
    /**
     * Source of the grouping columns, column names, renderers, options and the root group; most
     * lookups delegate to it.
     */
    private final Named model;
    /**
     * Null only for the root; isRoot, getLevel and getPath all rely on this.
     */
    public final FilterNode parent;
    /**
     * Its valueString is this node's group value; getPath, getKey, computeRowSet and
     * populateValueInfo read it.
     */
    public final AggregateNodeRef entry;
    public final ArrayList<Integer> childIndices = new ArrayList<>();
    /**
     * Computed once by getRowSet; clearAllCaches does not reset it.
     */
    private IntSet rowSet;
    /**
     * Row selection over the input table, built by getTable and disposed and dropped by
     * clearAllCaches.
     */
    private DataTable2 table;
    /**
     * getTable's rows that pass the workspace row filter; clearDisplayCaches drops it without
     * disposing it.
     */
    private DataTable2 filteredTable;
    /**
     * When null, the parent's table is the input for the row set, the table and hasFilter.
     */
    private DataTable2 sourceTable;
    /**
     * Maps a boxed column index to its NamedValueHolder for the unfiltered table; created on first
     * use by getValueInfo.
     */
    private HashMap valueCache = null;
    /**
     * Same mapping as valueCache, but computed over the filtered table.
     */
    private HashMap filteredValueCache = null;
    /**
     * Distinct values of the next level's column, cached by getChildValues.
     */
    private String[] childValues = null;
    private AbstractCachedBitSet selection;
    /**
     * Filled once by the static block and read by fixed index for separators and messages.
     */
    private static final String[] strings;
    /**
     * FilterNode children at inner levels; at the last level dump reads the entries as Integer row
     * indices.
     */
    public final ArrayList children = new ArrayList();
    /**
     * Index in a list selection model of this node's lead row, or -1 for none.
     */
    public int leadIndex = -1;
    /**
     * Index in a list selection model of this node's anchor row, or -1 for none.
     */
    public int anchorIndex = -1;
    /**
     * Inclusive display-row range claimed by this node; findNode treats a negative rangeStart as
     * unset.
     */
    public int rangeStart = -1;
    public int rangeEnd = -1;

    /** The options of the grouped rows that the node belongs to (its model's). */
    public final SummaryRows options;

    static {
        // Decodes the packed string table in two sections, each with its own key.
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first section starts with a fixed chunk length; after that, the character that
        // follows each chunk gives the next chunk's length.
        char chunkLength = 21;
        int pos = -1;
        int key = 28;
        int mode = -1;
        // Each pass takes chunkLength characters just after pos, transforms them, and stores the
        // result interned in the next slot of decoded.
        if (packed.length() == 0) strings = decoded; else while (true) {
            pos++;
            char[] charArray = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                char c = charArray[index];
                char mask;
                switch (index % 7) {
                    case 0:
                        mask = '\f';
                        break;
                    case 1:
                        mask = '!';
                        break;
                    case 2:
                        mask = '~';
                        break;
                    case 3:
                        mask = 'L';
                        break;
                    case 4:
                        mask = '6';
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = '3';
                        break;
                }
                // The mask depends on the character's position within the chunk modulo seven and
                // is combined with the section's key.
                charArray[index] = (char) (c ^ (key ^ mask));
                index++;
            } while (index < charArray.length);
            decoded[count++] = new String(charArray).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // mode starts at -1, so the end of the first section loads the second section's text,
            // length and key; the end of the second section publishes the table.
            if (mode == 0) {
                strings = decoded;
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 6;
            pos = -1;
            key = 37;
            mode = 0;
        }
    }

    /**
     * The options are copied from the model here; source may be null, in which case every
     * input-table lookup goes to the parent.
     */
    FilterNode(Named model, FilterNode parent, AggregateNodeRef entry, DataTable2 source) {
        this.model = model;
        this.options = model.options;
        this.parent = parent;
        this.entry = entry;
        this.sourceTable = source;
    }

    /**
     * Both getRowSet and getTable choose the same input table, so the row indices always refer to
     * the table the selection is built over. A non-root node with no source needs a parent.
     */
    public IntSet getRowSet() {
        if (this.rowSet == null) {
            this.rowSet = computeRowSet(this.sourceTable == null ? this.parent.getTable() : this.sourceTable);
        }
        return this.rowSet;
    }

    /**
     * Built lazily from getRowSet; after clearAllCaches it is rebuilt on the next call from the
     * cached row set.
     */
    public DataTable2 getTable() {
        if (this.table == null) {
            this.table = buildFilteredTable(this.sourceTable == null ? this.parent.getTable() : this.sourceTable);
        }
        return this.table;
    }

    /**
     * Scans every row of getTable and keeps those the workspace row filter accepts; for example,
     * five rows with rows 0, 2 and 3 accepted give the bit set {0,2,3} and a count of 3, which
     * IntSets.ofBitSet receives.
     */
    public DataTable2 getFilteredTable() {
        String flag = Named.getContextName();
        if (this.filteredTable == null) {
            DataTable2 t = getTable();
            WorkspaceManager workspace = t.getWorkspaceManager();
            BitSet accepted = new BitSet(t.getRowCount());
            int count = 0;
            for (int row = 0; row < t.getRowCount(); row++) {
                if (workspace.getRowFilter().acceptsRow(t, row)) {
                    accepted.set(row);
                    count++;
                }
                if (flag != null) {
                    break;
                }
            }
            this.filteredTable = RowSelection2.of(t, IntSets.ofBitSet(accepted, count));
        }
        return this.filteredTable;
    }

    /**
     * Reads from this node up toward the root: a grandchild "B" under "A" gives "B", the
     * separator, then "A". The root has no path, and first-level nodes return their value alone.
     */
    public String getPath() {
        if (this.parent == null) {
            return null;
        }
        if (this.parent.isRoot()) {
            return this.entry.valueString;
        }
        return this.entry.valueString + strings[11] + this.parent.getPath();
    }

    /**
     * Drops both value maps and disposes the table so it is rebuilt; the row set and the filtered
     * table are kept. The walk stops at the last level because the children there are row indices,
     * not nodes.
     */
    void clearAllCaches() {
        String flag = Named.getContextName();
        if (this.valueCache != null) {
            this.valueCache.clear();
        }
        if (this.filteredValueCache != null) {
            this.filteredValueCache.clear();
        }
        if (this.table != null) {
            this.table.dispose();
            this.table = null;
        }
        if (isLastLevel()) {
            return;
        }
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((FilterNode) it.next()).clearAllCaches();
            if (flag != null) {
                return;
            }
        }
    }

    /**
     * Drops only the data that depends on the row filter; the unfiltered table and its value map
     * stay valid.
     */
    void clearDisplayCaches() {
        String flag = Named.getContextName();
        if (this.filteredValueCache != null) {
            this.filteredValueCache.clear();
        }
        this.filteredTable = null;
        if (isLastLevel()) {
            return;
        }
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((FilterNode) it.next()).clearDisplayCaches();
            if (flag != null) {
                return;
            }
        }
    }

    /**
     * The root is -1, its children are 0, and grandchildren are 1; the level indexes
     * model.columns.
     */
    public int getLevel() {
        if (this.parent == null) {
            return -1;
        }
        int parentLevel = this.parent.getLevel();
        if (parentLevel < 0) {
            return 0;
        }
        return parentLevel + 1;
    }

    /**
     * The source column grouped at this node's level, or -1 for the root.
     */
    int getValueIndex() {
        if (isRoot()) {
            return -1;
        }
        return this.model.columns[getLevel()];
    }

    public boolean isRoot() {
        return this.parent == null;
    }

    /**
     * Returns false when this node or an ancestor already groups by the column, and otherwise true
     * only if the column is one of the model's grouping columns. With columns {4,7} and a level-0
     * node on 4, column 4 gives false, column 7 gives true and column 9 gives false.
     */
    public boolean isIndexAvailable(int valueIndex) {
        String flag = Named.getContextName();
        FilterNode f = this;
        while (true) {
            FilterNode n = f;
            if (n == null) {
                break;
            }
            if (valueIndex == n.getValueIndex()) {
                return false;
            }
            f = n.parent;
            if (flag != null) {
                break;
            }
        }
        int[] columns = this.model.columns;
        int length = columns.length;
        int i = 0;
        while (i < length) {
            int column = columns[i];
            if (column != valueIndex) {
                i++;
                if (flag != null) {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * With columns of length 2, only level-1 nodes are last; the root counts as last only when
     * there are no grouping columns.
     */
    public boolean isLastLevel() {
        if (this.model.columns.length == 0) {
            return true;
        }
        int level = getLevel();
        return level >= 0 && level >= this.model.columns.length - 1;
    }

    /** The node shown at the display row: the group of a group row, else the group of its data row (the model's). */
    public FilterNode getNodeAt(int row) {
        return this.model.getGroupForRow(row);
    }

    /** The group of the cell's column in the chain of groups at the display row, or null (the model's). */
    public FilterNode getCellNode(int row, int column) {
        return this.model.findGroupByColumnAt(row, column);
    }

    /** The group of the item at the index of the view's item list (as {@link #getNodeAt(int)}). */
    public FilterNode getNode(int index) {
        return getNodeAt(index);
    }

    /** The group of the display row (as {@link #getNodeAt(int)}). */
    public FilterNode getRowNode(int row) {
        return getNodeAt(row);
    }

    /** The level of the group of the display row, or -1 where it has none. */
    public int getRowLevel(int row) {
        final FilterNode node = getRowNode(row);
        return node == null ? -1 : node.getLevel();
    }

    /** The text of the cell at the column and display row (the model's cell text). */
    public String getDisplayText(int column, int row) {
        return this.model.getCellText(column, row);
    }

    /** The level of the column in the grouping, or -1 where the rows are not grouped by it (the model's). */
    public int getIndexAt(int column) {
        return this.model.indexOfSourceColumn(column);
    }

    /** Whether the cell at the column and display row is the node's group cell (the model's summary row marker). */
    public boolean isGroupedCell(FilterNode node, int column, int row) {
        return this.model.isSummaryRowFor(node, column, row);
    }

    /** Whether the row filter of the node's table (its workspace's) is on. */
    public boolean hasFilter() {
        final DataTable2 t = this.sourceTable == null ? this.parent.getTable() : this.sourceTable;
        return t.getWorkspaceManager().getRowFilter().isActive();
    }

    /** The function that sums up the column in the group rows (the model's renderer of the column). */
    public AbstractAttribute getSourceRecord(int column) {
        return this.model.getRenderer(column);
    }

    /** The alignment key of the column (one of ViewSpecs' markers), as the model reads it. */
    public String getStyleKey(int column) {
        return this.model.getStyleKey(column);
    }

    /** The display row where it is a group's row, else -1. */
    public int getGroupRowAt(int row) {
        return this.model.isGroupRow(row) ? row : -1;
    }

    /**
     * Descends into the children whose inclusive range holds the row and returns the deepest
     * match, or this node when no child claims it. With range 0..9 and children 0..4 and 5..9 at
     * the last level, row 6 returns the second child.
     */
    FilterNode findNode(int rowIndex) {
        String flag = Named.getContextName();
        if (this.rangeStart < 0) {
            return null;
        }
        if (rowIndex < this.rangeStart || rowIndex > this.rangeEnd) {
            return null;
        }
        if (isLastLevel()) {
            return this;
        }
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            FilterNode childNode = ((FilterNode) it.next()).findNode(rowIndex);
            if (childNode != null) {
                return childNode;
            }
            if (flag != null) {
                return this;
            }
        }
        return this;
    }

    /**
     * Builds the distinct values of the next level's column within this node's table, once. It
     * throws when no deeper grouping column exists, that is on a last-level node.
     */
    String[] getChildValues() {
        String flag = Named.getContextName();
        int i;
        if (this.childValues == null) {
            int thisLevel = getLevel();
            if (thisLevel < 0) {
                i = 0;
                if (flag != null) {
                    i = thisLevel + 1;
                }
            } else {
                i = thisLevel + 1;
            }
            int childLevel = i;
            if (childLevel >= this.model.columns.length) {
                throw new IllegalStateException(strings[19]);
            }
            int columnIndex = this.model.columns[childLevel];
            ArrayValue record = getTable().getArrayValue(columnIndex);
            // For types with a comparator, the sorted values are deduplicated by comparing
            // neighbours, so values the comparator calls equal collapse into the first one: sorted
            // ["a","A","b"] under a comparator that equates "a" and "A" gives ["a","b"].
            if (record.getValueType().usesComparator()) {
                Comparator comparator = record.getValueType().getComparator();
                String[] values = record.getStore().getSortedValues();
                String prev = null;
                // Only the initial capacity, at least 100 slots.
                ArrayList temp = new ArrayList(Math.max(100, values.length / 10));
                for (int ii = 0; ii < values.length; ii++) {
                    String next = values[ii];
                    if (ii <= 0 || comparator.compare(prev, next) != 0) {
                        temp.add(next);
                        prev = next;
                    }
                    if (flag != null) {
                        break;
                    }
                }
                this.childValues = (String[]) temp.toArray(new String[temp.size()]);
                if (flag != null) {
                    this.childValues = record.getUniqueValues();
                }
            } else {
                this.childValues = record.getUniqueValues();
            }
        }
        return this.childValues;
    }

    /**
     * The root gets every row index of the table. Other nodes search the column's sorted key for
     * the group value and map sorted positions back to rows through the data model's order.
     */
    IntSet computeRowSet(DataTable2 t) {
        String flag = Named.getContextName();
        int level = getLevel();
        if (level < 0) {
            return IntSets.ofSize(t.getRowCount());
        }
        DataTable2 table = t;
        int columnIndex = this.model.columns[level];
        AbstractNode column = table.getColumn(columnIndex);
        DataModel dataModel = column.getDataModel();
        String[] values = (String[]) dataModel.getKey();
        String value = this.entry.valueString;
        // Null, empty and the current placeholder text all stand for a missing value, which is
        // searched as null.
        if (value == null || value.equals(ResourceStrings.getCurrentText()) || value.length() == 0) {
            value = null;
        }
        // A value absent from the key means the node no longer matches its table, which is
        // reported as an error.
        int found = Arrays.binarySearch(values, value, column.getColumnType().getSortComparator());
        if (found < 0) {
            throw new IllegalStateException(strings[8] + this.entry + strings[9] + this);
        }
        // Binary search lands on any one of the equal values, so the run is widened both ways.
        // With key [a,b,b,b,c], order [3,0,4,1,2] and value b found at 2, the run is positions
        // 1..3 and the rows are [0,4,1].
        int startIndex = found;
        while (startIndex > 0 && LongCompare.compare(values[startIndex - 1], this.entry.valueString, ResourceStrings.getCurrentText()) == 0) {
            startIndex--;
            if (flag != null) {
                break;
            }
        }
        int endIndex = found;
        while (endIndex < values.length - 1 && LongCompare.compare(values[endIndex + 1], this.entry.valueString, ResourceStrings.getCurrentText()) == 0) {
            endIndex++;
            if (flag != null) {
                break;
            }
        }
        int[] rows = dataModel.getOrder();
        int[] index = new int[(endIndex - startIndex) + 1];
        int j = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            index[j] = rows[i];
            j++;
            if (flag != null) {
                break;
            }
        }
        // The rows come in key order rather than row order, hence the unsorted constructor.
        return IntSets.ofUnsorted(index);
    }

    /**
     * The argument is the same input table that getRowSet uses.
     */
    private RowSelection2 buildFilteredTable(DataTable2 sourceTable) {
        return RowSelection2.of(sourceTable, getRowSet());
    }

    @Override
    public String toString() {
        return getKey();
    }

    /**
     * Concatenates the values from the root down with no separator: "B" under "A" gives "AB".
     * toString uses it, so dump output and error messages show it.
     */
    String getKey() {
        String key;
        if (isRoot()) {
            key = "";
        } else {
            key = this.parent.getKey() + this.entry.valueString + "";
        }
        return key;
    }

    /**
     * Prints to standard error the node's links, ranges and selection indices, its table rows if
     * the table is built, then its row indices at the last level or its children, indented one
     * step further.
     */
    void dump(String indent) {
        System.err.println(indent + strings[22] + this + strings[20]);
        String flag = Named.getContextName();
        System.err.println(indent + strings[0] + this.parent);
        System.err.println(indent + strings[24] + this.entry);
        System.err.println(indent + strings[26] + this.rangeStart + "" + this.rangeEnd);
        System.err.println(indent + strings[3] + this.leadIndex);
        System.err.println(indent + strings[2] + this.anchorIndex);
        if (this.table != null) {
            System.err.println(indent + strings[12]);
            for (int i = 0; i < this.table.getRowCount(); i++) {
                System.err.print(indent + strings[13] + i + strings[10] + this.table.getRowId(i) + strings[15]);
                for (int j = 0; j < this.table.getColumnCount(); j++) {
                    if (j > 0) {
                        System.err.print(strings[7]);
                    }
                    System.err.print(this.table.getValueAt(j, i));
                    if (flag != null) {
                        break;
                    }
                }
                System.err.println();
                if (flag != null) {
                    break;
                }
            }
        }
        boolean lastLevel = isLastLevel();
        if (lastLevel) {
            // Leaf nodes hold row indices instead of child nodes.
            System.err.print(indent + strings[6]);
            Iterator it2 = this.children.iterator();
            while (it2.hasNext()) {
                Integer r = (Integer) it2.next();
                System.err.print(r);
                if (it2.hasNext()) {
                    System.err.print(strings[11]);
                }
                if (flag != null) {
                    break;
                }
            }
            System.err.println();
        }
        if (!lastLevel || flag != null) {
            System.err.println(indent + strings[18]);
            Iterator it = this.children.iterator();
            while (it.hasNext()) {
                ((FilterNode) it.next()).dump(indent + strings[4]);
                if (flag != null) {
                    break;
                }
            }
        }
        System.err.println(indent + "");
    }

    /**
     * Fills the entry at most once; it stays until clearAllCaches.
     */
    NamedValueHolder getValueInfo(int valueIndex) {
        Integer i = new Integer(valueIndex);
        if (this.valueCache == null) {
            this.valueCache = new HashMap();
        }
        populateValueInfo(i, this.valueCache, false);
        return (NamedValueHolder) this.valueCache.get(i);
    }

    /**
     * Uses its own map over the filtered table, which both clear methods empty.
     */
    NamedValueHolder getFilteredValueInfo(int valueIndex) {
        Integer i = new Integer(valueIndex);
        if (this.filteredValueCache == null) {
            this.filteredValueCache = new HashMap();
        }
        populateValueInfo(i, this.filteredValueCache, true);
        return (NamedValueHolder) this.filteredValueCache.get(i);
    }

    /**
     * Order of cases: a cached entry returns at once; a column grouped by this node or an ancestor
     * yields the group value; a computed column under an active model evaluates formulas; any
     * other column is summarised by the model's renderer.
     */
    private void populateValueInfo(Integer i, HashMap cache, boolean filtered) {
        String flag = Named.getContextName();
        DataTable2 table;
        int valueIndex = i.intValue();
        if (cache.containsKey(i)) {
            return;
        }
        FilterNode f = this;
        while (true) {
            FilterNode node = f;
            if (node == null) {
                break;
            }
            if (valueIndex == node.getValueIndex()) {
                // A null group value is shown as the current placeholder text, the same text
                // computeRowSet treats as missing.
                if (node.entry.valueString == null) {
                    cache.put(i, new NamedValueHolder(this, null, ResourceStrings.getCurrentText()));
                    return;
                } else {
                    cache.put(i, new NamedValueHolder(this, node.entry.valueString, node.entry.valueString));
                    return;
                }
            }
            f = node.parent;
            if (flag != null) {
                break;
            }
        }
        if (filtered) {
            table = getFilteredTable();
        } else {
            table = getTable();
        }
        DataTable2 table2 = table;
        // One call fills entries for every formula column of the block source in a single Grouping
        // context. If the requested column is not among them, no entry is stored for it here.
        if (this.model.isActive() && table2.getColumn(valueIndex).isComputed()) {
            BlockSource bs = table2.getBlockSource();
            Set sources = bs.getSourceNames();
            Set validSources = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            validSources.addAll(table2.getColumnNames());
            // Formulas also receive the root group's table of the same kind, filtered or
            // unfiltered.
            DataTable2 rt = filtered ? this.model.rootGroup.getFilteredTable() : this.model.rootGroup.getTable();
            Grouping grouping = new Grouping(this, rt, sources, bs, table2, validSources, cache);
            // When the block source has errors, every column gets an error holder and nothing is
            // evaluated.
            if (bs.hasErrors()) {
                Iterator it = table2.getColumnNames().iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();
                    int i2 = table2.getColumnIndex(name);
                    cache.put(new Integer(i2), new NamedValueHolder(this, null, Messages.get(strings[14]) + strings[21] + Messages.get(strings[5])));
                    if (flag != null) {
                        break;
                    }
                }
                if (flag == null) {
                    return;
                }
            }
            Iterator it2 = bs.getFormulaColumns().iterator();
            while (it2.hasNext()) {
                String name2 = (String) it2.next();
                int i3 = table2.getColumnIndex(name2);
                // Names with no column, or columns with no formula, are skipped.
                if (i3 < 0 || table2.getFormulaIndex(i3) < 0 && flag == null) {
                    continue;
                }
                // Formula columns that are not computed take the ordinary path, and the cache
                // check at the top stops repeated work.
                if (!table2.getColumn(i3).isComputed()) {
                    populateValueInfo(new Integer(i3), cache, filtered);
                    if (flag == null) {
                        continue;
                    }
                }
                Integer key = new Integer(i3);
                try {
                    ErrorContext evaluator = bs.getFormula(table2.getFormulaIndex(i3)).createEvaluator();
                    evaluator.setContext(grouping);
                    Object value = evaluator.evaluate();
                    // A null result is stored with empty text.
                    if (value == null) {
                        cache.put(key, new NamedValueHolder(this, value, ""));
                        if (flag == null) {
                            continue;
                        }
                    }
                    String text;
                    try {
                        AbstractVariable columnFormat = table2.getColumnFormat(i3);
                        Format format = columnFormat.getFormat();
                        formatted: {
                            // Numbers with a NumberFormat and dates with a DateFormat are
                            // formatted directly; anything else goes through the column's format
                            // pattern, and any formatting failure falls back to String.valueOf.
                            if (value instanceof Number && format instanceof NumberFormat) {
                                text = format.format(value);
                                if (flag == null) {
                                    break formatted;
                                }
                            }
                            if (value instanceof Date && format instanceof DateFormat) {
                                text = format.format(value);
                                if (flag == null) {
                                    break formatted;
                                }
                            }
                            text = ObjectFormatter.format(value, columnFormat.getFormatPattern());
                        }
                    } catch (Exception e) {
                        text = String.valueOf(value);
                    }
                    cache.put(key, new NamedValueHolder(this, value, text));
                } catch (Exception e) {
                    // ExcerptException is printed and reported only in verbose mode, other
                    // exceptions always; either way an error holder is stored, so the column has
                    // an entry.
                    if (e instanceof ExcerptException) {
                        if (Settings3.current.isVerbose()) {
                            System.err.println(strings[16] + e.getMessage());
                            e.printStackTrace();
                            System.err.println(strings[17] + table2.getColumnName(valueIndex));
                            System.err.println(strings[25] + name2);
                            System.err.println(bs.getFormulaColumns());
                            ErrorReporter2.report(e);
                            if (flag != null) {
                                ErrorReporter2.report(e);
                            }
                        }
                    } else {
                        ErrorReporter2.report(e);
                    }
                    cache.put(key, new NamedValueHolder(this, null, Messages.get(strings[1]) + strings[23] + e.getMessage()));
                }
                if (flag != null) {
                    break;
                }
            }
            return;
        }
        // A column with no renderer gets an empty holder.
        AbstractAttribute source = this.model.getRenderer(valueIndex);
        if (source == null) {
            cache.put(i, new NamedValueHolder(this, null, ""));
            return;
        }
        Format format = null;
        int resultColumn = this.model.getResultColumn(valueIndex);
        Object value;
        // Providers with a result column compute over the source table: all rows of this node's
        // table are mapped to source rows and passed in with the matching source column.
        if (source instanceof ValueProvider4 && resultColumn >= 0) {
            ValueProvider4 provider = (ValueProvider4) source;
            DataTable2 sourceTable = this.model.source.getTable();
            IntSet rows = sourceTable.mapRows(table2, IntSets.ofSize(table2.getRowCount()));
            value = provider.computeValue(sourceTable, sourceTable.findColumn(table2, valueIndex), resultColumn, rows);
            if (flag != null) {
                value = source.getValue(table2, valueIndex);
            }
        } else {
            value = source.getValue(table2, valueIndex);
        }
        // A format is looked up only for a non-null value.
        if (value != null) {
            format = source.getFormat(this.model.source.getFormatContext(), valueIndex);
        }
        String text;
        // Null gives empty text, a format gives its output, and anything else gives
        // String.valueOf.
        formatted: {
            if (value == null) {
                text = "";
                if (flag == null) {
                    break formatted;
                }
            }
            if (format != null) {
                text = format.format(value);
                if (flag == null) {
                    break formatted;
                }
            }
            text = String.valueOf(value);
        }
        cache.put(i, new NamedValueHolder(this, value, text));
    }

    private boolean hasValue(String valueName) {
        return Arrays.asList(this.model.columnNames).contains(valueName);
    }

    /**
     * The root selects nothing, and a first-level node selects by its own entry descriptor. Deeper
     * nodes combine the descriptors of themselves and each ancestor below the root; a level-1 node
     * B under A gives And(B, A).
     */
    public AbstractCachedBitSet getSelection() {
        String flag = Named.getContextName();
        if (isRoot()) {
            return NoSelection.INSTANCE;
        }
        if (this.selection != null) {
            return this.selection;
        }
        if (!this.parent.isRoot()) {
            AndExpression and = new AndExpression();
            FilterNode node = this;
            while (true) {
                FilterNode n = node;
                if (!n.isRoot()) {
                    and.add(n.entry.toDescriptor());
                    node = n.parent;
                    if (flag != null) {
                        break;
                    }
                } else {
                    break;
                }
            }
            return and;
        }
        return this.entry.toDescriptor();
    }

    public boolean isAccepted() {
        return this.model.options.accepts(this);
    }

    /**
     * True when either the lead or the anchor index is selected in the model.
     */
    public boolean isSelected(ListSelectionModel lsm) {
        if (!isLeadSelected(lsm) && !isAnchorSelected(lsm)) {
            return false;
        }
        return true;
    }

    /**
     * A negative index means no row, so the selection model is not asked.
     */
    public boolean isLeadSelected(ListSelectionModel lsm) {
        if (this.leadIndex < 0) {
            return false;
        }
        return lsm.isSelectedIndex(this.leadIndex);
    }

    public boolean isAnchorSelected(ListSelectionModel lsm) {
        if (this.anchorIndex < 0) {
            return false;
        }
        return lsm.isSelectedIndex(this.anchorIndex);
    }

    /**
     * The root and the last child have no next sibling; the position comes from the parent's child
     * list.
     */
    public FilterNode getNextSibling() {
        if (this.parent == null) {
            return null;
        }
        int index = this.parent.children.indexOf(this);
        if (index < this.parent.children.size() - 1) {
            return (FilterNode) this.parent.children.get(index + 1);
        }
        return null;
    }

    /**
     * The event is passed down the children to the last level, which returns without using it.
     */
    void fireChange(ChangeEvent2 ce) {
        String flag = Named.getContextName();
        if (isLastLevel()) {
            if (this.rowSet != null) {
                return;
            }
            return;
        }
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((FilterNode) it.next()).fireChange(ce);
            if (flag != null) {
                return;
            }
        }
    }
}
