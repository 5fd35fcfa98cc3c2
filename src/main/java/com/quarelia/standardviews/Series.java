package com.quarelia.standardviews;

/**
 * A series of a co-ordinated group ({@link SelectionModel}): one of the view panels that a container
 * shows side by side, whose selection the group keeps in step.
 */
public interface Series {

	/** Joins the series to the group that co-ordinates its selection; null leaves the group. */
	void setSelectionModel(SelectionModel model);
}
