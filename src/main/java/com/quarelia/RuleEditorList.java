package com.quarelia;

class RuleEditorList extends ItemPane<AbstractFilterPanel> {

	final RuleEditorPanel model;

	RuleEditorList(final RuleEditorPanel caller, final boolean vertical) {
		super(vertical);
		this.model = caller;
	}
	
	@Override
	public void onChanged() {
		model.updateRemoveButton();
		model.refreshState();
		this.revalidate();
	}

	@Override
	protected void onItemRemoved(AbstractFilterPanel item) {
		super.onItemRemoved(item);
		model.refreshState();
	}
}
