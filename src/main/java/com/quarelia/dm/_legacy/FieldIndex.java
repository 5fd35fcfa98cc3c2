package com.quarelia.dm._legacy;

/** The specs of the columns that hold a found file's name and its path; none unless set. */
public class FieldIndex {

	/** The column of the file's name. */
	public ColumnSpec nameField;

	/** The column of the file's path. */
	public ColumnSpec pathField;
}
