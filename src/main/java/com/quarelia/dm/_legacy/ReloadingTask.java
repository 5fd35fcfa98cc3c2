/*
 * Raw-typed checkable option group. After the base change handling it reloads its owner, and it
 * passes the count mode and title through to the base.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.CountMode;

class ReloadingTask extends CheckableOptionGroup {
	final ReloadableOwner owner;
	

	ReloadingTask(ReloadableOwner owner, boolean enabled, CountMode countMode,String title) {
		super(enabled, countMode, title);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.reload();
	}
}
