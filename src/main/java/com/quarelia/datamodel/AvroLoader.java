/*
 * Reads the column layout of an Avro resource into a table description. read wraps the resource in
 * a data source, opens a record reader on it, takes the reader's columns and builds a table from
 * those columns under the remote source's default name. A single shared instance is exposed, and
 * the private constructor keeps callers on it.
 */
package com.quarelia.datamodel;

import com.quarelia.ResourceDataSource;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.util.List;

public class AvroLoader extends AbstractDataReader2<AvroReaderOptions> {

	private AvroLoader() {}

	@Override
	public TableSpec parse(final AvroReaderOptions reference, InputStream in,
			FormatSettings settings, Cache2 cache, String cacheKey) throws Exception {
		return null;
	}

	@Override
	public TableSpec read(AvroReaderOptions reference, Resource in, FormatSettings settings, Cache2 cache) throws Exception {
		final ResourceDataSource relativeInput = new ResourceDataSource(in);
		final AvroRecordReader reader = new AvroRecordReader(settings, relativeInput);
		
		// The reader is closed in the finally block even when open or getColumns throws, so the
		// resource is released on every path.
		try{
			reader.open();

			final List columns = reader.getColumns();
			return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), DataTable.withColumns(columns), cache);
		}finally{
			reader.close();
		}
	}
	
	public final static AvroLoader INSTANCE = new AvroLoader();
}
