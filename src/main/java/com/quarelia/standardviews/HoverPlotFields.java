package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.StringPreference;

/**
 * The fields of a view's hover plot, kept per item: the field whose values it plots and the field it splits them by
 * (none: not split).
 */
public final class HoverPlotFields {

	public static final StringPreference VALUE_FIELD = new StringPreference("hoverPlot.VALUE_FIELD", null);
	public static final StringPreference SPLIT_FIELD = new StringPreference("hoverPlot.SPLIT_FIELD", null);

	/** Keeps the hover plot's fields for the container (its items then take them). */
	public static void register(Container2 container) {
		VALUE_FIELD.addChild(container);
		SPLIT_FIELD.addChild(container);
	}

	private HoverPlotFields() {
	}
}
