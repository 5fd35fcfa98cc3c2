package com.quarelia;

import java.awt.Color;

public class ColorProperty extends NodeProperty<Color> {

	public ColorProperty(String key, String label) {
		super(key, label, 12);
	}

	public ColorProperty(String key, String label, Color value) {
		super(key, label, 12, value);
	}
}
