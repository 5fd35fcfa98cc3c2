package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import com.quarelia.FieldMeta;

public class WriterFactory {

	/**
	 * Estimated size (page size times field count) above which a buffered
	 * source is used instead of an in-memory list source.
	 */
	public static final int SIZE_LIMIT = 500000;

	private WriterFactory() {
	}

	public static final PagedSource create(int pageSize, List<FieldMeta> fields) throws IOException {
		return create(pageSize, fields, false);
	}

	/**
	 * closable only matters for the in-memory choice. Large sizes always get a buffered source.
	 */
	public static final PagedSource create(int pageSize, List<FieldMeta> fields, boolean closable) throws IOException {
		// For example, 10,000 rows by 50 fields is exactly 500,000 and stays in memory; one more
		// row switches to buffered.
		if (pageSize * fields.size() <= SIZE_LIMIT) {
			if (closable) {
				return new ClosableListSource(fields, pageSize);
			} else {
				return new ListColumnSource(fields, pageSize);
			}
		} else {
			return new BufferedPagedSource(fields, pageSize);
		}
	}

}
