package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.NodeProperty;
import com.quarelia.StringPreference;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The hover plot's field properties, as a view's settings list them: the value field, and the split field (the
	 * one paired with it, which may be none) where includeNullPairedProperty is set. requireSequence asks for no other
	 * property here.
	 */
	public static List<NodeProperty<?>> getProperties(Container2 container, boolean includeNullPairedProperty, boolean requireSequence) {
		final List<NodeProperty<?>> properties = new ArrayList<NodeProperty<?>>();
		properties.add(VALUE_FIELD);
		if (includeNullPairedProperty) {
			properties.add(SPLIT_FIELD);
		}
		return properties;
	}

	private HoverPlotFields() {
	}
}
