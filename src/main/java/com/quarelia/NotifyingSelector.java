/*
 * Item selector over the given values that, after each change, calls updateSetting on its
 * PageSetupDialogPanel.
 */
package com.quarelia;

class NotifyingSelector extends ItemSelector {

	final PageSetupDialogPanel notifier;

	NotifyingSelector(PageSetupDialogPanel listener, Object[] values) {
		super(values);
		this.notifier = listener;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		notifier.updateSetting();
	}
}
