package com.quarelia;

import com.quarelia.util.ContextException;

import java.io.IOException;

public abstract class FileOperations<OPTIONS extends FileLocationOptions2> {
	private static int[] flags;
	static {
		final int[] current = getFlags();
		if (current == null)
			setFlags(new int[1]);
	}

	public abstract DataSource2 openInput(OPTIONS options) throws IOException,
			ContextException;

	public abstract ResourceCopier openResolved(OPTIONS options,
			boolean searchAllFolders, String regexp, boolean replaceAll)
			throws IOException, ContextException;

	public abstract Directory2 openInfo(OPTIONS options) throws IOException,
			ContextException;

	public static void setFlags(final int[] flags) {
		FileOperations.flags = flags;
	}

	public static int[] getFlags() {
		return FileOperations.flags;
	}
}
