/*
 * Iterates like SafeIterable, but joins each filtered table with the loader's sources using the
 * given format settings; a null table from the superclass is returned as null without any join.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

class LocaleProcessor extends SafeIterable {

	final DataSetLoader settings;

	final FormatSettings locale;

	LocaleProcessor(DataSetLoader settings, Position2 position, Reader2 cursor, FormatSettings locale) {
		super(position, cursor);
		this.settings = settings;
		this.locale = locale;
	}

	@Override
	public DataTable filter(Position2 position) throws Exception {
		final DataTable table = super.filter(position);
		if (table == null)
			return null;
		return AbstractTableSource.join(table, settings.sources, locale);
	}
}
