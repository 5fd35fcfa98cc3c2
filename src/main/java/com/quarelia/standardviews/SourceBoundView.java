/*
 * An indexed item whose create asks its ViewSource for the selection at its index.
 */
package com.quarelia.standardviews;

public class SourceBoundView extends IndexedItem {
	final ViewSource owner71;

	public SourceBoundView(ViewSource viewSource, int index) {
		super(viewSource, index);
		owner71 = viewSource;
	}

	@Override
	public ItemSelection create() {
		return owner71.getSelection(index);
	}
}
