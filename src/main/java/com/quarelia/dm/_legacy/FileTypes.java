package com.quarelia.dm._legacy;

/**
 * The spreadsheet file types of the legacy file sources: the resolver {@link HandlerFactory} made for it loads the
 * files of these extensions as workbooks. The extensions are among the product's hidden strings, which this build
 * does not hold, so the list is empty.
 */
class FileTypes {

	/** The extensions of the spreadsheet files. */
	static final String[] extensions = new String[0];
}
