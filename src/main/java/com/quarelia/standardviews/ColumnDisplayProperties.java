package com.quarelia.standardviews;

import com.quarelia.Property;

/**
 * The display properties of a table view's columns whose changes its table model follows
 * ({@link ViewTableModel}): how the values of a column are formatted and shown.
 */
public class ColumnDisplayProperties {

    public static final Property<Object> numberFormat = new Property<Object>("numberFormat", null, 0);

    public static final Property<Object> dateFormat = new Property<Object>("dateFormat", null, 0);

    public static final Property<Object> decimalPlaces = new Property<Object>("decimalPlaces", null, 0);

    public static final Property<Object> units = new Property<Object>("units", null, 0);

    public static final Property<Object> alignment = new Property<Object>("alignment", null, 0);

    public static final Property<Object> textStyle = new Property<Object>("textStyle", null, 0);
}
