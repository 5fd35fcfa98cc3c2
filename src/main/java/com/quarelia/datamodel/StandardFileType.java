/*
 * Describes the iod table format to the format registry: it gives the format's name, its options
 * and two readers. The serializer parses a whole stream into one table at once. IodSource reads
 * pages on demand: it opens its input and loader on the first page, reuses them for later pages,
 * and releases both on close.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data table format of the program (.iod file): rows of typed fields in the record file
 * format that {@link RecordSetLoader} reads and {@link VersionedFileStore} writes.
 */
public class StandardFileType extends DataFormat<IodReaderOptions> {

	public static final StandardFileType INSTANCE = new StandardFileType();

	private StandardFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[] {"iod"};
	}

	@Override
	public IodReaderOptions createOptions(String name) {
		return new IodReaderOptions();
	}

	@Override
	public void validate(IodReaderOptions options) {
	}

	@Override
	public AbstractDataReader2 getSerializer() {
		return new AbstractDataReader2<IodReaderOptions>() {
			@Override
			public TableSpec parse(IodReaderOptions options, InputStream in, FormatSettings settings, Cache2 cache, String cacheKey) throws Exception {
				final RecordSetLoader loader = new RecordSetLoader(in, settings, options.datesTzConversionBehaviour);
				// Counts the rows first, so that one read from the origin covers the whole table
				// in a single page.
				final DataTable rows = loader.readRows(Position2.atOrigin(Grid.ofVerified(countRows(loader, null, cache))));
				return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), rows, cache);
			}
		};
	}

	@Override
	public DataLoaderBase<?> createReader(IodReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new IodSource(options, source, settings);
	}

	@Override
	public FormatHandler<IodReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(IodReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		return IodReaderOptions.displayName;
	}

	/** Reads the rows of a data table file page by page. */
	private static final class IodSource extends BaseSource<IodReaderOptions> {

		private SeekableInputStream2 input;

		private RecordSetLoader loader;

		IodSource(IodReaderOptions options, DataSource2 source, FormatSettings settings) {
			super(options, source, settings);
		}

		@Override
		protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
			// The input and loader are created only on the first page and then reused, so every
			// later position is read through the same loader.
			if (loader == null) {
				input = config.createChunkReader();
				loader = new RecordSetLoader(input, dataFormats, options.datesTzConversionBehaviour);
			}
			final DataTable rows = loader.readRows(position);
			// A null page from the loader is passed on as null rather than wrapped.
			return rows == null ? null : new WeightedKey(rows);
		}

		@Override
		protected void close() {
			try {
				// The loader reads from the input, so it is closed before the input.
				if (loader != null) {
					loader.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				// An IOException on close is only printed. The finally block still clears both
				// fields and calls the base close, so a later loadData opens a fresh input and
				// loader.
				e.printStackTrace();
			} finally {
				loader = null;
				input = null;
				super.close();
			}
		}
	}
}
