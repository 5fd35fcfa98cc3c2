/*
 * Fills a missing Boolean from the DEFAULT_ENABLED preference and stores it on the item's
 * secondary view only when that default is true.
 */
package com.quarelia;

class DefaultBooleanHandler extends HandlerBase<Boolean> {
	
	/**
	 * @see com.quarelia.HandlerBase#prepareValue(com.quarelia.PanelSource, com.quarelia.NodeRef, java.lang.Object)
	 */
	@Override
	public Boolean //T
	prepareValue(final PanelSource item, final NodeRef<Boolean> property, Boolean //T
	value) {
		if (value == null) {
			value = UserPreferences.DEFAULT_ENABLED.getValue();
			// A false default is returned but not stored.
			if (value) {
				final PanelOwner pv = item.getSecondaryView();
				pv.compareSame(item.getPrimaryView()).setValue(property, value);
			}
		}
		return value;
	}
	
}
