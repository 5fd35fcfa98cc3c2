package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

import javax.swing.JComponent;

/** The chart component of a view, whose grid its scrolling label panels ({@link ScrollingLabelsPanel}) lay their labels along. */
@SuppressWarnings("serial")
public class AzaleaChart extends JComponent {

	/** The view whose chart this component shows. */
	public final AbstractStandardView view;

	public AzaleaChart(AbstractStandardView view) {
		this.view = view;
	}

	/** The grid of the view's chart ({@link SharedView#getGridView()}); null until the chart is laid out. */
	public GridView getGrid() {
		return view.getState().getGridView();
	}

	/** Whether a failure while a label panel paints is reported: while the chart is displayable, not once it is taken down. */
	public boolean shouldReportErrors() {
		return isDisplayable();
	}

	/** Whether the chart draws a border, so that its label panels draw theirs along it ({@link SharedView#showsBorder}). */
	public boolean hasBorder() {
		return view.getState().showsBorder(null);
	}

	/** The colour of the border: the view's foreground colour. */
	public Color getBorderColor() {
		return view.getForegroundColor();
	}
}
