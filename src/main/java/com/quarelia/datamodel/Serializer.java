package com.quarelia.datamodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarelia.DataTable;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.dm.DatasetDataTableSerialisationMeta;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The file format of a {@link QueryDataset}, in which {@link FileTransfer} saves and loads datasets: one JSON document
 * that holds the dataset's description ({@link DatasetDataTableSerialisationMeta}: its schema, edit history, data id
 * and label) and its rows, each an array of the row's values in the order of the schema.
 */
public class Serializer {

	private static final String META = "meta";

	private static final String ROWS = "rows";

	/** The binder of the data manager's beans, to which the dataset's description belongs. */
	private static final JsonBinder BINDER = JsonBinder.of("DataManagerApi");

	public void write(OutputStream out, QueryDataset dataset) throws IOException {
		final JsonObject root = new JsonObject();
		root.add(META, BINDER.toJsonTree(DatasetDataTableSerialisationMeta.fromDataset(dataset)));
		final DataTable table = dataset.getTableCopy();
		final JsonArray rows = new JsonArray();
		for (int row = 0; row < table.getRowCount(); row++) {
			final JsonArray values = new JsonArray();
			for (final Object value : ResultSetUtils.readRow(table, row)) {
				if (value == null) {
					values.add(JsonNull.INSTANCE);
				} else if (value instanceof Number) {
					values.add((Number) value);
				} else {
					values.add(value.toString());
				}
			}
			rows.add(values);
		}
		root.add(ROWS, rows);
		final Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		writer.write(root.toString());
		writer.flush();
	}

	public QueryDataset read(InputStream in, FormatSettings formatOptions) throws IOException {
		final JsonObject root;
		final DatasetDataTableSerialisationMeta meta;
		try {
			root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			meta = BINDER.fromJsonClass(root.get(META), DatasetDataTableSerialisationMeta.class, false);
		} catch (RestApiException | RuntimeException e) {
			throw new IOException(e);
		}
		final List<FieldMeta> fields = meta.schema == null ? new ArrayList<FieldMeta>() : meta.schema;
		final List<List<Object>> data = new ArrayList<>();
		final JsonArray rows = root.getAsJsonArray(ROWS);
		if (rows != null) {
			for (final JsonElement element : rows) {
				final JsonArray values = element.getAsJsonArray();
				final List<Object> row = new ArrayList<>(fields.size());
				for (int col = 0; col < fields.size(); col++) {
					row.add(toValue(values.get(col), fields.get(col).dataType));
				}
				data.add(row);
			}
		}
		final EditHistory history = meta.editHistory == null ? new EditHistory() : meta.editHistory;
		return QueryDataset.createWithOptions(meta.dataGuid, fields, data, history, formatOptions, meta.sourceDataGuid);
	}

	/** A stored value as the table holds it: a Long for whole numbers and dates, a Double, or a text. */
	private static Object toValue(final JsonElement value, final DataType2 type) {
		if (value == null || value.isJsonNull()) {
			return null;
		}
		if (type == DataType2.LONG || type == DataType2.DATE) {
			return value.getAsLong();
		}
		if (type == DataType2.DOUBLE) {
			return value.getAsDouble();
		}
		return value.getAsString();
	}
}
