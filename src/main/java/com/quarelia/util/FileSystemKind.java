package com.quarelia.util;

/**
 * The kinds of file system that resource providers stand on, each the protocol (URL scheme) of the resources that
 * its provider serves: FileResourceProvider takes FILE and FtpFileSystem FTP. ROOT and ARCHIVE are the kinds of
 * resource that can be emptied but not deleted (see Resource.getKind()).
 */
public final class FileSystemKind {

	/** Local files: the "file" URL scheme. */
	public static final Protocol FILE = new Protocol("file", new SortableName("file"));

	/** Files on an FTP server: the "ftp" URL scheme. */
	public static final Protocol FTP = new Protocol("ftp", new SortableName("ftp"));

	/** The kind of a resource at the root of its file system (it has no parent folder), as Resource.getKind() tells it. */
	public static final String ROOT = "root";

	/** The kind of a resource inside an archive (a jar: address), as Resource.getKind() tells it. */
	public static final String ARCHIVE = "archive";

	/** The URL schemes that resources can be loaded from, as a message lists them when an address can't be loaded. */
	public static String detect() {
		return String.join(", ", new java.util.TreeSet<String>(Protocol.getNames()));
	}

	/** The URL schemes that resources can be loaded from now, as {@link #detect()} lists them (the file menu's global query tip). */
	public static String current() {
		return detect();
	}

	private FileSystemKind() {
	}
}
