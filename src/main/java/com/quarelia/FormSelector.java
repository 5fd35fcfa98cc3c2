package com.quarelia;

class FormSelector extends ItemSelector {

	final ChoicePanel host;

	FormSelector(ChoicePanel host) {
		super();
		this.host = host;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		host.updateDefaults();
		host.notifyChanged();
	}

}
