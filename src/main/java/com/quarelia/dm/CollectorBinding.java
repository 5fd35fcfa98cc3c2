package com.quarelia.dm;

import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Position2;

/**
 * Binds a source position to a target table.
 */
public class CollectorBinding {
	
	public final Position2 source;
	public final DataTable target;
	
	public CollectorBinding(Position2 source, DataTable target) {
		this.source = source;
		this.target = target;
	}
	
}
