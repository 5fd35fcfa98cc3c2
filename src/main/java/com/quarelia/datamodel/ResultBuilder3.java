package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

/**
 * Reads back what the R script of an {@link AbstractTask} gives for each dataset the task hands it (the datasets go
 * through {@link ResourceSaver}): the script is told the path of its result file ({@link #getHeader()}), where it saves
 * the result table as an R data file under the file's name, as the pipeline's outputs are saved (SecondaryBuilder), and
 * the path of the file it writes once the result is complete ({@link #getFooter()}). {@link #build(Future)} waits for
 * that file while the run goes on and reads the result with {@link ArchiveLoader}. (Not {@link ResultBuilder},
 * the interface of the plan builders.)
 */
class ResultBuilder3 {

	private final Resource dataResource;
	private final Resource doneResource;

	ResultBuilder3(Resource parent) throws IOException {
		final File folder = parent.getFile();
		folder.mkdirs();
		this.dataResource = ResourceLoader2.fromFile(File.createTempFile("tmp", null, folder), true);
		this.doneResource = ResourceLoader2.fromFile(File.createTempFile("tmp", null, folder), true);
		this.dataResource.delete();
		this.doneResource.delete();
	}

	/** The path of the file that the script saves its result to. */
	String getHeader() {
		return dataResource.getAbsolutePath();
	}

	/** The path of the file that the script writes once its result is saved. */
	String getFooter() {
		return doneResource.getAbsolutePath();
	}

	/** Waits for the script's result while the run goes on, and reads it; the run's error where it failed first. */
	DataTable build(Future<DisplayRange> future) throws Exception {
		while (!doneResource.exists()) {
			if (future.isDone()) {
				final DisplayRange result = future.get();
				if (!result.isBounded()) {
					throw ((FailedRange) result).getError();
				}
				throw new IllegalStateException();
			}
			Thread.sleep(100);
		}
		final ArchiveLoader loader = new ArchiveLoader(dataResource);
		try {
			return loader.lookup(dataResource.getName()).getResult();
		} finally {
			loader.close();
			doneResource.delete();
		}
	}
}
