/*
 * IntRangeItem whose default ignores the constructor value and is twice UiScale.getBaseSize(), and
 * whose changes also refresh the layout.
 */
package com.quarelia;

import com.quarelia.util.LayoutRefresher;

class ScaledItem extends IntRangeItem {

	ScaledItem(String key, String title, String help, boolean advanced, int defaultValue, int min, int max, int step) {
		super(key, title, help, advanced, defaultValue, min, max, step);
	}

	@Override
	public int getDefaultValue() {
		return UiScale.getBaseSize() * 2;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		// Runs after the inherited hook so the layout refresh sees the stored value.
		LayoutRefresher.instance.refresh();
	}

}
