/*
 * A ColorButton inside a ColourCheckRow that asks the row to apply its colour each time the colour
 * changes, without passing the new colour on; the handler is only stored.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorButton;

import java.awt.Color;

class ColorSwatchButton extends ColorButton {
	final ColourEffectsPanel handler;
	final ColourCheckRow parentPanel;

	ColorSwatchButton(final ColourCheckRow component, final String s, final String tooltipText, final Color initialColor,
			final ColourEffectsPanel handler) {
		super(s, tooltipText, initialColor);
		parentPanel = component;
		this.handler = handler;
	}

	@Override
	protected void onColorChanged(final Color c) {
		parentPanel.applyColour();
	}

}
