package com.quarelia.dm;

public interface ResultRowProvider extends RowProvider {
	default public ImportResult toResult(final ImportContext context) throws Exception {
		return ImportResult.wrap(readRows(context));
	}
}
