/*
 * A column spec that hands all constructor arguments except host to ColumnSpec; its configure step
 * also registers the table and text with FilterFlags.registry.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;

import java.awt.Color;

class StyledFieldDef extends ColumnSpec {
	final FieldFactory host;
	StyledFieldDef(final FieldFactory host, final ColumnDef owner, String key, String name, String title, String tooltip, Class<?> type,
			int order, boolean autoIdentifySource, boolean autoIdentifyValues,
			boolean combinerDefault, Color color, Character separator, boolean flag) {
		super(owner, key, name, title, tooltip, type, order,
				autoIdentifySource, autoIdentifyValues, combinerDefault, color, separator, flag);
		this.host = host;
	}
	
	@Override
	public void configure(DataTable2 ctx, String text) {
		// Base configuration comes first; if it throws, the registration below is skipped.
		super.configure(ctx, text);
		FilterFlags.registry.register(ctx, text, true);
	}

}
