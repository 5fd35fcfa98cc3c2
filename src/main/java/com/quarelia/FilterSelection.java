package com.quarelia;

import java.util.Arrays;
import java.util.BitSet;

public class FilterSelection extends CachedBitSetNode {

    private static final SelectionTreeNode[] defaultFilters = new SelectionTreeNode[] {
            new AndExpression(),
            new AndExpression(Arrays.asList(NoSelection.INSTANCE))
    };
    final CachedBitSetNode delegate;
    private SelectionTreeNode activeFilter = NoSelection.INSTANCE;
    private SelectionTreeNode selectedFilter = NoSelection.INSTANCE;
    private BitSet overrides = null;
    private BitSet lastBits = null;

    /** The table of the module (its {@link #column}), as its readers name it. */
    public final DataTable2 table;

    FilterSelection(final WorkspaceManager wm) {
        super(wm, true, 1);
        this.table = this.column;
        this.delegate = new DerivedSelection(this, wm, this.bitSource.negate(true), 2);
    }

    /** The rows of {@code table} that pass the filter (as {@link SelectionController#bitsFor(DataTable2)} gives the rendered ones). */
    public BitSet bitsFor(final DataTable2 table) {
        return selectFrom(table);
    }

    /** Whether the row of the table passes the filter: the same as {@link #containsIndex(DataTable2, int)}. */
    public boolean acceptsRow(final DataTable2 table, final int row) {
        return containsIndex(table, row);
    }

    public void applyFilter(final SelectionTreeNode set, final boolean emitChangeEvent, final OrderedName summary) {
        final Compat p = Compat.current();
        final DataTable2 context = p.context;
        final BitSet bits = set.getAllBits(context);
        setFilter(bits, null, set, emitChangeEvent, summary);
    }

    public void applyFilterDiff(final SelectionTreeNode set, final boolean emitChangeEvent, final OrderedName summary) {

        final Compat p = Compat.current();
        final DataTable2 context = p.context;
        final BitSet bits = set.getAllBits(context);
        final BitSet current = getBits();

        boolean isSame = IndexList.sameBits(current, bits, context.rowCount());

        if (isSame) {

            setFilter(bits, null, set, emitChangeEvent, summary);

        } else {

            setFilter(current, bits, set, emitChangeEvent, summary);
        }
    }

    public BitSet getOverrides() {
        return this.overrides == null ? this.getBits() : this.overrides;
    }

    public boolean hasOverrides() {
        return this.overrides != null;
    }

    private void setFilter(final BitSet bits, final BitSet overrides, final SelectionTreeNode set, final boolean emitChangeEvent, final OrderedName summary) {
        this.overrides = overrides;

        boolean newFilter = false;

        if (!sameFilter(set, this.selectedFilter)) {
            this.selectedFilter = set;
            this.activeFilter = this.selectedFilter.getExpression().toFilter();
            newFilter = true;
        }

        if (applyBitsWith(bits, emitChangeEvent, summary) == false && newFilter && emitChangeEvent) {
            bitSource.fireChange(summary);
        }
    }

    @Override
    public boolean applyBitsWith(final BitSet bits, final boolean emitChangeEvent, final OrderedName summary) {
        final int groupBy;
        {

            //
            // Find index to L
            //

            final String l = ChangeType.groupSetting.getValue(Compat.getSettings(), ItemRegistry4.ITEM_L.key);
            if (l == null || l.equals(ChangeType.MissingValue.getName())) {
                groupBy = -1;
            } else {
                groupBy = Compat.current().context.columnIndex(l);
            }
        }
        final BitSet bits1 = (BitSet) bits.clone();
        if (groupBy >= 0) {
            this.lastBits = (BitSet) bits1.clone();
            this.expandGroup(groupBy, bits1);
        } else {
            this.lastBits = bits1;
        }
        final boolean res = super.applyBitsWith(bits1, emitChangeEvent, summary);
        this.delegate.applyBitsWith(bits1, emitChangeEvent, summary);
        return res;
    }

    private void expandGroup(final int groupBy, final BitSet indexes) {
        final int[] range = new int[2];
        final DataModel sam = Compat.current().context.column(groupBy).indexModel();
        int i = indexes.nextClearBit(0);
        while (i >= 0 && i < Compat.current().context.rowCount()) {
            sam.remapIndexes(i, range);
            boolean matches = false;
            for (int row = range[0]; row <= range[1]; row++) {
                final int j = sam.getIndexes()[row];
                if (indexes.get(j)) {
                    matches = true;
                    break;
                }
            }
            if (matches) {
                for (int row = range[0]; row <= range[1]; row++) {
                    final int j = sam.getIndexes()[row];
                    indexes.set(j);
                }
            }
            i = indexes.nextClearBit(i+1);
        }
    }

    void processChange(ChangeEvent2 emitter) {
        if (this.lastBits == null) {
            return;
        }
        this.applyBitsWith(this.lastBits, false, SearchFormUpdater.stateBase);
        emitter.emit(new OrderedName[]{SearchFormUpdater.stateBase});
    }

    /**
     * Carries this selection's state over a rebuild of the table: the last applied
     * bits are applied again and named on the change, or, where they can't be kept,
     * the selection goes back to all rows.
     */
    void copyChange(ChangeEvent2 change, boolean keepState) {
        if (keepState) {
            this.processChange(change);
        } else {
            this.reset();
        }
    }

    /** Whether the filter leaves rows out: its bits don't hold every row of the workspace. */
    boolean isFiltering() {
        return !this.isComplete();
    }

    public boolean isActive() {
        return this.isFiltering();
    }

    /** Whether the row of the table is in the selection that the filter leaves (see {@link #containsIndex(DataTable2, int)}). */
    public boolean isActive(final DataTable2 table, final int row) {
        return containsIndex(table, row);
    }

    /** The rows of the workspace that the filter leaves out: those its bits don't hold. */
    public BitSet getRowSet() {
        final BitSet removed = getBits();
        removed.flip(0, this.dataset.getContext().rowModel.getRowCount());
        return removed;
    }

    /** The number of rows of the table that the filter leaves out (see {@link #getRowSet()}). */
    public int countRemoved(final DataTable2 table) {
        if (table.size() == 0) {
            return 0;
        }
        return table.mapRows(this.dataset.getContext().table, getRowSet()).cardinality();
    }

    void reset() {
        this.lastBits = null;
        final BitSet res = new BitSet(Compat.current().context.rowCount());
        res.set(0, Compat.current().context.rowCount());
        super.applyBitsWith(res, false, null);
        this.delegate.applyBitsWith(res, false, null);
    }

    @Override
    public SelectionTreeNode getSelectionModel() {
        return this.activeFilter;
    }

    public SelectionTreeNode getSelectedFilter() {
        return this.selectedFilter;
    }

    private static boolean sameFilter(SelectionTreeNode s1, SelectionTreeNode s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        for (SelectionTreeNode defaultFilter : defaultFilters) {
            if (s1.equals(defaultFilter)) {
                s1 = NoSelection.INSTANCE;
            }
            if (s2.equals(defaultFilter)) {
                s2 = NoSelection.INSTANCE;
            }
        }
        return s1.equals(s2);
    }
}
