package com.quarelia.util;

/**
 * The kinds of file system that resource providers stand on, each the protocol (URL scheme) of the resources that
 * its provider serves: FileResourceProvider takes FILE and FtpFileSystem FTP.
 */
public final class FileSystemKind {

	/** Local files: the "file" URL scheme. */
	public static final Protocol FILE = new Protocol("file", new SortableName("file"));

	/** Files on an FTP server: the "ftp" URL scheme. */
	public static final Protocol FTP = new Protocol("ftp", new SortableName("ftp"));

	private FileSystemKind() {
	}
}
