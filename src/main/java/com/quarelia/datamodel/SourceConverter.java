package com.quarelia.datamodel;

import com.quarelia.DataLoaderFactory;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;

/**
 * A {@link FormatHandler} written against the legacy loader type: it accepts a legacy
 * {@link DataLoaderFactory} (the loaders that {@link FormatHandler#forLegacy} asks are of that kind) and
 * makes the legacy source with {@link #toSource}.
 */
public abstract class SourceConverter<OPTIONS extends FileReaderOptions, LEGACY extends FileDataSource> extends FormatHandler<OPTIONS, LEGACY> {

	public abstract boolean accepts(DataLoaderFactory legacy);

	public abstract LEGACY toSource(OPTIONS options);

	@Override
	public boolean accepts(final Node3 dataLoaderFactory) {
		return dataLoaderFactory instanceof DataLoaderFactory && accepts((DataLoaderFactory) dataLoaderFactory);
	}

	@Override
	public LEGACY toLegacy(final OPTIONS options) {
		return toSource(options);
	}
}
