package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Writes the report of a pick (QueryController's save as report) to a file. A plain stand-in for the report renderer:
 * it writes the picked table as text, a line of its column names and then a line for each row, tab-separated; the
 * page setup, colours, label format and font size of the options lay out a printed report and are not used.
 */
public class ReportFileWriter {

	public void write(Resource resource, FuzzyMatch.ReportOptions options, ActionContext context) throws IOException {
		final DataTable2 tree = options.tree;
		final StringBuilder text = new StringBuilder();
		if (tree != null) {
			for (int column = 0; column < tree.getColumnCount(); column++) {
				text.append(column == 0 ? "" : "\t").append(tree.getColumnName(column));
			}
			text.append('\n');
			for (int row = 0; row < tree.getRowCount(); row++) {
				for (int column = 0; column < tree.getColumnCount(); column++) {
					final Object value = tree.getValue(column, row);
					text.append(column == 0 ? "" : "\t").append(value == null ? "" : value);
				}
				text.append('\n');
			}
		}
		resource.writeText(text.toString());
	}
}
