package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The ways that the cells of a table view may be edited (the value of the cell editing preference of a
 * column, beside {@link Constants#MissingValue} for none).
 */
public class EditModes {

    /** The cells of a row are edited as a whole: a row that has any entered cell is an entered row. */
    public static final SortableName wholeRow = SortableName.of("editing.wholeRow");
}
