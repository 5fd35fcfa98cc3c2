/*
 * Reads a query's result set one page at a time with a forward-only cursor. rowsFetched records
 * how far the cursor has moved. matches accepts a position only when the limit is the same and the
 * position is not behind the cursor. fetchPage moves the cursor forward to the requested offset
 * and then reads up to a page of rows. An optional fetch size is set on the statement, and an
 * optional limit is bound into the built query with offset 0.
 */
package com.quarelia.datamodel;

import com.quarelia.SqlBuilder;
import com.quarelia.util.Errors;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.quarelia.util.ObjectUtil.equalObjects;

class FetchLimitedCountQuery extends RecordCountQuery {
	
	/**
	 * When this is null, the statement's fetch size is left unchanged.
	 */
	private final Integer fetchSize;
	private final Integer limit;
	/**
	 * Counts the next() calls made on the result set.
	 */
	private long rowsFetched = 0;
	private boolean hasMore = true;

	FetchLimitedCountQuery(final boolean includeLengthField, final Integer fetchSize, final Integer limit, final ExecutionContext2<DatabaseSourceOptions> ct) throws Exception {
		super(includeLengthField, ct);
		this.fetchSize = fetchSize;
		this.limit = limit;
		// A limit of zero is rejected. A null limit means the query has no limit.
		if (limit != null && limit == 0)
			throw new IllegalArgumentException();
	}

	@Override
	protected PreparedStatement createStatement() throws Exception {
		final PreparedStatement stmt = super.createStatement();
		if (fetchSize != null)
			stmt.setFetchSize(fetchSize);
		return stmt;
	}

	public Integer getColumnCount() throws Exception {
		ensureQueryRun();
		try {
			// On SQLException the trace is printed and null is returned.
			return statementHolder.getResultSet().getMetaData().getColumnCount();
		} catch (final SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected int getResultSetType() {
		// The cursor never moves back, which is why positions before rowsFetched cannot be served.
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	protected boolean matchesFlag(final Position2 position, final boolean includeLengthField) {
		// Not supported here; the overload that also takes fetch size and limit is used instead.
		throw new IllegalStateException();
	}

	protected boolean matches(final Position2 position, final boolean includeLengthField, final Integer fetchSize, final Integer limit) {
		if (!super.matchesFlag(position, includeLengthField))
			return false;
		if (!equalObjects(limit, this.limit))
			return false;
		try {
			// The offset is one-based, so start offset 0 gives offset 1. With rowsFetched 5 and
			// start offset 3, the offset is 4, and 4 < 5 means no match.
			final long offset = position.getStartOffset() + 1;
			if (offset < rowsFetched)
				return false;
		} catch (final IllegalArgumentException e) {
			throw e;
		}
		return true;
	}

	@Override
	protected ImportResult fetchPage(final Position2 position) throws Exception {
		final boolean isPreview = PreviewDataLoader.isPreviewEnabled();
		
		// Handle fallback case. 
		if (AbstractReader.isInMemory(columns, position))
			return AbstractReader.readFromMemory(columns, position);
		if (rowCount != null && rowCount == 0)
			return AbstractReader.readFromCache(columns, position);
		
		final long offset = position.getStartOffset() + 1;
		if (offset < rowsFetched)
			throw new IllegalStateException(errorMessage);
		
		// Skip ahead to the requested offset.
		while (hasMore && offset > rowsFetched) {
			hasMore = statementHolder.getResultSet().next();
			++rowsFetched;
			
			if (!isPreview)
				break;
		}
		
		if (!hasMore) {
			// rowsFetched 1 at the zero position means the very first next() found no row, so an
			// empty table with the column metadata is returned.
			if (rowsFetched == 1 && position.isZero())
				// Empty result: return an empty table.
				return new ImportResult(new DataTable(new ArrayList<com.quarelia.FieldMeta>(columns), Collections.<List<Object>>emptyList()));
			// No more rows.
			return null;
		}
		if (statementHolder.getResultSet().isAfterLast())
			return null;
		
		// The page size comes from the position's grid value, which also caps the row loop.
		final ArrayList<List<Object>> rows = new ArrayList<List<Object>>(position.grid.getValue());
		while (rows.size() < position.grid.getValue() && hasMore) {
			Errors.resetContext();
			rows.add(readRow());
			
			// Move to next row, except if we've got a full set.
			if (rows.size() < position.grid.getValue()) {
				hasMore = statementHolder.getResultSet().next();
				++rowsFetched;
			}
			
			// Outside preview, each call reads only one row.
			if (!isPreview)
				break;
		}
		if (rows.size() == 0)
			return null;
		final DataTable t = new DataTable(new ArrayList<com.quarelia.FieldMeta>(columns), rows);
		// For example, offset 50 with rowCount 200 gives 0.25. The fraction is null when the count
		// is unknown.
		final Double fractionComplete = rowCount != null ? ((double)offset / (double)rowCount) : null;
		return new ImportResult(t, fractionComplete, null);
	}

	@Override
	protected SqlBuilder buildTableQuery(final TableQueryOptions options) {
		final SqlBuilder query = super.buildTableQuery(options);
		if (limit != null)
			labelMapper.bindLimitOffset(query, limit, 0L);
		return query;
	}
	
	/**
	 * This is the exception message used when a requested position lies behind the cursor.
	 */
	private static final String errorMessage;

	// Decodes the error message text.
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0: mask = 100; break;
				case 1: mask = 101; break;
				case 2: mask = 14; break;
				case 3: mask = 7; break;
				case 4: mask = 55; break;
				case 5: mask = 74; break;
				default: mask = 34; break;
			}
			chars[index] = (char) (chars[index] ^ (12 ^ mask));
			index++;
		} while (index < chars.length);
		errorMessage = new String(chars).intern();
	}
}
