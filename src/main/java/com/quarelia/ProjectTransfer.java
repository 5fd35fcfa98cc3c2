package com.quarelia;

import com.quarelia.util.res.Resource;

import java.io.IOException;

/** Puts a project's file into another project folder (OriginUpdateWorkingCopyResource: a working copy's project into the origin's source folder). */
public class ProjectTransfer {

	private static final ProjectTransfer INSTANCE = new ProjectTransfer();

	public static ProjectTransfer getInstance() {
		return INSTANCE;
	}

	/**
	 * Copies the project's file, as it is saved, into the destination folder under its own name, over the file of that
	 * name there. A failure to copy is an AppException2.
	 */
	public void transfer(final Resource projectResource, final BlockEntry key, final ConnectionContext source,
			final Resource destinationFolder, final IncludeOptions options) throws AppException2 {
		try {
			projectResource.copyTo(destinationFolder, projectResource.getName(), true);
		}
		catch (IOException e) {
			throw AppException2.wrap(e);
		}
	}
}
