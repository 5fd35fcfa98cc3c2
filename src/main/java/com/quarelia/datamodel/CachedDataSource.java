/*
 * Loads model input through the base class with the stored filter and derives a per-row matrix
 * from it via ConfidenceBandBuilder.lookup. It serves three things: that matrix, the selected row
 * indices, and a table with the matrix appended as an extra double column. getIndices and
 * loadResult share one load path, while getSession can compute the matrix alone without filling
 * the indices. invalidate lets the base class reset first and then clears the cached result and
 * matrix, so the next call reloads.
 */
package com.quarelia.datamodel;

import java.util.List;

public class CachedDataSource extends DataSourceBase {

	private final Converter source;
	/**
	 * Set back to null by invalidate and by a load that finds no input.
	 */
	private FilteredTable cachedResult = null;
	private int[] cachedIndices = null;
	private DenseMatrix2 cachedSession = null;
	private final LinkType filter;

	private static final String COLUMN_NAME;

	public CachedDataSource(ConnectorParameter connector, List<ConnectorParameter> parameters, Reader2 cursor,
			Count maxCount, Job2<Candidate> job, Converter source, LinkType filter, MissingValueBehaviour missingValueBehaviour) throws Exception {
		super(connector, parameters, cursor, maxCount, job, filter, missingValueBehaviour);
		this.source = source;
		this.filter = filter;
	}

	/**
	 * Returns null when the base load yields no input, because loadResult then leaves the indices
	 * unset.
	 */
	public int[] getIndices() throws Exception {
		if (cachedIndices == null)
			loadResult();
		return cachedIndices;
	}

	public FilteredTable loadResult() throws Exception {
		if (cachedResult != null)
			return cachedResult;

		// A null input clears both caches and yields null rather than throwing.
		ModelInput loaded = super.loadInput(filter);
		if (loaded == null) {
			cachedResult = null;
			cachedSession = null;
			return null;
		}
		cachedSession = ConfidenceBandBuilder.lookup(source, loaded);
		cachedIndices = loaded.getSelectedIndices();

		// The appended column is typed DOUBLE, named by COLUMN_NAME and takes the boxed values of
		// the session matrix; the merged table keeps the loaded response matrix.
		FilteredTable appended = loaded.withValues(
				new com.quarelia.FieldMeta(COLUMN_NAME, com.quarelia.bean.restapi.DataType2.DOUBLE,
						com.quarelia.queryapi.ExtendedMetaUtils.nullItem()),
				MatrixOps.boxedValues(cachedSession));
		return new FilteredTable(TableUtil.mergeTables(loaded, appended), loaded.getResponseMatrix());
	}

	public DenseMatrix2 getSession() throws Exception {
		if (cachedSession != null)
			return cachedSession;

		// Same load as in loadResult, but it stops after the matrix, so cachedIndices is not
		// filled here.
		ModelInput loaded = super.loadInput(filter);
		if (loaded == null) {
			cachedResult = null;
			cachedSession = null;
			return null;
		}
		cachedSession = ConfidenceBandBuilder.lookup(source, loaded);
		return cachedSession;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		cachedResult = null;
		cachedSession = null;
	}

	// Decodes the column name.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int xorKey;
			switch (index % 7) {
				case 0:
					xorKey = 37;
					break;
				case 1:
					xorKey = 62;
					break;
				case 2:
					xorKey = 51;
					break;
				case 3:
					xorKey = 43;
					break;
				case 4:
					xorKey = 67;
					break;
				case 5:
					xorKey = 38;
					break;
				default:
					xorKey = 37;
					break;
			}
			chars[index] = (char) (chars[index] ^ (46 ^ xorKey));
			index++;
		} while (index < chars.length);
		COLUMN_NAME = new String(chars).intern();
	}
}
