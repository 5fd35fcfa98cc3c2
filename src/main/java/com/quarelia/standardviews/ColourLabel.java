/*
 * A named hit area that also carries a colour, null until assigned.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.NamedHitArea;

import java.awt.Color;

class ColourLabel extends NamedHitArea {
	
	ColourLabel(String text) {
		super(text);
	}

	Color colour;

}
