package com.quarelia.standardviews;

import java.util.HashMap;

/**
 * A series of a co-ordinated group ({@link SelectionModel}): one of the view panels that a container
 * shows side by side, whose selection the group keeps in step.
 */
public interface Series {

	/** Joins the series to the group that co-ordinates its selection; null leaves the group. */
	void setSelectionModel(SelectionModel model);

	/** The data set that the series shows; the group knows the series by the name of the set's descriptor. */
	AbstractRowSet getDataSource();

	/** The items selected in the series (null where none is), as {@link #setState(HashMap, boolean)} takes them. */
	HashMap getSelection();

	/** Whether the series highlights its selection. */
	boolean getHighlight();

	/** Selects the given items in the series (those it shows); repaints it where asked. */
	void setState(HashMap selection, boolean repaint);

	/** Turns the highlight of the series' selection on or off; repaints it where asked. */
	void setState(boolean highlight, boolean repaint);

	/** How far the series' content is scrolled. */
	int getViewport();

	/** Scrolls the series' content to the given offset. */
	void setViewport(int viewport);
}
