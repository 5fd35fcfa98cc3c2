package com.quarelia.dm._legacy;

import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;

/** A legacy import source that lists the files that its {@link FileSearch} finds: the search gives its type and the work that loads it. */
public class FileListTask extends ModelFileReader implements FieldValue {

	/** The search whose files this source reads. */
	public FileSearch fileSearch = new FileSearch();

	public FileListTask() {
	}

	public FileListTask(final FileSearch fileSearch) {
		this.fileSearch = fileSearch;
	}

	public FileSearch getFileSearch() {
		return fileSearch;
	}

	@Override
	public Node3 getDataType() {
		return fileSearch.getDataType();
	}

	@Override
	public Executable derive(final boolean forceStale) {
		return fileSearch.derive(forceStale);
	}

	@Override
	public String getLabel() {
		return fileSearch.getLabel();
	}
}
