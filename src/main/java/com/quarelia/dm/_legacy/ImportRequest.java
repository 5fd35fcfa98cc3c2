package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * The settings of a web file search ({@link LegacyWebSource#INSTANCE}): the search request is a {@link FileSearchQuery}
 * (the file type that {@link FileTypePanel} sets).
 */
public class ImportRequest extends AbstractReportQuery<LegacyWebSource, ImportRequest, FileTypePanel, FileSearchQuery> {

	public ImportRequest() {
		super();
	}

	public ImportRequest(ImportRequest copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public FileSearchQuery createRequest() {
		return new FileSearchQuery();
	}

	@Override
	public Bean copy() {
		return new ImportRequest(this, null);
	}
}
