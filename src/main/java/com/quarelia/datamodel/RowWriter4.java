package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

/**
 * Writes whole tables to one output of a routine: the output's fields are set when the writer is made, then the rows
 * of each table written follow in order; {@link #close()} closes the output where the writer was made to close it.
 * The writer of the model export helpers ({@link ExportHelper}, {@link ColumnHelper}); {@link RowWriter2} is the pivot
 * block's writer, a different job.
 */
public class RowWriter4 {

	private final String name;
	private final Output2 output;
	private final List<FieldMeta> fields;
	private final boolean closeOutput;

	/**
	 * @param name the name of the output, as the routine's outputs are keyed
	 * @param output the output written to
	 * @param fields the fields of the rows written
	 * @param closeOutput whether {@link #close()} closes the output
	 */
	public RowWriter4(String name, Output2 output, List<FieldMeta> fields, boolean closeOutput) throws Exception {
		this.name = name;
		this.output = output;
		this.fields = fields;
		this.closeOutput = closeOutput;
		output.setRecords(fields);
	}

	/** Writes every record of the table, in order; each must hold one value for each field of the writer. */
	public void writeRows(DataTable table) throws Exception {
		for (List record : table.getRecords()) {
			if (record.size() != fields.size()) {
				throw new IllegalArgumentException(name + ": " + record.size() + " != " + fields.size());
			}
			output.write(record);
		}
	}

	/** Closes the output where the writer was made to close it. */
	public void close() throws Exception {
		if (closeOutput) {
			output.close();
		}
	}
}
