package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the names of the fields of the opened model's data.
 */
class FieldBinding extends Binding {
	final LegacyModelChecker host;

	FieldBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final DataTable2 table = context.getDataTable();
		return table == null ? new ArrayList<String>() : new ArrayList<String>(table.getFieldNames());
	}

}
