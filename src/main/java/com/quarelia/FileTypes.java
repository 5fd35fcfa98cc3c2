package com.quarelia;

/**
 * The kinds of file that the program opens: the filters that {@link FileExtensions} lists, found by a file's extension.
 */
public final class FileTypes {

	/** The plain file type that a file field offers where any file will do: the catch-all filter ({@link FileExtensions#unknown}). */
	public static final NameFilter3 basic = FileExtensions.unknown;

	private FileTypes() {
	}

	/**
	 * The kind of the file at the path: the index of its filter among {@link FileExtensions#listAll()}, found by the
	 * path's extension; -1 where the program opens no file of that kind.
	 */
	public static int getFileType(final String path) {
		final int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		final int dot = path.lastIndexOf('.');
		if (dot <= slash + 1) {
			return -1;
		}
		final NameFilter3 filter = FileExtensions.findByAlias(path.substring(dot + 1));
		return filter == null ? -1 : FileExtensions.listAll().indexOf(filter);
	}
}
