package com.quarelia;

import java.awt.Color;

/** How a command's face is drawn in front: the colour of its text and icon. */
public class ForegroundSpec {

	public final Color color;

	public ForegroundSpec(Color color) {
		this.color = color;
	}
}
