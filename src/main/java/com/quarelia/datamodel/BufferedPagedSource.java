package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import com.quarelia.FieldMeta;

/**
 * The buffered source that {@link WriterFactory} gives for large sizes: {@link PagedIndexStore} (rows kept in a data
 * cursor, not in memory) under the name the factory uses.
 */
class BufferedPagedSource extends PagedIndexStore {

	BufferedPagedSource(List<FieldMeta> fields, int pageSize) throws IOException {
		super(fields, pageSize);
	}
}
