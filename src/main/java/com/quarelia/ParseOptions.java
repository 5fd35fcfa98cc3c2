package com.quarelia;

/**
 * The parse options of a file source (text type, charset, overlay options) under the name that the parse filters,
 * the open session and the exporters use: a {@link FileDataSource}, as the {@link ExportOptions} of an export.
 */
public class ParseOptions extends ExportOptions {

	public ParseOptions() {
		super();
	}
}
