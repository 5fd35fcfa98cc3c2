package com.quarelia.dm._legacy;

import com.quarelia.DataOperationException;
import com.quarelia.DataSource3;
import com.quarelia.DataTable;
import com.quarelia.ResolveException;
import com.quarelia.util.Task5;

/**
 * Loads the data file of an {@link ExportOptionsPanel} from its formatted or raw data source, reporting on the
 * progress dialog that runs it ({@link ExportOptionsPanel#createDataFile}); a source that fails to load gives a
 * {@link DataOperationException}.
 */
class DataFileTask extends Task5<DataTable, DataOperationException> {

	final ExportOptionsPanel owner;

	final DataSource3 source;

	DataFileTask(final ExportOptionsPanel owner, final DataSource3 source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public DataTable call() throws DataOperationException {
		try {
			return source.load(getStatus());
		} catch (ResolveException ex) {
			throw new DataOperationException(ex.getMessage(), ex);
		}
	}
}
