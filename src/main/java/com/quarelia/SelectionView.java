package com.quarelia;

/**
 * The view of a closed subset selection ({@link SelectionModel#createView}): the bounds that its items take.
 */
public class SelectionView extends Bounds {

	public SelectionView(double bottom, double left, double right, double top) {
		super(bottom, left, right, top);
	}
}
