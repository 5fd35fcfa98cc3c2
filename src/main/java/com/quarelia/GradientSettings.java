package com.quarelia;

import java.awt.Color;

/**
 * The colours of a gradient: a start and an end colour, and a middle colour
 * where one is given. The version counts the changes, so that caches built
 * from the settings know when to rebuild.
 */
public class GradientSettings extends Setting2<GradientSettings> {

	public Color gradStartColour = Color.WHITE;
	public Color gradMidColour = Color.GRAY;
	public boolean gradMidColourSpecified;
	public Color gradEndColour = Color.BLACK;
	/** The number of changes made. */
	public int version;
	public int changeCount;

	public GradientSettings() {
	}

	/** A gradient runs through its colours; it shows no categories in hues of their own. */
	@Override
	public boolean usesHueCategories() {
		return false;
	}

	public GradientSettings copy() {
		final GradientSettings copy = new GradientSettings();
		copy.gradStartColour = gradStartColour;
		copy.gradMidColour = gradMidColour;
		copy.gradMidColourSpecified = gradMidColourSpecified;
		copy.gradEndColour = gradEndColour;
		copy.version = version;
		copy.changeCount = changeCount;
		return copy;
	}
}
