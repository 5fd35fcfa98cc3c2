package com.quarelia;

/**
 * Integer range item with no init work, whose setActive refreshes all UI before the parent applies
 * the new state.
 */
class StartupItem extends IntRangeItem {

	StartupItem(String name, String label, String id, boolean isAdvanced, int minValue, int maxValue, int incrValue, int defaultValue) {
		super(name, label, id, isAdvanced, minValue, maxValue, incrValue, defaultValue);
	}

	@Override
	protected void onInit() {}

	@Override
	public void setActive(boolean checked) {
		// The refresh runs before super.setActive, so it sees the state as it was before the
		// change.
		UiRefresher.refreshAllUi();
		super.setActive(checked);
	}

}
