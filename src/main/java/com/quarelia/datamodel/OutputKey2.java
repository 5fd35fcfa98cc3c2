package com.quarelia.datamodel;

/**
 * The outputs of the project metadata block ({@link ModelExporter}): the table of the stored project's blocks and
 * their outputs, of the tabs of its reports, of the files that its reports use, and the summary of the fields that
 * its reports refer to.
 */
enum OutputKey2 {

	BLOCKS, TABS, FILES, SUMMARY;

	/** Names of the outputs: hidden strings of the product, not in the tree. */
	private static final class Hidden {
		static final String[] STRINGS = new String[4];
	}

	/** The name of the output, by which the block's outputs are looked up. */
	public final String name;

	OutputKey2() {
		this.name = Hidden.STRINGS[ordinal()];
	}
}
