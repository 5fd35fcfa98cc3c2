package com.quarelia;

/**
 * A cell of a table view's column header: the column's label, which is filled with its background only while the
 * column is selected.
 */
public class HeaderCell extends StyledTextComponent {

    public HeaderCell(boolean selected) {
        super(true);
        setOpaque(selected);
    }
}
