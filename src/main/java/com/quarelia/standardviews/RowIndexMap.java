package com.quarelia.standardviews;

/**
 * The map from the rows that a standard view shows to the rows of its data table, under the names that the view's
 * helpers read it by ({@link ActionTarget#rowIndexMap}).
 */
final class RowIndexMap {

    final ActionTarget owner;

    RowIndexMap(ActionTarget owner) {
        this.owner = owner;
    }

    /** The data row shown in view row {@code row}; -1 where the row shows none (a group or summary row). */
    public int toModelIndex(int row) {
        return owner.tableModel.getRowMap().getDataRowIndex(row);
    }

    public int toModel(int row) {
        return toModelIndex(row);
    }

    public int toDataRow(int row) {
        return toModelIndex(row);
    }

    public int getRowIndex(int row) {
        return toModelIndex(row);
    }

    public int toModelRow(int row) {
        return toModelIndex(row);
    }

    public int convertRowIndexToModel(int row) {
        return toModelIndex(row);
    }

    /** The text of view row {@code row}, a row without a data row (its group's summary). */
    public String getRowLabel(int row) {
        return owner.tableModel.getCellText(row);
    }

    /** Holds the row map as it is while rows are moved; false where it was held already. */
    public boolean pause() {
        return owner.tableModel.beginLoad();
    }

    /** Lets the row map follow the data again (after {@link #pause()}). */
    public void resume() {
        owner.tableModel.endLoad();
    }
}
