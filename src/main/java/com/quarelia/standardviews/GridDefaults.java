package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Property;

/** The settings of the grid view that its cell renderer (GridCellRenderer) reads. */
final class GridDefaults {

	/** The number of text rows of a cell's text area editor. */
	static final Property<Integer> EDITOR_ROWS = new Property<Integer>("grid.editorRows", null, 0, Integer.valueOf(3));

	/** The shade of the rows that the grid's selection strength is compared with before it fades the background in. */
	static final Property<Float> SHADE_LEVEL = new Property<Float>("grid.shadeLevel", null, 0, Float.valueOf(0f));

	/** Whether the cells of a column with an image format show the images (a preview) instead of their text. */
	static final Property<Boolean> SPECIAL_FORMAT = new Property<Boolean>("grid.specialFormat", null, 0, Boolean.TRUE);

	private GridDefaults() {
	}

	/** @return the rows of a cell's text area editor: the setting as the format context keeps it, else the table. */
	static int rowsFor(DataTable2 table, DataTable2 formatContext) {
		return EDITOR_ROWS.getValue(formatContext != null ? formatContext : table).intValue();
	}
}
