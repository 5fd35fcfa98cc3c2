package com.quarelia;

import java.io.IOException;

import com.quarelia.util.ServiceException;

/**
 * A source of files at a {@link FileLocationOptions}: opens a file for reading or writing and lists its lines
 * (LocalFileSource answers them for the files on this machine).
 */
public abstract class LocalSourceBase {

	public abstract Directory2 getLines(FileLocationOptions location) throws IOException, ServiceException;

	public abstract ResourceCopier openOutputStream(FileLocationOptions location, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, ServiceException;

	public abstract DataSource2 openInputStream(FileLocationOptions location) throws IOException, ServiceException;
}
