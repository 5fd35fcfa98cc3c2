package com.quarelia.standardviews.common.azalea;

/**
 * The settings of the grid lines of one direction of a chart ({@link SharedView#getLines(boolean)}),
 * held by the {@link GridLines} made from them.
 */
public class LineSettings {
}
