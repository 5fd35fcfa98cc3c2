package com.quarelia;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;

/**
 * What the settings panels share for laying out their views.
 */
final class ViewHelper {

	private ViewHelper() {
	}

	/** A new layout for a section of a form: rows in a grid, as the forms lay out their own rows. */
	static LayoutManager createLayout() {
		return new GridBagLayout();
	}
}
