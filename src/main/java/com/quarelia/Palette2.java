package com.quarelia;

import com.quarelia.util.ColorPalette;
import com.quarelia.util.ThemeColor;

/**
 * The colours of one of a table's palettes (IndexedCell paints a row's column-filter mark with them): a run of the
 * palette colours ({@link ColorPalette#paletteFromIndex(int)}) that starts at the palette's own index. Not
 * {@link Palette}, which holds the fixed colours of the panels.
 */
public final class Palette2 {

	private final int start;

	public Palette2(final int start) {
		this.start = start;
	}

	/** The colour at a position of the palette. */
	public ThemeColor resolve(final int position) {
		return ColorPalette.paletteFromIndex(start + position);
	}
}
