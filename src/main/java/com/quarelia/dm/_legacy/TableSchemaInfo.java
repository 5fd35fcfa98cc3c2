package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a BigQuery table's schema, in their order (BigQueryLoader reads it, ColumnNameLoader lists the names).
 */
class TableSchemaInfo {

	private final List<ConfigEntry> fields = new ArrayList<ConfigEntry>();

	void addField(String name, ConfigDescriptor descriptor) {
		fields.add(new ConfigEntry(name, descriptor));
	}

	List<ConfigEntry> getFields() {
		return fields;
	}
}
