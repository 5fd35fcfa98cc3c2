/*
 * Turns a JSON stream into a table by reading it as a tree that captures the chosen fields under a
 * record path. Rows are then read at the origin of the default grid. The tree is finished in a
 * finally block, so its cleanup runs even when reading fails.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.io.InputStream;

public class RecordCaptureLoader extends AbstractDataReader2<JsonReaderOptions> {

	public static final RecordCaptureLoader INSTANCE = new RecordCaptureLoader();
	private RecordCaptureLoader() {}
	
	private static final String sourceName = "";
	
	/**
	 * The same position gives tree.read its grid value and is then passed to readRows.
	 */
	private static final Position2 tableKey = Position2.atOrigin(Grid.DEFAULT);
	
	@Override
	public TableSpec parse(JsonReaderOptions reference, InputStream in,
			FormatSettings settings, Cache2 cache, final String fileName) throws Exception {
		
		final JsonTableTree tree = new JsonTableTree(reference.recordPath, reference.fieldsToCapture, fileName);

		try {
			tree.read(in, tableKey.grid.getValue());
			final DataTable key = tree.getTable().readRows(tableKey);
			return new TableSpec(sourceName, key, cache);
		}finally {
			tree.finish();
		}
	}
}
