package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The labels that a view's options fall back on where the view names none (ViewOptions.getLabel).
 */
public final class ViewLabels {

	/** The label of a view whose options set none. */
	public static final SortableName defaultLabel = SortableName.of("label.default");

	private ViewLabels() {
	}
}
