package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

import java.awt.Color;

/**
 * A field of a legacy record ({@link FieldTable}): its value is read from the record's stored resource, and its
 * column, of the field's type, is written into a table under the field's id.
 */
abstract class BaseField {

	final FieldTable table;

	final String id;

	final String action;

	final Class type;

	final boolean label;

	final boolean tip;

	final Color defaultColor;

	BaseField(final FieldTable table, final String id, final String action, final Class type, final boolean label,
			final boolean tip, final Color defaultColor) {
		this.table = table;
		this.id = id;
		this.action = action;
		this.type = type;
		this.label = label;
		this.tip = tip;
		this.defaultColor = defaultColor;
	}

	/** The field's value stored in {@code in} (under the record's settings {@code config}), or null where none is. */
	public abstract Object readValue(Resource config, Resource in);

	/** Adds the field's column, of the field's type, to the table under the given name where it has none. */
	public void writeValue(final DataTable2 table, final String id) {
		if (table.indexOf(id) < 0 && table instanceof DataTable) {
			((DataTable) table).addColumn(id, type, null, null);
		}
	}
}
