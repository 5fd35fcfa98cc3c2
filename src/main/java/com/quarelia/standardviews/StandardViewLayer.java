package com.quarelia.standardviews;

import com.quarelia.ChangeHandler;

class StandardViewLayer extends StandardViewPanel2 {
	ChangeHandler handler;

	StandardViewLayer(ViewContainer viewContainer) {
		super(viewContainer);
	}

	/** Shows the series in this layer: it becomes the layer's data set. */
	void addSeries(ChartSeriesView series) {
		setDataSet(series);
	}

	/** Whether the layer answers the mouse: shows tooltips and highlights the item under it. */
	void setInteractive(boolean interactive) {
		setTooltipsEnabled(interactive);
		setHighlightEnabled(interactive);
	}

	@Override
	protected void notifyDescribed() {
	}

	@Override
	protected void notifyRepaint() {
	}
}
