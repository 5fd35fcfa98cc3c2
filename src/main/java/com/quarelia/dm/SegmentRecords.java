package com.quarelia.dm;

import com.quarelia.FieldMeta;

import java.util.List;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ForEachOptions;
import com.quarelia.datamodel.ForEachStrategy;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.RowProvider;
import com.quarelia.datamodel.Settings2;

/**
 * The rows of one iteration of a for-each block ({@link ReportBuilder}): the records of the iteration's settings, whose
 * fields the strategy keeps for the settings, so that a request for the fields alone is answered from them without
 * running the iteration again (but where the rows are exported, when every request reads the rows).
 */
class SegmentRecords implements RowProvider {

	private final RowProvider records;

	private final Settings2 settings;

	private final ForEachStrategy strategy;

	private final boolean forExport;

	SegmentRecords(RowProvider records, ForEachOptions options, Settings2 settings, ForEachStrategy strategy, boolean forExport) {
		this.records = records;
		this.settings = settings;
		this.strategy = strategy;
		this.forExport = forExport;
	}

	@Override
	public DataTable readRows(Position2 position) throws Exception {
		if (!this.forExport && this.strategy.supports(this.settings)) {
			final List<FieldMeta> columns = this.strategy.getColumns(this.settings);
			if (canHandle(columns, position)) {
				return readWithColumns(columns, position);
			}
		}
		final DataTable table = this.records.readRows(position);
		if (table != null && !this.strategy.supports(this.settings)) {
			this.strategy.setColumns(this.settings, table.getColumns());
		}
		return table;
	}

	@Override
	public void reset() {
		this.records.reset();
	}
}
