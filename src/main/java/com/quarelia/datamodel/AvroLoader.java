package com.quarelia.datamodel;

import com.quarelia.RelativeInput;
import com.quarelia.util.ReadSettings;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.util.List;

public class AvroLoader extends AbstractDataReader2<AvroReference> {

	private AvroLoader() {}

	@Override
	public TableSpec parse(final AvroReference reference, InputStream in,
			ReadSettings settings, Cache2 cache, String cacheKey) throws Exception {
		return null;
	}

	@Override
	public TableSpec read(AvroReference reference, Resource in, ReadSettings settings, Cache2 cache) throws Exception {
		final RelativeInput relativeInput = new RelativeInput(in);
		final AvroRecordReader reader = new AvroRecordReader(settings, relativeInput);
		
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
