package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The reader of one output that a script run left in the pipeline's folder as a CSV file
 * ({@link CsvDataSource#openData}): the file is read whole with the default delimited-text options
 * (comma, double quote, a header record, as {@link CsvWriter} writes), the data types worked out from
 * all values, and the pages are handed out from the read table.
 */
public class Owner extends PagedQueryReader {

	private final DataTable table;

	public Owner(final Resource resource, final FormatSettings settings) throws IOException, ProcessingException {
		super(resource.getName());
		final DelimitedReaderOptions options = new DelimitedReaderOptions();
		final SentenceCollector collector = new SentenceCollector(options.tableDataOptions, null);
		try (InputStream in = resource.open()) {
			new CsvReader(options).parse(in, StandardCharsets.UTF_8, collector);
		}
		final int count = collector.getSentences().size();
		this.table = new ResultLoader(options.tableDataOptions, collector.getSentences(), AutoDetectMode.FULL_DATA, settings, name)
				.readRows(Position2.atOrigin(Grid.of(Math.max(count, 1))));
		items.addAll(table.getColumns());
		limit = table.getRowCount();
	}

	@Override
	public DataTable readNextPage(final Position2 p) {
		final int start = (int) p.getStartOffset();
		final int end = Math.min(limit, start + p.grid.getValue());
		if (start >= end) {
			return null;
		}
		return new DataTable(items, table.getColumnData().subList(start, end));
	}
}
