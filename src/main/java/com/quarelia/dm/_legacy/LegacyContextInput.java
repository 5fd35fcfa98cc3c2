package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.StatusException;
import com.quarelia.ValueResolver;

/**
 * The upload of a legacy transfer ({@link DatasetView}, {@link LegacyDataSource2}) to the server of its
 * {@link ServerConfig}: its parts are the tables of the view's parameters, or the table the data source runs on.
 */
class LegacyContextInput extends MultipartUploader {

	private final ValueResolver<?> resolver;
	private final DataTable2 previous;

	/** The upload of the view's parameter tables, one part each. */
	LegacyContextInput(DatasetView view, ServerConfig context, int partCount, ValueResolver<?> resolver) {
		super(context, partCount);
		this.resolver = resolver;
		this.previous = null;
	}

	/** The upload of the table that the data source runs on. */
	LegacyContextInput(LegacyDataSource2 source, ServerConfig context, int partCount, DataTable2 previous) {
		super(context, partCount);
		this.resolver = null;
		this.previous = previous;
	}

	@Override
	public DataTable2 createPart(int n) throws StatusException {
		return resolver != null ? resolver.resolve(n) : previous;
	}
}
