package com.quarelia.standardviews;

import com.quarelia.NodeProperty;
import com.quarelia.util.SortableName;

/**
 * The settings and choices of the cross-tab views: what a difference row shows ({@link DifferenceRow}) and the
 * width of a pivot table's columns ({@link PivotViewTable}), read and kept per view.
 */
public final class EvaluatorRegistry {

	/** The metrics that a difference row shows: the difference, the percentage, or both (the view's metric names one). */
	public static final SortableName BOTH = SortableName.of("difference.both");
	public static final SortableName DIFFERENCE = SortableName.of("difference.difference");
	public static final SortableName PERCENTAGE = SortableName.of("difference.percentage");

	/** The width that the user gave the columns of a pivot table; none (-1) until a column is resized. */
	public static final NodeProperty<Integer> columnWidth = new NodeProperty<Integer>("pivot.columnWidth", null, 1, Integer.valueOf(-1));

	private EvaluatorRegistry() {
	}
}
