/*
 * Row provider that reads a table page by page through a PositionResolver, and detects the columns
 * on the first read when none were given. Each readRows call resolves rows into a RowBuffer and
 * stores the resolver's returned state under the next position, so the following call can resume
 * from it. Every result passes through the AccessGuard enter and verify pair.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;

public class ResultLoader implements RowProvider {

	protected final AccessGuard guard = new AccessGuard();

	private final TableDataOptions config;
	private final PositionResolver resolver;
	private final AutoDetectMode mode;
	private final FormatSettings formatter;
	private final String sourceName;

	private List<FieldMeta> fields;
	private HashMap<Position2, Object> cache = new HashMap<>();
	private boolean silent;
	private static Bean[] instances;

	static {
		if (getInstances() == null) {
			setInstances(new Bean[3]);
		}
	}

	public ResultLoader(TableDataOptions config, List<List<String>> bridgePublicKeys, AutoDetectMode mode, FormatSettings formatter, String sourceName) {
		this(config, new JsonRowSource(bridgePublicKeys), mode, formatter, sourceName);
	}

	public ResultLoader(TableDataOptions config, List<List<String>> bridgePublicKeys, AutoDetectMode mode, FormatSettings formatter, List<FieldMeta> fields,
			String sourceName) {
		this(config, new JsonRowSource(bridgePublicKeys), mode, formatter, fields, false, sourceName);
	}

	public ResultLoader(TableDataOptions config, PositionResolver serializedJob, AutoDetectMode mode, FormatSettings formatter, String sourceName) {
		// This form has no known fields and is silent, so columns are detected quietly on the
		// first read.
		this(config, serializedJob, mode, formatter, null, true, sourceName);
	}

	public ResultLoader(TableDataOptions config, PositionResolver serializedJob, AutoDetectMode mode, FormatSettings formatter, List<FieldMeta> fields, boolean silent,
			String sourceName) {

		this.config = config;
		this.resolver = serializedJob;
		this.mode = mode;
		this.formatter = formatter;
		this.fields = fields;
		this.silent = silent;
		this.sourceName = sourceName;
	}

	@Override
	public void reset() {
	}

	/** The pages of the loaded rows, each of the given size, from the first one on. */
	public SafeIterable<Exception> load(Grid grid) {
		// Starts at the grid's origin and fetches each page through readRows.
		return new SafeIterable<>(Position2.atOrigin(grid), this::readRows);
	}

	@Override
	public DataTable readRows(Position2 pos) throws IOException, ProcessingException {

		guard.enter(pos);

		DataTable result;

		// Detection runs once, on the first read, and later reads reuse its result.
		if (fields == null) {
			fields = SmallSizeListener.detectFields(config, resolver, mode, formatter, silent, sourceName);
		}

		// answer from the known columns without running the resolver
		if (canHandle(fields, pos)) {

			return guard.verify(pos, readWithColumns(fields, pos));
		}

		// resolved result is passed via cache between iterations
		Object buffer = null;
		// A position past the origin needs the state saved by the previous call; without it there
		// is nothing more to read, and null is returned.
		if (!pos.isZero()) {
			buffer = cache.get(pos);
			if (buffer == null) {
				return guard.verify(pos, null);
			}
		}

		RowBuffer captor = new RowBuffer(config, pos, fields, formatter);

		Object resolved = resolver.resolve(buffer, captor);
		// The state is stored under pos.next(), the position that the following call will ask for.
		cache.put(pos.next(), resolved);

		List rows = captor.getRows();

		if (rows == null || rows.size() == 0) {

			// An empty page past the origin ends reading. At the origin it still yields an empty
			// table that carries the columns.
			if (!pos.isZero()) {
				return guard.verify(pos, null);
			}

			result = new DataTable(fields, Collections.emptyList());
		} else {

			result = new DataTable(fields, rows, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
		}

		return guard.verify(pos, result);
	}

	public static void setInstances(Bean[] instances) {
		ResultLoader.instances = instances;
	}

	public static Bean[] getInstances() {
		return instances;
	}

}
