package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The kind of the area filter step: the {@link AreaFilter} that {@link AreaFilterPanel} edits.
 */
public class FilterMode extends AbstractTreeSpec<FilterMode, AreaFilter, AreaFilterPanel> {

	public static final FilterMode DEFAULT = new FilterMode();

	/** The flag text that the step and its panel read while they work; set once the panel has loaded its values. */
	private static String defaultLabel;

	private FilterMode() {
	}

	public static String defaultLabel() {
		return defaultLabel;
	}

	public static void setDefault(String label) {
		defaultLabel = label;
	}
}
