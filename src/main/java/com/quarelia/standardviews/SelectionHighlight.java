package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.standardviews.common.ChartLayout;

/**
 * The highlight of the reference item that the view's menu picked (SelectionActionListener): the item of the
 * reference entry under the name its axes matched. It holds while the view's axes still match one of the entry's
 * pairs of axes.
 */
class SelectionHighlight extends SelectionHandler {

	final ViewContext2 view;
	final ReferenceEntry entry;
	final String name;

	SelectionHighlight(ViewContext2 view, ReferenceEntry entry, String name) {
		this.view = view;
		this.entry = entry;
		this.name = name;
	}

	@Override
	boolean updateSelection(ChangeEvent2 event) {
		ChartLayout layout = view.viewState.chartLayout;
		return layout != null && (matches(layout, entry.x1, entry.y1) || matches(layout, entry.x2, entry.y2));
	}

	private static boolean matches(ChartLayout layout, String x, String y) {
		return layout.getXName().equalsIgnoreCase(x) && layout.getYName().equalsIgnoreCase(y);
	}
}
