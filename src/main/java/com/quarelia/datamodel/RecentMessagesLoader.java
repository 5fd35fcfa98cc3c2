package com.quarelia.datamodel;

import com.quarelia.RelativeInput;
import com.quarelia.util.ReadSettings;
import com.quarelia.util.res.Resource;

import java.io.InputStream;

public class RecentMessagesLoader extends AbstractDataReader2<PstReference> {

	public static final RecentMessagesLoader INSTANCE = new RecentMessagesLoader();
	
	@Override
	public TableSpec parse(PstReference reference, InputStream in,
			ReadSettings settings, final Cache2 cache, final String cacheKey) throws Exception {		
		return null;
	}

	@Override
	public TableSpec read(PstReference reference,
			Resource localCachedSource, ReadSettings settings, Cache2 cache) throws Exception {
		final PstReference copy = (PstReference) reference.copy();
		copy.maxMessages = 100;
		final PstSource source = new PstSource(reference, 
				new RelativeInput(localCachedSource), settings);
		try{
			final Position2 maxPosition = Position2.atOrigin(Extent.ofVerified(100));
			DataTable table = source.read(maxPosition);
			return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), table, cache);
		}finally{
			source.close();
		}
	}

}
