package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;

/**
 * The kind of the file source step: the file that {@link FileSourcePanel} edits into a {@link SimpleDataQuery}.
 */
public class FileSourceMode extends ActionContext2<FileSourceMode, SimpleDataQuery, FileSourcePanel, FileSourceLoader> {

	public static final FileSourceMode FILE = new FileSourceMode();

	/** The flag that {@link FileSourcePanel} reads while it builds and lists the file kinds; off unless set. */
	private static boolean remoteFile;

	private FileSourceMode() {
	}

	public static boolean hasRemoteFile() {
		return remoteFile;
	}
}
