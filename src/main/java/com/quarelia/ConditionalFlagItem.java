package com.quarelia;

/**
 * Node that always reports itself forced while Accessibility.hooksEnabled is set, and otherwise
 * uses the inherited rule.
 */
class ConditionalFlagItem extends AbstractNode2 {

	ConditionalFlagItem(String name, String label, String id, boolean isAdvanced, boolean isCollapsed) {
		super(name, label, id, isAdvanced, isCollapsed);
	}

	@Override
	public boolean isForced() {
		if (Accessibility.hooksEnabled) {
			return true;
		}
		return super.isForced();
	}

}
