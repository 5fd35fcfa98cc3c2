package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;

/**
 * The choice of one column setting in the row editor's menu (ItemMenu): choosing an option hands it to the menu under
 * the setting's name.
 */
class OptionSelector<M extends PivotConfig<N>, N extends LabeledItem3> extends ItemSelector {

	final ItemMenu<M, N> owner;

	final String name;

	OptionSelector(ItemMenu<M, N> owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void selectionChanged() {
		owner.selectOption(this, name, (NameProvider<N>) getSelectedValue());
	}
}
