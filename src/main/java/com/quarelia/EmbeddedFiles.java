/*
 * Holds resource path constants for files bundled under the embedded files directory.
 */
package com.quarelia;

/**
 * Constants for known embedded files.
 */
public interface EmbeddedFiles {

	public static final String EMBEDDED_FILES_DIR = "com/quarelia/embedded/files/";
	
	public static final String BOND_PRICES_FILE = EMBEDDED_FILES_DIR + "Bond prices.iok";


}
