/*
 * Serves data tables by index for a script step: index 0 is the base table given at construction,
 * and any higher index loads the matching source field of the step through its data type.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataException;
import com.quarelia.DataTable2;
import com.quarelia.FieldValue;
import com.quarelia.util.FormatSettings;

class ModelColumns extends ColumnSource {
	final DataTable2 baseSource;
	final RScriptStep model;
	
	ModelColumns(RScriptStep m, Node2 p, FormatSettings s, DataTable2 source) {
		super(p, s);
		model = m;
		baseSource = source;
	}
	
	@Override
	public  DataTable2 getSource(int source) throws DataException {
		if (source==0)
			return baseSource;
		try {
			// Index n maps to sources[n-1]; for example, 2 loads sources[1] using the base table's
			// locale settings, and any failure, including a bad index, is rethrown as a
			// DataException.
			FieldValue sourceColumn = model.sources[source-1];
			return sourceColumn.getDataType().load(sourceColumn, null, null, baseSource.getLocaleSettings()).source;
		} catch (Exception ex) {
			throw DataException.wrap(ex);
		}
	}
}
