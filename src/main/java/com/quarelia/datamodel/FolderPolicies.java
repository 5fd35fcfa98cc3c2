package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;

/**
 * The policy of the folder source block (FolderLocationHandler): a run reads from the folder location of its options;
 * with the shared flag table that the handler reads while it builds its readers.
 */
public final class FolderPolicies {

	/** Resolves the options to their folder location. */
	public static final OptionsPolicy<BatchAppendFolderOptions, FileLocationOptions2> DEFAULT = options -> options.folderLocationOptions;

	private static int[] flags;

	private FolderPolicies() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] table) {
		flags = table;
	}
}
