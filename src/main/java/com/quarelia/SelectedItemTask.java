/*
 * A toggle that, when switched on, first asks for an item name and stores it as the selected item
 * of the owner's current model.
 */
package com.quarelia;

class SelectedItemTask extends BooleanToggle {

	final PopupMenuPanel owner;

	SelectedItemTask(PopupMenuPanel owner, OptionValue var, Key2 context, PanelSource m, DataTable2 panelContext, Boolean compareToValue, String button, String rbutton, boolean disableifanyselected) {
		super(var, context, m, panelContext, compareToValue, button, rbutton, disableifanyselected);
		this.owner = owner;
	}

	@Override
	protected boolean shouldFireEvent() {
		// Switching off needs no name, so the event goes ahead.
		if (!isSelected()) {
			return true;
		}
		String selectedItemIName = ItemNamePrompt.prompt(owner.component, owner.models.itemNames(owner.index), (String) null);
		// Cancelling the prompt stops the event and leaves the stored selection unchanged.
		if (selectedItemIName == null) {
			return false;
		}
		BindingHelper.setObject(owner.models.modelAt(owner.index), FilterFlags.SELECTED_ITEM, selectedItemIName);
		owner.listener.optionChanged(FilterFlags.SELECTED_ITEM, owner.models.modelAt(owner.index));
		return true;
	}
}
