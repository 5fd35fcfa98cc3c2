package com.quarelia;

import com.quarelia.util.res.Resource;

import java.io.File;

/** Puts a project, with the files kept beside it, into another project folder (OriginUpdateWorkingCopyResource: a working copy's project into the origin's source folder). */
public class ProjectTransfer {

	private static final ProjectTransfer INSTANCE = new ProjectTransfer();

	public static ProjectTransfer getInstance() {
		return INSTANCE;
	}

	/**
	 * Packs the project from the session on it ({@link ProjectFile#writeTo}) and reads the package into the destination
	 * folder under the project's own name ({@link ProjectFile#read}), over the file of that name there; the files kept
	 * beside the project come along where the options include the report data. A failure is an AppException2.
	 */
	public void transfer(final Resource projectResource, final BlockEntry key, final ConnectionContext source,
			final Resource destinationFolder, final IncludeOptions options) throws AppException2 {
		File packed = null;
		try {
			packed = File.createTempFile("project", null);
			ProjectFile.writeTo(source, projectResource, packed.toPath(), null);
			ProjectFile.read(packed, destinationFolder.child(projectResource.getName()), options.reportData);
		}
		catch (Exception e) {
			throw AppException2.wrap(e);
		}
		finally {
			if (packed != null) {
				packed.delete();
			}
		}
	}
}
