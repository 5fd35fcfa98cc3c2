/*
 * The default toResult reads the rows for the given position through readRows and wraps them as an
 * ImportResult.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.RowProvider;

public interface ResultRowProvider extends RowProvider {
	default public ImportResult toResult(final Position2 context) throws Exception {
		return ImportResult.wrap(readRows(context));
	}
}
