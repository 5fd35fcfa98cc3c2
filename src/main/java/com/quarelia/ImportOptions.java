package com.quarelia;

/**
 * The options of an import of a file into a table (the command of the binary table writer, the options that the
 * file import source edits and the XML filter sets the text type of): the file options of {@link FileDataSource};
 * a new one has their defaults.
 */
public class ImportOptions extends FileDataSource {

	/** The value that the options hold for their action (HolderAction acts only when one is set); none at first. */
	Object value;

	public ImportOptions() {
		super();
	}
}
