package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.TypeTokens;

/**
 * The columns of the table of crawled pages that {@link GoogleAnalyticsImport} joins with the Google Analytics data:
 * the page's address (the join key) and its host (by which the profiles are matched). Each column is named after the
 * page value it holds.
 */
enum PageField {

	PAGE("url", TypeTokens.STRING),
	HOST("hostName", TypeTokens.STRING);

	final String name;
	final Class<?> dataType;
	/** The column's index in the table. */
	final int x;

	PageField(String name, Class<?> dataType) {
		this.name = name;
		this.dataType = dataType;
		this.x = ordinal();
	}

	/** The page's value of this column. */
	Object getValue(PageNode page) {
		switch (this) {
		case PAGE:
			return page.url;
		default:
			return page.hostName;
		}
	}

	/** Sets up the column in the table: the text columns keep the table's own set-up. */
	void configure(DataTable table) {
	}

	static String[] getFieldNames() {
		final PageField[] fields = values();
		final String[] names = new String[fields.length];
		for (final PageField f : fields) {
			names[f.x] = f.name;
		}
		return names;
	}

	static Class<?>[] getFieldTypes() {
		final PageField[] fields = values();
		final Class<?>[] types = new Class<?>[fields.length];
		for (final PageField f : fields) {
			types[f.x] = f.dataType;
		}
		return types;
	}
}
