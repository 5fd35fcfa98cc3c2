/*
 * Variant of the label mapper that keeps its own copies of the column's label table and label
 * array, both taken during load. getTable and readValue then use these copies instead of asking
 * the column metadata or the data source each time.
 */
package com.quarelia;

import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TokenReader;

class ColumnLabelLoader extends ConnectionDetails2 {
	ColumnLabelLoader(final DataTable2 dataSource, final int column) {
		super(dataSource, column);
	}

	ColumnLabelLoader(final DataTable2 dataSource, final int column, final AxisRange cache) {
		super(dataSource, column, cache);
	}

	@Override
	protected Editor getTable() {
		return this.table;
	}

	@Override
	public void load() {
		// get label table
		if (this.getColumnMeta().hasLabels()) {
			// Set before super.load, which calls getTable when the column has labels; without it,
			// that call would see a null table.
			this.table = this.getColumnMeta().getLabelTable();
		}

		super.load();

		// get labels
		this.labels = this.getColumnMeta().getLabels();
	}

	@Override
	public float readValue(final DataTable2 dataSource, final int column) {
		// read label
		String label = this.labels[column];

		// extract the label part using the pattern
		if ((label != null) && label != ResourceStrings.getCurrentText()) {
			if (this.pattern != null) {
				final TokenReader parser = new TokenReader(label, this.pattern);
				if (parser.hasNext()) {
					label = parser.nextValue();
				}
			}
		}

		// parse label into coordinate
		return this.toFloat(label);
	}

	private String[] labels;
	private Editor table;
}
