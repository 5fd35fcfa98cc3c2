/*
 * Checkable group of string options. Each change clears the owner's state before refreshing the
 * owner, and the base change handler is never called.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.CountMode;

class CompleteTask2 extends CheckableOptionGroup<String> {
	final ItemOwner owner;
	
	CompleteTask2(ItemOwner owner, boolean canBeChanged, CountMode countMode,String title) {
		super(canBeChanged,countMode,title);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.clearState();
		owner.refresh();
	}
}
