package com.quarelia.standardviews;

/**
 * The views chosen on an {@link ActionTarget} by its selection dialog: their names, whether each is checked,
 * and the values chosen with them. {@link TimerListener} stops the view's refresh timer while there is none.
 */
class ChosenViews {

	private String[] names = new String[0];
	private boolean[] checked = new boolean[0];
	private String[] values = new String[0];

	/** Takes the chosen views, their checked flags and their values in place of the earlier ones. */
	void apply(String[] names, boolean[] checked, String[] values) {
		this.names = names.clone();
		this.checked = checked.clone();
		this.values = values.clone();
	}

	/** Drops the chosen views. */
	void clear() {
		names = new String[0];
		checked = new boolean[0];
		values = new String[0];
	}
}
