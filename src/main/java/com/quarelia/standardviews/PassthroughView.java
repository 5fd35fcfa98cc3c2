/*
 * A PanelLayout that is visible only when asked about the vertical direction and always reports
 * itself as dirty.
 */
package com.quarelia.standardviews;

class PassthroughView extends PanelLayout {

	PassthroughView(final int availableWidth, final int availableHeight, final int x, final int y, final boolean vertical) {
		super(availableWidth, availableHeight, x, y, vertical);
	}


	@Override
	public boolean isAlwaysVisible( boolean vertical ) {
		return vertical;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

}
