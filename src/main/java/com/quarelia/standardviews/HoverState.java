package com.quarelia.standardviews;

import java.awt.Point;

/**
 * The row under the pointer in a standard view's table, as the view's group row renderer reads it against the
 * rows and their selection ({@link ActionTarget#hover}).
 */
final class HoverState {

    final ActionTarget owner;

    HoverState(ActionTarget owner) {
        this.owner = owner;
    }

    /** The table row under the pointer; -1 where the pointer is not over a row. */
    int getHoverRow() {
        final Point pointer = owner.getPointer();
        return pointer == null ? -1 : owner.rowAtPoint(pointer);
    }

    /** Whether the row under the pointer of {@code hover} shows data row {@code index}. */
    boolean matches(HoverState hover, int index) {
        final int row = hover.getHoverRow();
        return row >= 0 && index >= 0 && hover.owner.rowIndexMap.toModelIndex(row) == index;
    }

    /** The selection of the rows that the hover is read against (the table's own). */
    HoverState getSelectionModel() {
        return this;
    }

    /** Whether row {@code row} of the table of {@code hover} is selected. */
    boolean isSelected(HoverState hover, int row) {
        return hover.owner.isRowSelected(row);
    }
}
