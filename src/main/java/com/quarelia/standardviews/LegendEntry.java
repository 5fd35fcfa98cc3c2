/*
 * Holds one legend item's name, colour, index and value in public final fields set once by the
 * constructor.
 */
package com.quarelia.standardviews;

import java.awt.Color;

public class LegendEntry {

	public final String name;

	public final Object value;
	public final Color colour;

	public final int index;

	public LegendEntry(String name, Color colour, int index, Object value) {
		this.name = name;
		this.colour = colour;
		this.index = index;
		this.value = value;

	}

}
