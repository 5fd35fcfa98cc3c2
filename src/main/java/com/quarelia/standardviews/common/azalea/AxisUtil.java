package com.quarelia.standardviews.common.azalea;

import java.util.List;

/**
 * Tells whether a value axis is in use for an item of a plot: the view type has the axis, and a measure that the
 * item shows is drawn against it (as AxisView finds its measures of a type and ScaleRangeEditor its axis rows).
 */
public final class AxisUtil {

	private AxisUtil() {
	}

	/**
	 * Whether {@code side} is drawn for {@code unit} in {@code plot}: the plot's view type has the axis, and the
	 * item's measure (all measures where the item names none and there are several) is put on it.
	 */
	public static boolean isAllowed(AxisSide side, AbstractBreakdownView plot, Attribute2 unit) {
		final SharedView view = plot.getLayout();
		if (view.viewType != null && !side.appliesTo(view.viewType)) {
			return false;
		}
		final List<AzaleaSingleMeasureOptions> measures = view.measures.measures;
		int index = unit.getIndex();
		if (index < 0 && measures.size() == 1) {
			index = 0;
		}
		if (index < 0) {
			for (AzaleaSingleMeasureOptions m : measures) {
				if (view.resolveScale(m) == side) {
					return true;
				}
			}
			return false;
		}
		return index < measures.size() && view.resolveScale(measures.get(index)) == side;
	}
}
