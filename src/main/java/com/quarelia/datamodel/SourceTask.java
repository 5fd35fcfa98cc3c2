/*
 * Passes chunks straight through: each read fetches the chunk at the requested position with
 * readChunk(0, ...) and wraps it in an ImportResult, or returns null when no chunk is left.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

class SourceTask extends AbstractReader {
    
	final RecordSource recordSource;

	SourceTask(final RecordSource recordSource, final ExecutionContext2 settings) {
        super(settings);
        this.recordSource = recordSource;
    }

    @Override
    protected ImportResult read(final String key, final Position2 position, final TaskNode monitor) throws Exception {
        DataTable table  = sourceContext.fields.readChunk(0, position);
        if (table==null) return null;
        return new ImportResult(table);
    }

	@Override
	protected void release() {
        /*
         * Nothing to do
         */
	}
}
