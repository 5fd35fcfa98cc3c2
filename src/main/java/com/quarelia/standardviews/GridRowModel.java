package com.quarelia.standardviews;

/**
 * The rows of a grid view as its renderers and its selection read them: the view's grouped rows ({@link Named}, the
 * table model's row map) by display row, where a row is a group's header row or one row of the data.
 */
class GridRowModel extends javax.swing.AbstractListModel {

    private final ActionTarget owner;

    GridRowModel(final ActionTarget owner) {
        this.owner = owner;
    }

    /** The grouped rows of the view. */
    Named getGrouping() {
        return owner.tableModel.getRowMap();
    }

    @Override
    public int getSize() {
        return getGrouping().getRowCount();
    }

    /** The row: the group whose header row it is, or the index of its data row. */
    @Override
    public Object getElementAt(final int row) {
        final Named rows = getGrouping();
        return rows.isGroupRow(row) ? (Object) rows.getGroupOrNull(row) : Integer.valueOf(rows.getDataRowIndex(row));
    }

    /** Whether the row is the header row of a group. */
    boolean isHeaderRow(final int row) {
        return getGrouping().isGroupRow(row);
    }

    /** Whether the rows are grouped (the grouped view is enabled). */
    boolean isGrouped() {
        return getGrouping().isActive();
    }

    /** Whether the rows are shown without their groups. */
    boolean isFlat() {
        return !isGrouped();
    }

    /** The index of the data row shown in the row, or -1 for a group's header row. */
    int fieldIndex(final int row) {
        return getGrouping().getDataRowIndex(row);
    }

    /** The root group of the rows. */
    FilterNode getFilterNode() {
        return getGrouping().rootGroup;
    }

    /** Whether the rows are grouped (as {@link #isGrouped()}; the group row renderer's name). */
    boolean isActive() {
        return isGrouped();
    }

    /** Whether the row is drawn bold: a group's row, where the options show group values in bold. */
    boolean isBoldRow(final int row) {
        return isHeaderRow(row) && getGrouping().options.showGroupValuesInBold;
    }

    /** The display row where it is a group's row, else -1 (see {@link FilterNode#getGroupRowAt(int)}). */
    int getGroupIdAt(final int row) {
        return getTree().getGroupRowAt(row);
    }

    /** The tree of the groups: the root group (as {@link #getFilterNode()}). */
    FilterNode getTree() {
        return getFilterNode();
    }

    /** The row of the data that the display row stands for (as the table model maps it). */
    int toModelRow(final int row) {
        return owner.tableModel.toModelRow(row);
    }

    /** The cell at the (model) column and display row: the rows of the data it stands for. */
    Cell cellAt(final int column, final int row) {
        return new Cell(getTree().getCellNode(row, column), fieldIndex(row), null);
    }

    /**
     * A cell of the grid: the group of its column at its row (all the rows of that group), or else the one data row
     * of its row; read against a table that shows those rows (see {@link #forView}).
     */
    final class Cell {

        private final FilterNode group;
        private final int dataRow;
        private final com.quarelia.DataTable2 view;

        Cell(final FilterNode group, final int dataRow, final com.quarelia.DataTable2 view) {
            this.group = group;
            this.dataRow = dataRow;
            this.view = view;
        }

        /** The same cell, its rows read as the rows of the given table. */
        Cell forView(final com.quarelia.DataTable2 table) {
            return new Cell(group, dataRow, table);
        }

        /** The rows of the table (see {@link #forView}) that the cell stands for. */
        int[] toIndices() {
            final com.quarelia.DataTable2 source = group != null ? group.getTable() : owner.getTable();
            final int[] rows = group != null ? new int[source.getRowCount()] : new int[dataRow < 0 ? 0 : 1];
            for (int i = 0; i < rows.length; i++) {
                final int row = group != null ? i : dataRow;
                rows[i] = view == null || view == source ? row : view.getRowIndex(source, row);
            }
            return rows;
        }
    }
}
