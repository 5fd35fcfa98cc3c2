/*
 * Abstract TimeSource that also supplies a DataTable through getRange.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TimeSource;

public abstract class BinSource implements TimeSource {
	public abstract DataTable getRange();
}
