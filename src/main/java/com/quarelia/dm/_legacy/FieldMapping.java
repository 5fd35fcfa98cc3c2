package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which fields of the tables that file scans built hold which scan columns: a field is bound to its
 * {@link ModelField} when the scan builds its table ({@link CustomMetadata#bind}), and a later scan finds the field
 * of a column again through it ({@link FileSearch#findField}).
 */
class FieldMapping {

	static final FieldMapping DEFAULT = new FieldMapping();

	private final Map<DataTable2, Map<String, ModelField>> fields = new WeakHashMap<DataTable2, Map<String, ModelField>>();

	/** Binds the field of the given name of the table to the scan field. */
	synchronized void bind(final DataTable2 table, final String fieldName, final ModelField field) {
		Map<String, ModelField> byName = fields.get(table);
		if (byName == null) {
			byName = new HashMap<String, ModelField>();
			fields.put(table, byName);
		}
		byName.put(fieldName, field);
	}

	/** The scan field that the given field of a table is bound to, or null where the field came from no scan. */
	synchronized ModelField lookup(final AbstractNode field) {
		if (field == null || field.getContainer() == null) {
			return null;
		}
		final Map<String, ModelField> byName = fields.get(field.getContainer());
		return byName == null ? null : byName.get(field.getName());
	}
}
