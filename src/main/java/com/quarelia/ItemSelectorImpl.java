package com.quarelia;

/**
 * The drop-down of a {@link ListSelectorBase}: a choice the user makes ends the selector's selection.
 */
class ItemSelectorImpl extends ItemSelector {

	final ListSelectorBase<?, ?, ?> owner;

	ItemSelectorImpl(final ListSelectorBase<?, ?, ?> owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.onSelectionEnd();
	}
}
