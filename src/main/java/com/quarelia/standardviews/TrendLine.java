package com.quarelia.standardviews;

/**
 * A trend line of a chart, whose label WordBreakTextLayout lays out.
 */
interface TrendLine {
}
