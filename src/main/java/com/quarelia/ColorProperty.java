package com.quarelia;

import java.awt.Color;

public class ColorProperty extends NodeProperty<Color> {

	public ColorProperty(String key, String label) {
		super(key, label, 12);
	}

	public ColorProperty(String key, String label, Color value) {
		super(key, label, 12, value);
	}

	/** The colour in the context; the default colour where the context holds none (as {@link #getDouble(Object)}). */
	public Color getColor(Object context) {
		return getValue(context);
	}
}
