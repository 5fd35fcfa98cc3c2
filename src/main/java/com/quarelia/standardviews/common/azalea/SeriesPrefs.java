package com.quarelia.standardviews.common.azalea;

/**
 * The series page of the view settings ({@link StandardViewSettings#seriesPrefs}, general group); views
 * override {@link StandardViewSettings#createSeriesPrefs()} to give their own.
 */
public class SeriesPrefs extends ViewBase {
}
