/*
 * Bundles a column chooser, an array of column names and a set of hidden keys, stored as passed.
 */
package com.quarelia.dm._legacy;

import java.util.Set;

class ColumnSpec3 {

	final ColumnChooser owner;
	String[] columnNames;
	Set<String> hiddenKeys;

	ColumnSpec3(ColumnChooser owner, String[] columnNames, Set hiddenKeys) {
		this.owner = owner;
		this.columnNames = columnNames;
		this.hiddenKeys = hiddenKeys;
	}
}
