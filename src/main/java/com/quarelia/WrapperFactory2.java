/*
 * Wraps values as EnableableTreeNode objects for a ValueChooser, disabling the wrapper of the
 * owner's selected value when ValueChooser.isValueAllowed rejects it.
 */
package com.quarelia;

class WrapperFactory2 extends AbstractFactory<EnableableTreeNode> {

	final ValueChooser owner;

	WrapperFactory2(ValueChooser owner) {
		this.owner = owner;
	}

	@Override
	public EnableableTreeNode createWrapper(Object x) {
		final EnableableTreeNode wrapper = new EnableableTreeNode(x);
		if (com.quarelia.util.ValueUtils.equalObjects(owner.selectedValue, x) && !ValueChooser.isValueAllowed(owner, owner.selectedValue)) {
			wrapper.setEnabled(false);
		}
		return wrapper;
	}

}
