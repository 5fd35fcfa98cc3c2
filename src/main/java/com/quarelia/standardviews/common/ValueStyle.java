package com.quarelia.standardviews.common;

import java.awt.Color;

/** A cell view that colours each field's cell after its value. */
public interface ValueStyle extends CellRenderer {

	/** The colours of the field's cell, {@code original} being the colour it has without the style. */
	Color[] getCellColors(ReportField field, Color original);

	/** The colours that the style gives the field's cell (see {@link #getCellColors}). */
	@Override
	default Color[] resolveColors(ReportField field, Color color) {
		return getCellColors(field, color);
	}

	/** The text of the field's cell, {@code original} being its text without the style. */
	String getCellText(ReportField field, String original);

	/** The index that the field's cell takes in the style's order, {@code index} being its own. */
	int mapIndex(ReportField field, int index);

	/** A colouring leaves the size of the field's cell as it is. */
	@Override
	default int resolve(ReportField field, int size) {
		return size;
	}
}
