package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ViewTransform;

import java.awt.Color;

/**
 * A chart whose column shapes own the layers drawn over it: the frame of its active shape ({@link FrameDecoration}),
 * the label of that shape ({@link OwnedLabel}) and the spider lines of its points ({@link SpiderLine}).
 */
@SuppressWarnings("serial")
abstract class ColumnOwner extends BaseTool {

	/** The table whose columns the chart shows. */
	private final DataTable2 model;

	protected ColumnOwner(final DataTable2 model) {
		this.model = model;
	}

	/** The table whose columns the chart shows (its spider lines take their default colour from it). */
	DataTable2 getModel() {
		return model;
	}

	/** The shape the chart marks as active; null for none. */
	ShapeValue activeShape;

	/** The colour the frame of the active shape is filled in. */
	Color frameColor;

	/** The transform between the chart's data and its pixels, which the spider lines are drawn through. */
	final ViewTransform viewport = getPlot();

	/** Whether the chart shows its spider lines. */
	protected boolean linesVisible = true;

	boolean isLinesVisible() {
		return linesVisible;
	}
}
