/*
 * A local file source whose typed methods refuse reading and writing with IllegalStateException
 * and return a shared SingletonCacheKey in place of version lines. The overrides that take
 * FileLocationOptions cast the location to LocalFileLocationOptions and delegate to those typed
 * methods.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.io.IOException;

public class LocalFileSource extends LocalSourceBase {

	public DataSource2 openInputStream(LocalFileLocationOptions itemLocation) {
		throw new IllegalStateException();
	}

	public ResourceCopier openOutputStream(LocalFileLocationOptions itemLocation, boolean createNonExistantItem, String newName, boolean overwriteExisting) {
		throw new IllegalStateException();
	}

	public Directory2 getLines(LocalFileLocationOptions itemLocation) {
		// Every location gets the same shared instance, whatever its path.
		return SingletonCacheKey.INSTANCE;
	}

	@Override
	public Directory2 getLines(FileLocationOptions location) throws IOException, com.quarelia.util.ServiceException {
		// A location of any other FileLocationOptions type fails the cast with ClassCastException.
		return getLines((LocalFileLocationOptions) location);
	}

	@Override
	public ResourceCopier openOutputStream(FileLocationOptions location, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, com.quarelia.util.ServiceException {
		Bean[] beans = LocalPathResolver.getFlags();
		ResourceCopier result = openOutputStream((LocalFileLocationOptions) location, createNonExistantItem, newName, overwriteExisting);
		if (beans != null)
			Bean.setFlags(new String[3]);
		return result;
	}

	@Override
	public DataSource2 openInputStream(FileLocationOptions location) throws IOException, com.quarelia.util.ServiceException {
		return openInputStream((LocalFileLocationOptions) location);
	}
}
