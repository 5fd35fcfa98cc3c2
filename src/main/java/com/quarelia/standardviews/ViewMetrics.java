package com.quarelia.standardviews;

/**
 * Measures of what a view panel lays out (the divider lines of {@link DividerLineView} stand between its elements).
 */
public final class ViewMetrics {

	private ViewMetrics() {
	}

	/** The number of elements (segments) laid out in the view: the rules of its layout result; none before its layout. */
	public static int countElements(final StandardViewPanel2 view) {
		final ItemSelection layout = view.getLayoutResult();
		if (layout == null || layout.getRules() == null) {
			return 0;
		}
		return layout.getRules().length;
	}
}
