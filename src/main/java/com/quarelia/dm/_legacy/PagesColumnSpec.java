package com.quarelia.dm._legacy;

import java.awt.Color;

/**
 * A column of the file scan that a {@link FieldFactory} adds beside its plain properties; built, as
 * {@link StyledFieldDef} is, with the factory that owns it.
 */
class PagesColumnSpec extends ColumnSpec {
	final FieldFactory host;
	PagesColumnSpec(final FieldFactory host, final ColumnDef owner, String key, String name, String title, String tooltip, Class<?> type,
			int order, boolean autoIdentifySource, boolean autoIdentifyValues,
			boolean combinerDefault, Color color, Character separator, boolean flag) {
		super(owner, key, name, title, tooltip, type, order,
				autoIdentifySource, autoIdentifyValues, combinerDefault, color, separator, flag);
		this.host = host;
	}

}
