package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

import java.awt.Color;

/**
 * A column of a resource listing ({@link RowModel}): its key and short header, the class of its values, whether the
 * user may type into it, whether it takes the focus first, and the colour of its tooltip. Each kind gives its value
 * for a listed resource ({@link #computeValue}) and may set its column of the table up ({@link #configure}).
 */
abstract class BaseColumn {

	final RowModel owner;
	final String key;
	final String shortHeader;
	final Class<?> valueClass;
	final boolean allowInput;
	final boolean autoFocus;
	final Color tooltip;

	BaseColumn(final RowModel owner, final String key, final String shortHeader, final Class<?> valueClass,
			final boolean allowInput, final boolean autoFocus, final Color tooltip) {
		this.owner = owner;
		this.key = key;
		this.shortHeader = shortHeader;
		this.valueClass = valueClass;
		this.allowInput = allowInput;
		this.autoFocus = autoFocus;
		this.tooltip = tooltip;
	}

	/** The value of this column for the listed resource res, whose content is read from res2. */
	public abstract Object computeValue(Resource res, Resource res2);

	/** Sets up the column of the given key in the table; a plain column keeps the table's own format. */
	public void configure(final DataTable2 t, final String key) {
	}
}
