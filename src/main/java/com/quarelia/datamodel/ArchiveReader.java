package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.Handler;
import com.quarelia.util.StateException;
import com.quarelia.util.res.Resource;

/**
 * Finds the file of an archive that a batch of files reads (RestDataSource.readFromArchive): the first packed file
 * whose name matches the options' file name.
 */
class ArchiveReader {

	private final ArchiveSearch search;
	private final BatchAppendFileOptions options;

	/** The archive options and the handler are not needed to find the file; the file is read with them later. */
	ArchiveReader(ArchiveSearch search, BatchAppendFileOptions options, ArchiveOptions archiveOptions, Handler handler) {
		this.search = search;
		this.options = options;
	}

	/** The location of the first matching file; throws where the archive holds none. */
	FileLocationOptions2 openLocation() throws StateException {
		final Resource[] found = this.search.findFiles(this.options.filename, this.options.caseSensitive);
		if (found.length == 0) {
			throw new StateException(this.options.filename);
		}
		return FileLocationOptions2.create(found[0]);
	}
}
