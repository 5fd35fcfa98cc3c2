package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of one report into one column writer per field, and writes them as one named
 * R data frame (XDR serialisation: a tagged pair-list entry holding a list of columns with the
 * attributes names, row.names and class).
 */
public abstract class ReportTask3 extends AbstractReportReader {

	private static final int LIST_FLAGS = 19 | 0x100 | 0x200;
	private static final int STRING_VECTOR = 16;
	private static final int INTEGER_VECTOR = 13;
	private static final int SYMBOL = 1;

	protected List<ValueWriter> writers = new ArrayList<>();

	private boolean finished = false;

	public ReportTask3(String name, DataTable table) throws Exception {
		super(name);
		setColumns(table.getColumns());
		loadPages(table);
	}

	public ReportTask3(String name, Reader2 reader) throws Exception {
		super(name);
		this.cursor = reader.open(Grid.DEFAULT);
		DataTable first = cursor.nextPage();
		if (first != null) {
			setColumns(first.getColumns());
		}
	}

	/**
	 * Allocates the writer that collects the values of the given field.
	 */
	public abstract void addColumn(FieldMeta field) throws Exception;

	private void setColumns(List<FieldMeta> fields) throws Exception {
		this.columns = new ArrayList<>(fields);
		for (FieldMeta field : fields) {
			addColumn(field);
		}
	}

	/** Appends the rows of a further table with the same columns. */
	public void add(DataTable table) throws Exception {
		loadPages(table);
	}

	/** Each batch is one record of a page: its values go to the writers of their fields. */
	@Override
	protected void processBatch(List data) throws Exception {
		int count = Math.min(writers.size(), data.size());
		for (int i = 0; i < count; i++) {
			writers.get(i).writeValue(data.get(i));
		}
	}

	@Override
	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getRowCount() {
		return writers.isEmpty() ? 0 : writers.get(0).getCount();
	}

	public List<ValueWriter> getWriters() {
		return writers;
	}

	/**
	 * Writes this report as the pair-list entry "name = data frame".
	 */
	public void write(OutputStream out) throws IOException {
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_1026));
		writeSymbol(out, name);
		out.write(ProtocolCodes.intToBytes(LIST_FLAGS));
		out.write(ProtocolCodes.intToBytes(writers.size()));
		for (ValueWriter writer : writers) {
			writer.writeTo(out);
		}
		// attribute names
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_1026));
		writeSymbol(out, "names");
		out.write(ProtocolCodes.intToBytes(STRING_VECTOR));
		out.write(ProtocolCodes.intToBytes(columns == null ? 0 : columns.size()));
		if (columns != null) {
			for (FieldMeta column : columns) {
				out.write(ProtocolCodes.encodeString(column.name));
			}
		}
		// attribute row.names, in R's compact form c(NA, -rows)
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_1026));
		writeSymbol(out, "row.names");
		out.write(ProtocolCodes.intToBytes(INTEGER_VECTOR));
		out.write(ProtocolCodes.intToBytes(2));
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.SIGN_BIT_MASK));
		out.write(ProtocolCodes.intToBytes(-getRowCount()));
		// attribute class
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_1026));
		writeSymbol(out, "class");
		out.write(ProtocolCodes.intToBytes(STRING_VECTOR));
		out.write(ProtocolCodes.intToBytes(1));
		out.write(ProtocolCodes.encodeString("data.frame"));
		out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_254));
	}

	private static void writeSymbol(OutputStream out, String text) throws IOException {
		out.write(ProtocolCodes.intToBytes(SYMBOL));
		out.write(ProtocolCodes.encodeString(text == null ? "" : text));
	}
}
