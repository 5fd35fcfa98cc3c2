package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;

import java.util.Objects;

/**
 * Base class for data table loading.
 * @param <OPTIONS> type of reader options
 */
public abstract class BaseSource<OPTIONS extends FileReaderOptions> extends DataLoaderBase<OPTIONS> {

	/** Reference to data source spec from connector */
	protected final DataSource2 config;
	
	/** Reference to name of the source */
	protected final String sourceName;

	public BaseSource(OPTIONS fo, DataSource2 dsr2, FormatSettings dataFormats) {
		super(fo, dataFormats);
		config = Objects.requireNonNull(dsr2);
		sourceName = dsr2.getFileName();
	}
	
	@Override
	protected void close() {}
}
