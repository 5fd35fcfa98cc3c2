/*
 * Base for column targets guarded by a shared Lock, which subclasses bracket with acquire() and
 * release(); hasFields checks the requested sides against getFields().
 */
package com.quarelia.datamodel;

import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import java.util.concurrent.locks.Lock;

public abstract class LockedSetBase<ACTION extends ChatAction> implements ColumnTarget<ACTION> {
	private final Lock lock;
	public LockedSetBase(Lock lock) {
		super();
		this.lock = lock;
	}
	public void acquire() {
		lock.lock();
	}
	public void release() {
		lock.unlock();
	}

	@Override
	public boolean hasFields(ExecutionSide ... fields) {
		// Returns true on the first match; with no arguments it returns false.
		for (ExecutionSide f : fields) {
			if (getFields().contains(f))
				return true;
		}
		return false;
	}
	
}
