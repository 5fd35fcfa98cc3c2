/*
 * Tracks, for each slot, the largest selection count seen while items are laid out; because every
 * attribute set is accepted, each layoutItem call updates its slot's maximum.
 */
package com.quarelia.standardviews.common.azalea;

/**
 * Accumulates the largest item count for each slot.
 */
class ExtentAccumulator extends BaseView {

	public final int[] maxExtents = new int[Limits.getCount()];
	
	public ExtentAccumulator(AxisModelFactory factory, SharedView settings) {
		super(name, factory, settings);
	}

	@Override
	protected boolean accept(Attribute2 attributes) {
		return true;
	}

	@Override
	protected void layoutItem(Attribute2 attributes, int slot, ItemSelection selection) {
		// Counts 3 then 1 in slot 0 leave 3 there.
		maxExtents[slot] = Math.max(maxExtents[slot], selection.count);
	}
	
	private static final String name= "";

}
