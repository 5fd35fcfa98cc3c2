package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

/** A column of a model's report table: its name and the kind of its values. */
public class TableColumn {

	public final String name;
	public final CellType dataType;

	public TableColumn(String name, CellType dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	/** The column of the given field of a table. */
	public TableColumn(FieldMeta field) {
		this(field.name, CellType.of(field.dataType));
	}
}
