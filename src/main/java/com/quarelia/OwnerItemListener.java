package com.quarelia;

class OwnerItemListener extends UniqueItemList<ValueEditor> {

	final FindReplaceActionsPanel owner;

	OwnerItemListener(FindReplaceActionsPanel owner) {
		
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
