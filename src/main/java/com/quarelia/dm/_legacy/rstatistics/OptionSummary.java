package com.quarelia.dm._legacy.rstatistics;

import java.awt.Color;

/**
 * One entry of the option list beside the R statement: the macro name of an input option (that a drag copies into
 * the statement), its description, its current value and the colour it is shown with.
 */
public class OptionSummary {

	public final String displayName;

	public final String description;

	public final String value;

	public final Color color;

	public OptionSummary(final String displayName, final String description, final String value, final Color color) {
		this.displayName = displayName;
		this.description = description;
		this.value = value;
		this.color = color;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
