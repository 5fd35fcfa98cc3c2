/*
 * Reads JSON-lines files into a table of text columns. Both the serializer and JsonLinesSource go
 * through readTable. It parses each non-blank line as one row and builds one value list per member
 * name, in the order the names first appear. JsonLinesSource reads the whole file on its first
 * loadData and keeps the table. It then serves pages by the position's start offset and grid size
 * until close drops the table.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON lines format: each line of the file holds one JSON object, which is one row; the
 * fields are the members of the objects in the order in which they first appear, read as text.
 */
public class JsonLinesFileType extends DataFormat<JsonLinesReaderOptions> {

	public static final JsonLinesFileType INSTANCE = new JsonLinesFileType();

	private JsonLinesFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[] {"jsonl"};
	}

	@Override
	public JsonLinesReaderOptions createOptions(String name) {
		return new JsonLinesReaderOptions();
	}

	@Override
	public void validate(JsonLinesReaderOptions options) {
	}

	@Override
	public AbstractDataReader2 getSerializer() {
		return new AbstractDataReader2<JsonLinesReaderOptions>() {
			@Override
			public TableSpec parse(JsonLinesReaderOptions options, InputStream in, FormatSettings settings, Cache2 cache, String cacheKey) throws Exception {
				return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), readTable(options, in, cacheKey), cache);
			}
		};
	}

	@Override
	public DataLoaderBase<?> createReader(JsonLinesReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new JsonLinesSource(options, source, settings);
	}

	@Override
	public FormatHandler<JsonLinesReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(JsonLinesReaderOptions options) {
		return CsvFileType.INSTANCE.createLayout(null);
	}

	@Override
	protected String resolveName(String name) {
		return JsonLinesReaderOptions.description;
	}

	@Override
	public Charset getCharset(JsonLinesReaderOptions options) {
		// An unknown or unsupported encoding name makes Charset.forName throw.
		return Charset.forName(options.encoding);
	}

	/** Reads all the lines of the stream into one table. */
	static DataTable readTable(JsonLinesReaderOptions options, InputStream in, String sourceName) throws IOException {
		final ObjectMapper mapper = new ObjectMapper();
		final Map<String, List<Object>> columns = new LinkedHashMap<>();
		int rowCount = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName(options.encoding)))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Blank lines are skipped and do not count as rows.
				if (line.trim().isEmpty()) {
					continue;
				}
				// A malformed line throws and ends the read; a line holding a JSON array or scalar
				// has no fields, so it gives a row of nulls.
				final JsonNode node = mapper.readTree(line);
				for (Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext();) {
					final Map.Entry<String, JsonNode> field = fields.next();
					List<Object> column = columns.get(field.getKey());
					if (column == null) {
						column = new ArrayList<>();
						columns.put(field.getKey(), column);
					}
					// Pads the column with nulls for the rows before its member first appeared; a
					// member first seen on the third row gets two nulls, then its value.
					while (column.size() < rowCount) {
						column.add(null);
					}
					final JsonNode value = field.getValue();
					// Scalars are taken as text, so 5 becomes "5" and true becomes "true"; objects
					// and arrays keep their JSON text.
					column.add(value.isNull() ? null : value.isValueNode() ? value.asText() : value.toString());
				}
				rowCount++;
			}
		}
		final List<FieldMeta> fields = new ArrayList<>();
		final List<List<Object>> data = new ArrayList<>();
		for (Map.Entry<String, List<Object>> column : columns.entrySet()) {
			// Pads columns whose member is missing from the last rows, so every column has
			// rowCount entries.
			while (column.getValue().size() < rowCount) {
				column.getValue().add(null);
			}
			fields.add(new FieldMeta(column.getKey(), DataType2.STRING, ExtendedMetaUtils.ofSource(sourceName)));
			data.add(column.getValue());
		}
		return new DataTable(fields, data);
	}

	/** Reads the file once, then hands out its rows page by page. */
	private static final class JsonLinesSource extends BaseSource<JsonLinesReaderOptions> {

		private DataTable table;

		JsonLinesSource(JsonLinesReaderOptions options, DataSource2 source, FormatSettings settings) {
			super(options, source, settings);
		}

		@Override
		protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
			// The file is read only on the first call; later pages reuse the cached table.
			if (table == null) {
				try (InputStream in = config.open()) {
					table = readTable(options, in, sourceName);
				}
			}
			// A request for the columns alone is answered without any rows.
			if (isColumnsOnly(table.getColumns(), position)) {
				return columnsOnly(table.getColumns(), position);
			}
			final long start = position.getStartOffset();
			final int rowCount = table.getRowCount();
			// A start past the end returns null to signal no more rows, but start 0 on an empty
			// table still gives an empty page.
			if (start > 0 && start >= rowCount) {
				return null;
			}
			// With 250 rows, start 200 and a grid size of 100, end is 250, so the page holds rows
			// 200 to 249.
			final int end = (int) Math.min(rowCount, start + position.grid.size());
			final List<List> page = new ArrayList<>();
			for (List column : table.getColumnData()) {
				// Copies the sublist so that the page does not share storage with the cached
				// table.
				page.add(new ArrayList<Object>(column.subList((int) start, end)));
			}
			return new WeightedKey(new DataTable(table.getColumns(), page));
		}

		@Override
		protected void close() {
			// Dropping the table makes a later load read the file again.
			table = null;
			super.close();
		}
	}
}
