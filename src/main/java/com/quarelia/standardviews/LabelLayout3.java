package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Font;

/**
 * The place labels that a view's label layer draws (LabelView2): the table of the places, the columns of their
 * longitude and latitude, of their kind (0 for the primary places) and of their text.
 */
class LabelLayout3 {

	private static LabelLayout3 current;

	final DataTable2 table;
	final int geometry;
	final int filter;
	final int typeColumn;
	final int textColumn;

	LabelLayout3(DataTable2 table, int geometry, int filter, int typeColumn, int textColumn) {
		this.table = table;
		this.geometry = geometry;
		this.filter = filter;
		this.typeColumn = typeColumn;
		this.textColumn = textColumn;
	}

	/** The place labels in use; none until some are set. */
	static LabelLayout3 getCurrent() {
		return current;
	}

	static void setCurrent(LabelLayout3 layout) {
		current = layout;
	}

	/** The text cut to the part that the font can show. */
	static String fitText(Font font, String text) {
		if (text == null) {
			return null;
		}
		final int end = font.canDisplayUpTo(text);
		return end < 0 ? text : text.substring(0, end);
	}
}
