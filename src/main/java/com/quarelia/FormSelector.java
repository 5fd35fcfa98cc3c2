/*
 * Item selector that, after each change, calls its MultiChoiceEditor host's updateDefaults and
 * then notifyChanged.
 */
package com.quarelia;

class FormSelector extends ItemSelector {

	final MultiChoiceEditor host;

	FormSelector(MultiChoiceEditor host) {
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
