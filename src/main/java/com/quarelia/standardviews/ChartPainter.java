package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;

/**
 * The painter that a {@link StandardView6} builds for a chart host: the view, where it is aligned in the host
 * and the colour target its marks are coloured by.
 */
class ChartPainter implements ViewPainter {

	final ChartHost host;
	final int horizontalAlignment;
	final int verticalAlignment;
	final StandardView6 view;
	final ColorTarget colorTarget;

	ChartPainter(final ChartHost host, final int horizontalAlignment, final int verticalAlignment,
			final StandardView6 view, final ColorTarget colorTarget) {
		this.host = host;
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		this.view = view;
		this.colorTarget = colorTarget;
	}
}
