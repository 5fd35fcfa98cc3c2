package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.RowCollector;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The base of the readers of an XML document into a table of text columns ({@link SaxLoader}, which reads the entries
 * of an analytics report for AnalyticsReportFetcher): the subclass parses the stream into {@link #receiver} - the
 * element names as a header row, then the values of each record - and the table is made of those rows. The reader is
 * the data type of the values it loads.
 */
abstract class XmlSourceBase implements Node3 {

	/** What {@link #load(Resource, TaskNode, FormatSettings)} answers: the table read. */
	static final class Result {

		final DataTable table;

		Result(final DataTable table) {
			this.table = table;
		}
	}

	/** The rows the parser finds in the document being read. */
	protected RowCollector receiver = new RowCollector(1);

	/** Parses the document into {@link #receiver}. */
	public abstract void read(InputStream in) throws IOException;

	/** The data type that loads the values this reader reads. */
	public abstract Node3 asDataSource();

	/** A failure of the parser: the read fails with it. */
	protected void handleException(final Exception ex) throws IOException {
		throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
	}

	/** Reads the resource and answers the table of its records, a text column per element name. */
	public Result load(final Resource resource, final TaskNode task, final FormatSettings format) throws IOException {
		receiver = new RowCollector(1);
		final InputStream in = resource.openStream(task);
		try {
			read(in);
		} finally {
			in.close();
		}
		final List<List<String>> rows = receiver.getRows();
		final List<String> header = rows.isEmpty() ? java.util.Collections.<String>emptyList() : rows.get(0);
		final int rowCount = Math.max(0, rows.size() - 1);
		final String[] names = header.toArray(new String[0]);
		final Class<?>[] types = new Class<?>[names.length];
		final Object[] columns = new Object[names.length];
		for (int c = 0; c < names.length; c++) {
			final String[] column = new String[rowCount];
			for (int r = 0; r < rowCount; r++) {
				final List<String> row = rows.get(r + 1);
				column[r] = c < row.size() ? row.get(c) : null;
			}
			types[c] = TypeTokens.STRING;
			columns[c] = column;
		}
		return new Result(new DataTable(names, types, columns, rowCount, null, format));
	}

	@Override
	public ContextBinding load(final FieldValue source, final TaskNode task, final Component parent, final FormatSettings settings) throws Exception {
		final DataTable table = load(source.getPath(), task, settings).table;
		table.setSource(source);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return asDataSource();
	}
}
