package com.quarelia.standardviews;

import com.quarelia.Property;

/**
 * The properties of a table view whose changes its table model follows ({@link ViewTableModel}): the format of
 * its cells and the grouping of its rows.
 */
public class TableViewProperties {

    /** The format of the view's cells. */
    public static final Property<Object> cellFormat = new Property<Object>("cellFormat", null, 0);

    /** The grouping of the view's rows. */
    public static final Property<Object> rowGrouping = new Property<Object>("rowGrouping", null, 0);
}
