package com.quarelia;

/**
 * The cell of a brushing view's column ({@link BrushView#createCell}): the view's column of the table.
 */
class BrushCell extends ItemCell {

	BrushCell(final DataTable2 definition, final BrushView view) {
		super(definition, view.index, view);
	}
}
