package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.MessageException;

/**
 * The files of one kind of location (EmbeddedFileLocationProvider: the files embedded in a project): opens, describes
 * and lists the file that location options point at.
 */
public abstract class FileLocationProvider {

	/** The input of the file at the location. */
	public abstract DataSource2 open(FileLocationOptions2 options) throws IOException, MessageException;

	/** The file at the location opened for writing. */
	public abstract WritableDataSource open(FileLocationOptions2 options, boolean canWrite, String canBeWritten,
			boolean mustBeWritten) throws IOException, MessageException;

	/** The folder at the location; null where there is none. */
	public abstract Directory2 getDirectory(FileLocationOptions2 options) throws IOException, MessageException;

	public abstract boolean exists(FileLocationOptions2 options) throws IOException, MessageException;

	/** Whether the file at the location has the flag. */
	public abstract boolean hasFlag(FileLocationOptions2 options, int flag) throws IOException, MessageException;

	public abstract boolean isDirectory(FileLocationOptions2 options) throws IOException, MessageException;

	/** The size in bytes; null where it is not known. */
	public abstract Long getSize(FileLocationOptions2 options) throws IOException, MessageException;

	/** The locations of the files in the folder at the location. */
	public abstract List listFiles(FileLocationOptions2 options) throws IOException, MessageException;
}
