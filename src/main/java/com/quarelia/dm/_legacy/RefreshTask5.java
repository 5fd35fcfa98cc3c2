/*
 * Checkable group of string options that runs the base change handling first and then refreshes
 * its FormulaEditor owner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class RefreshTask5 extends CheckableOptionGroup<String> {
	final FormulaEditor owner;

	RefreshTask5(FormulaEditor owner,boolean hasChanged) {
		super(hasChanged);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.refresh();
	}
}
