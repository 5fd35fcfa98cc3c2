/*
 * Immutable description of one report field: its column list, name and label, and whether the
 * field may be sorted or edited.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColumnNameList;

public class FieldInfo {

	public final ColumnNameList column;
	public final String name;
	public final String label;
	public final boolean sortable;
	public final boolean editable;

	public FieldInfo(ColumnNameList column, String name, String label, boolean sortable, boolean editable) {
		super();
		this.column = column;
		this.name = name;
		this.label = label;
		this.sortable = sortable;
		this.editable = editable;
	}
}
