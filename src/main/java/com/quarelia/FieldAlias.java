package com.quarelia;

/**
 * A colour button that shows an icon of its own (a glyph of what its colour is for) in place of its colour swatch;
 * the colour is chosen from its drop-down palette as on any {@link ColorButton} (ControlFieldAlias hands it on).
 */
class FieldAlias extends ColorButton {

	FieldAlias(ScalableImageIcon icon) {
		super((String) null);
		setIcon(icon);
	}
}
