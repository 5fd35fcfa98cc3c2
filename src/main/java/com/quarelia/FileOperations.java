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

	/** The watch over the location's input while it is read (its {@link #openInfo} under the name readers give it). */
	public Directory2 open(OPTIONS options) throws IOException, ContextException {
		return openInfo(options);
	}

	/** The copier that reads and writes the file at the location (its {@link #openResolved} under the name copiers give it). */
	public ResourceCopier open(OPTIONS options, boolean searchAllFolders, String regexp, boolean replaceAll)
			throws IOException, ContextException {
		return openResolved(options, searchAllFolders, regexp, replaceAll);
	}

	/** The copier that reads and writes the file at the location (its {@link #openResolved} under the name LocationDescriptor gives it). */
	public ResourceCopier createCopier(OPTIONS options, boolean searchAllFolders, String regexp, boolean replaceAll)
			throws IOException, ContextException {
		return openResolved(options, searchAllFolders, regexp, replaceAll);
	}

	/** The input of the file at the location (its {@link #openInput} under the name readers give it). */
	public DataSource2 connect(OPTIONS options) throws IOException, ContextException {
		return openInput(options);
	}

	public static void setFlags(final int[] flags) {
		FileOperations.flags = flags;
	}

	public static int[] getFlags() {
		return FileOperations.flags;
	}
}
