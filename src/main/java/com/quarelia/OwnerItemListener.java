/*
 * Unique ValueEditor list that updates its EditorContext's layout and calls notifyChanged on each
 * change, with one more notifyChanged after each removal.
 */
package com.quarelia;

class OwnerItemListener extends UniqueItemList<ValueEditor> {

	final EditorContext owner;

	OwnerItemListener(EditorContext owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		owner.updateLayout();
		owner.notifyChanged();
	}

	@Override
	protected void onItemRemoved(ValueEditor value) {
		super.onItemRemoved(value);

		owner.notifyChanged();
	}
}
