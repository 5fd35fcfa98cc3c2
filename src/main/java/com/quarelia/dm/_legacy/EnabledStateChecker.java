/*
 * Condition that is satisfied exactly while the owning editor's readOnly flag is false, read again
 * on every check.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Condition2;

class EnabledStateChecker implements Condition2 {
	
	final NumberValueEditor owner;
	
	EnabledStateChecker(NumberValueEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean isSatisfied() {
		return !owner.readOnly;
	}
	
}
