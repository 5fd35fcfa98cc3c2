package com.quarelia.standardviews.common;

import java.awt.Color;

/** A cell view that maps each field's value to the colours, size and label of its cell. */
public interface StyleMapper extends CellRenderer {

	/** The colours of the field's cell, {@code one} being the colour it has without the mapping. */
	Color[] colorsFor(ReportField field, Color one);

	/** The mapped colours of the field's cell (see {@link #colorsFor}). */
	@Override
	default Color[] resolveColors(ReportField field, Color color) {
		return colorsFor(field, color);
	}

	/** The size of the field's cell, {@code size} being its size without the mapping. */
	int sizeFor(ReportField field, int size);

	/** The mapped size of the field's cell (see {@link #sizeFor}). */
	@Override
	default int resolve(ReportField field, int size) {
		return sizeFor(field, size);
	}

	/** The label of the field's cell, {@code text} being its label without the mapping. */
	String labelFor(ReportField field, String text);
}
