/*
 * A PanelLayout that is always visible and never dirty, and whose compact view is a
 * ReadOnlyViewState wrapping this layout.
 */
package com.quarelia.standardviews;

class StretchedView extends PanelLayout {
	
	StretchedView(
			final int minimumSize, 
			final int maximumSize,
			final int preferredSize, 
			final int startSize, 
			final boolean vertical ) {
		
		// The five sizing arguments are passed to PanelLayout unchanged and in the same order.
		super( minimumSize, maximumSize, preferredSize, startSize, vertical );
	}

	
	@Override
	public boolean isAlwaysVisible( final boolean vertical ) {
		return true;
	}
	
	@Override
	public ChartView2 createCompactView() {
		return new ReadOnlyViewState(this);
	} 
	
	@Override
	public boolean isDirty() {
		return false;
	}

}
