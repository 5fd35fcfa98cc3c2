/*
 * Builds a colour for a key by looking the key up in the visual node and deriving the found colour
 * with factor 0.4.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractVisualNode;

import java.awt.Color;

class ColorSwatch extends CachedColorSource {
	private final Object key;
	private final AbstractVisualNode colors;
	
	ColorSwatch(Object key, AbstractVisualNode colors) {
		this.key = key;
		this.colors = colors;
	}
	
	@Override
	protected Color createColor() {
		return this.colors.findValue(this.key).deriveColor(0.4f);
	}
}
