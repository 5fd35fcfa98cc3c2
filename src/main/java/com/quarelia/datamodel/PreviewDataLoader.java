/*
 * Reads pages of a database query result and keeps one open query object between calls, reusing it
 * while it still fits the request. read serves non-boundary positions directly. For the zero
 * boundary position it loads a first page, which in preview mode may be capped by a row count
 * taken first, and returns only that page's columns. loadPage picks a batch size and row limit
 * from the instance preview flag, the vendor options and the grid, and replaces the query object
 * when it no longer matches. The class's own static preview flag, set on at class initialisation,
 * also affects these choices.
 */
package com.quarelia.datamodel;

import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.WrappedException;

import java.sql.SQLException;

public class PreviewDataLoader extends AbstractReader<DatabaseSourceOptions> {

	/**
	 * Per-instance preview mode, fixed at construction and separate from the static previewEnabled
	 * flag.
	 */
	private final boolean preview; 
	/**
	 * Query object kept between loadPage calls and replaced when it no longer matches a request.
	 */
	private RecordCountQuery loader;
	
	
	public PreviewDataLoader(ExecutionContext2<DatabaseSourceOptions> context) {
		this(context, false);
	}

	
	public PreviewDataLoader(ExecutionContext2<DatabaseSourceOptions> context, boolean preview) {
		super(context);
		this.preview = preview;
	}

	
	@Override
	protected final ImportResult read(final String tablePath, final Position2 position, final TaskNode task) throws Exception {

		// positions other than the boundary are loaded directly; at the boundary only the zero position is ours
		if (!position.isBoundary()) return loadPage(tablePath, position, task, null);
		if (!position.isZero()) return null;

		// select initial page size (and row limit)
		Integer limit = null;
		// The row count is taken only before the first load in preview mode, with a temporary
		// query closed in finally. A WrappedException propagates, while any other failure is
		// printed and leaves limit null.
		if (loader == null && preview) {
			FetchLimitedCountQuery prov = null;
			try {
				prov = new FetchLimitedCountQuery(false, null, null, context);
				final Long count = prov.countRows();
				if (count != null) {
					limit = context.getOptions2().resolveLimit(count);
				}
			}
			catch (WrappedException e) {
				throw e;
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				if (prov != null) prov.close();
			}
		}

		// load the first page
		final ImportResult firstPage = loadPage(tablePath, Position2.atOrigin(Grid.one()), task, limit);
		// The first page is read at the origin of a 1x1 grid, and only its columns are returned.
		if (firstPage == null) return null;
		return ImportResult.fromRecords(firstPage.table.getColumns());
	}
	
	
	private ImportResult loadPage(final String tablePath, final Position2 position, final TaskNode task, final Integer initialBatchSize) throws Exception {
		final boolean isPreview = isPreviewEnabled();
		assert (position.grid.getValue() > 0);

		// select batch size and row limit
        final DatabaseVendorConnectionOptions vendorConnectionOptions = context.getOptions2().vendorConnectionOptions;
        final boolean schemaOnly = preview && context.getOptions2().previewType == PreviewType.SCHEMA_ONLY;
        Integer batchSize = null;
        Integer limit = null;
        // In random-access mode batchSize and limit both stay null. In preview, an explicit
        // initial size wins, a grid of 1 or less gives 100, and a larger grid gives its own value:
        // for example, grid 50 with no initial size gives batch 50.
        if (!vendorConnectionOptions.randomAccessMode) {
            if (preview) {
                if (initialBatchSize != null) {
                    batchSize = initialBatchSize;
                } else if (position.grid.getValue() <= 1) {
                    batchSize = 100;
                } else {
                    batchSize = position.grid.getValue();
                }
            } else {
                // a 1x1 grid falls back to the default resolution while the preview flag is set
                final Grid resolution = position.grid.getValue() <= 1 && isPreview ? Grid.DEFAULT : position.grid;
                batchSize = vendorConnectionOptions.getVendorType().getBatchSize(vendorConnectionOptions, resolution.getValue());
            }
            // Only a positive initial size is used: initial size 0 with grid 20 gives limit 20.
            if (preview && context.getOptions2().queryType == QueryType.TABLE && !schemaOnly
                    && vendorConnectionOptions.getVendorType().supportsPaging(vendorConnectionOptions)) {
                // generally should limit to one page
                limit = initialBatchSize != null && initialBatchSize > 0 ? initialBatchSize : position.grid.getValue();
            }
        }

		// dispose of the current reader if it cannot serve this request
		boolean queriesMatch = false;
		if (loader != null) {
			// When the static preview flag is off, the full match on batch size and limit is
			// replaced by the position and schema check alone.
			if (loader instanceof FetchLimitedCountQuery) {
                queriesMatch = ((FetchLimitedCountQuery)loader).matches(position, schemaOnly, batchSize, limit);
                if (!isPreview) queriesMatch = loader.matchesFlag(position, schemaOnly);
			} else {
				queriesMatch = loader.matchesFlag(position, schemaOnly);
			}
		}
		if (loader != null && !queriesMatch) {
			loader.close();
			loader = null;
		}

		if (loader == null) {
			try {
                // Random access with the static preview flag on leaves a RecordCountQuery; every
                // other case ends with a FetchLimitedCountQuery assigned to loader.
                if (vendorConnectionOptions.randomAccessMode) {
                    loader = new RecordCountQuery(schemaOnly, context);
                }
                if (!vendorConnectionOptions.randomAccessMode || !isPreview) {
                    loader = new FetchLimitedCountQuery(schemaOnly, batchSize, limit, context);
				}
			}
			catch (SQLException ex) {
				// Only a schema-only preview tolerates a failed query. The error, cut to 500
				// characters, is printed after the prefix, and null is returned, which read also
				// passes back.
				if (preview && schemaOnly) {
                    System.err.println(loadErrorPrefix + TextUtil.truncate(String.valueOf(ex), 500));
                    return null;
				}
				throw ex;
			}
		}

		// get the table for the position requested
		return loader.getPage(position);
	}

	
	@Override
	public void close() {
		// loader is closed but left assigned.
		if (loader != null) {
			loader.close();
		}
	}
	
	
	private static boolean previewEnabled;
	/**
	 * Prefix for the message printed when a schema-only preview query fails. It is built at class
	 * load by XORing each char with 52 XORed with a key chosen by index modulo 7.
	 */
	private static final String loadErrorPrefix;
	static {
		// previewEnabled defaults to false, so this always turns it on at class initialisation.
		if (!PreviewDataLoader.isPreviewEnabled()) {
			setPreviewEnabled(true);
		}
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int key;
			switch (i % 7) {
				case 0: key = 10; break;
				case 1: key = 125; break;
				case 2: key = 82; break;
				case 3: key = 112; break;
				case 4: key = 18; break;
				case 5: key = 59; break;
				default: key = 116; break;
			}
			chars[i] = (char) (chars[i] ^ (52 ^ key));
			i++;
		} while (i < chars.length);
		loadErrorPrefix = new String(chars).intern();
	}

	public static void setPreviewEnabled(final boolean enabled) {
		previewEnabled = enabled;
	}

	public static boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public static boolean isPreviewDisabled() {
		return !isPreviewEnabled();
	}

}
