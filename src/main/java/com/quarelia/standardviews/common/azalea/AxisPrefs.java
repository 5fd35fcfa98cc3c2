package com.quarelia.standardviews.common.azalea;

/**
 * The axis page of the view settings ({@link StandardViewSettings#axisPrefs}, general group); views override
 * {@link StandardViewSettings#createAxisPrefs()} to give their own.
 */
public class AxisPrefs extends ViewBase {
}
