/*
 * Selectable node over a chart hit: it finds each item's node through that item's fill style and
 * reports every change to the parent hit's context.
 */
package com.quarelia.standardviews.common.azalea;

class FilterSubview extends SelectableNode {

	final ChartHit parent;

	FilterSubview( ChartHit parent, ChartHit viewToFilter ) {
		super( viewToFilter );
		this.parent = parent;
	}
	
	@Override
	protected ViewNode findNode( ChartHit item ) {
		return item.fillStyle;
	}

	@Override
	protected void notifyChanged() {
		parent.context.handleChange( parent );
	}
}
