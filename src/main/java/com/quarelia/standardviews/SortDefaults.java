package com.quarelia.standardviews;

import com.quarelia.Container2;

/**
 * The sort settings of a crosstab view's panes ({@link CrosstabViewSettings#prepare}): the field each pane is sorted
 * by and whether ascending, kept per item of the container.
 */
final class SortDefaults {

	/** Keeps the panes' sort settings for the container (its items then take them). */
	static void register(Container2 container) {
		EvaluatorRegistry.SORT_PANE_H_FIELD.addChild(container);
		EvaluatorRegistry.SORT_PANE_V_FIELD.addChild(container);
		EvaluatorRegistry.SORT_PANE_H_ASCENDING.addChild(container);
		EvaluatorRegistry.SORT_PANE_V_ASCENDING.addChild(container);
	}

	private SortDefaults() {
	}
}
