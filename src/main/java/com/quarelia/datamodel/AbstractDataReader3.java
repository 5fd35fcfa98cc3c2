/*
 * Base for readers over BlockData whose per-read state is a new ValueHolder, leaving the reading
 * itself to subclasses.
 */
package com.quarelia.datamodel;

import com.quarelia.DebugFlags3;

public abstract class AbstractDataReader3 extends AbstractStatefulReader<BlockData, ValueHolder> {

	public AbstractDataReader3(ExecutionContext2<BlockData> holder) {
		super(holder);
	}
	
	@Override
	public ValueHolder createState() {
		return new ValueHolder();
	}
	
	public static final boolean available = DebugFlags3.isInitialized();
	
}
