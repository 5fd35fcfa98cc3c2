package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;

/**
 * Renders the item column of a {@link DataTable}: the icons and tooltip that its {@link RowSource} gives for each row's item.
 */
class RowSourceRenderer<N extends LabeledItem3> extends ItemCellRenderer<N> {

	RowSourceRenderer(RowSource<N> rows) {
		super(rows);
	}
}
