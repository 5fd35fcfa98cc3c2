/*
 * Builds the description of a named output table: its column definitions, preview values and a
 * preview data table. The public constructor derives these from a DataTable. The package
 * constructor rebuilds the preview from stored metadata, and ofName makes a spec that has only a
 * name.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.dm.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Specification for a table.
 */
public final class TableSpec {

	public final OutputMeta table;

	public final DataTable preview;

	private static int[] flags;

	public TableSpec(final String outputName, final DataTable table, final Cache2 cache) {
		this.table = new OutputMeta();
		this.table.outputName = outputName;

		if (table != null) {

			// Fields

			final List<FieldMeta> defs = table.getColumns();
			TableUtils.validateColumnDefs(defs);
			this.table.fields = new ArrayList<>(defs);

			// Preview Data

			final int maxFields = cache.weightOf(defs.size());
			List<List<Object>> preview = null;
			for (int col = 0; col < Math.min(table.getColumnCount(), maxFields); col++) {
				if (preview == null) {
					preview = new ArrayList<>();
				}
				preview.add(new ArrayList<>(table.getColumnValues(col)));

			}
			if (preview != null) {
				this.table.previewData = PreviewData.create(preview, defs.size());
			}

		}

		// Data Table
		final List<List<Object>> previewData = this.table.previewData != null
				? this.table.previewData.getRecords()
				: new ArrayList<>();
		// Null when no table was given, as with ofName; its null cache is never read on that path.
		this.preview =
				table != null
						? new DataTable(table.getColumns(), previewData)
						: null;
	}

	TableSpec(final OutputMeta table) {
		this.table = Objects.requireNonNull(table);
		final List<List<Object>> previewData = this.table.previewData != null
				? this.table.previewData.getRecords()
				: new ArrayList<>();
		this.preview = new DataTable(table.fields, previewData);
	}

	public String getOutputName() {
		return this.table.outputName;
	}

	static TableSpec ofName(final String name) {
		return new TableSpec(name, null, null);
	}

	public static void setFlags(int[] flags) {
		TableSpec.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	/** The shared index cache marker that selectors read; null on the plain path. */
	private static com.quarelia.bean.Bean[] cachedIndexes;

	public static com.quarelia.bean.Bean[] getCachedIndexes() {
		return cachedIndexes;
	}

	static {
		if (null != getFlags()) {
			setFlags(new int[4]);
		}
	}
}
