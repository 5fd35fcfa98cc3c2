/*
 * Stores the three name parts in final fields and returns each one unchanged from its getter; null
 * arguments are stored as they are given.
 */
package com.quarelia.util;

class ThreePartNameImpl extends ThreePartName {
	final String primary;

	final String secondary;
	
	final String tertiary;

	ThreePartNameImpl(String primary, String secondary, String tertiary) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	@Override
	public String getPrimary(  ) { return primary;   }

	@Override
	public String getSecondary(  ) { return secondary; }

	@Override
	public String getTertiary(  ) { return tertiary;   }
}
