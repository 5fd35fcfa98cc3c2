package com.quarelia;

/**
 * The file that an export writes to, with the extension it is written in: the {@link FileDataSource} under the name
 * that the export panels use.
 */
public class ExportSpec extends FileDataSource {

	public ExportSpec() {
	}

	/** Whether the file's extension is known (see {@link #getExtension()}). */
	public boolean hasExtension() {
		return getExtension() != null;
	}
}
