/*
 * Reads messages from a locally cached PST resource into a table. read wraps the resource in a
 * data source, opens a PST source over it with the reference options, and reads at the origin of a
 * verified grid of 100. The source is closed in a finally block whatever happens during reading.
 */
package com.quarelia.datamodel;

import com.quarelia.RelativeInput;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.InputStream;

public class RecentMessagesLoader extends AbstractDataReader2<PstReaderOptions> {

	public static final RecentMessagesLoader INSTANCE = new RecentMessagesLoader();
	
	@Override
	public TableSpec parse(PstReaderOptions reference, InputStream in,
			FormatSettings settings, final Cache2 cache, final String cacheKey) throws Exception {		
		return null;
	}

	@Override
	public TableSpec read(PstReaderOptions reference,
			Resource localCachedSource, FormatSettings settings, Cache2 cache) throws Exception {
		final PstReaderOptions copy = (PstReaderOptions) reference.copy();
		copy.maxMessages = 100;
		final PstSource source = new PstSource(reference, 
				new com.quarelia.ResourceDataSource(localCachedSource), settings);
		try{
			final Position2 maxPosition = Position2.atOrigin(Grid.ofVerified(100));
			DataTable table = source.read(maxPosition);
			return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), table, cache);
		}finally{
			source.close();
		}
	}

}
