package com.quarelia;

/**
 * Where a report's pages sit in the view, along one axis (see {@link ReportDocument#horizontalAlign} and
 * {@link ReportDocument#verticalAlign}).
 */
public enum Alignment
{
    LEFT,
    TOP,
    CENTER,
    RIGHT,
    BOTTOM;

    /** The colour a list item falls back on when it has no colour of its own (see util.Alignment.DEFAULT_ALIGN). */
    public static final com.quarelia.util.ThemeColor DEFAULT_ALIGNMENT = com.quarelia.util.Alignment.DEFAULT_ALIGN;

    /** The same fallback colour as {@link #DEFAULT_ALIGNMENT}. */
    public static final com.quarelia.util.ThemeColor DEFAULT = DEFAULT_ALIGNMENT;

    /** The colour of the legend item of a node's own value (see util.Alignment.DEFAULT_COLOR). */
    public static final com.quarelia.util.ThemeColor CURRENT = com.quarelia.util.Alignment.DEFAULT_COLOR;

    /** The colour of a cell that has no value (see util.Alignment.MISSING). */
    public static final com.quarelia.util.ThemeColor MISSING = com.quarelia.util.Alignment.MISSING;

    /** The same colour of a cell with no value as {@link #MISSING}. */
    public static final com.quarelia.util.ThemeColor NONE = MISSING;
}
