/*
 * Check box list that tells its owning TranslationActionPanel to update its controls after each
 * selection change. The list's own handling runs first, so the owner sees the new selection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxList;
import com.quarelia.DataTable2;
import com.quarelia.BeanTypeFilter;

class CloseAwareTask extends CheckBoxList {
	
	final TranslationActionPanel owner;

	CloseAwareTask(final TranslationActionPanel owner,
			final DataTable2 root, final BeanTypeFilter fixedCountMode) {
		
		super(root, fixedCountMode);
		this.owner = owner;
		
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateControls();
	}
}
