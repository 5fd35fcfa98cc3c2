package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

/**
 * The reader of a record filter block ({@link PreviewFactory}): reads each page of the block's input and
 * keeps the rows that the block's rules match ({@link RecordFilterMatcher}).
 */
class PreviewReader extends AbstractReader<RecordFilterOptions> {

	private final RecordFilterMatcher matcher;

	PreviewReader(ExecutionContext2<RecordFilterOptions> context) {
		super(context);
		this.matcher = new RecordFilterMatcher(context.getOptions2());
	}

	@Override
	protected ImportResult read(String name, Position2 position, TaskNode task) throws Exception {
		DataTable table = sourceContext.fields.readChunk(0, position);
		if (table == null)
			return null;
		return new ImportResult(matcher.filterRows(table, position.getStartOffset(), true, sourceContext.getClock()));
	}
}
