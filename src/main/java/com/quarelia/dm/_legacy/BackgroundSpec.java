package com.quarelia.dm._legacy;

import java.awt.Color;

/** How a command's face is drawn behind its text: the colour it is filled with. */
class BackgroundSpec {

	final Color color;

	BackgroundSpec(Color color) {
		this.color = color;
	}
}
