/*
 * Keeps the owning ParameterPanel's parameter registry in step with a list of ValueEditorPanel2
 * items. Each added item's name is registered, and each removed item's name is released after the
 * base removal handling.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ListChangeHandler;

class ItemListChangeListener extends ListChangeHandler<ValueEditorPanel2> {
	final ParameterPanel owner;

	ItemListChangeListener(final ParameterPanel owner, final boolean limitLengthIfNecessary) {
		super(limitLengthIfNecessary);
		this.owner = owner;
	}

	@Override
	protected void onItemRemoved(final ValueEditorPanel2 e) {
		super.onItemRemoved(e);
		owner.getParams().release(e.getName());
	}

	@Override
	protected void onItemAdded(final ValueEditorPanel2 e) {
		owner.getParams().register(e.getName());
	}
}
