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
    BOTTOM
}
