package com.quarelia;

/**
 * The read settings of a table file whose rows and columns the user picks in {@link DataSelectionTable}: the header
 * rows, the range of data rows and the chosen columns of {@link FileDataSource}; a new one has their defaults.
 */
public class TableReadSettings extends FileDataSource {

	public TableReadSettings() {
		super();
	}
}
