package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.FieldMeta;

import java.util.List;

/**
 * Writes a document into a record processor: first the fields of the document, then each of its rows, read as
 * {@link ResultSetUtils#createRowSet(DataTable2, int, Grid, List)} reads them.
 */
final class EditReplayer {

	private EditReplayer() {
	}

	/**
	 * Writes the fields and the rows of the document to the output.
	 * @param document the document whose rows are written
	 * @param fields the fields of the rows (the document's entries)
	 * @param output the processor that the rows are written to; the caller closes it
	 */
	static void replay(DataTable2 document, List<FieldMeta> fields, Output2 output) throws Exception {
		output.setRecords(fields);
		for (List row : ResultSetUtils.readRows(document, 0, document.getRowCount())) {
			output.write(row);
		}
	}
}
