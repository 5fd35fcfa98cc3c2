package com.quarelia.standardviews.common;

import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ArrayValue;

/**
 * The legend popup of a chart (PopupActionListener): the chart it is shown for and its open window of value legends,
 * one per overlayable binding of the chart's colour, bar and label.
 */
class PopupHolder {

	final ChartModel launcher;

	ViewsDialog popup;

	PopupHolder(ChartModel launcher) {
		this.launcher = launcher;
	}

	/** Whether the binding has a legend to show: a list of values, or statistics (as ToolbarActions tests its axes). */
	static boolean isSet(AbstractVisualNode b) {
		if (b == null) {
			return false;
		}
		return (b instanceof ArrayValue && ((ArrayValue) b).getValues().length > 0) || b instanceof AbstractStatistics;
	}
}
