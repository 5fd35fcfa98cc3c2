package com.quarelia.dm;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.IntBuffers;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.SalesforceSourceOptions;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a Salesforce source block through the REST API of an OAuth connection (SalesforceSourceTask): the block's
 * custom SOQL, or all the fields of its table, with the deleted and archived records where the block asks for them.
 * The columns are the fields of the query, typed as the table describes them (numbers as numbers, the rest as text).
 */
public class SalesforceRestTask extends AbstractQueryRunner<SalesforceSourceOptions> {

	public SalesforceRestTask(ExecutionContext2<SalesforceSourceOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {
		final SalesforceSourceOptions options = sourceContext.getOptions2();
		final IntBuffers api = new IntBuffers(options.connectionOptions);

		// the types of the table's fields, by lower-case name, in the table's order
		final Map<String, DataType2> types = new LinkedHashMap<String, DataType2>();
		final Map<String, String> names = new LinkedHashMap<String, String>();
		for (JsonNode field : api.getFields(options.table).path("fields")) {
			final String fieldName = field.path("name").asText();
			types.put(fieldName.toLowerCase(Locale.ROOT), typeOf(field.path("type").asText()));
			names.put(fieldName.toLowerCase(Locale.ROOT), fieldName);
		}

		final List<String> columns = new ArrayList<String>();
		final String query;
		if (options.useCustomSOQL && options.customSOQL != null && options.customSOQL.length() > 0) {
			query = options.customSOQL;
			columns.addAll(selectedFields(query));
		} else {
			columns.addAll(names.values());
			query = "SELECT " + String.join(", ", columns) + " FROM " + options.table;
		}

		final List<FieldMeta> fields = new ArrayList<FieldMeta>();
		for (String column : columns) {
			final String key = column.toLowerCase(Locale.ROOT);
			final DataType2 type = types.containsKey(key) ? types.get(key) : DataType2.STRING;
			fields.add(new FieldMeta(names.containsKey(key) ? names.get(key) : column, type, null));
		}

		final Output2 output = outputs.get(sourceContext.getItemSource().keyFor(options));
		output.setRecords(fields);
		for (JsonNode record : api.query(query, options.includeDeletedRecords)) {
			final List<Object> row = new ArrayList<Object>(fields.size());
			for (FieldMeta field : fields) {
				row.add(valueOf(fieldValue(record, field.name), field.dataType));
			}
			output.write(row);
		}
		return null;
	}

	/** The names between SELECT and FROM of a query of plain fields (as the custom SOQL of a REST block must be). */
	static List<String> selectedFields(String soql) {
		final String lower = soql.toLowerCase(Locale.ROOT).replaceAll("\\s", " ");
		final int start = lower.indexOf("select") + "select".length();
		final int end = lower.indexOf(" from ", start);
		final List<String> result = new ArrayList<String>();
		for (String name : soql.substring(start, end < 0 ? soql.length() : end).split(",")) {
			if (!name.trim().isEmpty()) {
				result.add(name.trim());
			}
		}
		return result;
	}

	/** The value of a field in a record, whatever the case of its name; null where the record has none. */
	private static JsonNode fieldValue(JsonNode record, String name) {
		if (record.has(name)) {
			return record.get(name);
		}
		final java.util.Iterator<String> it = record.fieldNames();
		while (it.hasNext()) {
			final String candidate = it.next();
			if (candidate.equalsIgnoreCase(name)) {
				return record.get(candidate);
			}
		}
		return null;
	}

	private static DataType2 typeOf(String soapType) {
		if ("int".equals(soapType)) {
			return DataType2.LONG;
		}
		if ("double".equals(soapType) || "currency".equals(soapType) || "percent".equals(soapType)) {
			return DataType2.DOUBLE;
		}
		return DataType2.STRING;
	}

	private static Object valueOf(JsonNode value, DataType2 type) {
		if (value == null || value.isNull() || value.isMissingNode()) {
			return null;
		}
		if (type == DataType2.LONG) {
			return Long.valueOf(value.asLong());
		}
		if (type == DataType2.DOUBLE) {
			return Double.valueOf(value.asDouble());
		}
		return value.asText();
	}
}
