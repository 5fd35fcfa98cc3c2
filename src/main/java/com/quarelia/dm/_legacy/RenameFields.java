package com.quarelia.dm._legacy;

import java.io.File;

/**
 * The two fields of a file rename besides the fields its file names are made of ({@link FilenameRenameTask}): the
 * folder, under the search's root folder, that each file is moved to, and the increment added to the end of its
 * name. A file scan gives the folder field each file's own folder, so that a rename keeps it where it is.
 */
class RenameFields extends ColumnDef {

	/** The name of the folder field, as the messages of a rename name it. */
	static final String FOLDER_FIELD = "Folder";
	/** The name of the increment field, as the messages of a rename name it. */
	static final String INCREMENT_FIELD = "Increment";

	final ColumnSpec folderColumn;
	final ColumnSpec incrementColumn;

	RenameFields() {
		super("Rename");
		this.folderColumn = new ColumnSpec(this, "rename.folder", FOLDER_FIELD, FOLDER_FIELD, null, String.class, 1, false, false, false, ColumnSpec.DEFAULT, null, false);
		this.incrementColumn = new ColumnSpec(this, "rename.increment", INCREMENT_FIELD, INCREMENT_FIELD, null, String.class, 2, false, false, false, ColumnSpec.DEFAULT, null, false);
	}

	@Override
	public void apply(final FileResourceHolder file, final DocumentContext info) {
		final File f = file.resource.getFile();
		final File root = info.resource == null ? null : info.resource.getFile();
		if (f == null || f.getParentFile() == null) {
			return;
		}
		final String folder = f.getParentFile().getAbsolutePath();
		final String rootPath = root == null ? null : root.getAbsolutePath();
		if (rootPath != null && folder.startsWith(rootPath + File.separator)) {
			info.putValue(file, folderColumn, folder.substring(rootPath.length() + 1), false);
		}
	}
}
